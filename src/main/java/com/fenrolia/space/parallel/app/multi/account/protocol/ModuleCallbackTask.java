/*
 * Delivers one module's reply. Success simply means the post returned a response object, and the
 * module receives the sub-object stored under its own name, which can be null even on success.
 */
package com.fenrolia.space.parallel.app.multi.account.protocol;

import org.json.JSONObject;

final class ModuleCallbackTask implements Runnable {

    final JSONObject result;

    final ModuleReportTask parent;

    ModuleCallbackTask(ModuleReportTask moduleReportTask, JSONObject result) {

        parent = moduleReportTask;
        this.result = result;

    }

    @Override
    public final void run() {

        JSONObject data =
                this.result != null ? this.result.optJSONObject(parent.module.getModuleName()) : null;

        parent.module.onResult(this.result != null, data);

    }
}
