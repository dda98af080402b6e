/*
 * Removes the app at a list position on the main thread. It marks the app as not installed,
 * removes it from the saved list, uninstalls its package, refreshes the list and sends an
 * "uninstall_vapp" statistic.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class UninstallTask implements Runnable {
    final VirtualAppManager manager;
    final int position;

    UninstallTask(VirtualAppManager vm, int pos) {
        manager = vm;
        position = pos;
    }

    public final void run() {
        AppInfo app = manager.getAppAt(position);
        // getAppAt returns null for an out-of-range position, so such a position changes nothing.
        if (app != null) {
            app.system = false;
            VirtualAppManager.removeAppFromList(manager, app);
            // A recommended app that the user removes is recorded, so later recommendation
            // responses skip it.
            if (app.recommended) {
                manager.uninstalledPackages.put(app.packageInfo.packageName, app.packageInfo.packageName);
                manager.saveUninstalledPackages();
            }
            PluginManager.getInstance();
            PluginManager.uninstall(app.packageInfo.packageName);
            manager.updateAppList(null, false, false);
            StatisticsQueue.getInstance().sendNormal("uninstall_vapp", app.packageInfo.packageName, false);
        }
    }
}
