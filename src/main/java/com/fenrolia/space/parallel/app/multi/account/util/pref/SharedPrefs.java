/*
 * Typed key-value storage on Android SharedPreferences files, keyed by file name. The typed get
 * and set methods ask AppUtils.isMainProcess which route to take. In the main process they use a
 * cached SharedPreferences for the file and save writes with apply(). In other processes they hand
 * off to SharedPrefProvider. Short overloads use the default file, and getLong(key) defaults to 0.
 * saveAll and getAll always work on this process's copy.
 */
package com.fenrolia.space.parallel.app.multi.account.util.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.util.AppUtils;

import java.util.HashMap;
import java.util.Set;

public final class SharedPrefs {
    /**
     * Holds one SharedPreferences per file name, filled on first use. Every read and write of the
     * map holds the map's own lock, so threads such as the statistics queue's worker can call in
     * concurrently.
     */
    private static final HashMap cache = new HashMap();

    /**
     * A null or empty name maps to the "__default__" file.
     */
    private static SharedPreferences getPreferences(String prefsName) {
        SharedPreferences sharedPreferences;
        Context context = SuperBoostApplication.getAppContext();
        if (!TextUtils.isEmpty(prefsName)) {
            synchronized (cache) {
                sharedPreferences = (SharedPreferences) cache.get(prefsName);
                if (sharedPreferences == null) {
                    // MODE_PRIVATE keeps the file readable only by this app's own uid.
                    sharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                    cache.put(prefsName, sharedPreferences);
                }
            }
        } else {
            synchronized (cache) {
                sharedPreferences = (SharedPreferences) cache.get("__default__");
                if (sharedPreferences == null) {
                    sharedPreferences = context.getSharedPreferences("__default__", Context.MODE_PRIVATE);
                    cache.put("__default__", sharedPreferences);
                }
            }
        }
        return sharedPreferences;
    }

    public static void setLong(String key, long value) {
        setLong(key, value, null);
    }

    // Outside the owning process, reads and writes go through SharedPrefProvider
    public static void setLong(String key, long value, String prefsName) {
        if (AppUtils.isMainProcess()) {
            // apply() updates memory at once and writes to disk in the background, so a read right
            // after it in this process already sees the new value.
            SharedPreferences.Editor editor = getPreferences(prefsName).edit();
            editor.putLong(key, value);
            editor.apply();
            return;
        }
        SharedPrefProvider.updateLong(key, value, prefsName);
    }

    public static long getLong(String key) {
        return getLong(key, 0L, null);
    }

    public static long getLong(String key, long defValue, String prefsName) {
        if (AppUtils.isMainProcess()) {
            return getPreferences(prefsName).getLong(key, defValue);
        }
        // In other processes, the provider's insert serves as a read of the stored value, with
        // defValue as the fallback.
        return SharedPrefProvider.insertLong(key, defValue, prefsName);
    }

    public static void setFloat(String key, float value, String prefsName) {
        if (AppUtils.isMainProcess()) {
            SharedPreferences.Editor editor = getPreferences(prefsName).edit();
            editor.putFloat(key, value);
            editor.apply();
            return;
        }
        SharedPrefProvider.updateFloat(key, value, prefsName);
    }

    public static float getFloat(String key, float defValue, String prefsName) {
        if (AppUtils.isMainProcess()) {
            return getPreferences(prefsName).getFloat(key, defValue);
        }
        return SharedPrefProvider.insertFloat(key, defValue, prefsName);
    }

    public static void setInt(String key, int value) {
        setInt(key, value, null);
    }

    public static void setInt(String key, int value, String prefsName) {
        if (AppUtils.isMainProcess()) {
            SharedPreferences.Editor editor = getPreferences(prefsName).edit();
            editor.putInt(key, value);
            editor.apply();
            return;
        }
        SharedPrefProvider.updateInt(key, value, prefsName);
    }

    public static int getInt(String key, int defValue) {
        return getInt(key, defValue, null);
    }

    public static int getInt(String key, int defValue, String prefsName) {
        if (AppUtils.isMainProcess()) {
            return getPreferences(prefsName).getInt(key, defValue);
        }
        return SharedPrefProvider.insertInt(key, defValue, prefsName);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(key, defValue, null);
    }

    public static boolean getBoolean(String key, boolean defValue, String prefsName) {
        if (AppUtils.isMainProcess()) {
            return getPreferences(prefsName).getBoolean(key, defValue);
        }
        return SharedPrefProvider.insertBoolean(key, defValue, prefsName);
    }

    public static void setBoolean(String key, boolean value) {
        setBoolean(key, value, null);
    }

    public static void setBoolean(String key, boolean value, String prefsName) {
        if (AppUtils.isMainProcess()) {
            SharedPreferences.Editor editor = getPreferences(prefsName).edit();
            editor.putBoolean(key, value);
            editor.apply();
            return;
        }
        SharedPrefProvider.updateBoolean(key, value, prefsName);
    }

    public static String getString(String key, String defValue) {
        return getString(key, defValue, null);
    }

    public static String getString(String key, String defValue, String prefsName) {
        if (AppUtils.isMainProcess()) {
            return getPreferences(prefsName).getString(key, defValue);
        }
        return SharedPrefProvider.insertString(key, defValue, prefsName);
    }

    public static void setString(String key, String value) {
        setString(key, value, null);
    }

    public static void setString(String key, String value, String prefsName) {
        if (AppUtils.isMainProcess()) {
            SharedPreferences.Editor editor = getPreferences(prefsName).edit();
            editor.putString(key, value);
            editor.apply();
            return;
        }
        SharedPrefProvider.updateString(key, value, prefsName);
    }

    /**
     * Replaces the whole file with the map's entries, all stored as strings; every value must be a
     * String or the cast throws ClassCastException. It skips the process check and writes this
     * process's copy directly. The editor's clear is applied first, then each entry is applied as
     * it is put.
     */
    public static void saveAll(String sp, HashMap cache) {
        SharedPreferences.Editor editor = getPreferences(sp).edit();
        editor.clear();
        editor.apply();
        for (String key : (Set<String>) cache.keySet()) {
            editor.putString(key, (String) cache.get(key));
            editor.apply();
        }
    }

    /**
     * Returns the file's entries as this process sees them, without going through the provider.
     */
    public static HashMap getAll(String prefsName) {
        return (HashMap) getPreferences(prefsName).getAll();
    }
}
