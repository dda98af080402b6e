/*
 * Handles the result of installing a tapped app into the virtual space, then hands control back to
 * the main activity. On success it reports an install event, clears the loading state, marks the
 * item installed, shows the recommend mark on the tapped cell, re-sorts the shared app list and
 * launches the app. On failure it clears loading and shows a toast naming the app.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;
import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class AppInstallCallback implements PluginManager.InstallCallback {
    final ItemClickListener clickListener;
    final AppInfo item;
    /**
     * The tapped grid cell, used to find and reveal its recommend mark.
     */
    final View view;

    AppInstallCallback(ItemClickListener clickListener, AppInfo appInfo, View view){
        this.clickListener = clickListener;
        this.item = appInfo;
        this.view = view;
    }

    @Override
    public void onSuccess() {
        StatisticsQueue.getInstance().sendNormal("install_vapp", item.packageInfo.packageName, false);
        clickListener.activity.hideLoading();
        // Setting system to true makes a later tap on this item launch it directly instead of
        // installing it again.
        item.system = true;
        // 安装成功后会显示出来一个recommend标志
        view.findViewById(R.id.iv_recommend).setVisibility(View.VISIBLE);
        VirtualAppManager.getInstance().sortAppList();
        clickListener.activity.launchApp(item);
    }

    @Override
    public void onFailure() {
        clickListener.activity.hideLoading();
        Toast.makeText(clickListener.activity, String.format(clickListener.activity.getString(R.string.app_install_failed), item.label), Toast.LENGTH_SHORT).show();
    }
}
