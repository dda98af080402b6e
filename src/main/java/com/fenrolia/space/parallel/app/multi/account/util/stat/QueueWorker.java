/*
 * Posted after each queue pass; when it fires, it starts another pass only if reports are still
 * pending.
 */
package com.fenrolia.space.parallel.app.multi.account.util.stat;

final class QueueWorker implements Runnable {
    final StatisticsQueue queue;

    QueueWorker(StatisticsQueue wrapper) {
        this.queue = wrapper;
    }

    @Override
    public final void run() {
        if (!queue.pending.isEmpty()) {
            queue.schedule();
        }
    }
}
