/*
 * Sends app usage statistics. It is a lazily created singleton. start records the active date and
 * schedules ReportTask to check for a new day after five seconds and then every five minutes. On a
 * new day it also resends a stored failed daily report. It then sends each app_env event whose
 * preference flag is stored as false, where a missing flag counts as true. onAppOpen reports a
 * foreground event and app_open.
 */
package com.fenrolia.space.parallel.app.multi.account.report;

import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsReporter;
import com.ludashi.framework.utils.DateUtils;

import java.util.Calendar;
import java.util.Timer;

/**
 * 用户行为数据上报。
 */
public class ReportManager {
    /**
     * volatile makes the double-checked locking in getInstance publish the fully built object to
     * other threads.
     */
    private static volatile ReportManager instance = null;

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
                }
            }
        }
        return instance;
    }

    private ReportManager() {
    }

    public final void start() {
        StatisticsReporter.getInstance().reportActiveDate();
        // Each call creates another Timer with its own thread, so calling start twice runs two
        // tasks.
        new Timer().schedule(new ReportTask(this), 5000, 5 * 60 * 1000); // 延迟5s执行，周期5分钟执行

        if (isNewDay()) {
            long notifyFailedTimeStamp = SharedPrefs.getLong("sp_report_daily_notify_failed_timestamp");
            // Zero means no failed date is stored.
            if (notifyFailedTimeStamp != 0) {
                // 存在上报失败的日期，补报之
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(notifyFailedTimeStamp);
                StatisticsQueue.getInstance().sendNormalOnce("service_alive", "service",
                        DateUtils.formatDate(calendar.getTime()));
            }
        }

        if (!SharedPrefs.getBoolean("sp_cache_report_prefix_app_update", true)) {
            StatisticsQueue.getInstance().sendNormal("app_env", "app_update", true);
        }

        if (!SharedPrefs.getBoolean("sp_cache_report_prefix_app_new_install", true)) {
            StatisticsQueue.getInstance().sendNormal("app_env", "app_new_install", true);
        }
        // 运行期间环境
        if (!SharedPrefs.getBoolean("sp_cache_report_prefix_app_open", true)) {
            StatisticsQueue.getInstance().sendNormal("app_env", "app_open", true);
        }
    }

    /**
     * True when the stored success timestamp falls on a different day than now, in the default
     * time zone; the year and day-of-year fields are compared.
     */
    static boolean isNewDay() {
        long succTimestamp = SharedPrefs.getLong("sp_report_daily_notify_succ_timestamp");

        Calendar nowTime = Calendar.getInstance();
        Calendar succTime = Calendar.getInstance();
        succTime.setTimeInMillis(succTimestamp);

        int nowYearDay = nowTime.get(Calendar.DAY_OF_YEAR);
        int succYearDay = succTime.get(Calendar.DAY_OF_YEAR);

        // Example: a stored day 40 of last year and today's day 40 match on day-of-year, but the
        // year check makes the result true.
        return nowYearDay != succYearDay || nowTime.get(Calendar.YEAR) != succTime.get(Calendar.YEAR);
    }

    /**
     * 打开app时调用
     */
    public static void onAppOpen() {
        StatisticsReporter.getInstance().reportForeground();
        StatisticsQueue.getInstance().sendNormal("app_env", "app_open", true);
    }
}
