/*
 * Returns total RAM in MB from the MemTotal line of /proc/meminfo, which is in kB, so 3809492 kB
 * gives 3720. A missing or unparsable line gives 0.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.text.TextUtils;

import com.ludashi.framework.utils.FileUtils;

public final class MemoryInfo {
    public static int getTotalMemoryMb() {
        String mem = "";
        long totalKb = 0;
        try {
            mem = FileUtils.findLine("/proc/meminfo", "MemTotal:");
            if (!TextUtils.isEmpty(mem)) {
                totalKb = Long.parseLong(mem.substring(mem.indexOf(':') + 1, mem.indexOf("kB")).trim());
            }
        } catch (Throwable th) {
        }
        return (int) (totalKb / 1024);
    }
}
