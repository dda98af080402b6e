/*
 * Stand-in for an ad network library, which is not rebuilt here. It serves no ad: every load
 * that the project starts ends in the failure callback (no fill).
 */
package com.appnext.ads.interstitial;

/** An Appnext interstitial. */
public class Interstitial {
    /** Shows nothing: no ad is ever loaded here. */
    public void showAd() {
    }
}
