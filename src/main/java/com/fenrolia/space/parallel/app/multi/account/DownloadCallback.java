/*
 * Passes download events for an item to the main activity. Progress strings go to the activity's
 * progress display. A failure clears loading and the launching and downloading flags. A finished
 * download clears downloading and hands the file to PluginManager, and RecommendInstallCallback
 * handles that install result.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.download.DownloadManager;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.ludashi.framework.utils.log.Logger;

final class DownloadCallback implements DownloadManager.DownloadListener {
    final ItemClickListener clickListener;
    final AppInfo item;
    final View view;

    DownloadCallback(ItemClickListener clickListener, AppInfo appInfo, View view) {
        this.clickListener = clickListener;
        this.item = appInfo;
        this.view = view;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(String progress) {
        Logger.debug("HUDEBUG", "progress:"+ progress);
        clickListener.activity.updateProgress(item.label, progress);
    }

    @Override
    public void onFailed() {
        clickListener.activity.hideLoading();
        clickListener.activity.launching= false;
        clickListener.activity.downloading= false;
    }

    @Override
    public void onFinished(String filePath, boolean completed) {
        clickListener.activity.downloading= false;
        Logger.debug("HUDEBUG", "filePath:"+ filePath);
        // Passing this callback lets the install result reach the same item, tapped view and
        // activity.
        PluginManager.getInstance().installPackage(filePath, new RecommendInstallCallback(this));
    }
}
