/*
 * Handles the result of installing one entry from the grid. Success records a statistic under the
 * package name, hides loading, marks the entry, re-sorts the app list, and has GridActionCallback
 * create a shortcut. Failure hides loading and shows a toast that names the app.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class InstallCompleteListener implements PluginManager.InstallCallback {
    final GridActionCallback owner;
    final AppInfo appEntry;

    InstallCompleteListener(GridActionCallback parent, AppInfo entry) {
        owner = parent;
        appEntry = entry;
    }

    @Override
    public final void onSuccess() {
        // Reads appEntry.packageInfo.packageName, so the entry must carry package info by the time
        // the install succeeds.
        StatisticsQueue.getInstance().sendNormal("install_vapp", appEntry.packageInfo.packageName, false);
        owner.activity.hideLoading();
        // Set before sortAppList so the new order reflects the installed state. The shortcut is
        // created last, on the sorted list.
        appEntry.system = true;
        VirtualAppManager.getInstance().sortAppList();
        owner.createShortcut(appEntry);
    }

    @Override
    public final void onFailure() {
        owner.activity.hideLoading();
        Toast.makeText(owner.activity, String.format(owner.activity.getString(R.string.app_install_failed), appEntry.label), Toast.LENGTH_SHORT).show();
    }
}
