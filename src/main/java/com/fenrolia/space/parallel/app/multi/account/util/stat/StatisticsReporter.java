/*
 * Lazily created singleton that builds event Bundles. Each report method starts a new Bundle with
 * the shared device and locale fields, then adds its own value, such as a show state, the previous
 * app version or today's formatted date. Double-checked locking on the volatile instance creates
 * it only once, even when several threads make the first call at the same time.
 */
package com.fenrolia.space.parallel.app.multi.account.util.stat;

import android.os.Build;
import android.os.Bundle;

import com.fenrolia.space.parallel.app.multi.account.base.LocaleInfo;
import com.fenrolia.space.parallel.app.multi.account.util.DeviceIdentity;
import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;
import com.ludashi.framework.utils.DateUtils;

import java.util.Date;

public class StatisticsReporter {

    private static volatile StatisticsReporter instance = null;

    private StatisticsReporter() {
    }

    public static StatisticsReporter getInstance() {
        if (instance == null) {
            synchronized (StatisticsReporter.class) {
                if (instance == null) {
                    instance = new StatisticsReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Region is the locale country, app_version is fixed at 25 (the same number sent as appver in
     * the HTTP reports), and mid is the device UID.
     */
    private static void putCommonParams(Bundle bundle) {
        bundle.putString("region", LocaleInfo.country);
        bundle.putString("android_version", Build.VERSION.RELEASE);
        bundle.putInt("app_version", 25);
        bundle.putString("mid", DeviceIdentity.getDeviceUid());
        bundle.putString("brand", Build.BRAND);
        bundle.putString("model", Build.MODEL);
    }

    public final void reportStartup() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
    }

    public final void reportForeground() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
    }

    public final void reportUpdate() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        // The previous version comes from key "sp_app_update" in file "sp_app_file", or 0 if it
        // was never stored. Outside the main process this read goes through the provider.
        bundle.putInt("old_version", SharedPrefs.getInt("sp_app_update", 0, "sp_app_file"));
    }

    public final void reportInstallDate() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        bundle.putString("date", DateUtils.formatDate(new Date()));
    }

    public final void reportActiveDate() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        bundle.putString("date", DateUtils.formatDate(new Date()));
    }

    public final void reportShowState(String showState) {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        bundle.putString("show_state", showState);
    }
}
