/*
 * Applies a star pick in the rating dialog: it colours the stars up to the tapped one and adjusts
 * the action row to the rating.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.view.View;
import android.widget.ImageView;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class StarClickListener implements View.OnClickListener {

    final RateStarDialog dialog;

    StarClickListener(RateStarDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The tag set by RateStarDialog is 0-based, so tapping the third star gives 2 and fills
        // stars 0 to 2.
        int index = Integer.parseInt(v.getTag().toString());
        if (index < dialog.stars.size()) {
            // Every star is reset to the _g drawable first, so a lower pick clears stars left from
            // an earlier, higher one.
            for (ImageView view : dialog.stars) {
                view.setBackgroundResource(R.drawable.five_star_g);
            }
            for (int i = 0; i < (index + 1); ++i) {
                dialog.stars.get(i).setBackgroundResource(R.drawable.five_star_y);
            }
            dialog.operationContent.setVisibility(View.VISIBLE);
            // Only the top star logs five_star_click, hides cancel and labels the button submit;
            // lower picks show cancel and a feedback label.
            if (index == (dialog.stars.size() - 1)) {
                StatisticsQueue.getInstance().sendNormal("five_star_praise", "five_star_click", false);
                dialog.cancelView.setVisibility(View.GONE);
                dialog.submitView.setText(R.string.submit);
            } else {
                dialog.cancelView.setVisibility(View.VISIBLE);
                dialog.submitView.setText(R.string.feedback);
            }
        }
    }
}
