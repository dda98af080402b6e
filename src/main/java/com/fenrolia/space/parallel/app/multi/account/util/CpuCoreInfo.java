/*
 * Holds the five per-core fields that CpuHelper parses from /proc/cpuinfo. Equality compares all
 * five with TextUtils.equals, so two nulls match. The hash of their concatenation keeps equal
 * values hashing alike, which lets a HashSet collapse identical cores.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.text.TextUtils;

final class CpuCoreInfo {
    String implementer;
    String architecture;
    String variant;
    String part;
    String revision;


    @Override
    public final boolean equals(Object obj) {
        return  TextUtils.equals(implementer, ((CpuCoreInfo)obj).implementer) &&
                TextUtils.equals(architecture, ((CpuCoreInfo)obj).architecture) &&
                TextUtils.equals(variant, ((CpuCoreInfo)obj).variant) &&
                TextUtils.equals(part, ((CpuCoreInfo)obj).part) &&
                TextUtils.equals(revision, ((CpuCoreInfo)obj).revision);
    }

    @Override
    public final int hashCode() {
        return (implementer + architecture + variant + part + revision).hashCode();
    }
}
