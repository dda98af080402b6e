/*
 * Forwards crash events from the virtual engine to the app's crash logger; uncaught exceptions
 * keep their thread, while handled ones are reported without it.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

import com.fenrolia.space.parallel.app.multi.account.util.crash.CrashLogger;
import com.lody.virtual.client.core.CrashHandler;

final class CrashReporter implements CrashHandler {
    final PluginManager host;

    CrashReporter(PluginManager pluginManager) {
        this.host = pluginManager;
    }

    @Override
    public final void handleUncaughtException(Thread t, Throwable e) {
        CrashLogger.getInstance().uncaughtException(t, e);
    }

    @Override
    public final void handleSpecException(Throwable e) {
        // Handled exceptions go through reportException rather than the uncaught path used above.
        CrashLogger globalCrashHandler = CrashLogger.getInstance();
        globalCrashHandler.reportException(e);

    }
}
