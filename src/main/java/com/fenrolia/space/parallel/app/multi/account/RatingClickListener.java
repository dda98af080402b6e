/*
 * One click handler serves both buttons of the five-star dialog and tells them apart by the
 * clicked view's text. The button reading the submit string records the submission and opens the
 * store; any other button opens feedback.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.feedback.FeedbackActivity;
import com.fenrolia.space.parallel.app.multi.account.update.UpdateManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class RatingClickListener implements View.OnClickListener {
    final MainActivity activity;

    RatingClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The view must be a TextView. The comparison uses its displayed text against the
        // localized submit string, so the button's text and that resource must stay equal.
        if (TextUtils.equals(((TextView) view).getText(), activity.getString(R.string.submit))) {
            StatisticsQueue.getInstance().sendNormal("five_star_praise", "five_star_submit", false);
            AppSettings.markFiveStarSubmitted();
            UpdateManager.openStore();
        } else {
            StatisticsQueue.getInstance().sendNormal("five_star_praise", "five_star_feedback", false);
            activity.startActivity(FeedbackActivity.createIntent());
        }
        // Both branches dismiss the dialog last.
        activity.fiveStarDialog.dismiss();
    }
}
