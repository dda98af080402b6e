/*
 * Exercises the rating dialog that the main screen opens at start once three entries into cloned
 * apps are counted. Tapping a star sets the background of that star and the ones after it, and
 * changes the submit label and the cancel view. Five stars then submit open the app's store page
 * and record the submission. Fewer stars open the feedback screen, and closing starts nothing and
 * keeps the dialog away on the next start.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.feedback.FeedbackActivity;
import com.fenrolia.space.parallel.app.multi.account.ui.RateStarDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RateTest {
    private MainActivity activity;
    private RateStarDialog dialog;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        // Three counted entries make the next main screen open the dialog, which setUp asserts
        // before every test.
        for (int i = 0; i < 3; i++) {
            AppSettings.incrementEnterAppCount();
        }
        activity = TestSupport.startMain();
        dialog = activity.fiveStarDialog;
        assertTrue(dialog.isShowing());
    }

    /**
     * Maps a zero-based index to a star view, with index 2 being the third star. It returns the
     * drawable resource the star's background was created from, which the tests compare with
     * five_star_y and five_star_g.
     */
    private int starDrawable(int index) {
        View star = dialog.findViewById(new int[]{R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5}[index]);
        return shadowOf(star.getBackground()).getCreatedFromResId();
    }

    @Test
    public void fiveStarsSubmitOpensTheStorePage() {
        // Three stars: the third star takes five_star_y, the fourth keeps five_star_g, and the
        // submit label reads Feedback.
        dialog.findViewById(R.id.iv_star_3).performClick();
        assertEquals(R.drawable.five_star_y, starDrawable(2));
        assertEquals(R.drawable.five_star_g, starDrawable(3));
        assertEquals("Feedback", ((TextView) dialog.findViewById(R.id.tv_submit)).getText().toString());
        // Five stars give the fifth star five_star_y and hide the cancel view.
        dialog.findViewById(R.id.iv_star_5).performClick();
        assertEquals(R.drawable.five_star_y, starDrawable(4));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertTrue(AppSettings.isFiveStarSubmitted());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fewerStarsSubmitOpensFeedback() {
        dialog.findViewById(R.id.iv_star_2).performClick();
        dialog.findViewById(R.id.tv_submit).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(AppSettings.isFiveStarSubmitted());
    }

    @Test
    public void closeJustClosesUntilTheNextInterval() throws Exception {
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A fresh start right after closing gets no rating dialog, even though the entry count is
        // still three.
        assertNull(TestSupport.startMain().fiveStarDialog);
    }
}
