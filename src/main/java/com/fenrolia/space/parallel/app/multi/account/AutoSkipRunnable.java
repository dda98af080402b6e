/*
 * Runs after the splash delay and starts the launch, unless the activity is destroyed or showing
 * an ad has turned auto-skip off.
 */
package com.fenrolia.space.parallel.app.multi.account;

final class AutoSkipRunnable implements Runnable {
    final VAppSplashActivity activity;

    AutoSkipRunnable(VAppSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!activity.isActivityDestroyed() && activity.autoSkipEnabled) {
            activity.startLaunch();
        }
    }
}
