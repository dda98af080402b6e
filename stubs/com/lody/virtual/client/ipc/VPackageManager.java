/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.client.ipc;

import android.content.pm.PackageInfo;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.server.pm.PackageSetting;

public final class VPackageManager {
    private static final VPackageManager instance = new VPackageManager();

    public static VPackageManager get() {
        return instance;
    }

    /** The clone's recorded package info, or null when it is not installed. */
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        PackageSetting setting = VirtualCore.get().getPkgSetting(packageName);
        if (setting == null) {
            return null;
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = setting.versionCode;
        return info;
    }
}
