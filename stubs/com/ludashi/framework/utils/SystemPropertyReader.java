/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils;

import android.text.TextUtils;

public final class SystemPropertyReader {
    public static String readProperty(String key) {
        return SystemPropertyLookup.getProperty(key, "");
    }

    /** A ROM that names itself through one of the vendor version properties. */
    public static boolean isCustomRom() {
        return !TextUtils.isEmpty(readProperty("ro.miui.ui.version.name"))
                || !TextUtils.isEmpty(readProperty("ro.build.version.emui"))
                || !TextUtils.isEmpty(readProperty("ro.build.version.opporom"))
                || !TextUtils.isEmpty(readProperty("ro.vivo.os.version"));
    }
}
