/*
 * Runnable holding the application; its run does nothing, so executing it has no effect.
 */
package com.fenrolia.space.parallel.app.multi.account.application;

final class IdleTask implements Runnable {
    final SuperBoostApplication app;

    IdleTask(SuperBoostApplication app) {
        this.app = app;
    }

    @Override
    public final void run() {
    }
}
