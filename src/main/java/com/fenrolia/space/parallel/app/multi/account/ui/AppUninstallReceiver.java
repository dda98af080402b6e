/*
 * Mirrors system package broadcasts into the app's own records. A removed package is uninstalled
 * from the plugin manager and dropped from the virtual app list, and an added package is
 * registered with that list.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;

public class AppUninstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // EXTRA_REPLACING is true when the remove and add broadcasts belong to a single package
        // update, so an update neither removes nor re-adds the package.
        final boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED) && !replacing) {
            // The package name is the scheme-specific part of the broadcast's package data URI.
            final String pkg = intent.getData().getSchemeSpecificPart();
            PluginManager.getInstance();
            PluginManager.uninstall(pkg);
            VirtualAppManager.getInstance().removeApp(pkg);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) && !replacing) {
            final String pkg = intent.getData().getSchemeSpecificPart();
            VirtualAppManager.getInstance().addPackage(pkg);
        }
    }
}
