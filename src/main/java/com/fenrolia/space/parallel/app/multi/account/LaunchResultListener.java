/*
 * Closes the splash once PluginManager reports the launch-or-install result. Either outcome
 * finishes the activity unless it is already destroyed.
 */
package com.fenrolia.space.parallel.app.multi.account;

import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;

final class LaunchResultListener implements PluginManager.InstallCallback {
    final VAppSplashActivity activity;

    LaunchResultListener(VAppSplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess() {
        if (!activity.isActivityDestroyed()) {
            activity.finish();
        }
    }

    @Override
    public final void onFailure() {
        if (!activity.isActivityDestroyed()) {
            activity.finish();
        }
    }
}
