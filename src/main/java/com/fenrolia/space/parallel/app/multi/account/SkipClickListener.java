/*
 * Skip button on the splash counter. The skipClicked flag lets only the first click call
 * startLaunch, and startLaunch also has its own launched guard.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

final class SkipClickListener implements View.OnClickListener {
    final VAppSplashActivity activity;

    SkipClickListener(VAppSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.skipClicked) {
            return;
        }
        activity.skipClicked = true;
        activity.startLaunch();
    }
}
