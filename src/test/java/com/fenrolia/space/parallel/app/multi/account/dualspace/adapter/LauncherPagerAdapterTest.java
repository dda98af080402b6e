/*
 * Checks two adapters over lists of labelled AppInfo items. The launcher pager splits apps into
 * pages, and the folder adapter's swapItems moves one item to a new position instead of exchanging
 * two. The apps helper builds items labelled app0, app1 and so on, and labels reads them back from
 * any adapter in position order.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.adapter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.ui.DragGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LauncherPagerAdapterTest {
    private static List<AppInfo> apps(int count) {
        List<AppInfo> apps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AppInfo app = new AppInfo();
            app.label = "app" + i;
            apps.add(app);
        }
        return apps;
    }

    private static List<String> labels(android.widget.Adapter adapter) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            labels.add(((AppInfo) adapter.getItem(i)).label);
        }
        return labels;
    }

    @Test
    public void tenAppsMakeTwoPagesOfNineAndOne() {
        LauncherPagerAdapter adapter = new LauncherPagerAdapter(RuntimeEnvironment.getApplication());
        adapter.setApps(apps(10));
        assertEquals(2, adapter.getCount());
        // Page index 1 is instantiated into a throwaway parent. With 10 apps and a first page of
        // nine, it holds only the tenth, app9.
        DragGridView second = (DragGridView) adapter.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        assertEquals(java.util.Arrays.asList("app9"), labels(second.getAdapter()));
    }

    @Test
    public void swapMovesTheItemAndShiftsTheOthers() {
        FolderAdapter adapter = new FolderAdapter(RuntimeEnvironment.getApplication(), apps(4));
        // Moving index 0 to 2 takes app0 out and reinserts it at 2, shifting app1 and app2 down.
        // This turns [app0, app1, app2, app3] into [app1, app2, app0, app3].
        adapter.swapItems(0, 2);
        assertEquals(java.util.Arrays.asList("app1", "app2", "app0", "app3"), labels(adapter));
        // Moving from 3 to 1 lifts app3 out and puts it at index 1, pushing app2 and app0 one
        // place back.
        adapter.swapItems(3, 1);
        assertEquals(java.util.Arrays.asList("app1", "app3", "app2", "app0"), labels(adapter));
        // Target 4 is past the last index, 3, of four items, and the order is expected to stay
        // unchanged.
        adapter.swapItems(0, 4);
        assertEquals(java.util.Arrays.asList("app1", "app3", "app2", "app0"), labels(adapter));
    }
}
