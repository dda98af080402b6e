package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.view.View;
import android.view.animation.Interpolator;

public abstract class BaseAnimator {
	public interface AnimListener {
	}

	private long startDelay;

	/**
	 * Defaults to 200. Subclasses assign it in their constructor, before start() reads it.
	 */
	protected long duration = 200;

	/**
	 * One set per instance, created at construction and reused by every start() call.
	 */
	protected com.a.a.c_2 animatorSet = new com.a.a.c_2();

	private AnimListener listener;
	
	private Interpolator interpolator;

	public BaseAnimator() {
	}

	public final BaseAnimator setInterpolator(Interpolator interpolator) {
		this.interpolator = interpolator;
		return this;
	}

	public final void start(View target) {
		// reset the view's transform before animating
		if (com.a.c.a.a_2.a) {
			com.a.c.a.a_2.a(target).a(1.0F);
		} else {
			target.setAlpha(1);
		}
		if (com.a.c.a.a_2.a) {
			com.a.c.a.a_2.a(target).g(1.0F);
		} else {
			target.setScaleX(1);
		}
		if (com.a.c.a.a_2.a) {
			com.a.c.a.a_2.a(target).h(1.0F);
		} else {
			target.setScaleY(1);
		}
		com.a.c.a_2.a(target, 0f);
		if (com.a.c.a.a_2.a) {
			com.a.c.a.a_2.a(target).j(0.0F);
		} else {
			target.setTranslationY(0);
		}
		if (com.a.c.a.a_2.a) {
			com.a.c.a.a_2.a(target).d(0.0F);
		} else {
			target.setRotation(0);
		}
		if (com.a.c.a.a_2.a) {
			com.a.c.a.a_2.a(target).f(0.0F);
		} else {
			target.setRotationY(0);
		}
		if (com.a.c.a.a_2.a) {
			com.a.c.a.a_2.a(target).e(0.0F);
		} else {
			target.setRotationX(0);
		}
		// Subclasses add their animations first. Duration and the optional settings below are
		// passed to the set afterwards.
		animateView(target);
		animatorSet.c(duration);
		// The interpolator is passed only when one was set, and the delay only when it is
		// positive.
		if(interpolator != null){
			animatorSet.a(interpolator);
		}
		if (startDelay > 0) {
			animatorSet.b(startDelay);
		}
		if (listener != null) {
			animatorSet.a(new BaseAnimatorListener(this));
		}
		animatorSet.a(target);
		animatorSet.a();
	}
	
	public abstract void animateView(View target);
}
