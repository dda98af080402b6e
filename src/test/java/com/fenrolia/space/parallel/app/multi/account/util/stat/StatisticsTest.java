/*
 * Checks that a statistics event goes out as a GET to the report endpoint with the expected Host
 * header. The request carries action, app version, type and area. It also checks that after a
 * failed send the queue waits before trying again. The handler fails only the first call and
 * counts every call, so the count shows when the retry happens.
 */
package com.fenrolia.space.parallel.app.multi.account.util.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenrolia.space.parallel.app.multi.account.TestSupport;
import com.fenrolia.space.parallel.app.multi.account.TestSupport.LocalServer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void eventIsSentAsGetAndRetriedAfterBackOff() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Call 1 is answered with 500, and every later call with 200.
        LocalServer.handler = request -> new MockResponse().setResponseCode(calls.incrementAndGet() == 1 ? 500 : 200);
        StatisticsQueue.getInstance().sendNormal("main_click", "feedback_click", false);
        TestSupport.waitFor(() -> calls.get() == 1);
        RecordedRequest first = LocalServer.find("/sstart?").get(0);
        assertEquals("GET", first.getMethod());
        assertTrue(first.getRequestLine(), first.getRequestLine().contains("action=feedback_click&appver=25"));
        assertTrue(first.getRequestLine().contains("&type=main_click&area=apse"));
        assertEquals("apse.report.example", first.getHeader("Host"));
        // The failed pass waits five minutes before the next one.
        Thread.sleep(200);
        // Main-looper time moves four minutes ahead. The sleeps around it give the background send
        // time to act, and still no second call appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
        Thread.sleep(200);
        assertEquals(1, calls.get());
        // The fifth minute reaches the wait's end, and the retry arrives as call 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        TestSupport.waitFor(() -> calls.get() == 2);
    }
}
