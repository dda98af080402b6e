/*
 * Installs the package downloaded for one pinned app into the virtual environment and then asks
 * the manager to reload its list. Progress strings are forwarded to the main thread through
 * ProgressUpdateTask. On success the app is flagged as installed, an "install_vapp" statistic is
 * sent, and the app is added to the list it shares with the InstallTask that created it.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.download.DownloadManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.ludashi.framework.utils.ThreadUtils;

import java.util.ArrayList;

final class InstallCallback implements DownloadManager.DownloadListener {
    final InstallTask parentTask;
    final AppInfo app;
    /**
     * This is the same list object the owning InstallTask collects into, so its direct installs
     * and this download's result are reported together.
     */
    final ArrayList installedApps;

    InstallCallback(InstallTask it, AppInfo ai, ArrayList list) {
        parentTask = it;
        app = ai;
        installedApps = list;
    }

    public final void onStart() {
    }

    public final void onProgress(String progress) {
        ThreadUtils.runOnMainThread(new ProgressUpdateTask(this, progress));
    }

    public final void onFinished(String path, boolean success) {
        if (success && path != null) {
            InstallResult result = VirtualCore.get().installPackage(path, 4);
            if (result != null && result.isSuccess) {
                app.system = true;
                StatisticsQueue.getInstance().sendNormal("install_vapp", app.packageInfo.packageName, false);
                installedApps.add(app);
            }
        }
        // This runs whether or not the install worked, so every finished download triggers a
        // refresh.
        parentTask.manager.refreshAfterInstall(installedApps);
    }

    public final void onFailed() {
        parentTask.manager.refreshAfterInstall(installedApps);
    }
}
