/*
 * Tests recommendations fetched from the local server, whose response names device packages. On
 * the first request the main screen adds at most eight of them to the grid, each with a recommend
 * badge. A recommendation the user deletes stays out after a restart, and tapping one installs it
 * into the engine before its launch intent carries the package name.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.TestSupport.LocalServer;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.lody.virtual.client.core.VirtualCore;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecommendTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    /**
     * Installs each package on the device, labelled with the part after its last dot, so
     * com.example.alpha gets the label alpha. It then makes the local server answer every request
     * with the packages as a JSON array of quoted strings.
     */
    private static void recommend(String... packages) throws Exception {
        StringBuilder data = new StringBuilder();
        for (String pkg : packages) {
            TestSupport.installDeviceApp(pkg, pkg.substring(pkg.lastIndexOf('.') + 1), 1);
            // A comma goes before every name but the first, so alpha and beta give
            // "com.example.alpha","com.example.beta".
            data.append(data.length() == 0 ? "" : ",").append('"').append(pkg).append('"');
        }
        // The handler ignores the path, so whichever endpoint asks gets this recommendation body.
        LocalServer.handler = request -> new MockResponse().setBody("{\"errno\":0,\"modules\":{\"getGuojiAppRecommend\":"
                + "{\"errno\":0,\"data\":[" + data + "]}}}");
    }

    @Test
    public void firstRecommendationJoinsTheGridWithBadgeAtMostEight() throws Exception {
        String[] packages = new String[10];
        for (int i = 0; i < packages.length; i++) {
            packages[i] = "com.example.app" + i;
        }
        recommend(packages);
        MainActivity activity = TestSupport.startMain();
        // Ten packages are served, but the grid settles at nine tiles: the first eight in server
        // order plus the add tile.
        TestSupport.waitFor(() -> TestSupport.tiles(activity).size() == 9);
        assertEquals(Arrays.asList("app0", "app1", "app2", "app3", "app4", "app5", "app6", "app7", "+"), TestSupport.tiles(activity));
        assertEquals(View.VISIBLE, TestSupport.grid(activity).getChildAt(0).findViewById(R.id.iv_recommend).getVisibility());
        // The first-request flag is cleared once the recommendations are taken in.
        assertFalse(AppSettings.isFirstRequestRcmdApp());
    }

    @Test
    public void deletedRecommendationStaysOutAfterRestart() throws Exception {
        recommend("com.example.alpha", "com.example.beta");
        MainActivity activity = TestSupport.startMain();
        TestSupport.waitFor(() -> TestSupport.tiles(activity).size() == 3);
        VirtualAppManager.getInstance().uninstallAt(TestSupport.tiles(activity).indexOf("alpha"));
        TestSupport.waitFor(() -> !TestSupport.tiles(activity).contains("alpha"));
        // Only in-memory state is dropped here. The same two packages are served again, and a zero
        // request time lets the restarted screen ask the server anew.
        TestSupport.resetApp();
        recommend("com.example.alpha", "com.example.beta");
        AppSettings.setLastHttpReqTime(0L);
        MainActivity restarted = TestSupport.startMain();
        // Waiting for the request first means the grid check below follows the server's answer,
        // not the state before it.
        TestSupport.waitFor(() -> !LocalServer.find("/intf/index").isEmpty());
        TestSupport.waitFor(() -> TestSupport.tiles(restarted).contains("beta"));
        assertEquals(Arrays.asList("beta", "+"), TestSupport.tiles(restarted));
    }

    @Test
    public void tappedRecommendationInstallsThenLaunches() throws Exception {
        recommend("com.example.alpha");
        MainActivity activity = TestSupport.startMain();
        TestSupport.waitFor(() -> TestSupport.tiles(activity).contains("alpha"));
        TestSupport.tapTile(activity, 0);
        TestSupport.waitFor(() -> VirtualCore.get().isAppInstalled("com.example.alpha"));
        // The launch is started from the main activity with the package in its pkg_name extra;
        // polling drains that queue until it appears.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && "com.example.alpha".equals(next.getStringExtra("pkg_name"));
        });
    }
}
