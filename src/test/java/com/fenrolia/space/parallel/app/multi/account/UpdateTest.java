/*
 * Checks the update offer driven by the served update config. A served appver of 26 makes the main
 * screen hide its content behind a dialog listing the update notes; the dialog's button opens the
 * store page and shows the content again. A second start offers nothing. A served appver of 25
 * never brings up the dialog.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.TestSupport.LocalServer;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    private static void serveConfig(int appver) {
        // The handler ignores the path. The notes in update_info show one per line with a trailing
        // newline each, so the two notes read "Faster start\nFixes\n".
        LocalServer.handler = request -> new MockResponse().setBody("{\"errno\":0,\"modules\":{\"getGuojiUpdateConfig\":"
                + "{\"errno\":0,\"data\":{\"appver\":" + appver + ",\"update_info\":[\"Faster start\",\"Fixes\"]}}}}");
    }

    @Test
    public void newerVersionOffersUpdateOnceADay() throws Exception {
        serveConfig(26);
        MainActivity activity = TestSupport.startMain();
        TestSupport.waitFor(() -> activity.updateDialog != null);
        assertEquals("Faster start\nFixes\n", ((TextView) activity.updateDialog.findViewById(R.id.tv_desc)).getText().toString());
        // While the update dialog shows, the main content stays invisible, and it becomes visible
        // again after the button is tapped.
        assertEquals(View.INVISIBLE, activity.mainContent.getVisibility());
        activity.updateDialog.findViewById(R.id.btn_i_know).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(View.VISIBLE, activity.mainContent.getVisibility());
        assertFalse(activity.updateDialog.isShowing());
        // Built directly rather than with startMain, yet it gets no dialog, because the daily
        // limit holds within the same test.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(again.updateDialog);
    }

    @Test
    public void sameVersionOffersNothing() throws Exception {
        serveConfig(25);
        MainActivity activity = TestSupport.startMain();
        // With no dialog to wait for, the test waits for the config request, then gives the
        // response 300 ms of wall time and a looper slice before checking.
        TestSupport.waitFor(() -> !LocalServer.find("/intf/index").isEmpty());
        Thread.sleep(300);
        TestSupport.layout();
        assertNull(activity.updateDialog);
    }
}
