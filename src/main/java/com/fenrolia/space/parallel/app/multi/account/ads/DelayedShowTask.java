package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;

final class DelayedShowTask implements Runnable {
    final AppnextInterstitialAd owner;
    final Context context;

    DelayedShowTask(AppnextInterstitialAd owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        // The cache must be dropped first, because a fresh cached ad would make preloadInsert skip
        // the new load.
        owner.cachedAd = null;
        owner.preloadInsert(this.context, true);
    }
}
