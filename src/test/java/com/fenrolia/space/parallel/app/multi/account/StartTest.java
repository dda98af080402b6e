/*
 * Checks the app's start. The application brings up the virtual engine and starts the boost
 * service, and the main screen asks for permissions through its own explaining dialog. Allowing
 * them shows a grid holding only the add tile; denying them finishes the activity and kills the
 * process.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Process;

import com.fenrolia.space.parallel.app.multi.account.service.SuperBoostService;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void allowedStartShowsGridWithAddTile() throws Exception {
        assertTrue(VirtualCore.get().getContext() != null);
        // The service start sits in the application's queue before any activity is built, so it
        // comes from the application's own start.
        assertEquals(SuperBoostService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Built without startMain, so no permissions are granted in advance and the screen makes
        // its request.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.answerPermissions(activity, true);
        assertEquals(Arrays.asList("+"), TestSupport.tiles(activity));
    }

    @Test
    public void deniedStartCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.answerPermissions(activity, false);
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill of the test's own pid instead of ending the JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
