/*
 * Runs on the main thread after installs. It merges the installed apps into the manager's list
 * with installed apps first, saves the list, and signals the listener.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import java.util.List;

final class ReloadTask implements Runnable {
    final VirtualAppManager manager;
    final List apps;

    ReloadTask(VirtualAppManager vm, List list) {
        manager = vm;
        apps = list;
    }

    public final void run() {
        manager.updateAppList(apps, false, true);
        manager.saveAppList();
        if (manager.listener != null) {
            manager.listener.onRefreshStart();
        }
    }
}
