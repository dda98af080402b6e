/*
 * Supplies an ABI check and a per-install device id. The id is looked up in memory, then in shared
 * preferences under pre_uid. Only when both are empty is it built from the device id, Android id,
 * serial and a digit string from Build fields, hashed with MD5 and saved back, so later calls
 * return the stored value.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;
import com.ludashi.framework.utils.Md5Utils;
import com.ludashi.framework.utils.SystemPropertyReader;
import com.ludashi.framework.utils.device.DeviceIdProvider;
import com.ludashi.framework.utils.log.Logger;

@SuppressLint("DefaultLocale")
public class DeviceIdentity {
    private static final String logTag = DeviceIdentity.class.getSimpleName() + ":alger";
    private static int cachedState = -1;
    private static String cachedUid;

    /**
     * Thirteen digits, each the length of one Build field mod 10; a MODEL of length 12 contributes
     * 2.
     */
    private static String buildFingerprintPart() {
        final StringBuilder sb = new StringBuilder();
        sb.append(Build.BOARD.length() % 10);
        sb.append(Build.BRAND.length() % 10);
        sb.append(Build.CPU_ABI.length() % 10);
        sb.append(Build.DEVICE.length() % 10);
        sb.append(Build.DISPLAY.length() % 10);
        sb.append(Build.HOST.length() % 10);
        sb.append(Build.ID.length() % 10);
        sb.append(Build.MANUFACTURER.length() % 10);
        sb.append(Build.MODEL.length() % 10);
        sb.append(Build.PRODUCT.length() % 10);
        sb.append(Build.TAGS.length() % 10);
        sb.append(Build.TYPE.length() % 10);
        sb.append(Build.USER.length() % 10);
        return sb.toString();
    }

    public static String getDeviceUid() {
        if (TextUtils.isEmpty(cachedUid)
                && TextUtils.isEmpty(cachedUid = SharedPrefs.getString("pre_uid", ""))) {
            String imei = DeviceIdProvider.getDeviceId();
            String androidId = readAndroidId(SuperBoostApplication.getAppContext());
            String serial = Build.SERIAL;
            // An empty device id or Android id is replaced by the Build digit string, and a null
            // serial concatenates as "null". The string always ends with the 13 digits, so it is
            // never empty and is always hashed.
            cachedUid = ((TextUtils.isEmpty(imei) ? buildFingerprintPart() : imei) +
                    (TextUtils.isEmpty(androidId) ? buildFingerprintPart() : androidId) +
                    serial + buildFingerprintPart());
            if (!TextUtils.isEmpty(cachedUid)) {
                cachedUid = Md5Utils.md5(cachedUid);
            }
            SharedPrefs.setString("pre_uid", cachedUid);
        }
        return cachedUid;
    }

    /**
     * Matches x86 and x86_64 ABIs as well as any containing x32. A failed property read is logged
     * and counts as non-x86.
     */
    public static boolean isX86Device() {
        try {
            final String cpuABI = SystemPropertyReader.readProperty("ro.product.cpu.abi");
            return cpuABI.contains("x86") || cpuABI.contains("x32");
        } catch (Throwable e) {
            Logger.logMessage(logTag, e.getMessage());
            return false;
        }
    }

    private static String readAndroidId(Context context) {
        String id = "";
        try {
            // Any failure reading the setting leaves the id as "", and a null result is treated as
            // empty by the caller.
            id = Settings.System.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
        }
        return id;
    }

}
