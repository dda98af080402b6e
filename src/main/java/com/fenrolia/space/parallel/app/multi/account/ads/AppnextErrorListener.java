/*
 * Handles a failed Appnext interstitial load. It clears the owner's loading flag and reports the
 * error text, and when built with retryOnFail it asks AdManager to show a secondary insert for the
 * same scene.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class AppnextErrorListener {
    final AppnextInterstitialAd owner;
    final boolean retryOnFail;
    final Context context;

    AppnextErrorListener(AppnextInterstitialAd owner, boolean retryOnFail, Context context) {
        this.owner = owner;
        this.retryOnFail = retryOnFail;
        this.context = context;
    }

    public final void adError(String error) {
        // Cleared first so a later preloadInsert on the owner is not skipped as still loading.
        this.owner.loadingInsert = false;
        StatisticsQueue.getInstance().sendNormalWithExt(
                "ad_preload_result",
                "appnext_main_insert_failed",
                error
        );
        if (this.retryOnFail) {
            String unitId = AdManager.getInstance().getUnitIdForScene(this.owner.scene);
            // When AdManager has no unit id for the scene, no secondary show is tried.
            if (unitId != null) {
                AdManager.getInstance().showInsertAdSecondary(this.context, unitId, this.owner.scene, false);
            }
        }
    }
}
