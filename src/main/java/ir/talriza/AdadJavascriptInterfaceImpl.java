/*
 * Forwards calls from an ad page's script to an AdHost, either the banner or the popup activity,
 * and does URL, intent and network work of its own. Each method catches and logs every exception,
 * so a failure never reaches the calling script. Android runs these methods on its JavaScript
 * bridge thread. URLs for intents, popups and hits go through AdConfig.buildUrl with the host's
 * token and ad id.
 */
package ir.talriza;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Adad Web Service javascript to native code interface implementation.
 * 
 */
public class AdadJavascriptInterfaceImpl implements AdadJavascriptInterface {

	private AdHost host;

	public AdadJavascriptInterfaceImpl(AdHost host) {
		this.host = host;
	}

	@Override
	@JavascriptInterface
	public void setAdId(String adId) {
		try {
			host.setAdId(adId);
		} catch (Exception e) {
			Log.e("Adad Client", "exception while setting ad id", e);
		}
	}
	
	@Override
	@JavascriptInterface
	public void hide() {
		try {
			host.setVisible(false);
		} catch (Exception e) {
			Log.e("Adad Client", "exception while hiding ad", e);
		}
	}

	@Override
	@JavascriptInterface
	public void show() {
		try {
			host.setVisible(true);
		} catch (Exception e) {
			Log.e("Adad Client", "exception while making adview visible", e);
		}
	}

	@Override
	@JavascriptInterface
	public void refresh() {
		try {
			host.refresh();
		} catch (Exception e) {
			Log.e("Adad Client", "exception while trying to refresh ad", e);
		}
	}

	@Override
	@JavascriptInterface
	public void refreshIfActive() {
		try {
			host.refreshIfActive();
		} catch (Exception e) {
			Log.e("Adad Client", "exception while trying to refresh ad", e);
		}
	}

	@Override
	@JavascriptInterface
	public void openIntent(String url) {
		try {
			// Blank URLs are ignored.
			if (AdadUtil.isBlank(url)) {
				return;
			}
			url = AdConfig.INSTANCE.buildUrl(url, host.getToken(), host.getAdId());
			Intent action = new Intent(Intent.ACTION_VIEW);
			action.setData(Uri.parse(url));
			Context context = host.getContext();
			try {
				// When no installed app handles the URL, the ActivityNotFoundException is dropped
				// without a log.
				context.startActivity(action);
			} catch (ActivityNotFoundException e) {
			}
		} catch (Exception e) {
			Log.e("Adad Client", "exception while trying to open intent: "
					+ url, e);
		}
	}

	@Override
	@JavascriptInterface
	public void openPopup(String url, String content, String title, int width,
			int height, int showAnimation, int hideAnimation) {
		try {
			// The URL is built here. The baseURL extra gives the popup's inline content the ad
			// view page as its base, and token and ad id let the popup build its own URLs.
			url = AdConfig.INSTANCE.buildUrl(url, host.getToken(), host.getAdId());
			final Context context = host.getContext();
			Intent intent = new Intent(context, AdadActivity.class);
			intent.putExtra("content", content);
			intent.putExtra("url", url);
			intent.putExtra("title", title);
			intent.putExtra("width", width);
			intent.putExtra("height", height);
			intent.putExtra("baseURL", AdConfig.INSTANCE.getAdViewUrl());
			intent.putExtra("showAnimation", showAnimation);
			intent.putExtra("hideAnimation", hideAnimation);
			intent.putExtra("token", host.getToken());
			intent.putExtra("adId", host.getAdId());
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("Adad Client", "exception while opening popup", e);
		}
	}

	@Override
	@JavascriptInterface
	public void hit(String url) {
		try {
			url = AdConfig.INSTANCE.buildUrl(url, host.getToken(), host.getAdId());
			URL u = new URL(url);
			HttpURLConnection con = (HttpURLConnection) u.openConnection();
			try {
				// Reading the content sends the request and consumes the response; disconnect runs
				// even when that read throws.
				con.getContent();
			} finally {
				con.disconnect();
			}
		} catch (FileNotFoundException e) {
			// HttpURLConnection throws FileNotFoundException for error statuses such as 404, which
			// is logged only as a warning.
			Log.w("Adad Client", "unable to hit Adad server");
		} catch (Exception e) {
			Log.e("Adad Client", "exception while hitting server", e);
		}
	}

	@Override
	@JavascriptInterface
	public int getBazaarVersion() {
		try {
			Integer version = AdConfig.INSTANCE.getBazaarVersion();
			// A null version, such as before initialize has run, is reported as 0.
			return version == null ? 0 : version;
		} catch (Exception e) {
			Log.e("Adad Client", "exception while querying bazaar", e);
		}
		return 0;
	}

}
