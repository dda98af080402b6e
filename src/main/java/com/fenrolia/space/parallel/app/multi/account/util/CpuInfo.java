/*
 * Reads the x86 CPU name through a native library and tidies it. The raw and cleaned names are
 * cached in static fields and recomputed only while empty, so a failed library load is retried on
 * the next call.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.text.TextUtils;

import com.ludashi.framework.utils.log.Logger;

/**
 * Utilities for x86 cpu
 */
public class CpuInfo {
    private static String rawCpuName,cpuName;

    public static String getCpuName() {
        if (TextUtils.isEmpty(cpuName)) {
            cpuName = readCpuName();
            if (!TextUtils.isEmpty(cpuName)) {
                // Drops the (R) mark, the "(TM) CPU" run and everything from @ on: "Vendor(R)
                // Model(TM) CPU X100 @ 2.00GHz" becomes "Vendor Model X100".
                cpuName = cpuName.replaceFirst("\\s*\\(R\\)\\s*", " ");
                cpuName = cpuName.replaceFirst("\\s*\\(TM\\)\\s*CPU\\s*", " ");
                cpuName = cpuName.replaceFirst("\\s*@.*$", "");
            }
        }

        return cpuName;
    }

    private static String readCpuName() {

        if (TextUtils.isEmpty(rawCpuName)) {
            try {
                // Loading the library or calling the native method can throw, including
                // UnsatisfiedLinkError. The error is logged and the name becomes "".
                System.loadLibrary("cpuinfo_x86");
                rawCpuName = getIntelCpuName();
            } catch (Throwable e) {
                Logger.logThrowable("cpuinfo", e);
            }

            if (!TextUtils.isEmpty(rawCpuName)) {
                rawCpuName = rawCpuName.trim();
            } else {
                rawCpuName = "";
            }
        }
        return rawCpuName;
    }

    private static native String getIntelCpuName();
}
