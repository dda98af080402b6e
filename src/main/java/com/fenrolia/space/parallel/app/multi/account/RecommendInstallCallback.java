/*
 * Handles the install result for a package that DownloadCallback downloaded, reaching the item,
 * tapped view and activity through that callback. Success matches AppInstallCallback: report the
 * install, clear loading, mark the item installed, show the recommend mark, re-sort the app list
 * and launch the app. Failure only clears the loading state.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class RecommendInstallCallback implements PluginManager.InstallCallback {
    final DownloadCallback callbackOwner;

    RecommendInstallCallback(DownloadCallback callback){
        this.callbackOwner = callback;
    }

    @Override
    public void onSuccess() {
        StatisticsQueue.getInstance().sendNormal("install_vapp", callbackOwner.item.packageInfo.packageName, false);
        callbackOwner.clickListener.activity.hideLoading();
        callbackOwner.item.system = true;
        // 安装成功后会显示出来一个recommend标志
        callbackOwner.view.findViewById(R.id.iv_recommend).setVisibility(View.VISIBLE);
        VirtualAppManager.getInstance().sortAppList();
        callbackOwner.clickListener.activity.launchApp(callbackOwner.item);
    }

    @Override
    public void onFailure() {
        callbackOwner.clickListener.activity.hideLoading();
    }
}
