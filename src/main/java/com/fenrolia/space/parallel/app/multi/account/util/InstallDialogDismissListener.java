package com.fenrolia.space.parallel.app.multi.account.util;

import android.content.DialogInterface;

/**
 * The activity stayed alive behind the install dialog; once the dialog is gone it closes too.
 */
final class InstallDialogDismissListener implements DialogInterface.OnDismissListener {
    final ShortcutHandleActivity activity;

    InstallDialogDismissListener(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // This runs for every dismissal, including cancel by back, so each way out ends the
        // activity.
        activity.finish();
    }
}
