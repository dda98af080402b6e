/*
 * Feedback entry on the main screen: it records a feedback-click statistic and then opens the
 * screen built by FeedbackActivity.createIntent.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.feedback.FeedbackActivity;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class FeedbackClickListener implements View.OnClickListener {
    final MainActivity activity;

    FeedbackClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The event is sent before the activity is started, so it is recorded even if starting the
        // activity throws.
        StatisticsQueue.getInstance().sendNormal("main_click", "feedback_click", false);
        activity.startActivity(FeedbackActivity.createIntent());
    }
}
