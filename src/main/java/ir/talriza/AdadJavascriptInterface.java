/*
 * Methods that the ad page's script can call through the "adad" object. Each carries
 * @JavascriptInterface, which Android requires before a method can be reached from script.
 */
package ir.talriza;

import android.webkit.JavascriptInterface;

public interface AdadJavascriptInterface extends NoProguard {

	@JavascriptInterface
	public void setAdId(String adId);
	

	@JavascriptInterface
	public void hide();

	@JavascriptInterface
	public void show();

	@JavascriptInterface
	public void refresh();

	@JavascriptInterface
	public void refreshIfActive();

	@JavascriptInterface
	public void openIntent(String url);

	/**
	 * Width, height and animation indices pass through unchecked; AdadActivity handles sizes of
	 * zero or less and indices out of range.
	 */
	@JavascriptInterface
	public void openPopup(String url, String content, String title, int width,
			int height, int showAnimation, int hideAnimation);

	@JavascriptInterface
	public void hit(String url);

	@JavascriptInterface
	public int getBazaarVersion();

}
