/*
 * Robolectric tests of adding clones from MainActivity. Apps are installed on the simulated
 * device, the add tile opens the select dialog, and every app is chosen and confirmed. The grid
 * labels and VirtualCore's installed state are then checked. Each test first calls
 * TestSupport.resetApp.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.GridView;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddClonesTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    /** Taps every device app in the open select dialog, then OK. */
    private static void chooseAll(MainActivity activity) {
        // This runs before the grid is read because a GridView creates its child views only during
        // layout.
        TestSupport.layout();
        GridView grid = activity.selectAppDialog.findViewById(R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Tiles that are already checked are skipped, so a choice that starts selected is not
            // clicked a second time.
            if (!((CheckBox) grid.getChildAt(i).findViewById(R.id.ck_select_app)).isChecked()) {
                grid.getChildAt(i).performClick();
            }
        }
        activity.selectAppDialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void chosenAppsAreClonedIntoTheGrid() throws Exception {
        TestSupport.installDeviceApp("com.example.alpha", "Alpha", 1);
        TestSupport.installDeviceApp("com.example.beta", "Beta", 1);
        MainActivity activity = TestSupport.startMain();
        // Before any clone exists, the grid holds only the add tile.
        assertEquals(Arrays.asList("+"), TestSupport.tiles(activity));
        TestSupport.tapTile(activity, 0);
        assertTrue(activity.selectAppDialog.isShowing());
        GridView choices = activity.selectAppDialog.findViewById(R.id.grid);
        assertEquals(2, choices.getAdapter().getCount());
        // The first choice is already marked selected when the dialog opens.
        assertTrue(((AppInfo) choices.getAdapter().getItem(0)).selected);
        chooseAll(activity);
        TestSupport.waitFor(() -> !activity.selectAppDialog.isShowing());
        assertTrue(TestSupport.tiles(activity).containsAll(Arrays.asList("Alpha", "Beta")));
        // The add tile stays last, at index 2 after the two clones.
        assertEquals("+", TestSupport.tiles(activity).get(2));
        assertTrue(VirtualCore.get().isAppInstalled("com.example.alpha"));
        assertTrue(VirtualCore.get().isAppInstalled("com.example.beta"));
    }

    @Test
    public void appWhoseInstallFailsIsLeftOut() throws Exception {
        TestSupport.installDeviceApp("com.example.alpha", "Alpha", 1);
        // The device app's APK file is deleted so that cloning it fails. Alpha still installs, so
        // the grid ends up with Alpha and the add tile only.
        new File(TestSupport.installDeviceApp("com.example.broken", "Broken", 1).applicationInfo.sourceDir).delete();
        MainActivity activity = TestSupport.startMain();
        TestSupport.tapTile(activity, 0);
        chooseAll(activity);
        TestSupport.waitFor(() -> !activity.selectAppDialog.isShowing());
        assertEquals(Arrays.asList("Alpha", "+"), TestSupport.tiles(activity));
    }
}
