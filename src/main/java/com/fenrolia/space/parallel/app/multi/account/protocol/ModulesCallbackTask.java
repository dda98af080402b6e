/*
 * Delivers a batch reply on the UI thread. Each module in the task's list gets the same success
 * flag, which says whether any response came back, plus the entry under its own name, which may be
 * null.
 */
package com.fenrolia.space.parallel.app.multi.account.protocol;

import org.json.JSONObject;

final class ModulesCallbackTask implements Runnable {

    final ModulesReportTask parent;

    final JSONObject result;

    ModulesCallbackTask(ModulesReportTask moduleReportTask, JSONObject result) {

        parent = moduleReportTask;
        this.result = result;

    }

    @Override
    public final void run() {

        for (Object next : parent.modules) {

            ReportableModule module = (ReportableModule) next;

            JSONObject data = this.result != null ? this.result.optJSONObject(module.getModuleName()) : null;

            module.onResult(this.result != null, data);

        }

    }
}
