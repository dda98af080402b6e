/*
 * Runs an install with caller-chosen flags, the path used by PluginManager.installWithFlags, and
 * hands the result to the main thread through InstallNotifier only when there is a callback to
 * receive it.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.ludashi.framework.utils.ThreadUtils;

final class InstallTask implements Runnable {
    final PluginManager owner;
    final String packageName;
    final int   flags;
    final PluginManager.InstallCallback callback;

    InstallTask(PluginManager pluginManager, String packageName, int flags, PluginManager.InstallCallback callback) {
        this.owner = pluginManager;
        this.packageName = packageName;
        this.flags = flags;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // From installWithFlags the flags are 40, or 44 when the sdcard option is set.
        InstallResult result = VirtualCore.get().installPackage(packageName, flags);
        if (callback != null) {
            ThreadUtils.runOnMainThread(new InstallNotifier(this, result));
        }
    }
}
