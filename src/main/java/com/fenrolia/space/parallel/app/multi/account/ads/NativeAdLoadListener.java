package com.fenrolia.space.parallel.app.multi.account.ads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Adapter for the UnifiedNativeAd.OnUnifiedNativeAdLoadedListener load callback, holding the
 * loader and the listener to notify; its callback does nothing.
 */
final class NativeAdLoadListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final AdmobAd loader;
    final AdmobAd.NativeAdListener listener;

    NativeAdLoadListener(AdmobAd loader, AdmobAd.NativeAdListener listener) {
        this.loader = loader;
        this.listener = listener;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
    }
}
