/*
 * Cancel button of the update dialog: it shows the main content again, dismisses the dialog, and
 * records a cancel click.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class UpdateCancelClickListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateCancelClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.mainContent.setVisibility(View.VISIBLE);
        activity.updateDialog.dismiss();
        StatisticsQueue.getInstance().sendNormal("update_dlg", "click_cancel", false);
    }
}
