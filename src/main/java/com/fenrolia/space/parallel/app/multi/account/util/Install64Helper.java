package com.fenrolia.space.parallel.app.multi.account.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the 64-bit plugin's store page, the same way UpdateManager.openStore opens the app's.
 */
public final class Install64Helper {
    /**
     * forPackage names the clone that asked for the plugin; the store page is the plugin's own.
     */
    public static void install(Context context, String pluginPackage, String forPackage) {
        final Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse("market://details?id=" + pluginPackage));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pluginPackage));
            context.startActivity(intent);
        }
    }
}
