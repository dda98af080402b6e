/*
 * Represents one statistics report, sent as an HTTP GET whose query string carries the action,
 * type, optional extra, and device and locale fields. send blocks on the shared HTTP client, so it
 * must run off the Android main thread. StatisticsQueue runs it on its executor and drops it once
 * send returns true. When caching is on, the outcome is also stored in SharedPrefs: as day
 * timestamps for type "service_alive", and as a per-action success flag for other types.
 */
package com.fenrolia.space.parallel.app.multi.account.util.stat;

import android.os.Build;
import android.text.TextUtils;

import okhttp3.Request;
import okhttp3.Response;

import com.fenrolia.space.parallel.app.multi.account.base.LocaleInfo;
import com.fenrolia.space.parallel.app.multi.account.protocol.ModuleReporter;
import com.fenrolia.space.parallel.app.multi.account.util.DeviceIdentity;
import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;
import com.ludashi.framework.utils.DateUtils;
import com.ludashi.framework.utils.log.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class NormalReportRequest extends ReportTask {
    private String type;
    private String extra;
    private String action;
    private boolean cacheEnabled;

    public NormalReportRequest(String action, String type, boolean cacheEnabled) {
        this.action = action;
        this.type = type;
        this.cacheEnabled = cacheEnabled;
    }

    public NormalReportRequest(String action, String type, String extra, boolean cacheEnabled) {
        this.action = action;
        this.type = type;
        this.extra = extra;
        this.cacheEnabled = cacheEnabled;
    }

    public final String getAction() {
        return this.action;
    }

    public final String getType() {
        return this.type;
    }

    public final String getExtra() {
        return this.extra;
    }

    /**
     * Each value is URL-encoded as UTF-8, so a space becomes "+" and "&" becomes "%26", which
     * cannot split a pair. ex1 is added only for a non-empty extra. action and type must be
     * non-null, since URLEncoder.encode throws on null. The result is null only if UTF-8 encoding
     * fails.
     */
    private String buildUrlParams() {
        String params = null;
        try {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("action=");
            stringBuilder.append(URLEncoder.encode(this.action, "UTF-8"));
            stringBuilder.append("&appver=");
            stringBuilder.append(URLEncoder.encode("25", "UTF-8"));
            stringBuilder.append("&brand=");
            stringBuilder.append(URLEncoder.encode(Build.BRAND, "UTF-8"));
            stringBuilder.append("&channel=");
            stringBuilder.append(URLEncoder.encode("multspace", "UTF-8"));
            stringBuilder.append("&mid=");
            stringBuilder.append(URLEncoder.encode(DeviceIdentity.getDeviceUid(), "UTF-8"));
            stringBuilder.append("&model=");
            stringBuilder.append(URLEncoder.encode(Build.MODEL, "UTF-8"));
            stringBuilder.append("&os=");
            stringBuilder.append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            stringBuilder.append("&sdk_int=");
            stringBuilder.append(URLEncoder.encode(Build.VERSION.SDK_INT + "", "UTF-8"));
            stringBuilder.append("&type=");
            stringBuilder.append(URLEncoder.encode(this.type, "UTF-8"));
            stringBuilder.append("&area=");
            stringBuilder.append(URLEncoder.encode("apse", "UTF-8"));
            stringBuilder.append("&lang=");
            stringBuilder.append(URLEncoder.encode(LocaleInfo.language, "UTF-8"));
            stringBuilder.append("&user_country=");
            stringBuilder.append(URLEncoder.encode(LocaleInfo.country, "UTF-8"));
            if (!TextUtils.isEmpty(this.extra)) {
                stringBuilder.append("&ex1=");
                stringBuilder.append(URLEncoder.encode(this.extra, "UTF-8"));
            }
            params = stringBuilder.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns true only for a 2xx response. An IOException or any other status leaves it false,
     * and the task stays queued for a later pass.
     */
    @Override
    public final boolean send() {
        boolean success = false;
        String url = "http://apse.report.example/sstart?" + buildUrlParams();
        Logger.debug("NormalType", "NormalType url :" + url);
        Request request = new Request.Builder().url(url).build();
        Response response = null;
        try {
            response = ModuleReporter.getHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (response != null) {
            success = response.isSuccessful();
            // Closing releases the connection back to the client; the body is never read.
            response.close();
        }
        if (this.cacheEnabled) {
            // For service_alive, extra must be a yyyy-MM-dd date. On success its parsed time is
            // saved as the last success and the failure stamp is cleared to 0; on failure it is
            // saved as the last failure.
            if (TextUtils.equals("service_alive", this.type)) {
                if (success) {
                    SharedPrefs.setLong("sp_report_daily_notify_succ_timestamp", DateUtils.parseDate(this.extra, "yyyy-MM-dd").getTime());
                    SharedPrefs.setLong("sp_report_daily_notify_failed_timestamp", 0L);
                } else {
                    SharedPrefs.setLong("sp_report_daily_notify_failed_timestamp", DateUtils.parseDate(this.extra, "yyyy-MM-dd").getTime());
                }
            } else {
                // Other types record whether the latest send worked, under
                // "sp_cache_report_prefix_" plus the action; for example, action "open" gives the
                // key "sp_cache_report_prefix_open".
                SharedPrefs.setBoolean("sp_cache_report_prefix_" + this.action, success);
            }
        }
        return success;
    }
}
