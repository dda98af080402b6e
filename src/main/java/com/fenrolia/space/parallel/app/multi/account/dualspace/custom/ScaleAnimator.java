/*
 * An animation that grows the target to 1.5 times its size on both axes over 200 ms. The X and Y
 * scale animators run together, each starting from the scale of 1 that start() resets first.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class ScaleAnimator extends BaseAnimator {
	public ScaleAnimator() {
		duration = 200;
	}

	@Override
	public final void animateView(View target){
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(target, "scaleX", new float[] { 1, 1.5f }), 
				ObjectAnimator.ofFloat(target, "scaleY", new float[] { 1, 1.5f })
				);
	}
}
