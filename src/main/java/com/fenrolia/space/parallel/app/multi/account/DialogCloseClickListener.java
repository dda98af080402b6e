/*
 * Close button of the 64-bit plugin install dialog. If the dialog exists and is showing, it logs a
 * close event with the dialog's cancelable flag and then dismisses it; otherwise the click does
 * nothing.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class DialogCloseClickListener implements View.OnClickListener {
    final MainActivity activity;

    DialogCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.install64Dialog != null && activity.install64Dialog.isShowing()) {
            StatisticsQueue.getInstance().sendNormal("64bit_plugin",
                    "install_dialog_close", activity.install64Dialog.isCancelable());
            activity.install64Dialog.dismiss();
        }
    }
}
