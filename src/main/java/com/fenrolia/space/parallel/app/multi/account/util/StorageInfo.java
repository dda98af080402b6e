package com.fenrolia.space.parallel.app.multi.account.util;

import android.os.Environment;
import android.os.StatFs;

public final class StorageInfo {
    /**
     * Total bytes of the data partition, 0 when it cannot be read.
     */
    public static long getTotalStorageBytes() {
        try {
            return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
        } catch (Throwable th) {
            return 0L;
        }
    }
}
