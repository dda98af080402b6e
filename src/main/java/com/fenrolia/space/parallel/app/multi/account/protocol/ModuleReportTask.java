/*
 * Background job that posts a single module as a one-element list, then hands the result to the UI
 * thread through ModuleCallbackTask.
 */
package com.fenrolia.space.parallel.app.multi.account.protocol;

import com.ludashi.framework.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

final class ModuleReportTask implements Runnable {

    final ModuleReporter owner;

    final ReportableModule module;

    ModuleReportTask(ModuleReporter outer, ReportableModule module) {

        owner = outer;

        this.module = module;

    }

    @Override
    public final void run() {

        JSONObject result =
                ModuleReporter.postModules(new ArrayList<ReportableModule>(Collections.singletonList(module)));

        // No callback is queued for a null module, since there is nothing to notify.
        if (module != null) {

            ThreadUtils.runOnUiThread(new ModuleCallbackTask(this, result));

        }

    }
}
