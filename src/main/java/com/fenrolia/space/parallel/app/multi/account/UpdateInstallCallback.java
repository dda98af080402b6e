/*
 * Handles the result of updating an already installed virtual app after it is dropped on the
 * shortcut target. Success clears loading, reports an update event and creates the shortcut
 * through the grid callback. Failure clears loading and shows an install-failed toast naming the
 * app.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class UpdateInstallCallback implements PluginManager.InstallCallback {
    final GridActionCallback owner;
    final AppInfo item;

    UpdateInstallCallback(GridActionCallback owner, AppInfo item){
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onSuccess() {
        owner.activity.hideLoading();
        StatisticsQueue.getInstance().sendNormal("main_click", "app_item_update", false);
        owner.createShortcut(item);
    }

    @Override
    public void onFailure() {
        owner.activity.hideLoading();
        Toast.makeText(owner.activity, String.format(owner.activity.getString(R.string.app_install_failed), item.label), Toast.LENGTH_SHORT).show();
    }
}
