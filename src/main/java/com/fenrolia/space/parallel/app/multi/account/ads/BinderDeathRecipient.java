/*
 * When the remote ad manager's binder dies, this unlinks itself from that binder and clears the
 * owner's fbAdManager, so the next connect finds no live service and binds again.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import android.os.IBinder;

import com.lody.virtual.remote.ClientConfig;

final class BinderDeathRecipient implements IBinder.DeathRecipient {
    final ClientConfig config;
    final VirtualFbAdManager owner;

    BinderDeathRecipient(VirtualFbAdManager owner, ClientConfig config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public final void binderDied() {
        this.config.fbManagerBinder.unlinkToDeath(this, 0);
        owner.fbAdManager = null;
    }
}
