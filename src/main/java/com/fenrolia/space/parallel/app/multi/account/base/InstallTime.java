/*
 * Reads the stored install time from the sp_app_file preferences, returning 0 when none was saved.
 */
package com.fenrolia.space.parallel.app.multi.account.base;

import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;

public final class InstallTime {

    public static long getInstallTime() {

        return SharedPrefs.getLong("sp_app_install_time", 0L, "sp_app_file");

    }
}
