/*
 * Background task that only calls VirtualAppManager.getInstance, so whatever that call sets up
 * happens on the executing thread; the result is discarded.
 */
package com.fenrolia.space.parallel.app.multi.account.application;

import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;

final class InitTask implements Runnable {
    final SuperBoostApplication app;

    InitTask(SuperBoostApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
        VirtualAppManager.getInstance();
    }
}
