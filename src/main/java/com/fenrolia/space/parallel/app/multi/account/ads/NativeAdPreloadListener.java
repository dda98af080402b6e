/*
 * Listens to a native ad preload started by AdmobAd. Success is ignored, while failure clears the
 * loader's native loading state and reports the error code under an event name that the loader
 * builds.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

final class NativeAdPreloadListener implements AdmobAd.NativeAdListener {
    final AdmobAd loader;

    NativeAdPreloadListener(AdmobAd loader) {
        this.loader = loader;
    }

    @Override
    public final void onLoaded(UnifiedNativeAd nativeAd) {
    }

    @Override
    public final void onFailed(int errorCode) {
        loader.clearNativeLoading();
        StatisticsQueue.getInstance().sendNormalWithExt(
                "ad_preload_result",
                loader.buildEventName("admob_native_failed"),
                String.valueOf(errorCode)
        );
    }
}
