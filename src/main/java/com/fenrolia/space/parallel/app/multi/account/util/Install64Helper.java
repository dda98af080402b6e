package com.fenrolia.space.parallel.app.multi.account.util;

import android.content.Context;

import com.fenrolia.space.parallel.app.multi.account.update.UpdateManager;

/**
 * Opens the 64-bit plugin's store page, the same way UpdateManager opens the app's.
 */
public final class Install64Helper {
    /**
     * forPackage names the clone that asked for the plugin; the store page is the plugin's own.
     */
    public static void install(Context context, String pluginPackage, String forPackage) {
        // forPackage is not passed on, so every caller opens the same plugin page.
        UpdateManager.openStore(context, pluginPackage);
    }
}
