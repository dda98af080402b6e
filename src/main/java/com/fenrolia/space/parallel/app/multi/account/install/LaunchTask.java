/*
 * Launches an installed package in the virtual space as user 0 and reports the outcome to the
 * optional callback directly, on whatever thread runs this task. It first requires a launch
 * intent, then prepares a resource file through PluginManager, then launches, and for packages run
 * as 64-bit processes sends a launch statistic.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;

final class LaunchTask implements Runnable {
    final String packageName;
    final PluginManager.InstallCallback callback;
    final PluginManager owner;

    LaunchTask(PluginManager pluginManager, String packageName, PluginManager.InstallCallback callback) {
        this.owner = pluginManager;
        this.packageName = packageName;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Without a launch intent nothing can be started, so the task fails early, before any
        // resource copy or statistic.
        if (VirtualCore.get().getLaunchIntent(packageName, 0) == null) {
            if (this.callback != null) {
                this.callback.onFailure();
            }
            return;
        }
        PluginManager.copyWhatsappResource(packageName);
        boolean success = VActivityManager.get().launchApp(0, packageName);
        if (VirtualCore.get().isRun64BitProcess(packageName)) {
            // Sent only for 64-bit processes, with one of two status strings.
            String status = success ? "launch_success" : "launch_failure";
            StatisticsQueue.getInstance().sendNormalWithExt("64bit_plugin", "64bit", status);
        }

        if (this.callback != null) {
            if (success) {
                this.callback.onSuccess();
            } else {
                this.callback.onFailure();
            }
        }
    }
}
