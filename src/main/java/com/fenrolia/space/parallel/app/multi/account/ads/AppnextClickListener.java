/*
 * Reports a click on the owning Appnext interstitial as an ad_result statistics event whose extra
 * value is the owner's placement id; it keeps no state of its own.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class AppnextClickListener {
    final AppnextInterstitialAd owner;

    AppnextClickListener(AppnextInterstitialAd owner) {
        this.owner = owner;
    }

    public final void adClicked() {
        StatisticsQueue.getInstance().sendNormalWithExt(
                "ad_result",
                "appnext_main_insert_click",
                this.owner.placementId
        );
    }
}
