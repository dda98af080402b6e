/*
 * Checks the first-run guide on the main screen. A dialog shows the guide text, and once it is
 * dismissed the main content appears with a hint pointing at the add tile, which a tap closes. A
 * second start shows neither the dialog nor the hint, so the dismissal has to outlast the activity
 * instance.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    @Before
    public void setUp() throws Exception {
        // Clears singletons and the preference cache, so each test sees the guide as never
        // dismissed.
        TestSupport.resetApp();
    }

    @Test
    public void guideDialogOnceThenHintAtTheAddTile() throws Exception {
        MainActivity activity = TestSupport.startMain();
        assertTrue(activity.bannerDialog.isShowing());
        assertEquals(activity.getString(R.string.first_guide_text),
                ((TextView) activity.bannerDialog.findViewById(R.id.tv_desc)).getText().toString());
        activity.bannerDialog.findViewById(R.id.btn_i_know).performClick();
        // Runs the main looper for 100 ms so work queued by the dismissal is done before the
        // content, close view and arrow offset are checked.
        TestSupport.layout();
        assertFalse(activity.bannerDialog.isShowing());
        assertEquals(View.VISIBLE, activity.mainContent.getVisibility());
        assertEquals(View.VISIBLE, activity.guideCloseView.getVisibility());
        assertTrue(activity.guideArrow.getTranslationY() > 0);
        activity.guideCloseView.performClick();
        assertEquals(View.GONE, activity.guideCloseView.getVisibility());
        MainActivity again = TestSupport.startMain();
        assertNull(again.bannerDialog);
        assertEquals(View.GONE, again.guideCloseView.getVisibility());
    }
}
