/*
 * A banner ad WebView that must be inflated from a layout carrying a "token" attribute. init sets
 * up AdConfig, a Handler, the WebView settings and the "adad" JavaScript bridge, and then refresh
 * posts a load of the ad view page. Each loadUrl call first hides the banner and loads only when
 * AdadActivity is declared in the manifest, adding the AdConfig parameters. The page's script
 * reveals the banner again through the bridge's show.
 */
package ir.talriza;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class AdView extends WebView implements NoProguard, AdHost {
	/**
	 * Created in init on the constructing thread; it stays null if init fails before that point.
	 */
	private Handler handler;

	private String token;

	private String adId;

	/**
	 * True when the package manager resolves an activity for an explicit AdadActivity intent.
	 */
	private boolean activityDeclared;

	public AdView(Context context) {
		super(context);
		throw new RuntimeException(
				"AdView should be instantiated through layout file");
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		try {
			super.onAttachedToWindow();
			ViewGroup.LayoutParams currentParams = getLayoutParams();
			// The size is fixed at 320 by 48 density-independent pixels; for example, density 2.0
			// gives 640 by 96 pixels. Null layout params end in the catch below.
			float density = getContext().getResources().getDisplayMetrics().density;
			currentParams.width = (int) (320 * density);
			currentParams.height = (int) (48 * density);
			setMeasuredDimension(currentParams.width, currentParams.height);
			setLayoutParams(currentParams);
		} catch (Exception e) {
			Log.e("Adad Client", "Error while calling onAttachedToWindow()", e);
		}
	}

	private void init(Context context, AttributeSet attrs) {
		try {
			// The attribute is read with no namespace. If it is missing, the throw is logged below
			// and the view stays unconfigured and unloaded.
			token = attrs.getAttributeValue(null, "token");
			if (token == null) {
				throw new RuntimeException(
						"It seems you have forgotten to provide Adad token");
			}
			AdConfig.INSTANCE.initialize(context);
			handler = new Handler();
			setFocusable(false);
			setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
			WebSettings webSettings = getSettings();
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setUserAgentString("ADAD");

			setVerticalScrollBarEnabled(false);
			setHorizontalScrollBarEnabled(false);

			setUpWebView();

			refresh();
		} catch (Exception e) {
			Log.e("Adad Client", "Error in initializing Adad", e);
		}
	}

	private void setUpWebView() {
		// Enable Javascript.
		getSettings().setJavaScriptEnabled(true);
		// Provide ability to communicate between JavaScript and native code.

		addJavascriptInterface(new AdadJavascriptInterfaceImpl(this), "adad");
		Context context = getContext();
		Intent intent = new Intent(context, AdadActivity.class);
		this.activityDeclared = context.getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
		setWebViewClient(new AdViewClient(this));
	}

	public void refresh() {
		try {
			handler.post(new AdLoadRunnable(this));
		} catch (Exception e) {
			Log.e("Adad Client", "Error while refreshing adview", e);
		}
	}

	public void refreshIfActive() {
		try {
			if (getVisibility() == VISIBLE) {
				KeyguardManager km = (KeyguardManager) getContext()
						.getSystemService(Context.KEYGUARD_SERVICE);
				// Only a visible banner is checked, and it skips the reload when it is off screen
				// or the keyguard is up. A GONE banner, as loadUrl leaves it, reloads anyway.
				if (!isShown() || km.inKeyguardRestrictedInputMode()) {
					return;
				}
			}
			refresh();
		} catch (Exception e) {
			Log.e("Adad Client", "Error while refreshing adview", e);
		}
	}

	@Override
	public void loadUrl(String url) {
		try {
			// Posting GONE before each load keeps the banner hidden until the new page calls show.
			setVisible(false);
			if (!activityDeclared) {
				Log.w("Adad Client",
						"AdadActivity has not been included in manifest file. See developers guide for details.");
			} else {
				super.loadUrl(AdConfig.INSTANCE.buildUrl(url, token, adId));
			}
		} catch (Exception e) {
			Log.e("Adad Client", "Error in showing ad", e);
		}
	}

	public void setVisible(boolean visible) {
		// Posted so that a call arriving on the JavaScript bridge thread changes visibility on the
		// Handler's thread.
		handler.post(new VisibilityRunnable(this, visible));
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getToken() {
		return token;
	}

	public String getAdId() {
		return adId;
	}

	public void setToken(String token) {
		this.token = token;
	}
	
	
	
}
