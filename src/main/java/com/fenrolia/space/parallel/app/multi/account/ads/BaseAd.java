package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;
import android.view.View;

/**
 * One ad unit of one network. source is the network number that AppSettings' get*InsertAdSource
 * store: 1 the engine's proxy service, 2 AdMob, 3 Appnext.
 */
public abstract class BaseAd {
    final AdConfig.AdType adType;
    final String placementId;
    final String scene;
    /**
     * Fixed by each subclass: 2 for AdmobAd.
     */
    final int source;

    public BaseAd(AdConfig.AdType adType, String placementId, String scene, int source) {
        this.adType = adType;
        this.placementId = placementId;
        this.scene = scene;
        this.source = source;
    }

    public abstract void onViewAttached(View view);

    public abstract boolean showInsert(Context context);

    /**
     * False when this network gives no native ad; the caller then carries on without one.
     */
    public abstract boolean showNative(Context context, View view, boolean reuse, AdManager.AdListener callback);

    /**
     * With showAfterLoad, the caller asks for the ad to be shown once it loads.
     */
    public abstract void preloadInsert(Context context, boolean showAfterLoad);

    public abstract void preloadNative(Context context);
}
