/*
 * Checks the daily service-alive report and the resending of an unsent app_env event at start. The
 * state lives in shared preferences: a failed-day timestamp, a per-day state read through
 * isNewDay, and a cache flag per app_env action. Each test drives the manager against the local
 * server and waits on the preference or request it expects to change.
 */
package com.fenrolia.space.parallel.app.multi.account.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenrolia.space.parallel.app.multi.account.TestSupport;
import com.fenrolia.space.parallel.app.multi.account.TestSupport.LocalServer;
import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.ludashi.framework.utils.DateUtils;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void failedDayIsResentThenServiceAliveOncePerDay() throws Exception {
        LocalServer.handler = request -> new MockResponse();
        // Yesterday is formatted to a date string and parsed back. This makes the stored timestamp
        // midnight of that day, matching the ex1 date checked below.
        String yesterday = DateUtils.formatDate(new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)));
        SharedPrefs.setLong("sp_report_daily_notify_failed_timestamp", DateUtils.parseDate(yesterday, "yyyy-MM-dd").getTime());
        ReportManager.getInstance().start();
        TestSupport.waitFor(() -> !LocalServer.find("type=service_alive").isEmpty());
        // The resent report names the failed day as ex1, with a space after the date in the
        // request line.
        assertTrue(LocalServer.find("type=service_alive").get(0).getRequestLine().contains("&ex1=" + yesterday + " "));
        // Once the resend is done, the failed-day timestamp goes back to 0.
        TestSupport.waitFor(() -> SharedPrefs.getLong("sp_report_daily_notify_failed_timestamp") == 0L);
        // A ReportTask run by hand stands for the periodic check. After it runs, isNewDay turns
        // false.
        ReportTask check = new ReportTask(ReportManager.getInstance());
        check.run();
        String today = DateUtils.formatDate(new Date());
        TestSupport.waitFor(() -> !ReportManager.isNewDay());
        int sentToday = LocalServer.find("&ex1=" + today).size();
        assertTrue(sentToday > 0);
        // A second run on the same day adds no report with today's ex1. The sleep gives a stray
        // send time to arrive before the counts are compared.
        check.run();
        Thread.sleep(300);
        assertEquals(sentToday, LocalServer.find("&ex1=" + today).size());
    }

    @Test
    public void unsentAppEnvEventIsSentAgainAtStart() throws Exception {
        // With every request failing, app_open is still sent, and its cache flag is set to false,
        // marking it unsent.
        LocalServer.handler = request -> new MockResponse().setResponseCode(500);
        StatisticsQueue.getInstance().sendNormal("app_env", "app_open", true);
        TestSupport.waitFor(() -> !LocalServer.find("action=app_open").isEmpty());
        TestSupport.waitFor(() -> !SharedPrefs.getBoolean("sp_cache_report_prefix_app_open", true));
        TestSupport.resetApp();
        // Now the server accepts requests, and start is expected to resend app_open and set its
        // flag to true.
        LocalServer.handler = request -> new MockResponse();
        ReportManager.getInstance().start();
        TestSupport.waitFor(() -> SharedPrefs.getBoolean("sp_cache_report_prefix_app_open", false));
        assertFalse(LocalServer.find("action=app_open").isEmpty());
    }
}
