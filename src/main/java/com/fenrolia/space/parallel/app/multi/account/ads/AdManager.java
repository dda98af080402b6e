package com.fenrolia.space.parallel.app.multi.account.ads;

import android.content.Context;
import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;

import java.util.HashMap;
import java.util.Map;

/**
 * Picks the network for each ad slot and keeps the per-scene shown times.
 */
public final class AdManager {
    /**
     * Volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile AdManager instance = null;

    /**
     * The AdMob unit that stands in when another network fails a scene.
     */
    private static final Map<String, String> secondaryUnits = new HashMap<>();

    static {
        // bgScreenOnInsertScene has no entry, so getUnitIdForScene returns null for it.
        secondaryUnits.put(AdConfig.SceneIds.mainInsertScene, "admob_main_insert");
        secondaryUnits.put(AdConfig.SceneIds.resumeInsertScene, "admob_resume_insert");
        secondaryUnits.put(AdConfig.SceneIds.vappSplashInsertScene, "admob_vapp_splash");
        secondaryUnits.put(AdConfig.SceneIds.shortcutInsertScene, "admob_shortcut_insert");
    }

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public final void markMainShown() {
        AppSettings.setMainInsertAdTime(System.currentTimeMillis());
    }

    public final void markBgScreenOnShown() {
        AppSettings.setBgScreenOnInsertAdTime(System.currentTimeMillis());
    }

    public final void markResumeShown() {
        AppSettings.setResumeInsertAdTime(System.currentTimeMillis());
    }

    public final void markVappSplashShown() {
        AppSettings.setVappSplashInsertAdTime(System.currentTimeMillis());
    }

    public final void markShortcutShown() {
        AppSettings.setShortcutInsertAdTime(System.currentTimeMillis());
    }

    /**
     * Null for a scene that has no fallback unit.
     */
    public final String getUnitIdForScene(String scene) {
        return secondaryUnits.get(scene);
    }

    public final void showInsertAdSecondary(Context context, String unitId, String scene, boolean retryOnFail) {
        // A new AdmobAd on each call; retryOnFail is passed as showAfterLoad.
        new AdmobAd(AdConfig.AdType.INSERT, unitId, scene).preloadInsert(context, retryOnFail);
    }

    /**
     * The splash ad of a cloned app's launch, into container, from the network that
     * AppSettings.getVappSplashInsertAdSource names. Without an ad the listener is told at once
     * that it closed.
     */
    public final void showVappSplashAd(Context context, View container, AdListener listener) {
        String scene = AdConfig.SceneIds.vappSplashInsertScene;
        int source = AppSettings.getVappSplashInsertAdSource();
        // 1 goes through the engine's proxy, which reports to the listener itself. 3 is Appnext,
        // and any other value falls to AdMob.
        if (source == 1) {
            VirtualFbAdManager.getInstance().show(scene, AdConfig.AdType.NATIVE.name(), listener);
            return;
        }
        BaseAd ad = source == 3
                ? new AppnextInterstitialAd(AdConfig.AdType.NATIVE, scene, scene)
                : new AdmobAd(AdConfig.AdType.NATIVE, secondaryUnits.get(scene), scene);
        // The view is attached before the show call.
        ad.onViewAttached(container);
        if (!ad.showNative(context, container, false, listener)) {
            listener.onAdClosed();
        }
    }

    public interface AdListener {
        void onAdShown();

        void onAdClosed();
    }

    /**
     * What to show instead when an ad cannot be preloaded.
     */
    public interface AdItem {
        void show();
    }
}
