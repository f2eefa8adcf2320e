/*
 * Builds two 500 ms entrance animations: a fade from 20% to full opacity, and a slide in from the
 * left. When a view is given, each method also attaches the animation to it. Either way the
 * animation is returned, so the caller can start it.
 */
package com.albetia.hhbaseutils.task;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class HHAnimBuilder {
	private static final int ANIM_DURATION = 500;

	public static Animation buildAlphaAnimation(View view) {
		AlphaAnimation alphaAnim = new AlphaAnimation(0.2f, 1.0f);
		alphaAnim.setDuration(ANIM_DURATION);
		if (view != null) {
			view.setAnimation(alphaAnim);
		}
		return alphaAnim;
	}

	public static Animation buildTranslateAnimation(View view) {
		// X moves from minus one width of the view to zero while Y stays at zero, so the view
		// slides in from its own width to the left.
		TranslateAnimation transAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		transAnimation.setDuration(ANIM_DURATION);
		if (view != null) {
			view.setAnimation(transAnimation);
		}
		return transAnimation;
	}
}
