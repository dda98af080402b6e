/*
 * Copies the bundled ad proxy APK from the app's assets into the cache directory. Only if that
 * copy succeeds is the file installed through PluginManager, with an InsertAdLoadCallback built on
 * this task.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.ludashi.framework.utils.FileUtils;

final class ProxyApkInstaller implements Runnable {
    final VirtualFbAdManager owner;

    ProxyApkInstaller(VirtualFbAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        String apkPath = SuperBoostApplication.getInstance().getCacheDir() + "/ad_proxy.apk";
        if (FileUtils.copyAssetToFile(
                SuperBoostApplication.getInstance(),
                "superclean_proxy_apk/ad_proxy.apk",
                apkPath)) {
            PluginManager.getInstance().installPackage(apkPath, new InsertAdLoadCallback(this));
        }
    }
}
