/*
 * Wraps an Appnext interstitial for one placement and scene; only the INSERT ad type does anything
 * beyond statistics. preloadInsert sets loadingInsert and reports a loading event when no fresh
 * cached ad exists, and AppnextErrorListener clears that flag again. showInsert hands a cached ad
 * younger than 60 minutes to DelayedShowTask after 300 ms; that task shows it, drops the cache and
 * preloads again. A successful show marks the scene in AdManager and, for most scenes, records the
 * insert time.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

import java.util.concurrent.TimeUnit;

public final class AppnextInterstitialAd extends BaseAd {
    /**
     * True from the moment preloadInsert starts a load until AppnextErrorListener clears it; while
     * true, preloadInsert does nothing.
     */
    boolean loadingInsert = false;
    /**
     * The loaded interstitial with its load time; null until set, and set back to null by
     * DelayedShowTask once the ad is shown.
     */
    CachedInterstitial cachedAd;

    public AppnextInterstitialAd(AdConfig.AdType adType, String placementId, String scene) {
        super(adType, placementId, scene, 3);
    }

    @Override
    public final void onViewAttached(View view) {
        // Banner ads only log a loading event here; other ad types ignore the attached view.
        if (this.adType == AdConfig.AdType.BANNER) {
            StatisticsQueue.getInstance().sendNormal("ad_result", "appnext_banner_loading", false);
        }
    }

    @Override
    public final boolean showInsert(Context context) {
        boolean shown = false;
        if (this.adType == AdConfig.AdType.INSERT) {
            // A null or stale cache means nothing is shown and false is returned; no new load is
            // started from here.
            if (this.cachedAd != null && this.cachedAd.isFresh()) {
                // The show runs 300 ms later on the current thread's looper, so true is returned
                // before the ad is actually on screen.
                new Handler().postDelayed(new DelayedShowTask(this, context), 300);
                shown = true;
                StatisticsQueue.getInstance().sendNormalWithExt(
                        "ad_result",
                        "appnext_main_insert_show",
                        this.placementId
                );
            }
            if (shown) {
                // Only these five scenes are marked in AdManager; any other scene still counts as
                // shown and still updates the insert time.
                if (AdConfig.SceneIds.mainInsertScene.equals(this.scene)) {
                    AdManager.getInstance().markMainShown();
                } else if (AdConfig.SceneIds.bgScreenOnInsertScene.equals(this.scene)) {
                    AdManager.getInstance().markBgScreenOnShown();
                } else if (AdConfig.SceneIds.resumeInsertScene.equals(this.scene)) {
                    AdManager.getInstance().markResumeShown();
                } else if (AdConfig.SceneIds.vappSplashInsertScene.equals(this.scene)) {
                    AdManager.getInstance().markVappSplashShown();
                } else if (AdConfig.SceneIds.shortcutInsertScene.equals(this.scene)) {
                    AdManager.getInstance().markShortcutShown();
                }
                // The background screen-on scene leaves the insert time stored in AppSettings
                // unchanged.
                if (!AdConfig.SceneIds.bgScreenOnInsertScene.equals(this.scene)) {
                    AppSettings.setInsertAdTime(System.currentTimeMillis());
                }
            }
        }
        return shown;
    }

    @Override
    public final boolean showNative(Context context, View view, boolean reuse, AdManager.AdListener callback) {
        // This wrapper offers no native ads, so callers always get false.
        return false;
    }

    @Override
    public final synchronized void preloadInsert(Context context, boolean showAfterLoad) {
        if (this.adType == AdConfig.AdType.INSERT && !this.loadingInsert) {
            if (this.cachedAd == null || !this.cachedAd.isFresh()) {
                this.loadingInsert = true;
                StatisticsQueue.getInstance().sendNormalWithExt(
                        "ad_preload_result",
                        "appnext_main_insert_loading",
                        this.placementId
                );
            }
        }
    }

    @Override
    public final void preloadNative(Context context) {
    }

    /**
     * Pairs an interstitial with the time it was created. isFresh holds for 60 minutes from then:
     * an ad created 3,599,999 ms ago is fresh, one created 3,600,000 ms ago is not.
     */
    static final class CachedInterstitial {
        long loadedAt = System.currentTimeMillis();
        final Interstitial interstitial;

        public CachedInterstitial(Interstitial interstitial) {
            this.interstitial = interstitial;
        }

        public final boolean isFresh() {
            return System.currentTimeMillis() - this.loadedAt < TimeUnit.MINUTES.toMillis(60);
        }
    }
}
