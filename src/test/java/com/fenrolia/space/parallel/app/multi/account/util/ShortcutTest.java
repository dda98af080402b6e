/*
 * Checks what the shortcut screen does with a pinned launcher shortcut to a cloned app. It should
 * launch the clone, close on a malformed intent, open the main screen when the clone is gone, and
 * update an outdated clone before launching it. It should also offer the 64-bit plugin when the
 * clone needs an arm64 ABI, and close when permissions are denied. shortcutFor installs a device
 * app, clones it into the virtual engine and returns the intent of the first pinned shortcut. open
 * optionally grants two permissions, then creates the screen with that intent, and nextStarted
 * reports which class was started.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutManager;

import com.fenrolia.space.parallel.app.multi.account.MainActivity;
import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.TestSupport;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VPackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Clones the app and pins its launcher shortcut as the engine builds it. */
    private Intent shortcutFor(String packageName, String... abis) throws Exception {
        // The device app is version 1 with the given ABIs, and the clone is installed from its
        // source APK path.
        VirtualCore.get().installPackage(TestSupport.installDeviceApp(packageName, "Alpha", 1, abis).applicationInfo.sourceDir, 40);
        VirtualCore.get().createShortcut(0, packageName, null, null);
        // Only the first pinned shortcut is read; each test here calls shortcutFor at most once.
        return app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
    }

    private ShortcutHandleActivity open(Intent shortcut, boolean granted) {
        if (granted) {
            // Without this grant, the screen is left to request the permissions, which is what the
            // denied test relies on.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        return Robolectric.buildActivity(ShortcutHandleActivity.class, shortcut).setup().get();
    }

    /** The next activity started by the shortcut screen or the engine, by class name. */
    private String nextStarted(android.app.Activity activity) {
        Intent started;
        // Drains started intents from the activity first, then from the application, and skips any
        // intent without a component. It returns null once both are empty.
        while ((started = shadowOf(activity).getNextStartedActivity()) != null
                || (started = shadowOf(app).getNextStartedActivity()) != null) {
            if (started.getComponent() != null) {
                return started.getComponent().getClassName();
            }
        }
        return null;
    }

    @Test
    public void installedCloneIsLaunched() throws Exception {
        ShortcutHandleActivity activity = open(shortcutFor("com.example.alpha"), true);
        TestSupport.waitFor(activity::isFinishing);
        assertEquals("com.example.alpha.Main", nextStarted(activity));
    }

    @Test
    public void malformedIntentJustCloses() {
        // The extra carries an intent URI that cannot be parsed, so nothing can be launched.
        ShortcutHandleActivity activity = open(new Intent(app, ShortcutHandleActivity.class).putExtra("_VA_|_uri_", "#Intent;bad"), true);
        assertTrue(activity.isFinishing());
        assertNull(nextStarted(activity));
    }

    @Test
    public void cloneNoLongerInstalledOpensTheMainScreen() throws Exception {
        Intent shortcut = shortcutFor("com.example.alpha");
        // The shortcut outlives the clone, so opening it is expected to route to MainActivity.
        PluginManager.uninstall("com.example.alpha");
        ShortcutHandleActivity activity = open(shortcut, true);
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(activity));
    }

    @Test
    public void cloneNeedingAnUpdateIsUpdatedThenLaunched() throws Exception {
        Intent shortcut = shortcutFor("com.example.alpha");
        // Version 2 on the device makes the cloned version 1 outdated.
        TestSupport.installDeviceApp("com.example.alpha", "Alpha", 2);
        ShortcutHandleActivity activity = open(shortcut, true);
        // The screen hands off to the main screen with from_shortcut set. Building that activity
        // runs the update, after which the engine reports version 2 and the clone's Main is
        // started.
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertTrue(main.getBooleanExtra("from_shortcut", false));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        TestSupport.waitFor(() -> VPackageManager.get().getPackageInfo("com.example.alpha", 0, 0).versionCode == 2);
        TestSupport.waitFor(() -> "com.example.alpha.Main".equals(nextStarted(activity)));
    }

    @Test
    public void cloneNeedingThe64BitEngineOffersThePlugin() throws Exception {
        // Requiring arm64-v8a makes the screen show installDialog. Closing it is expected to
        // finish the screen.
        ShortcutHandleActivity activity = open(shortcutFor("com.example.alpha", "arm64-v8a"), true);
        assertTrue(activity.installDialog.isShowing());
        activity.installDialog.findViewById(R.id.iv_close).performClick();
        TestSupport.waitFor(activity::isFinishing);
    }

    @Test
    public void deniedPermissionCloses() throws Exception {
        ShortcutHandleActivity activity = open(shortcutFor("com.example.alpha"), false);
        // Denying the permission request finishes the screen and starts nothing.
        TestSupport.answerPermissions(activity, false);
        assertTrue(activity.isFinishing());
        assertNull(nextStarted(activity));
    }
}
