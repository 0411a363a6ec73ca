/*
 * Keeps link navigation inside the banner: each followed URL goes back through AdView.loadUrl,
 * which hides the view and adds the parameters.
 */
package ir.talriza;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdViewClient extends WebViewClient {
	
	final AdView adView;

	AdViewClient(AdView adView) {
		this.adView = adView;
	}
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
	
}
