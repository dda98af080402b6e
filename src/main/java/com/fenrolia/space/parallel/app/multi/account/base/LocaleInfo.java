/*
 * Holds the device language and country, computed once in a static initializer from the
 * application resources and the telephony service, plus fixed relative storage paths.
 */
package com.fenrolia.space.parallel.app.multi.account.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;

import java.io.File;
import java.util.Locale;

public final class LocaleInfo {
    /**
     * Uppercase ISO code taken from the SIM, or from the default locale when the SIM gives an
     * empty one; it stays null if there is no telephony service.
     */
    public static String country;
    public static String language;

    static {
        language = SuperBoostApplication.getInstance().getResources().getConfiguration().locale.getLanguage();

        if (TextUtils.isEmpty(language)) {
            language = "en";
        }

        TelephonyManager tm = (TelephonyManager) SuperBoostApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso().toUpperCase();

            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry().toUpperCase();
            }
        }
    }

    public interface StoragePaths {
        /**
         * Relative paths built with the platform separator; nothing here ties them to a root
         * directory.
         */
        String logDir = "multspace" + File.separator + "log";

        String crashDir = "multspace" + File.separator + "crash";

        String apkDir = "multspace" + File.separator + "apk";

    }
}
