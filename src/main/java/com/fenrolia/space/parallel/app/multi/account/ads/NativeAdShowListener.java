/*
 * Receives the result of loading a native ad for display. On success it tells the optional caller
 * callback the ad was shown and reports a show event with the loader's placement id. On failure it
 * reports the error code and tells the callback the ad closed.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

final class NativeAdShowListener implements AdmobAd.NativeAdListener {
    final Context context;
    final View view;
    final AdManager.AdListener callback;
    final AdmobAd loader;

    NativeAdShowListener(AdmobAd loader, Context context, View view, AdManager.AdListener callback) {
        this.loader = loader;
        this.context = context;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onLoaded(UnifiedNativeAd nativeAd) {
        // A null callback only skips the notification; the statistics event is still sent.
        if (this.callback != null) {
            this.callback.onAdShown();
        }
        StatisticsQueue.getInstance().sendNormalWithExt(
                "ad_result",
                loader.buildEventName("admob_native_show"),
                loader.placementId
        );
    }

    @Override
    public final void onFailed(int errorCode) {
        StatisticsQueue.getInstance().sendNormalWithExt(
                "ad_result",
                loader.buildEventName("admob_native_failed"),
                String.valueOf(errorCode)
        );
        // A failed load reaches the caller as onAdClosed, after the failure event has been sent.
        if (this.callback != null) {
            this.callback.onAdClosed();
        }
    }
}
