/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.collection;

import java.util.Collection;

public final class CollectionUtils {
    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
