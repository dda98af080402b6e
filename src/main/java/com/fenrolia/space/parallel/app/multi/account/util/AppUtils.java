package com.fenrolia.space.parallel.app.multi.account.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Process and build facts, read once in init from the current process name and the app's own
 * package info.
 */
public final class AppUtils {
    private static String packageName = "";
    private static String processName = "";
    private static boolean debug;
    private static String versionName = "";

    /**
     * Call this before any other method. Until then every field keeps its empty default.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        // Application.getProcessName needs API 28. A null or empty name falls back to the package
        // name, so such a process counts as main.
        processName = Application.getProcessName();
        if (TextUtils.isEmpty(processName)) {
            processName = packageName;
        }
        ApplicationInfo info = context.getApplicationInfo();
        debug = info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        try {
            versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When package info is missing, versionName stays empty and isBeta is false.
            versionName = "";
        }
    }

    public static boolean isMainProcess() {
        return TextUtils.equals(processName, packageName);
    }

    /**
     * The engine runs each cloned app in a process of ours named "<package>:p<n>".
     */
    public static boolean isVirtualProcess() {
        // Example: package "a.b" gives the prefix "a.b:p", so "a.b:p3" matches and "a.b" does not.
        return processName.startsWith(packageName + ":p");
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isBeta() {
        return versionName != null && versionName.toLowerCase().contains("beta");
    }

    /**
     * The engine only runs in this app's own processes; a process of another name (a test or
     * tool host) leaves it off.
     */
    public static boolean isVirtualCoreDisabled() {
        // Example: for package "a.b", the names "a.b" and "a.b:x" keep the engine on, and "c.d"
        // turns it off.
        return !processName.equals(packageName) && !processName.startsWith(packageName + ":");
    }
}
