/*
 * Confirm button of the update dialog: it restores the main content, dismisses the dialog, and
 * opens the store through UpdateManager, recording the ok click last.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.update.UpdateManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class UpdateConfirmClickListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateConfirmClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.mainContent.setVisibility(View.VISIBLE);
        activity.updateDialog.dismiss();
        UpdateManager.getInstance();
        UpdateManager.openStore();
        StatisticsQueue.getInstance().sendNormal("update_dlg", "click_ok", false);
    }
}
