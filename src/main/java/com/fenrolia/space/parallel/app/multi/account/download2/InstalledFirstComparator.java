/*
 * Orders apps so that those installed in the virtual environment come first; apps in the same
 * state compare equal, so a stable sort keeps their order.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;

import java.util.Comparator;

final class InstalledFirstComparator implements Comparator {
    final VirtualAppManager manager;

    InstalledFirstComparator(VirtualAppManager vm) {
        manager = vm;
    }

    public final int compare(Object obj1, Object obj2) {
        AppInfo app1 = (AppInfo) obj1;
        AppInfo app2 = (AppInfo) obj2;
        if (app1.system != app2.system) {
            return app1.system ? -1 : 1;
        }
        return 0;
    }
}
