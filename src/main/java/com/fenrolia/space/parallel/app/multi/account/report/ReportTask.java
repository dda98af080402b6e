/*
 * Runs on the Timer thread that ReportManager.start creates, five seconds after start and then
 * every five minutes. On each tick where isNewDay is true, it sends a service_alive event stamped
 * with today's formatted date and reports the install date.
 */
package com.fenrolia.space.parallel.app.multi.account.report;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsReporter;
import com.ludashi.framework.utils.DateUtils;

import java.util.Date;
import java.util.TimerTask;

/**
 * 每个5分钟检查一下状态，判断是否是新的一天。
 */

final class ReportTask extends TimerTask {
    final ReportManager manager;

    ReportTask(ReportManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (ReportManager.isNewDay()) {
            StatisticsQueue.getInstance().sendNormalOnce("service_alive", "service",
                    DateUtils.formatDate(new Date()));
            StatisticsReporter.getInstance().reportInstallDate();
        }
    }
}
