/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils;

public final class StringUtils {
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
