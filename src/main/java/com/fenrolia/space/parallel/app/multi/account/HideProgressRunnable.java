/*
 * Moves InstallProgressCallback's success handling onto the UI thread, where it hides the
 * activity's loading view.
 */
package com.fenrolia.space.parallel.app.multi.account;

final class HideProgressRunnable implements Runnable {
    final InstallProgressCallback owner;

    HideProgressRunnable(InstallProgressCallback progressCallback) {
        owner = progressCallback;
    }

    @Override
    public final void run() {
        owner.activity.hideLoading();
    }
}
