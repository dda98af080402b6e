/*
 * Handles the close button of ShortcutHandleActivity's 64-bit plugin install dialog. It sends the
 * install_dialog_close statistic with the dialog's cancelable flag, then dismisses the dialog.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class CancelClickListener implements View.OnClickListener {
    final ShortcutHandleActivity activity;

    CancelClickListener(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        StatisticsQueue.getInstance().sendNormal("64bit_plugin",
                "install_dialog_close", activity.installDialog.isCancelable());
        activity.installDialog.dismiss();
    }
}
