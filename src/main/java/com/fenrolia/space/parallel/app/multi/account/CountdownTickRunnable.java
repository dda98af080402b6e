/*
 * One delayed countdown tick: it passes the stored remaining time minus one second back to the
 * splash activity's countdown listener, which continues the chain.
 */
package com.fenrolia.space.parallel.app.multi.account;

final class CountdownTickRunnable implements Runnable {
    final CountdownTickCallback owner;
    final Integer remainingMillis;

    CountdownTickRunnable(CountdownTickCallback parent, Integer remaining) {
        owner = parent;
        remainingMillis = remaining;
    }

    @Override
    public final void run() {
        owner.activity.countdownListener.onResponse(remainingMillis - 1000);
    }
}
