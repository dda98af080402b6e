/*
 * Installs one package into the virtual space with the fixed flag value 4, then, if a callback was
 * given, posts a notifier so the result is reported on the main thread rather than on the worker
 * thread.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.ludashi.framework.utils.ThreadUtils;

final class ForceInstallTask implements Runnable {
    final PluginManager owner;
    final String packageName;
    final PluginManager.InstallCallback callback;

    ForceInstallTask(PluginManager pluginManager, String packageName, PluginManager.InstallCallback callback) {
        this.owner = pluginManager;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // A null result here is reported as failure by the notifier.
        InstallResult result = VirtualCore.get().installPackage(packageName, 4);
        if (this.callback != null) {
            ThreadUtils.runOnMainThread(new ForceInstallNotifier(this, result));
        }
    }
}
