package com.fenrolia.space.parallel.app.multi.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Test helpers: a fresh app state per test, device apps to clone, and waiting for the app's
 * background work.
 */
public final class TestSupport {
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static final String[] SINGLETONS = {
            "download2.VirtualAppManager", "install.PluginManager", "download2.RecommendLoader",
            "update.UpdateManager", "protocol.ModuleReporter", "util.stat.StatisticsQueue",
            "util.stat.StatisticsReporter", "report.ReportManager", "feedback.FeedbackManager",
            "download.DownloadManager", "ads.AdManager", "ads.VirtualFbAdManager", "util.crash.CrashLogger"};

    /** Drops the app's singletons and cached preferences left by an earlier test. */
    public static void resetApp() throws Exception {
        for (String name : SINGLETONS) {
            Field field = Class.forName("com.fenrolia.space.parallel.app.multi.account." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        Field cache = Class.forName("com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs").getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map) cache.get(null)).clear();
    }

    /** Installs a launchable device app whose APK holds native code for the given ABIs. */
    public static PackageInfo installDeviceApp(String packageName, String label, int versionCode, String... abis) throws IOException {
        File apk = new File(RuntimeEnvironment.getApplication().getCacheDir(), packageName + "-" + versionCode + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            for (String abi : abis) {
                zip.putNextEntry(new ZipEntry("lib/" + abi + "/libmain.so"));
                zip.write(1);
            }
        }
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = label;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        return info;
    }

    /**
     * Answers the app's permission request as a user would: OK on the explaining dialog, then
     * allow (or deny) on the system prompt.
     */
    public static void answerPermissions(Activity activity, boolean allow) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, results));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while background threads finish. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached in 10 s");
    }
}
