/*
 * Handles the rating dialog's cancel button: it queues a five_star_cancel statistics event under
 * five_star_praise, then dismisses the dialog.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class CancelClickListener implements View.OnClickListener {

    final RateStarDialog dialog;

    CancelClickListener(RateStarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        StatisticsQueue.getInstance().sendNormal("five_star_praise", "five_star_cancel", false);
        dialog.dismiss();
    }
}
