/*
 * Shows the banner and the overlay, then starts the given translate animation on the banner, so
 * the banner is visible while it slides.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class ShowAnimationRunnable implements Runnable {
    final MainActivity activity;
    final TranslateAnimation animation;

    ShowAnimationRunnable(MainActivity activity, TranslateAnimation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public final void run() {
        activity.bannerView.setVisibility(View.VISIBLE);
        activity.overlayView.setVisibility(View.VISIBLE);
        activity.bannerView.startAnimation(animation);
    }
}
