/*
 * A WebView for the popup activity whose single-argument loadUrl first passes each URL through
 * AdConfig.buildUrl with the activity's token and ad id.
 */
package ir.talriza;

import android.content.Context;
import android.webkit.WebView;

final class ActivityWebView extends WebView {
	
	final AdadActivity activity;

	ActivityWebView(AdadActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public final void loadUrl(String url) {
		super.loadUrl(AdConfig.INSTANCE.buildUrl(url, activity.token, activity.adId));
	}
	
}
