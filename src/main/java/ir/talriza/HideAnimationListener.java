/*
 * Finishes the given AdadActivity when an animation ends, first removing itself from that
 * animation so the activity is closed once per listener.
 */
package ir.talriza;

import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	
	final AdadActivity activity;

	HideAnimationListener(AdadActivity activity) {
		this.activity = activity;
	}
	
	public final void onAnimationStart(Animation animation) {
	}

	public final void onAnimationRepeat(Animation animation) {
	}

	public final void onAnimationEnd(Animation animation) {
		animation.setAnimationListener(null);
		activity.finish();
	}
	
}
