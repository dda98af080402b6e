package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import com.nineoldandroids.animation.Animator;

/**
 * Given to the animator set only when BaseAnimator holds a listener. Its callbacks do nothing.
 */
final class BaseAnimatorListener implements Animator.AnimatorListener {
    final BaseAnimator animator;

    BaseAnimatorListener(BaseAnimator baseAnimator) {
        this.animator = baseAnimator;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
