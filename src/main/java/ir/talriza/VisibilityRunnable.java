/*
 * Sets the banner to VISIBLE or GONE on the handler's thread; using GONE rather than INVISIBLE
 * means the hidden banner takes no layout space.
 */
package ir.talriza;

import android.view.View;

final class VisibilityRunnable implements Runnable {
	
	private final boolean visible;
	final AdView adView;

	VisibilityRunnable(AdView adView, boolean visible) {
		this.adView = adView;
		this.visible = visible;
	}
	
	public final void run() {
		adView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
}
