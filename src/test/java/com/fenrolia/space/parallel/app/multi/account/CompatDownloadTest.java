/*
 * Tests the download path for a recommended app whose only device copy has 64-bit code only. A
 * MockWebServer handler answers the recommendation query and serves a compatible APK built by
 * TestSupport. The success test seeds a partial file, so the download has to resume with a Range
 * header. It then checks the finished file, the install and the launch intent. The failure tests
 * check that a server error and a stream cut short both leave the flags cleared, the progress
 * hidden and nothing installed.
 */
package com.fenrolia.space.parallel.app.multi.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.TestSupport.LocalServer;
import com.fenrolia.space.parallel.app.multi.account.download.DownloadPathHelper;
import com.lody.virtual.client.core.VirtualCore;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompatDownloadTest {
    private static final String APK_URL = "https://downloads.example/hw/download/whats.apk";
    /**
     * A fresh APK is built before each test. The success test needs it to be at least 100 bytes
     * long.
     */
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        apk = TestSupport.buildApk("com.whatsapp", 7);
        // The device's WhatsApp has 64-bit code only and no 64-bit engine is there.
        TestSupport.installDeviceApp("com.whatsapp", "WhatsApp", 9, "arm64-v8a");
    }

    /** The server recommends WhatsApp and serves the compatible APK, resuming a Range. */
    private MockResponse answer(RecordedRequest request) {
        if (request.getPath().startsWith("/intf/index")) {
            return new MockResponse().setBody("{\"errno\":0,\"modules\":{\"getGuojiAppRecommend\":"
                    + "{\"errno\":0,\"data\":[\"com.whatsapp\"]}}}");
        }
        if (request.getPath().equals("/hw/download/whats.apk")) {
            // Non-digits are stripped from the Range header, so "bytes=100-" gives 100 and a 206
            // carrying the APK from byte 100 on, while "bytes=0-" gives a 200 with the whole file.
            // A download request must carry a Range header.
            int from = Integer.parseInt(request.getHeader("Range").replaceAll("\\D", ""));
            return new MockResponse().setResponseCode(from == 0 ? 200 : 206)
                    .setBody(new Buffer().write(Arrays.copyOfRange(apk, from, apk.length)));
        }
        // Any other path gets a 404.
        return new MockResponse().setResponseCode(404);
    }

    @Test
    public void recommendedWhatsappIsDownloadedResumedInstalledAndLaunched() throws Exception {
        // The first 100 bytes are written to the .tmp file beside the final path, to stand for an
        // earlier download that stopped partway.
        File partial = new File(DownloadPathHelper.getLocalPath(APK_URL) + ".tmp");
        partial.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(partial)) {
            out.write(apk, 0, 100);
        }
        LocalServer.handler = this::answer;
        MainActivity activity = TestSupport.startMain();
        TestSupport.waitFor(() -> TestSupport.tiles(activity).contains("WhatsApp"));
        TestSupport.tapTile(activity, TestSupport.tiles(activity).indexOf("WhatsApp"));
        TestSupport.waitFor(() -> VirtualCore.get().isAppInstalled("com.whatsapp"));
        // Only the first request for whats.apk is checked, and it has to start at byte 100.
        assertEquals("bytes=100-", LocalServer.find("whats.apk").get(0).getHeader("Range"));
        // The final file equals the whole APK, which shows that the 100 seeded bytes and the 206
        // body were joined in order.
        assertTrue(Arrays.equals(apk, Files.readAllBytes(new File(DownloadPathHelper.getLocalPath(APK_URL)).toPath())));
        assertEquals(0, VirtualCore.get().getPkgSetting("com.whatsapp").appMode);
        // The launch is polled for because it follows the install; the started intent names the
        // clone in its pkg_name extra.
        TestSupport.waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            return next != null && "com.whatsapp".equals(next.getStringExtra("pkg_name"));
        });
        assertFalse(activity.downloading);
    }

    @Test
    public void failedDownloadHidesProgressAndClearsFlags() throws Exception {
        downloadFailsWith(new MockResponse().setResponseCode(500));
    }

    @Test
    public void brokenOffDownloadOverTwoGigabytesFailsTheSameWay() throws Exception {
        // The Content-Length of 3000000000 is above Integer.MAX_VALUE (2147483647), a length too
        // big for an int. The two-byte body and the disconnect at its end leave the download
        // incomplete.
        downloadFailsWith(new MockResponse().setBody("PK").setHeader("Content-Length", "3000000000")
                .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
    }

    private void downloadFailsWith(MockResponse download) throws Exception {
        // Only the recommendation query goes to answer. Every other request, the download
        // included, gets the given failing response.
        LocalServer.handler = request -> request.getPath().startsWith("/intf/index")
                ? answer(request) : download;
        MainActivity activity = TestSupport.startMain();
        TestSupport.waitFor(() -> TestSupport.tiles(activity).contains("WhatsApp"));
        TestSupport.tapTile(activity, TestSupport.tiles(activity).indexOf("WhatsApp"));
        TestSupport.waitFor(() -> !activity.downloading);
        // Exactly one download request is expected, so a failure is not retried.
        assertEquals(1, LocalServer.find("whats.apk").size());
        assertFalse(activity.launching);
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertFalse(VirtualCore.get().isAppInstalled("com.whatsapp"));
    }
}
