/*
 * Runs InstallProgressCallback's failure branch on the UI thread: it stops and hides the loading
 * view if present, clears installing, and shows the start-failed text with the entry's label.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

final class ShowFailureRunnable implements Runnable {
    final InstallProgressCallback owner;

    ShowFailureRunnable(InstallProgressCallback progressCallback) {
        owner = progressCallback;
    }

    @Override
    public final void run() {
        if (owner.activity.loadingView != null) {
            owner.activity.loadingView.clearAnimation();
            owner.activity.loadingView.setVisibility(View.GONE);
        }
        owner.activity.installing = false;
        owner.activity.statusText.setText(String.format(owner.activity.getString(R.string.app_start_failed), owner.appEntry.label));
    }
}
