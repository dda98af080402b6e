/*
 * Positive-button handler of the exit prompt: confirming discards the unsent feedback text by
 * finishing the activity that owns the editor.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.content.DialogInterface;

final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final FeedbackActivity activity;

    ExitConfirmListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
