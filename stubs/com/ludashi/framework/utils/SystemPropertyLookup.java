/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils;

import java.lang.reflect.Method;

public final class SystemPropertyLookup {
    /** android.os.SystemProperties.get, or defValue when it cannot be read. */
    public static String getProperty(String key, String defValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defValue);
        } catch (Exception e) {
            return defValue;
        }
    }
}
