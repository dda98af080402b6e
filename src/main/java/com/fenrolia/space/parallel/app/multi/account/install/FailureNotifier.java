/*
 * Runnable that reports failure to an optional install callback; a null callback makes it a no-op,
 * so callers may pass one without checking.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

final class FailureNotifier implements Runnable {
    final PluginManager owner;
    final PluginManager.InstallCallback callback;

    FailureNotifier(PluginManager pluginManager, PluginManager.InstallCallback callback) {
        this.owner = pluginManager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.callback != null) {
            this.callback.onFailure();
        }
    }
}
