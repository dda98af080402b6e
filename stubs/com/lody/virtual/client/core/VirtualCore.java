/*
 * Stand-in for the virtual engine (com.lody.virtual), a whole host program that is not rebuilt
 * here. It keeps real state so that the project's code runs and every result is computed.
 */
package com.lody.virtual.client.core;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;

import com.lody.virtual.client.stub.StubManifest;
import com.lody.virtual.helper.compat.NativeLibraryHelperCompat;
import com.lody.virtual.helper.utils.FileUtils;
import com.lody.virtual.os.VEnvironment;
import com.lody.virtual.remote.InstallResult;
import com.lody.virtual.server.pm.PackageSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Records the clones installed into the engine (package, APK, version, mode, 64-bit flag) in a
 * small file in the app's files dir, so they survive a restart. Launching a clone starts the
 * device app's launch intent.
 */
public final class VirtualCore {
    /** installPackage flag: run the clone from the outside APK instead of a copy. */
    public static final int FLAG_USE_OUTSIDE_APK = 32;

    private static final VirtualCore instance = new VirtualCore();
    private final Map<String, PackageSetting> settings = new HashMap<>();
    private Context context;
    private String whatsappResPath;
    private CrashHandler crashHandler;

    public static VirtualCore get() {
        return instance;
    }

    public synchronized void startup(Context base) {
        context = base.getApplicationContext() != null ? base.getApplicationContext() : base;
        settings.clear();
        Properties saved = new Properties();
        try (InputStream in = new FileInputStream(recordFile())) {
            saved.load(in);
        } catch (IOException ignore) {
        }
        for (String pkg : saved.stringPropertyNames()) {
            String[] fields = saved.getProperty(pkg).split("\\|", 4);
            PackageSetting setting = new PackageSetting();
            setting.versionCode = Integer.parseInt(fields[0]);
            setting.appMode = Integer.parseInt(fields[1]);
            setting.flag = Integer.parseInt(fields[2]);
            setting.apkPath = fields[3];
            settings.put(pkg, setting);
        }
    }

    public void initialize() {
    }

    public Context getContext() {
        return context;
    }

    private File recordFile() {
        return new File(context.getFilesDir(), "virtual_packages.properties");
    }

    private void save() {
        Properties saved = new Properties();
        for (Map.Entry<String, PackageSetting> e : settings.entrySet()) {
            PackageSetting s = e.getValue();
            saved.setProperty(e.getKey(), s.versionCode + "|" + s.appMode + "|" + s.flag + "|" + s.apkPath);
        }
        try (OutputStream out = new FileOutputStream(recordFile())) {
            saved.store(out, null);
        } catch (IOException ignore) {
        }
    }

    private static String processName() {
        String name = Application.getProcessName();
        return name == null ? "" : name;
    }

    public boolean isMainProcess() {
        return processName().equals(context.getPackageName());
    }

    public boolean isServerProcess() {
        return processName().equals(context.getPackageName() + ":x");
    }

    public boolean isVAppProcess() {
        return processName().startsWith(context.getPackageName() + ":p");
    }

    /**
     * Installs the package in the APK at apkPath: an app installed on the device with that
     * sourceDir, or the archive itself. Fails for a path that holds no readable package.
     */
    public synchronized InstallResult installPackage(String apkPath, int flags) {
        InstallResult result = new InstallResult();
        PackageInfo info = readPackage(apkPath);
        if (info == null) {
            return result;
        }
        PackageSetting setting = new PackageSetting();
        setting.versionCode = info.versionCode;
        setting.appMode = (flags & FLAG_USE_OUTSIDE_APK) != 0 ? 1 : 0;
        Set<String> abis = NativeLibraryHelperCompat.getApkAbiList(apkPath);
        setting.flag = NativeLibraryHelperCompat.contain64bitAbi(abis) ? 1 : 0;
        setting.apkPath = apkPath;
        if (setting.appMode == 0) {
            File copy = VEnvironment.getPackageResourcePath(info.packageName);
            try {
                if (!copy.getPath().equals(apkPath)) {
                    FileUtils.copyFile(new File(apkPath), copy);
                }
            } catch (IOException e) {
                return result;
            }
            setting.apkPath = copy.getPath();
        }
        settings.put(info.packageName, setting);
        save();
        result.isSuccess = true;
        result.packageName = info.packageName;
        return result;
    }

    private PackageInfo readPackage(String apkPath) {
        if (apkPath == null || !new File(apkPath).isFile()) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        for (PackageInfo installed : pm.getInstalledPackages(0)) {
            if (installed.applicationInfo != null && apkPath.equals(installed.applicationInfo.sourceDir)) {
                return installed;
            }
        }
        return pm.getPackageArchiveInfo(apkPath, 0);
    }

    public synchronized boolean isAppInstalled(String packageName) {
        return packageName != null && settings.containsKey(packageName);
    }

    public synchronized boolean uninstallPackage(String packageName) {
        PackageSetting removed = settings.remove(packageName);
        if (removed == null) {
            return false;
        }
        if (removed.appMode == 0) {
            new File(removed.apkPath).delete();
        }
        save();
        return true;
    }

    public synchronized PackageSetting getPkgSetting(String packageName) {
        return settings.get(packageName);
    }

    /** The device app's launch intent for an installed clone, else null. */
    public Intent getLaunchIntent(String packageName, int userId) {
        if (!isAppInstalled(packageName)) {
            return null;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    /** A clone whose native code is 64-bit only runs in a 64-bit process. */
    public synchronized boolean isRun64BitProcess(String packageName) {
        PackageSetting setting = settings.get(packageName);
        if (setting == null) {
            return false;
        }
        Set<String> abis = NativeLibraryHelperCompat.getApkAbiList(setting.apkPath);
        return NativeLibraryHelperCompat.contain64bitAbi(abis) && !NativeLibraryHelperCompat.supportsNative32(abis);
    }

    public boolean is64BitEngineInstalled() {
        try {
            context.getPackageManager().getPackageInfo(StubManifest.PACKAGE_NAME_64BIT, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setWhatsappSDcardResPath(String path) {
        whatsappResPath = path;
    }

    public String getWhatsappSDcardResPath() {
        return whatsappResPath;
    }

    public void setCrashHandler(CrashHandler handler) {
        crashHandler = handler;
    }

    /**
     * Pins a launcher shortcut for the clone. It opens the host's shortcut activity with the
     * clone's launch intent and user id; the listener names and icons it.
     */
    public boolean createShortcut(int userId, String packageName, Intent splash, OnEmitShortcutListener listener) {
        Intent launch = getLaunchIntent(packageName, userId);
        if (launch == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        String name;
        Bitmap icon;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            name = info.loadLabel(pm).toString();
            icon = toBitmap(info.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        if (listener != null) {
            name = listener.getName(name);
            icon = listener.getIcon(icon);
        }
        Intent shortcut = new Intent(Intent.ACTION_VIEW);
        shortcut.setClassName(context.getPackageName(), StubManifest.SHORTCUT_ACTIVITY);
        shortcut.putExtra("_VA_|_uri_", launch.toUri(0));
        shortcut.putExtra("_VA_|_user_id_", userId);
        if (splash != null) {
            shortcut.putExtra("_VA_|_splash_", splash.toUri(0));
        }
        ShortcutInfo info = new ShortcutInfo.Builder(context, shortcutId(userId, packageName))
                .setShortLabel(name)
                .setIcon(Icon.createWithBitmap(icon))
                .setIntent(shortcut)
                .build();
        return context.getSystemService(ShortcutManager.class).requestPinShortcut(info, null);
    }

    public boolean removeShortcut(int userId, String packageName, Intent splash, OnEmitShortcutListener listener) {
        context.getSystemService(ShortcutManager.class)
                .disableShortcuts(Collections.singletonList(shortcutId(userId, packageName)));
        return true;
    }

    private static String shortcutId(int userId, String packageName) {
        return packageName + "@" + userId;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public interface OnEmitShortcutListener {
        Bitmap getIcon(Bitmap originIcon);

        String getName(String originName);
    }
}
