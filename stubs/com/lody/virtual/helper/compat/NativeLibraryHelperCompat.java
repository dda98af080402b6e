/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.helper.compat;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lody.virtual.client.core.VirtualCore;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class NativeLibraryHelperCompat {
    /** The ABIs under lib/ in the APK of the package installed on the device. */
    public static Set<String> getOutsideSupportAbiList(String packageName) {
        try {
            PackageManager pm = VirtualCore.get().getContext().getPackageManager();
            return getApkAbiList(pm.getApplicationInfo(packageName, 0).sourceDir);
        } catch (PackageManager.NameNotFoundException e) {
            return new TreeSet<>();
        }
    }

    /** The ABIs under lib/ in the APK at path; none for a missing or unreadable file. */
    public static Set<String> getApkAbiList(String apkPath) {
        Set<String> abis = new TreeSet<>();
        if (apkPath == null) {
            return abis;
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String[] parts = entries.nextElement().getName().split("/");
                if (parts.length > 2 && "lib".equals(parts[0])) {
                    abis.add(parts[1]);
                }
            }
        } catch (IOException ignore) {
        }
        return abis;
    }

    public static boolean contain64bitAbi(Set<String> abis) {
        return abis.contains("arm64-v8a") || abis.contains("x86_64") || abis.contains("mips64");
    }

    /** True for an app with no native code or with 32-bit native code. */
    public static boolean isSupportNative32(ApplicationInfo info) {
        return supportsNative32(getApkAbiList(info.sourceDir));
    }

    public static boolean supportsNative32(Set<String> abis) {
        return abis.isEmpty() || abis.contains("armeabi") || abis.contains("armeabi-v7a")
                || abis.contains("x86") || abis.contains("mips");
    }
}
