/*
 * Hands the manager's current app list to its listener, and does nothing when no listener is set.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

final class ListenerNotifyTask implements Runnable {
    final VirtualAppManager manager;

    ListenerNotifyTask(VirtualAppManager vm) {
        manager = vm;
    }

    public final void run() {
        if (manager.listener != null) {
            manager.listener.onAppsChanged(VirtualAppManager.getInstance().appList);
        }
    }
}
