/*
 * Sends module reports to a remote endpoint. A static initializer builds the device fields once
 * into a JSON string. Each post copies that string, adds a timestamp, nests each module's data
 * under its name, encodes the result and derives an MD5 token from the encoded text, then sends it
 * as a form field over OkHttp. A reply counts only with HTTP success, a non-empty body and errno
 * 0, in which case its modules object is returned; every other outcome gives null, and the report
 * tasks then deliver results on the UI thread.
 */
package com.fenrolia.space.parallel.app.multi.account.protocol;

import android.os.Build;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.base.LocaleInfo;
import com.fenrolia.space.parallel.app.multi.account.util.CpuHelper;
import com.fenrolia.space.parallel.app.multi.account.util.DeviceIdentity;
import com.fenrolia.space.parallel.app.multi.account.util.MemoryInfo;
import com.fenrolia.space.parallel.app.multi.account.util.StorageInfo;
import com.ludashi.framework.utils.Md5Utils;
import com.ludashi.framework.utils.ThreadUtils;
import com.ludashi.framework.utils.collection.CollectionUtils;
import com.ludashi.framework.utils.log.Logger;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ModuleReporter {

    /**
     * Created lazily by getHttpClient and reused for every request made from this class.
     */
    private static OkHttpClient httpClient;

    /**
     * Kept as a string so each buildBaseParams call parses a fresh object and the timestamp never
     * enters the shared copy; it stays null if the static initializer failed.
     */
    private static String baseParams;

    private static ModuleReporter instance = null;

    private ModuleReporter() {
    }

    public static ModuleReporter getInstance() {
        if (instance == null) {
            instance = new ModuleReporter();
        }
        return instance;
    }

    /**
     * Returns at once; the module's onResult runs later on the UI thread.
     */
    public final void reportModule(ReportableModule module) {
        ThreadUtils.runInBackground(new ModuleReportTask(this, module));
    }

    public final void reportModules(List list) {
        ThreadUtils.runInBackground(new ModulesReportTask(this, list));
    }

    /**
     * Makes the HTTP call synchronously, so it belongs on a background thread, as both report
     * tasks arrange; Android rejects network calls on the main thread.
     */
    static JSONObject postModules(List modulesList) {
        if (CollectionUtils.isEmpty(modulesList)) {
            Logger.error("HttpClient", "shit, module list is empty");
            return null;
        }
        JSONObject jObj = buildBaseParams();
        try {
            JSONObject moduleDataArr = new JSONObject();
            for (Object next : modulesList) {
                ReportableModule module = (ReportableModule) next;
                // A module with an empty name is logged and left out, so on reply its callback
                // gets null data.
                if (TextUtils.isEmpty(module.getModuleName())) {
                    Logger.error("HttpClient", String.format("shit, module %s got empty moduleName",
                            next.getClass().getSimpleName()));
                } else {
                    module.getModuleData();
                    // JSONObject.put replaces an existing key, so two modules with the same name
                    // leave only the later one's data, and both read the same reply entry.
                    moduleDataArr.put(module.getModuleName(), module.getModuleData());
                    Logger.debug("HttpClient", module.getModuleName(), module.getModuleData().toString());
                }
            }
            jObj.put("modules", moduleDataArr);
        } catch (Throwable th) {
            Logger.debug("HttpClient", "shit, construct post data failed, module list: " + modulesList.toString(), th);
            return null;
        }
        // The token is computed from the encoded text, not the raw JSON, so any change to the
        // payload changes the token in the URL.
        String reqData = Md5Utils.encode(jObj.toString());
        String token = Md5Utils.md5("vendor_" + Md5Utils.md5(reqData) + "_mobile_sstart");
        String reqUrl = "https://api.vendor.example/intf/index?token=%s";
        FormBody requestBody = new FormBody.Builder().add("data", reqData).build();
        Request pstReq = new Request.Builder().url(String.format(reqUrl, token)).post(requestBody).build();
        try {
            Response response = getHttpClient().newCall(pstReq).execute();
            String rspBodyStr = response.body().string();
            if (response.isSuccessful() && !TextUtils.isEmpty(rspBodyStr)) {
                try {
                    JSONObject rspJobj = new JSONObject(rspBodyStr);
                    // A missing errno reads as -1 and counts as failure, as does any other
                    // non-zero value.
                    boolean isSucc = rspJobj.optInt("errno", -1) == 0;
                    Logger.debug("HttpClient", String.format("success to get result from vendor server, errno=%d, msg=%s",
                            rspJobj.optInt("errno", -1), rspJobj.optString("msg")));
                    if (isSucc) {
                        // Can be null when the reply has no modules object; callers then report
                        // failure, e.g. errno 0 with no modules gives onResult(false, null).
                        return rspJobj.optJSONObject("modules");
                    }
                } catch (Throwable th) {
                    Logger.debug("HttpClient", "invalid response: " + rspBodyStr, th);
                }
            } else {
                Logger.error("HttpClient", "post failed, responseCode:" + response.code() + " str:" + rspBodyStr);
            }
        } catch (Throwable th) {
            Logger.debug("HttpClient", "post failed becoz of unknown reason", th);
        }
        return null;
    }

    /**
     * Checks only the HTTP status and never reads the body; try-with-resources closes the
     * response, and any thrown error gives false.
     */
    public static boolean isRequestSuccessful(Request request) {
        try (Response response = getHttpClient().newCall(request).execute()) {
            if (response.isSuccessful()) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            Logger.warn("HttpClient", th);
            return false;
        }
    }

    private static JSONObject buildBaseParams() {
        try {
            JSONObject object = new JSONObject(baseParams);
            object.put("t", System.currentTimeMillis());
            return object;
        } catch (Throwable th) {
            Logger.error("HttpClient", "build base object failed", th);
            return null;
        }
    }

    static {
        // Runs once when the class loads and reads LocaleInfo, which runs that class's static
        // setup first if it has not run yet.
        JSONObject jObj = new JSONObject();
        try {
            jObj.put("model", Build.MODEL);
            jObj.put("brand", Build.BRAND);
            jObj.put("appVer", 25);
            jObj.put("channel", "multspace");
            jObj.put("mid", DeviceIdentity.getDeviceUid());
            jObj.put("cpu_id", CpuHelper.getCpuDescription());
            jObj.put("ram_size", MemoryInfo.getTotalMemoryMb());
            // Dividing bytes by 1048576 (1024 × 1024) gives MiB; a 64 GiB total of 68719476736
            // bytes becomes 65536.
            jObj.put("rom_size", StorageInfo.getTotalStorageBytes() / 1048576L);
            jObj.put("lang", LocaleInfo.language);
            jObj.put("user_country", LocaleInfo.country);
            jObj.put("area", "apse");
            baseParams = jObj.toString();
        } catch (JSONException e) {
            // On failure baseParams stays null, and every later postModules returns null.
            Logger.error("HttpClient", e);
        }
    }

    /**
     * Lazily creates the single client shared by postModules and isRequestSuccessful.
     */
    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        return httpClient;
    }
}
