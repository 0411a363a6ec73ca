/*
 * Shows the progress dialog and loads the popup's URL, which DialogWebViewClient hides again when
 * the page finishes. The load goes through ActivityWebView.loadUrl and its buildUrl call.
 */
package ir.talriza;

import android.app.ProgressDialog;
import android.webkit.WebView;

final class ShowUrlRunnable implements Runnable {
	
	final AdadActivity activity;
	
	private final ProgressDialog dialog;
	private final WebView webView;

	ShowUrlRunnable(AdadActivity activity, ProgressDialog dialog, WebView webView) {
		this.activity = activity;
		this.dialog = dialog;
		this.webView = webView;
	}
	
	public final void run() {
		dialog.show();
		webView.loadUrl(activity.url);
	}
	
}
