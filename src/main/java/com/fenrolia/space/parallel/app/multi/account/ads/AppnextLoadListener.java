/*
 * Holds the owning Appnext ad for a load callback; the interstitial argument is not kept and
 * adLoaded does nothing.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import com.appnext.ads.interstitial.Interstitial;

final class AppnextLoadListener {
    final AppnextInterstitialAd owner;

    AppnextLoadListener(AppnextInterstitialAd owner, Interstitial interstitial) {
        this.owner = owner;
    }

    public final void adLoaded(String adId) {
    }
}
