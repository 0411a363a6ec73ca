/*
 * Builds two static tables of popup animations that are paired by index, so the hide animation at
 * index i reverses the show animation at the same index. AdadActivity picks the index from its
 * intent extras, and every popup reuses the same objects.
 */
package ir.talriza;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public final class AdAnimations {

	/**
	 * Translation and pivot values of this type are fractions of the animated view's own size: 1
	 * is one full width or height, and 0.5 is its center.
	 */
	static int relativeType = Animation.RELATIVE_TO_SELF;
	static int absoluteType = Animation.ABSOLUTE;

	static Animation[] showAnimations = new Animation[8];
	static {
		// Index 0 holds alpha at 1 for 100 ms, so the view shows no visible effect. Indices 1 to 4
		// slide in from below, above, right and left, 5 fades in, 6 grows from the center, and 7
		// grows while rotating.
		showAnimations[0] = createAlphaAnimation(1, 1, 100);
		showAnimations[1] = createTranslateAnimation(0, 0, 1, 0);
		showAnimations[2] = createTranslateAnimation(0, 0, -1, 0);
		showAnimations[3] = createTranslateAnimation(1, 0, 0, 0);
		showAnimations[4] = createTranslateAnimation(-1, 0, 0, 0);
		showAnimations[5] = createAlphaAnimation(0, 1, 300);
		showAnimations[6] = new ScaleAnimation(0, 1, 0, 1, relativeType, 0.5f,
				relativeType, 0.5f);
		showAnimations[6].setDuration(300);
		// The set at index 7 holds the same ScaleAnimation object that is stored at index 6.
		showAnimations[7] = createAnimationSet(showAnimations[6],
				new RotateAnimation(180, 360, relativeType, 0.5f,
						relativeType, 0.5f));
	}

	static Animation[] hideAnimations = new Animation[8];
	static {
		hideAnimations[0] = createAlphaAnimation(1, 1, 100);
		// Each hide slide runs its show counterpart backwards; for example, index 1 moves from y 0
		// to y 1, which is one full height down.
		hideAnimations[1] = createTranslateAnimation(0, 0, 0, 1);
		hideAnimations[2] = createTranslateAnimation(0, 0, 0, -1);
		hideAnimations[3] = createTranslateAnimation(0, 1, 0, 0);
		hideAnimations[4] = createTranslateAnimation(0, -1, 0, 0);
		hideAnimations[5] = createAlphaAnimation(1, 0, 300);
		hideAnimations[6] = new ScaleAnimation(1, 0, 1, 0, relativeType, 0.5f,
				relativeType, 0.5f);
		hideAnimations[6].setDuration(300);
		hideAnimations[7] = createAnimationSet(hideAnimations[6],
				new RotateAnimation(360, 180, relativeType, 0.5f,
						relativeType, 0.5f));
	}

	private static AnimationSet createAnimationSet(
			Animation... animations) {
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.setDuration(300);
		for (Animation animation : animations) {
			animationSet.addAnimation(animation);
		}
		animationSet.setInterpolator(new LinearInterpolator());
		return animationSet;
	}

	/**
	 * Arguments are start and end positions as fractions of the view size; for example, (1, 0, 0,
	 * 0) starts one width to the right and ends in place after 300 ms.
	 */
	private static TranslateAnimation createTranslateAnimation(float x0,
			float x1, float y0, float y1) {
		TranslateAnimation animation = new TranslateAnimation(relativeType,
				x0, relativeType, x1, relativeType, y0, relativeType, y1);
		animation.setDuration(300);
		return animation;
	}

	private static AlphaAnimation createAlphaAnimation(float fromAlpha, float toAlpha,
			long duration) {
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(duration);
		return anim;
	}

}
