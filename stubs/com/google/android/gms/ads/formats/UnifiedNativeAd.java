/*
 * Stand-in for an ad network library, which is not rebuilt here. It serves no ad: every load
 * that the project starts ends in the failure callback (no fill).
 */
package com.google.android.gms.ads.formats;

/** A loaded native ad. */
public class UnifiedNativeAd {
    /** Receives a loaded native ad. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd);
    }
}
