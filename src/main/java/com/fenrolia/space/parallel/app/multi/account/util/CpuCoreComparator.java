/*
 * Orders CpuCoreInfo entries by their part string in descending order, because it compares the
 * right-hand part against the left-hand one.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import java.util.Comparator;

final class CpuCoreComparator implements Comparator {

    @Override
    public final int compare(Object lhsInfo, Object rhsInfo) {
        return ((CpuCoreInfo) rhsInfo).part.compareTo(((CpuCoreInfo) lhsInfo).part);
    }
}
