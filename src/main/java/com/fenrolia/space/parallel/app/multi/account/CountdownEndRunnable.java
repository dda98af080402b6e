package com.fenrolia.space.parallel.app.multi.account;

final class CountdownEndRunnable implements Runnable {
    final LaunchCountdown parent;

    CountdownEndRunnable(LaunchCountdown launchCountdown) {
        parent = launchCountdown;
    }

    @Override
    public final void run() {
        // Same rule as LaunchCountdown.onAdClosed: launch when resumed, otherwise defer to the next
        // onResume.
        if (parent.activity.isActivityDestroyed() || !parent.activity.resumed) {
            parent.activity.resumed = true;
        } else {
            parent.activity.startLaunch();
        }
    }
}
