/*
 * Handles an install result that may arrive off the main thread. Each outcome checks the current
 * looper and either updates views directly or posts the same work to the UI thread as
 * HideProgressRunnable or ShowFailureRunnable.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.os.Looper;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;

final class InstallProgressCallback implements PluginManager.InstallCallback {
    final MainActivity activity;
    final AppInfo appEntry;

    InstallProgressCallback(MainActivity activity, AppInfo entry) {
        this.activity = activity;
        this.appEntry = entry;
    }

    @Override
    public final void onSuccess() {
        // The flag is cleared on the calling thread before the thread check; only the view work is
        // moved.
        activity.installing = false;
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new HideProgressRunnable(this));
        } else {
            activity.hideLoading();
        }
    }

    @Override
    public final void onFailure() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(new ShowFailureRunnable(this));
        } else {
            // The loading view may be null, so it is guarded, and its animation is cleared before
            // it is hidden.
            if (activity.loadingView != null) {
                activity.loadingView.clearAnimation();
                activity.loadingView.setVisibility(View.GONE);
            }
            activity.installing = false;
            activity.statusText.setText(String.format(activity.getString(R.string.app_start_failed), appEntry.label));
        }
    }
}
