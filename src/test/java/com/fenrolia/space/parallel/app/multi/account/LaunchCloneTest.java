/*
 * Drives the path from a cloned app's tile to starting that app. A tap opens a splash activity,
 * and its countdown or a tap on its counter starts the clone's launcher activity and adds one to
 * the entry count. A clone whose APK carries arm64-v8a native code gets a dialog offering the
 * 64-bit plugin's store page instead. Each app is first registered on the device, then installed
 * into the virtual engine from its APK path.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.stub.StubManifest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchCloneTest {
    /**
     * The application whose started-activity queue nextLaunch drains for the clone's launch
     * intent.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** A device app already cloned into the engine. */
    private static void clone(String packageName, String label, String... abis) throws Exception {
        // With no abis the APK holds no native code; with "arm64-v8a" the tap shows the 64-bit
        // dialog rather than the splash, as the last test shows.
        String apk = TestSupport.installDeviceApp(packageName, label, 1, abis).applicationInfo.sourceDir;
        VirtualCore.get().installPackage(apk, 40);
    }

    /** Taps the first tile and opens the splash it asks for. */
    private ActivityController<VAppSplashActivity> tapAndOpenSplash(MainActivity activity) {
        TestSupport.tapTile(activity, 0);
        // The splash is started from the main activity, so it is read from that activity's queue
        // and then built by hand, because Robolectric records started activities without running
        // them.
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(VAppSplashActivity.class.getName(), splash.getComponent().getClassName());
        return Robolectric.buildActivity(VAppSplashActivity.class, splash).setup();
    }

    /**
     * Drains the application's queue of started activities and skips those of other packages. It
     * returns the first one for com.example.alpha, or null once the queue is empty. Each call
     * consumes what it read, so a second call sees only later starts.
     */
    private Intent nextLaunch() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if ("com.example.alpha".equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void tappedCloneStartsThroughItsSplash() throws Exception {
        clone("com.example.alpha", "Alpha");
        MainActivity activity = TestSupport.startMain();
        VAppSplashActivity splash = tapAndOpenSplash(activity).get();
        assertEquals("Starting Alpha", ((TextView) splash.findViewById(R.id.tv_open_text)).getText().toString());
        // The splash ad slot gets no ad, so the countdown's no-ad branch launches the clone.
        TestSupport.waitFor(() -> splash.isFinishing());
        // The launch targets the launcher component that installDeviceApp registered, package name
        // plus ".Main".
        assertEquals(new ComponentName("com.example.alpha", "com.example.alpha.Main"), nextLaunch().getComponent());
        assertEquals(1, AppSettings.getEnterAppCount());
    }

    @Test
    public void withoutAdTheTimerLaunchesOnlyOnce() throws Exception {
        // With the insert ad off, the splash relies only on its countdown and the counter tap, and
        // together they must start the clone only once.
        AppSettings.setVappSplashInsertAdEnabled(false);
        clone("com.example.alpha", "Alpha");
        MainActivity activity = TestSupport.startMain();
        VAppSplashActivity splash = tapAndOpenSplash(activity).get();
        // Four seconds of looper time are not enough for the countdown to start the clone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(nextLaunch());
        // One more second ends the countdown. The counter tap after it must not add a second
        // start, which the two nextLaunch calls and the entry count of 1 confirm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.findViewById(R.id.rl_sp_counter).performClick();
        TestSupport.waitFor(() -> splash.isFinishing());
        assertTrue(nextLaunch() != null);
        assertNull(nextLaunch());
        assertEquals(1, AppSettings.getEnterAppCount());
    }

    @Test
    public void cloneNeedingThe64BitEngineOffersThePlugin() throws Exception {
        // With only arm64-v8a in the APK, the tap shows the 64-bit dialog and opens no splash.
        clone("com.example.alpha", "Alpha", "arm64-v8a");
        MainActivity activity = TestSupport.startMain();
        TestSupport.tapTile(activity, 0);
        assertTrue(activity.install64Dialog.isShowing());
        activity.install64Dialog.findViewById(R.id.btn_install).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        // The install button opens the store page of the 64-bit package by its market URI and
        // closes the dialog.
        assertEquals("market://details?id=" + StubManifest.PACKAGE_NAME_64BIT, store.getDataString());
        assertTrue(!activity.install64Dialog.isShowing());
    }
}
