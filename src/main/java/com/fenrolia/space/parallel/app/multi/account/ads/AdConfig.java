package com.fenrolia.space.parallel.app.multi.account.ads;

public final class AdConfig {
    public enum AdType {
        INSERT, BANNER, NATIVE
    }

    /**
     * The places the app shows an ad; each records its own last-shown time in AppSettings.
     */
    public interface SceneIds {
        /**
         * These strings key AdManager's fallback units and prefix AdmobAd's event names.
         */
        String mainInsertScene = "main_insert";
        String bgScreenOnInsertScene = "bg_screen_on_insert";
        String resumeInsertScene = "resume_insert";
        String vappSplashInsertScene = "vapp_splash_insert";
        String shortcutInsertScene = "shortcut_insert";
    }
}
