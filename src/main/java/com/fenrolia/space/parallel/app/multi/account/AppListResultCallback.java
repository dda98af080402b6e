/*
 * Installs the apps picked in the select-app dialog through VirtualAppManager. Before installing,
 * it marks the dialog as checked, which BackKeyConsumer reads to block the back key.
 */
package com.fenrolia.space.parallel.app.multi.account;

import com.fenrolia.space.parallel.app.multi.account.dualspace.custom.SelectAppDialog;
import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;

import java.util.List;

final class AppListResultCallback implements SelectAppDialog.OnSelectListener {
    final MainActivity activity;

    AppListResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemsSelected(List result) {
        // A null or empty selection returns early, so nothing is installed and the checked state
        // is left unchanged.
        if (result == null || result.size() == 0) {
            return;
        }
        activity.selectAppDialog.setChecked(true);
        VirtualAppManager.getInstance().installApps(result);
    }
}
