/*
 * Stand-in for an ad network library, which is not rebuilt here. It serves no ad: every load
 * that the project starts ends in the failure callback (no fill).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads a native ad for a unit id. */
public final class AdLoader {
    public static final int ERROR_CODE_NO_FILL = 3;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded;
    private final AdListener listener;

    /**
     * Context and unit id are ignored; the library builds AdLoader through AdLoader.Builder.
     */
    public AdLoader(Context context, String unitId,
            UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded, AdListener listener) {
        this.onLoaded = onLoaded;
        this.listener = listener;
    }

    /** No network serves ads here, so the load ends in no fill on the main thread. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
