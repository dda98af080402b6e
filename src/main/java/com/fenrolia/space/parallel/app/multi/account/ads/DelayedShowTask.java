package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;

final class DelayedShowTask implements Runnable {
    final AppnextInterstitialAd owner;
    final Context context;
    final AppnextInterstitialAd.CachedInterstitial ad;

    DelayedShowTask(AppnextInterstitialAd owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.ad = owner.cachedAd;
    }

    @Override
    public final void run() {
        // Shows the ad that was cached when the task was posted. The cache must be dropped before
        // the reload, because a fresh cached ad would make preloadInsert skip the new load.
        ad.interstitial.showAd();
        owner.cachedAd = null;
        owner.preloadInsert(this.context, true);
    }
}
