/*
 * Base class for one-shot view animations built on NineOldAndroids. start() first puts the
 * target's alpha, scale, translation and rotation back to identity values, using AnimatorProxy on
 * platforms that need it. It then lets the subclass add animators to the shared set through
 * animateView. Finally it applies the duration, the optional interpolator, the start delay and the
 * listener hook, binds the target and starts the set.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.animation.AnimatorProxy;

public abstract class BaseAnimator {
	public interface AnimListener {
	}

	private long startDelay;

	/**
	 * Default length in milliseconds; subclasses may overwrite it in their constructor before
	 * start() reads it.
	 */
	protected long duration = 200;

	/**
	 * Subclasses fill this set in animateView; start() configures and runs it.
	 */
	protected AnimatorSet animatorSet = new AnimatorSet();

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
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setAlpha(1.0F);
		} else {
			target.setAlpha(1);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setScaleX(1.0F);
		} else {
			target.setScaleX(1);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setScaleY(1.0F);
		} else {
			target.setScaleY(1);
		}
		// ViewHelper performs the proxy check internally, so no explicit branch is needed here.
		ViewHelper.setTranslationX(target, 0f);
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setTranslationY(0.0F);
		} else {
			target.setTranslationY(0);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setRotation(0.0F);
		} else {
			target.setRotation(0);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setRotationY(0.0F);
		} else {
			target.setRotationY(0);
		}
		if (AnimatorProxy.NEEDS_PROXY) {
			AnimatorProxy.wrap(target).setRotationX(0.0F);
		} else {
			target.setRotationX(0);
		}
		// Runs after the reset, so subclass animators start from the identity values set above.
		animateView(target);
		animatorSet.setDuration(duration);
		if(interpolator != null){
			animatorSet.setInterpolator(interpolator);
		}
		// A zero or negative delay leaves the set's own delay unchanged.
		if (startDelay > 0) {
			animatorSet.setStartDelay(startDelay);
		}
		if (listener != null) {
			animatorSet.addListener(new BaseAnimatorListener(this));
		}
		animatorSet.setTarget(target);
		animatorSet.start();
	}
	
	public abstract void animateView(View target);
}
