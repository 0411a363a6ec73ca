/*
 * Web client for the popup that shows the shared progress dialog when a link is followed and hides
 * it when any page finishes.
 */
package ir.talriza;

import android.app.ProgressDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class DialogWebViewClient extends WebViewClient {
	
	final AdadActivity activity;
	
	private final ProgressDialog dialog;

	DialogWebViewClient(AdadActivity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dialog.hide();
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		dialog.show();
		// This reaches ActivityWebView.loadUrl, so followed links under the base URL get the same
		// parameters.
		view.loadUrl(url);
		return true;
	}
	
}
