package com.fenrolia.space.parallel.app.multi.account;

import com.fenrolia.space.parallel.app.multi.account.protocol.ReportableModule;
import com.fenrolia.space.parallel.app.multi.account.update.UpdateManager;

import org.json.JSONObject;

/**
 * The update config module of the main screen's request: UpdateManager reads the answer, then the
 * screen offers the update when it is due.
 */
final class UpdateConfigCallback implements ReportableModule {
    final MainActivity activity;
    /**
     * Name and data come from ShowConfigTask; only onResult adds the dialog check.
     */
    final ReportableModule task = new UpdateManager.ShowConfigTask();

    UpdateConfigCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String getModuleName() {
        return task.getModuleName();
    }

    @Override
    public final JSONObject getModuleData() {
        return task.getModuleData();
    }

    @Override
    public final boolean onResult(boolean success, JSONObject moduleResult) {
        task.onResult(success, moduleResult);
        // The answer may arrive after the screen is gone; then no dialog is shown.
        if (!activity.isActivityDestroyed()) {
            activity.showUpdateDialogIfNeeded();
        }
        // Returns true whether or not the request succeeded.
        return true;
    }
}
