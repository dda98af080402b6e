/*
 * Negative-button handler of the exit prompt; onClick does nothing, so the dialog just closes and
 * the feedback screen stays open with its text.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    ExitCancelListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
