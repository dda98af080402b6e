/*
 * Timer task that calls the owner's connect on each run; VirtualFbAdManager schedules it every
 * minute.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import java.util.TimerTask;

final class ConnectTimerTask extends TimerTask {
    final VirtualFbAdManager owner;

    ConnectTimerTask(VirtualFbAdManager owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.connect();
    }
}
