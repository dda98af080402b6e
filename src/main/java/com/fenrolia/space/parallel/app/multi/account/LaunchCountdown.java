/*
 * Reacts to the splash ad. Once the ad is shown, auto-skip is turned off, a five-second timer
 * ending in a launch is posted, and the counter is shown starting at 5000 ms.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.ads.AdManager;
import com.ludashi.framework.utils.ThreadUtils;

final class LaunchCountdown implements AdManager.AdListener {
    final VAppSplashActivity activity;

    LaunchCountdown(VAppSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdShown() {
        activity.autoSkipEnabled = false;
        // This timer takes over from AutoSkipRunnable, which now finds autoSkipEnabled false and
        // does nothing.
        ThreadUtils.postDelayed(new CountdownEndRunnable(this), 5000L);
        activity.counterLayout.setVisibility(View.VISIBLE);
        activity.countdownListener.onResponse(5000);
    }

    @Override
    public final void onAdClosed() {
        // Launches only when the activity is alive and in the foreground; otherwise setting
        // resumed makes the next onResume start the launch.
        if (activity.isActivityDestroyed() || !activity.resumed) {
            activity.resumed = true;
        } else {
            activity.startLaunch();
        }
    }
}
