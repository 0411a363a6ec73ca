/*
 * Posted by AdView.refresh; it loads the ad view page into the banner, and the banner's loadUrl
 * then appends the parameters.
 */
package ir.talriza;

final class AdLoadRunnable implements Runnable {
	
	final AdView adView;

	AdLoadRunnable(AdView adView) {
		this.adView = adView;
	}
	
	public final void run() {
		adView.loadUrl(AdConfig.INSTANCE.getAdViewUrl());
	}
	
}
