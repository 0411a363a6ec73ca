/*
 * Loads the popup's inline HTML into its web view, with the ad view URL as base so relative links
 * resolve against the server.
 */
package ir.talriza;

import android.webkit.WebView;

final class LoadDataRunnable implements Runnable {
	
	final AdadActivity activity;
	private final WebView webView;
	
	LoadDataRunnable(AdadActivity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
	}

	public final void run() {
		webView.loadDataWithBaseURL(activity.baseUrl,
				activity.content, "text/html", "utf-8", "");
	}
	
}
