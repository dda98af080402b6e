/*
 * Finishes the download path that DownloadProgressCallback starts. After PluginManager installs
 * the downloaded file, both outcomes hide the loading view, and the activity and entry are read
 * through the parent.
 */
package com.fenrolia.space.parallel.app.multi.account;

import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;

final class ExtractResultCallback implements PluginManager.InstallCallback {
    final DownloadProgressCallback parent;

    ExtractResultCallback(DownloadProgressCallback downloadProgressCallback) {
        this.parent = downloadProgressCallback;
    }

    /**
     * Install result for the downloaded file. Success launches the entry, as
     * InstallResultCallback does.
     */
    @Override
    public final void onSuccess() {
        parent.activity.hideLoading();
        parent.activity.launchUpdatedApp(parent.appEntry);
    }

    @Override
    public final void onFailure() {
        parent.activity.hideLoading();
    }
}
