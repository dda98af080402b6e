/*
 * Moves one entry of the manager's list to a new index by swapping it along step by step, so the
 * entries in between shift by one while keeping their order, then saves the list.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;

import java.util.Collections;

final class MoveItemTask implements Runnable {
    final VirtualAppManager manager;
    final int from, to;

    MoveItemTask(VirtualAppManager vm, int f, int t) {
        manager = vm;
        from = f;
        to = t;
    }

    public final void run() {
        AppInfo item = (AppInfo) manager.appList.get(from);
        int i;
        // For example, moving index 1 to 3 in [A,B,C,D] gives [A,C,D,B].
        if (from < to) {
            for (i = from; i < to; i++) {
                Collections.swap(manager.appList, i, i + 1);
            }
        } else if (from > to) {
            for (i = from; i > to; i--) {
                Collections.swap(manager.appList, i, i - 1);
            }
        }
        manager.appList.set(to, item);
        manager.saveAppList();
    }
}
