package com.fenrolia.space.parallel.app.multi.account.ads;

import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;

/**
 * Install result of the ad proxy APK. Once it is in the engine the proxy service can be reached.
 */
final class InsertAdLoadCallback implements PluginManager.InstallCallback {
    final ProxyApkInstaller installer;

    InsertAdLoadCallback(ProxyApkInstaller installer) {
        this.installer = installer;
    }

    @Override
    public final void onSuccess() {
        installer.owner.connect();
    }

    /**
     * On failure the proxy stays unconnected; nothing retries here.
     */
    @Override
    public final void onFailure() {
    }
}
