/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils;

import android.content.Context;

public final class ContextUtils {
    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
