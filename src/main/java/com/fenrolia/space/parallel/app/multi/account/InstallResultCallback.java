package com.fenrolia.space.parallel.app.multi.account;

import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;

final class InstallResultCallback implements PluginManager.InstallCallback {
    final MainActivity activity;
    final AppInfo appEntry;

    InstallResultCallback(MainActivity activity, AppInfo entry) {
        this.activity = activity;
        this.appEntry = entry;
    }

    /**
     * Loading is hidden first on both paths. Success launches the entry, and failure
     * shows a toast with its label.
     */
    @Override
    public final void onSuccess() {
        activity.hideLoading();
        activity.launchUpdatedApp(appEntry);
    }

    @Override
    public final void onFailure() {
        activity.hideLoading();
        Toast.makeText(activity, String.format(activity.getString(R.string.app_install_failed), appEntry.label), Toast.LENGTH_SHORT).show();
    }
}
