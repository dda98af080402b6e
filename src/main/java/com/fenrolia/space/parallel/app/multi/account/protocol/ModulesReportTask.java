/*
 * Background job that posts a caller's module list in one request and queues the batch callback on
 * the UI thread.
 */
package com.fenrolia.space.parallel.app.multi.account.protocol;

import com.ludashi.framework.utils.ThreadUtils;

import java.util.List;

import org.json.JSONObject;

final class ModulesReportTask implements Runnable {

    final List modules;

    final ModuleReporter owner;

    ModulesReportTask(ModuleReporter outer, List modules) {

        owner = outer;

        // The caller's list is kept by reference, so changes to it before the callback runs change
        // which modules are notified.
        this.modules = modules;

    }

    @Override
    public final void run() {

        JSONObject result = ModuleReporter.postModules(modules);

        if (modules != null) {

            ThreadUtils.runOnUiThread(new ModulesCallbackTask(this, result));

        }

    }
}
