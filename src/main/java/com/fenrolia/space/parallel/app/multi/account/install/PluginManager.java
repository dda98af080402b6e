/*
 * Manages the virtual-app engine for the host app: startup and per-process setup, install, launch
 * and uninstall, plus version and ABI checks on packages in the virtual space. Install and launch
 * work runs off the calling thread through small Runnable tasks. Install results come back on the
 * main thread through notifier tasks, while launch results are reported by the launch task itself.
 * The static init starts the engine, and setupCore then initializes it and attaches hooks for the
 * current process.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.download.DownloadPathHelper;
import com.fenrolia.space.parallel.app.multi.account.ui.AppUninstallReceiver;
import com.fenrolia.space.parallel.app.multi.account.util.AppUtils;
import com.fenrolia.space.parallel.app.multi.account.util.crash.CrashLogger;
import com.ludashi.framework.utils.ThreadUtils;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VPackageManager;
import com.lody.virtual.helper.compat.NativeLibraryHelperCompat;
import com.lody.virtual.helper.utils.FileUtils;
import com.lody.virtual.os.VEnvironment;
import com.lody.virtual.server.pm.PackageSetting;

import java.io.File;
import java.io.IOException;

public class PluginManager {
    /**
     * Volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile PluginManager instance = null;

    private PluginManager() {

    }

    public static PluginManager getInstance() {
        if (instance == null) {
            synchronized (PluginManager.class) {
                if (instance == null) {
                    instance = new PluginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the engine is disabled. Otherwise it sets the resource path before
     * startup, and any Throwable from either step is printed and logged as an uncaught exception
     * with no thread, instead of reaching the caller.
     */
    public static void init(Context context) {
        if (!AppUtils.isVirtualCoreDisabled()) {
            try {
                VirtualCore.get().setWhatsappSDcardResPath(DownloadPathHelper.getLocalPath("https://cdn.files.example/hw/download/whats.apk"));
                VirtualCore.get().startup(context);
            } catch (Throwable e) {
                e.printStackTrace();
                CrashLogger.getInstance().uncaughtException(null, e);
            }
        }
    }

    /**
     * Calls initialize before asking for the process type, then attaches per-process hooks: the
     * crash reporter in the engine's server and virtual-app processes, and a package broadcast
     * receiver in the main process on Android 8.0 and above.
     */
    public final void setupCore() {
        if (!AppUtils.isVirtualCoreDisabled()) {
            VirtualCore virtualCore = VirtualCore.get();
            virtualCore.initialize();
            if (virtualCore.isServerProcess() || virtualCore.isVAppProcess()) {
                virtualCore.setCrashHandler(new CrashReporter(this));
            }
            if (virtualCore.isMainProcess()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    IntentFilter uninstallFilter = new IntentFilter();
                    uninstallFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                    uninstallFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                    // Package added and removed broadcasts carry a package: URI, so without this
                    // scheme the filter would match none of them.
                    uninstallFilter.addDataScheme("package");
                    VirtualCore.get().getContext().registerReceiver(new AppUninstallReceiver(), uninstallFilter);
                }
            }
        }

    }

    /**
     * True when an app not in mode 0 has flag 0 and a 64-bit ABI outside, or when the device copy
     * has a higher versionCode than the virtual copy. Returns false if the app is not installed on
     * the device, or, without the 64-bit case, not in the virtual space.
     */
    public static boolean isUpdateAvailable(String pkg) {
        PackageSetting setting = VirtualCore.get().getPkgSetting(pkg);
        // apps in mode 0 never report an update
        if (setting == null || setting.appMode != 0) {
            // A non-zero flag, no 64-bit ABI, or a package with no setting at all falls through to
            // the version comparison.
            if (setting != null && setting.flag == 0 && NativeLibraryHelperCompat.contain64bitAbi(NativeLibraryHelperCompat.getOutsideSupportAbiList(pkg))) {
                return true;
            } else {
                PackageInfo realApkInfo = null;
                try {
                    realApkInfo = SuperBoostApplication.getInstance().getPackageManager().getPackageInfo(pkg, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                PackageInfo virtualPkgInfo = VPackageManager.get().getPackageInfo(pkg, 0, 0);
                // Example: a device versionCode of 120 against a virtual 110 returns true, and 110
                // against 110 returns false.
                if (virtualPkgInfo != null && realApkInfo.versionCode > virtualPkgInfo.versionCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Acts only for the one package named in the check, on Android above 6.0, when its mode is not
     * 1. If no file exists at the engine's stored resource path, the package's resource file from
     * the virtual space is copied there. Copy errors are printed and ignored, so LaunchTask still
     * goes on to launch.
     */
    public static void copyWhatsappResource(String pkg) {
        if ("com.whatsapp".equals(pkg)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            PackageSetting setting = VirtualCore.get().getPkgSetting(pkg);
            if (setting != null && setting.appMode != 1) {
                File dNetResFile = new File(VirtualCore.get().getWhatsappSDcardResPath());
                if (!dNetResFile.exists()) {
                    DownloadPathHelper.getLocalPath("https://cdn.files.example/hw/download/whats.apk");
                    try {
                        FileUtils.copyFile(VEnvironment.getPackageResourcePath("com.whatsapp"), dNetResFile);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns false for any name other than the one it compares against. In mode 0 it is true when
     * the stored update version exceeds the virtual copy's versionCode, for example 500 against
     * 480. With no setting or another mode it asks the device copy: true when that copy lacks
     * 32-bit native support and the 64-bit engine is missing, and false when the device lacks the
     * package.
     */
    public static boolean needsWhatsappCompat(String apkPath) {
        if ("com.whatsapp".equals(apkPath)) {
            PackageSetting setting = VirtualCore.get().getPkgSetting(apkPath);
            if (setting != null && setting.appMode == 0) {
                PackageInfo info = VPackageManager.get().getPackageInfo(apkPath, 0, 0);
                if (info != null && AppSettings.getUpdateWhatsappVersion() > info.versionCode) {
                    return true;
                }
            } else {
                PackageInfo pkgInfo = null;
                try {
                    pkgInfo = SuperBoostApplication.getInstance().getPackageManager().getPackageInfo(apkPath, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
                return !NativeLibraryHelperCompat.isSupportNative32(pkgInfo.applicationInfo) && !VirtualCore.get().is64BitEngineInstalled();
            }
        }
        return false;
    }

    public final void installWithFlags(final String apkPath, boolean installSdcardApp, final InstallCallback callback) {
        // the sdcard install adds bit 4 to the base install flags
        int flags = 40;
        if (installSdcardApp) {
            // 40 | 4 gives 44, since the bit with value 4 is clear in 40.
            flags |= 4;
        }
        ThreadUtils.runInBackground(new InstallTask(this, apkPath, flags, callback));

    }

    public final void installPackage(String pkg, InstallCallback callback) {
        // Same flow as installWithFlags, except that ForceInstallTask always installs with flag
        // value 4.
        ThreadUtils.runInBackground(new ForceInstallTask(this, pkg, callback));
    }


    public static void uninstall(String pkg) {
        VirtualCore.get().uninstallPackage(pkg);
    }

    public static boolean needs64bitEngine(String packageName) {
        // A null or empty name returns false before the engine is asked; otherwise it is true only
        // when the package runs as a 64-bit process and the 64-bit engine is missing.
        return !TextUtils.isEmpty(packageName) && VirtualCore.get().isRun64BitProcess(packageName) && !VirtualCore.get().is64BitEngineInstalled();
    }

    /**
     * An app absent from the virtual space gets an immediate failure posted to the main thread; an
     * installed one is launched in the background.
     */
    public final void launchOrInstall(final String pkg, InstallCallback callback) {
        if (!VirtualCore.get().isAppInstalled(pkg)) {
            ThreadUtils.runOnMainThread(new FailureNotifier(this, callback));
        } else {
            ThreadUtils.runInBackground(new LaunchTask(this, pkg, callback));
            // Counted as soon as the launch is scheduled, before it runs and whether or not it
            // succeeds.
            AppSettings.incrementEnterAppCount();
        }
    }

    public interface InstallCallback {
        void onSuccess();

        void onFailure();
    }
}
