package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

/**
 * Given to the animator set only when BaseAnimator holds a listener. Both callbacks do nothing.
 */
final class BaseAnimatorListener implements com.a.a.a_2.a_3 {
    final BaseAnimator animator;

    BaseAnimatorListener(BaseAnimator baseAnimator) {
        this.animator = baseAnimator;
    }

    @Override
    public final void a(com.a.a.a_2 animation) {
    }

    @Override
    public final void b(com.a.a.a_2 animation) {
    }
}
