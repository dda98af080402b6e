/*
 * Checks that the app follows device package broadcasts, which the test sends by hand. Removing a
 * cloned device app also drops it from the engine and from the grid, leaving only the add tile. A
 * newly added device app appears among the apps offered for cloning.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void removedAppLeavesEngineAndGridAddedAppCanBeAdded() throws Exception {
        VirtualCore.get().installPackage(TestSupport.installDeviceApp("com.example.alpha", "Alpha", 1).applicationInfo.sourceDir, 40);
        MainActivity activity = TestSupport.startMain();
        assertEquals(Arrays.asList("Alpha", "+"), TestSupport.tiles(activity));
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.alpha")));
        // The removal may finish on a background thread, so the engine is polled for up to 10 s.
        TestSupport.waitFor(() -> !VirtualCore.get().isAppInstalled("com.example.alpha"));
        assertEquals(Arrays.asList("+"), TestSupport.tiles(activity));

        TestSupport.installDeviceApp("com.example.beta", "Beta", 1);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.beta")));
        // The looper runs briefly so the added-package broadcast is handled before the offered
        // list is read.
        TestSupport.layout();
        List<String> offered = new ArrayList<>();
        // getSortedApps yields untyped objects, so each one is cast to AppInfo to read its label.
        for (Object app : VirtualAppManager.getInstance().getSortedApps()) {
            offered.add(((AppInfo) app).label);
        }
        assertTrue(offered.contains("Beta"));
    }
}
