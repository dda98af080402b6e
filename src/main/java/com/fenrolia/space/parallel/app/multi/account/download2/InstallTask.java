/*
 * Installs a batch of chosen apps into the virtual environment on a background thread and passes
 * the ones that end up installed to the manager. Apps already installed go straight into the
 * result. Pinned apps start a download that an InstallCallback finishes. The rest are installed
 * from their source directory, and each success sends an "install_vapp" statistic.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;

import java.util.ArrayList;
import java.util.List;

final class InstallTask implements Runnable {
    final VirtualAppManager manager;
    final List apps;

    InstallTask(VirtualAppManager vm, List list) {
        manager = vm;
        apps = list;
    }

    public final void run() {
        ArrayList successful = new ArrayList();
        boolean hasPinned = false;
        AppInfo app;
        for (int i = 0; i < apps.size(); i++) {
            app = (AppInfo) apps.get(i);
            if (app.system) {
                successful.add(app);
            } else if (app.pinned) {
                // Installed from a downloaded package; the callback refreshes the list
                hasPinned = true;
                RecommendLoader.getInstance().loadRecommendations(new InstallCallback(this, app, successful));
            } else {
                InstallResult result = VirtualCore.get().installPackage(app.getSourceDir(), 40);
                if (result != null && result.isSuccess) {
                    app.system = true;
                    StatisticsQueue.getInstance().sendNormal("install_vapp", app.packageInfo.packageName, false);
                    successful.add(app);
                }
            }
        }
        // When a pinned app started a download, its callback does the refresh instead, so the list
        // is not reloaded before that download has ended.
        if (!hasPinned) {
            manager.refreshAfterInstall(successful);
        }
    }
}
