package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.view.View;

import com.a.a.j;

public class ScaleAnimator extends BaseAnimator {
	public ScaleAnimator() {
		duration = 200;
	}

	@Override
	public final void animateView(View target){
		// Both scaleX and scaleY go from 1 to 1.5, starting from the 1 that start() resets them
		// to.
		animatorSet.a(
				j.a(target, "scaleX", new float[] { 1, 1.5f }), 
				j.a(target, "scaleY", new float[] { 1, 1.5f })
				);
	}
}
