/*
 * Hides the banner view when the animation it listens to ends, and ignores start and repeat
 * events. ShowAnimationRunnable makes the banner visible before it starts an animation.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;
import android.view.animation.Animation;

final class MainAnimationListener implements Animation.AnimationListener {
    final MainActivity activity;

    MainAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.bannerView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
