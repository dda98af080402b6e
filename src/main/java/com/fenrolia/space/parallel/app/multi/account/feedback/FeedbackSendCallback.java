/*
 * Final handler of an upload reply: it stops the spinner, shows a toast, and on success closes the
 * feedback screen.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.ludashi.framework.utils.callback.ValueProcessor;

import org.json.JSONObject;

final class FeedbackSendCallback implements ValueProcessor {
    final FeedbackActivity activity;

    FeedbackSendCallback(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onResponse(Object value) {
        JSONObject response = (JSONObject) value;
        // Once the activity is finishing nothing happens, so a reply arriving as it closes shows
        // no toast and changes no state.
        if (!activity.isFinishing()) {
            activity.hideSendingTips();
            // Only a response whose "errno" is 0 counts as success.
            if (response == null || response.optInt("errno", -1) != 0) {
                // A failed upload clears the stored message, while the editor keeps its text.
                FeedbackActivity.feedbackMessage = "";
                Toast.makeText(SuperBoostApplication.getInstance(),
                        activity.getString(R.string.feedback_fail), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SuperBoostApplication.getInstance(),
                        activity.getString(R.string.feedback_suc), Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
        return null;
    }
}
