/*
 * Serves AdMob ads as BaseAd source 2. Interstitials are only preloaded: preloadInsert logs a
 * scene-prefixed event and starts a load whose failures are logged with their error code, while
 * showInsert has nothing to show. Native ads go through loadNative, which pairs a
 * NativeAdLoadListener for success with a NativeLoadFailure for errors around one
 * NativeAdListener; showNative passes a show listener, preloadNative a preload listener guarded by
 * loadingNative.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * AdMob source. Native ads load through the network's AdLoader; one background preload runs at a
 * time.
 */
public final class AdmobAd extends BaseAd {
    /**
     * Keeps preloadNative from starting a second background load; clearNativeLoading resets it.
     */
    boolean loadingNative = false;

    public AdmobAd(AdConfig.AdType adType, String placementId, String scene) {
        super(adType, placementId, scene, 2);
    }

    final void clearNativeLoading() {
        loadingNative = false;
    }

    /**
     * Prefixes the event with the scene, so each ad slot reports apart.
     */
    final String buildEventName(String name) {
        // Scene "main_insert" with "admob_insert_failed" gives "main_insert_admob_insert_failed".
        return scene + "_" + name;
    }

    @Override
    public final void onViewAttached(View view) {
    }

    /**
     * No interstitial is kept loaded, so there is nothing to show at once.
     */
    @Override
    public final boolean showInsert(Context context) {
        return false;
    }

    @Override
    public final boolean showNative(Context context, View view, boolean reuse, AdManager.AdListener callback) {
        loadNative(context, new NativeAdShowListener(this, context, view, callback));
        // Always true, so AdManager.showVappSplashAd never reports a close at once for AdMob; the
        // outcome arrives through NativeAdShowListener.
        return true;
    }

    @Override
    public final void preloadInsert(Context context, boolean showAfterLoad) {
        StatisticsQueue.getInstance().sendNormalWithExt("ad_preload_result", buildEventName("admob_insert_loading"), placementId);
        new AdLoader(context, placementId, null, new InsertLoadFailure(this)).loadAd();
    }

    @Override
    public final synchronized void preloadNative(Context context) {
        // The method is synchronized, so the test and the set happen as one step and two callers
        // cannot both start a load.
        if (!loadingNative) {
            loadingNative = true;
            loadNative(context, new NativeAdPreloadListener(this));
        }
    }

    private void loadNative(Context context, NativeAdListener listener) {
        new AdLoader(context, placementId, new NativeAdLoadListener(this, listener), new NativeLoadFailure(listener)).loadAd();
    }

    public interface NativeAdListener {
        void onLoaded(UnifiedNativeAd nativeAd);

        void onFailed(int errorCode);
    }

    static final class NativeLoadFailure extends AdListener {
        final NativeAdListener listener;

        NativeLoadFailure(NativeAdListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            // Only the error code is passed on.
            listener.onFailed(errorCode);
        }
    }

    static final class InsertLoadFailure extends AdListener {
        final AdmobAd owner;

        InsertLoadFailure(AdmobAd owner) {
            this.owner = owner;
        }

        @Override
        public final void onAdFailedToLoad(int errorCode) {
            // The error code is sent as the event's extra value.
            StatisticsQueue.getInstance().sendNormalWithExt("ad_preload_result",
                    owner.buildEventName("admob_insert_failed"), String.valueOf(errorCode));
        }
    }
}
