/*
 * Stand-in for an ad network library, which is not rebuilt here. It serves no ad: every load
 * that the project starts ends in the failure callback (no fill).
 */
package com.google.android.gms.ads;

/** Told when a load ends without an ad. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
