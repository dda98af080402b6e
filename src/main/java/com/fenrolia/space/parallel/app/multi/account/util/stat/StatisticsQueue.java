/*
 * Singleton queue that sends statistics reports in passes on a single background thread, with
 * retries. The send methods check their arguments, wrap them in NormalReportRequest and call
 * schedule. schedule starts a pass only when none is running and the list is not empty. A pass
 * tries every pending report and removes the ones that succeed. It then posts a QueueWorker after
 * a short delay on success, or after a growing back-off on failure, and the worker calls schedule
 * again if reports remain.
 */
package com.fenrolia.space.parallel.app.multi.account.util.stat;

import android.text.TextUtils;

import com.ludashi.framework.utils.ThreadUtils;
import com.ludashi.framework.utils.log.Logger;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StatisticsQueue implements Runnable {

    private static StatisticsQueue instance;
    /**
     * Shared by caller threads and the pass; copy-on-write lets flushPending walk a snapshot while
     * entries are added or removed.
     */
    CopyOnWriteArrayList pending = new CopyOnWriteArrayList();
    /**
     * Set under schedule's lock and cleared by run without it; volatile makes the clear visible to
     * the next schedule call.
     */
    private volatile boolean running = false;
    /**
     * Grows by 300000 for each failed pass and resets to 0 after a pass with no failures.
     */
    private long backoffMs;
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private StatisticsQueue() {
    }

    public static synchronized StatisticsQueue getInstance() {
        if (instance == null) {
            instance = new StatisticsQueue();
        }
        return instance;
    }

    public final void sendNormal(String type, String action, boolean cacheEnabled) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action)) {
            Logger.error("Statistics", "sendNormalStatistics error!!, type:" + type + " action:" + action);
            return;
        }
        Logger.debug("Statistics", "send type", type + " action :" + action);
        enqueue(new NormalReportRequest(action, type, cacheEnabled));
    }

    public final void sendNormalWithExt(String type, String action, String ex) {
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(action) || TextUtils.isEmpty(ex)) {
            Logger.error("Statistics", "sendNormalStatistics error!!, type:" + type + " action:" + action);
            return;
        }
        Logger.debug("Statistics", "send type", type + " action :" + action + " ext " + ex);
        enqueue(new NormalReportRequest(action, type, ex, false));
    }

    /**
     * Queues a report with caching on, unless one with the same action, type and extra is already
     * pending. A duplicate or an empty argument is logged and only triggers schedule, which may
     * start a pass for what is already queued.
     */
    public final void sendNormalOnce(String type, String action, String extra) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(action) && !TextUtils.isEmpty(extra)) {
            boolean empty = true;
            // 队列里不存在相同的上报任务才会加入队列
            for (int i = 0; i < pending.size(); i++) {
                // The cast holds because enqueue is the only way in, and it takes a
                // NormalReportRequest.
                NormalReportRequest request = (NormalReportRequest) pending.get(i);
                if (request.getAction().equals(action) && request.getType().equals(type) && extra.equals(request.getExtra())) {
                    empty = false;
                    break;
                }
            }
            if (empty) {
                Logger.debug("Statistics", "send type", type + " action :" + action);
                enqueue(new NormalReportRequest(action, type, extra, true));
                return;
            }
        }
        Logger.error("Statistics", "sendNormalStatistics error!!, type:" + type + " action:" + action);
        schedule();
    }

    private void enqueue(NormalReportRequest elem) {
        pending.add(elem);
        schedule();
    }

    /**
     * While a pass is queued or runs, the running flag keeps a second pass from being queued.
     */
    final synchronized void schedule() {
        if (!running) {
            if (pending.isEmpty()) {
                Logger.debug("Statistics", "type list is empty.");
                return;
            }
            running = true;
            executor.execute(this);
            return;
        }
        Logger.debug("Statistics", "work thread already started.", pending.size());
    }

    @Override
    public final void run() {
        Logger.debug("Statistics", "start work thread", Thread.currentThread().getId(), pending.size());
        boolean success = flushPending();
        // A second pass picks up reports added while the first ran, but only when the first had no
        // failures.
        if (success && !pending.isEmpty()) {
            success = flushPending();
        }
        if (success) {
            backoffMs = 0;
        }
        long delay;
        if (success) {
            delay = 5;
        } else {
            // Worked example: consecutive failed passes give delays of 300000, 600000, 900000 and
            // so on, reaching the 7200000 cap on the 24th.
            backoffMs += 300000;
            if (backoffMs < 7200000) {
                delay = backoffMs;
            } else {
                delay = 7200000;
            }
        }
        ThreadUtils.runDelayed(new QueueWorker(this), delay);
        running = false;
        Logger.debug("Statistics", "end work thread", Thread.currentThread().getId(), pending.size(), success);
    }

    /**
     * Tries every report in the snapshot once. Successes are removed by identity and failures stay
     * for the next pass; a single failure makes the result false.
     */
    private boolean flushPending() {
        boolean sent = true;
        for (ReportTask task : (CopyOnWriteArrayList<ReportTask>) pending) {
            if (task.send()) {
                pending.remove(task);
            } else {
                sent = false;
            }
        }
        return sent;
    }
}
