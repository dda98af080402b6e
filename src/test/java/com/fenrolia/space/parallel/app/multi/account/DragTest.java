/*
 * Drives MainActivity's DragGridView with synthetic touch events: a long press on a tile, one
 * move, then an up or a cancel. Two clones are installed in VirtualCore before the activity
 * starts, so the grid holds Alpha, Beta and the add tile. Drops far above the grid, near the right
 * edge, delete a clone, and near the left edge they pin a shortcut. A drop on another tile swaps
 * the two, and the new order has to hold in a new VirtualAppManager as well.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.ui.DragGridView;
import com.lody.virtual.client.core.VirtualCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DragTest {
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        for (String name : new String[]{"Alpha", "Beta"}) {
            String pkg = "com.example." + name.toLowerCase();
            // The clones are installed directly in VirtualCore, skipping the select dialog, so
            // every test starts with both tiles present.
            VirtualCore.get().installPackage(TestSupport.installDeviceApp(pkg, name, 1).applicationInfo.sourceDir, 40);
        }
        activity = TestSupport.startMain();
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and the event time are the same; 0 is the meta state.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Each event goes back to the pool once it has been dispatched.
        event.recycle();
    }

    /**
     * Long-presses the tile at position, drags it to (x, y) in the grid's coordinates and ends the
     * gesture with action.
     */
    private void drag(int position, float x, float y, int action) {
        DragGridView grid = TestSupport.grid(activity);
        View tile = grid.getChildAt(position);
        // The gesture starts at the centre of the tile.
        float downX = tile.getLeft() + tile.getWidth() / 2f;
        float downY = tile.getTop() + tile.getHeight() / 2f;
        touch(grid, MotionEvent.ACTION_DOWN, downX, downY);
        // Advancing the main looper by 700 ms runs the grid's delayed long-press work, so dragging
        // has begun before the move arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        touch(grid, MotionEvent.ACTION_MOVE, x, y);
        // The move can change the views, such as showing the drop zones, so the grid is laid out
        // before the final event lands on them.
        TestSupport.layout();
        touch(grid, action, x, y);
        TestSupport.layout();
    }

    private int labelPosition(String label) {
        return TestSupport.tiles(activity).indexOf(label);
    }

    @Test
    public void dropOnDeleteZoneUninstallsTheClone() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The point is 10 px from the right edge and 400 px above the grid's top.
        drag(labelPosition("Alpha"), width - 10, -400, MotionEvent.ACTION_UP);
        TestSupport.waitFor(() -> !VirtualCore.get().isAppInstalled("com.example.alpha"));
        assertEquals(Arrays.asList("Beta", "+"), TestSupport.tiles(activity));
    }

    @Test
    public void cancelledDragOverDeleteZoneEndsWithoutDeleting() throws Exception {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        List<String> before = TestSupport.tiles(activity);
        drag(labelPosition("Alpha"), width - 10, -400, MotionEvent.ACTION_CANCEL);
        // After a cancel, the drop zones must be hidden again even though the finger was over the
        // delete zone.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_drop_zones).getVisibility());
        assertTrue(VirtualCore.get().isAppInstalled("com.example.alpha"));
        assertEquals(before, TestSupport.tiles(activity));
    }

    @Test
    public void dropOnShortcutZoneCreatesTheShortcut() throws Exception {
        drag(labelPosition("Beta"), 10, -400, MotionEvent.ACTION_UP);
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned shortcut's short label is the clone's label with "+" added.
        assertEquals("Beta+", pinned.get(0).getShortLabel().toString());
        // The extra holds the clone's launch intent as a URI string, which is parsed here to read
        // its package.
        Intent clone = Intent.parseUri(pinned.get(0).getIntent().getStringExtra("_VA_|_uri_"), 0);
        assertEquals("com.example.beta", clone.getPackage());
        assertTrue(VirtualCore.get().isAppInstalled("com.example.beta"));
    }

    @Test
    public void swapReordersAndTheOrderIsKept() throws Exception {
        List<String> before = TestSupport.tiles(activity);
        View second = TestSupport.grid(activity).getChildAt(1);
        // Tile 0 is dropped on the centre of tile 1.
        drag(0, second.getLeft() + second.getWidth() / 2f, second.getTop() + second.getHeight() / 2f,
                MotionEvent.ACTION_UP);
        List<String> after = Arrays.asList(before.get(1), before.get(0), "+");
        assertEquals(after, labels(VirtualAppManager.getInstance().getAppList()));
        // Clearing the singleton through reflection makes getInstance build a new manager. The
        // second check then sees the order that the new instance loads, not the old instance's
        // list in memory.
        Field instance = VirtualAppManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertEquals(after, labels(VirtualAppManager.getInstance().getAppList()));
    }

    private static List<String> labels(List apps) {
        List<String> labels = new ArrayList<>();
        for (Object app : apps) {
            // The add tile is labelled "+", the same as in TestSupport.tiles, so the two lists can
            // be compared directly.
            labels.add(((AppInfo) app).addButton ? "+" : ((AppInfo) app).label);
        }
        return labels;
    }
}
