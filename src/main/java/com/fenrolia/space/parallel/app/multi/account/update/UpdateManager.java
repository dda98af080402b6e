/*
 * Holds update text and a version number taken from a remote config module, and decides when to
 * prompt for an update; it can also open the app's store page. ShowConfigTask's onResult writes
 * both fields on the shared singleton, and shouldShowUpdate reads them along with the last prompt
 * time from AppSettings. Until a successful result arrives the text is empty, so no prompt is
 * shown.
 */
package com.fenrolia.space.parallel.app.multi.account.update;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.protocol.ReportableModule;
import com.ludashi.framework.utils.log.Logger;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateManager {
    private static volatile UpdateManager instance = null;

    /**
     * Stays empty until a successful response brings a non-empty update list; after that it holds
     * one line per list element, each ending in a newline.
     */
    private String updateInfo = "";
    /**
     * Stays 0 until a response sets it; every successful data object sets it, even to 25 or below.
     */
    private int appVersion;
    /**
     * 一天提示一次.
     */
    private static final long POP_UPDATE_INTERVAL = TimeUnit.DAYS.toMillis(1);

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }


    /**
     * Opens this app's store page from the application context.
     */
    public static void openStore() {
        openStore(SuperBoostApplication.getInstance(), SuperBoostApplication.getInstance().getPackageName());
    }

    /**
     * Tries the store app first; if no activity takes the market URI, the package restriction is
     * cleared and the web page opens instead. NEW_TASK is required because the application context
     * may start the activity.
     */
    public static void openStore(Context context, String packageName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setPackage("com.android.vending");
            intent.setData(Uri.parse("market://details?id=" + packageName));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setPackage(null);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }


    /**
     * Module whose response fills the singleton's update fields; its request data is an empty JSON
     * object.
     */
    public static final class ShowConfigTask implements ReportableModule {

        @Override
        public final String getModuleName() {
            return "getGuojiUpdateConfig";
        }

        @Override
        public final JSONObject getModuleData() {
            return new JSONObject();
        }

        @Override
        public final boolean onResult(boolean success, JSONObject response) {
            // A failed call, a missing body or a non-zero errno leaves the earlier values
            // unchanged.
            if (!success || response == null || response.optInt("errno") != 0) {
                return true;
            }
            try {
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    UpdateManager.getInstance().appVersion = data.optInt("appver");
                    if (UpdateManager.getInstance().appVersion > 25) {
                        JSONArray updateInfoArray = data.optJSONArray("update_info");
                        if (updateInfoArray != null && updateInfoArray.length() > 0) {
                            // The text is reset only here, so an empty or missing list keeps the
                            // previous text.
                            UpdateManager.getInstance().updateInfo = "";
                            for (int i = 0; i < updateInfoArray.length(); i++) {
                                // Example: ["Faster", "Fixes"] becomes "Faster\nFixes\n". An
                                // element that is not a String throws, is logged below, and leaves
                                // the lines appended so far.
                                UpdateManager.getInstance().updateInfo = UpdateManager.getInstance().updateInfo + (String) updateInfoArray.get(i);
                                UpdateManager.getInstance().updateInfo = UpdateManager.getInstance().updateInfo + "\n";
                            }
                        }
                    }
                }

            } catch (Throwable e) {
                Logger.error("requestUpdateInfo", e);
            }
            // True on every path, including failures and parse errors.
            return true;
        }
    }

    /**
     * 检测是否需要弹出更新
     */
    public final boolean shouldShowUpdate() {
        // Example: with text present and version 30, a last prompt 20 hours ago gives false and
        // one 25 hours ago gives true, since the interval is 86,400,000 ms. This method does not
        // record a new prompt time.
        return !TextUtils.isEmpty(updateInfo)
                && appVersion > 25
                && (System.currentTimeMillis() - AppSettings.getLastPopUpdateTime()) >= POP_UPDATE_INTERVAL;
    }

    public final String getUpdateInfo() {
        return updateInfo;
    }
}
