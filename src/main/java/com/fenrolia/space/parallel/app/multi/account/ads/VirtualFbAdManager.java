/*
 * Bridges ad requests to an IFbAdManager behind a binder that VActivityManager returns when it
 * initializes a process for a fixed package name. connect binds once, links a death recipient and
 * passes in this manager's listener. startConnectionTimer calls connect now and then every minute,
 * and connect does nothing while the service still answers pings. preLoad and show store the
 * caller's callback under the placement id and forward the request. When the service is down or
 * the call throws, the callback is answered at once: show for a preload, onAdClosed for a display.
 */
package com.fenrolia.space.parallel.app.multi.account.ads;

import android.os.IInterface;

import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.util.crash.CrashLogger;
import com.lody.virtual.client.ad.IFbAdListener;
import com.lody.virtual.client.ad.IFbAdManager;
import com.lody.virtual.client.ipc.VActivityManager;
import com.lody.virtual.remote.ClientConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public final class VirtualFbAdManager {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private volatile static VirtualFbAdManager instance = null;
    /**
     * Handed to the remote manager in connect on each successful bind; it holds this manager.
     */
    private IFbAdListener listener = new FbAdListener(this);
    /**
     * Remote manager proxy; null until connect binds, and set back to null by BinderDeathRecipient
     * when the binder dies.
     */
    IFbAdManager fbAdManager;
    /**
     * Preload callbacks keyed by placement id; a second preload for the same id replaces the
     * earlier entry.
     */
    Map preloadCallbacks = new HashMap();
    /**
     * Display callbacks keyed by placement id, filled by show in the same way.
     */
    Map showCallbacks = new HashMap();

    // Joins the parts as "prefix_index_suffix".
    static String buildKey(String prefix, int index, String suffix) {
        // For example, buildKey("main", 2, "insert") returns "main_2_insert".
        return prefix + "_" + index + "_" + suffix;
    }

    // Joins the parts as "prefix___suffix".
    static String buildPairKey(String prefix, String suffix) {
        // For example, buildPairKey("a", "b") returns "a___b", with three underscores where
        // buildKey uses one.
        return prefix + "___" + suffix;
    }

    /**
     * Does the same scene bookkeeping as AppnextInterstitialAd.showInsert. It marks the matching
     * scene in AdManager and stores the current time as the insert time for every scene except
     * background screen-on. A null scene matches none of the checks but still updates the time.
     */
    static void onInsertShown(String scene) {
        if (AdConfig.SceneIds.mainInsertScene.equals(scene)) {
            AdManager.getInstance().markMainShown();
        } else if (AdConfig.SceneIds.bgScreenOnInsertScene.equals(scene)) {
            AdManager.getInstance().markBgScreenOnShown();
        } else if (AdConfig.SceneIds.resumeInsertScene.equals(scene)) {
            AdManager.getInstance().markResumeShown();
        } else if (AdConfig.SceneIds.vappSplashInsertScene.equals(scene)) {
            AdManager.getInstance().markVappSplashShown();
        } else if (AdConfig.SceneIds.shortcutInsertScene.equals(scene)) {
            AdManager.getInstance().markShortcutShown();
        }
        if (!AdConfig.SceneIds.bgScreenOnInsertScene.equals(scene)) {
            AppSettings.setInsertAdTime(System.currentTimeMillis());
        }
    }

    /**
     * Private so getInstance is the only way to get an instance.
     */
    private VirtualFbAdManager() {
    }

    public static VirtualFbAdManager getInstance() {
        if (instance == null) {
            // Locks on AdManager.class rather than this class, so it contends with any other code
            // that locks that class.
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new VirtualFbAdManager();
                }
            }
        }
        return instance;
    }

    public final void startConnectionTimer() {
        connect();
        // The first timed check comes 60,000 ms after the immediate connect, and then every 60,000
        // ms on the Timer's own thread.
        new Timer().schedule(new ConnectTimerTask(this), 60000L, 60000L);
    }

    public final void connect() {
        // Skipped while the current proxy's binder is alive and answers a ping, so repeated timer
        // calls cost only that check.
        if (!isServiceAlive(this.fbAdManager)) {
            try {
                ClientConfig clientConfig = VActivityManager.get().initProcess("com.ludashi.superclean", "com.ludashi.superclean", 0);
                // A null config or binder leaves fbAdManager unchanged, and the timer tries again
                // on its next run.
                if (clientConfig != null && clientConfig.fbManagerBinder != null) {
                    this.fbAdManager = IFbAdManager.Stub.asInterface(clientConfig.fbManagerBinder);
                    // The death recipient is linked before init is called, so a death after this
                    // point clears fbAdManager.
                    clientConfig.fbManagerBinder.linkToDeath(new BinderDeathRecipient(this, clientConfig), 0);
                    this.fbAdManager.init(this.listener);
                }
            } catch (Throwable th) {
                th.printStackTrace();
                CrashLogger.getInstance().logThrowable(th);
            }
        }
    }

    private static boolean isServiceAlive(IInterface iInterface) {
        // Alive needs a non-null proxy, a binder not known to be dead, and a successful ping; a
        // null proxy gives false without touching any binder.
        return iInterface != null && iInterface.asBinder().isBinderAlive() && iInterface.asBinder().pingBinder();
    }

    public final void preLoad(String placementId, String adType, AdManager.AdItem callback) {
        if (isServiceAlive(this.fbAdManager)) {
            // Stored under the placement id before the remote call.
            this.preloadCallbacks.put(placementId, callback);
            try {
                this.fbAdManager.preLoad(placementId, adType);
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                CrashLogger.getInstance().logThrowable(th);
                // A remote failure gets the same direct answer as having no live service.
                callback.show();
                return;
            }
        }
        // No live service, so the callback is answered at once.
        callback.show();
    }

    public final void show(String placementId, String adType, AdManager.AdListener callback) {
        if (isServiceAlive(this.fbAdManager)) {
            // Stored under the placement id before the remote call, replacing any earlier display
            // callback for that id.
            this.showCallbacks.put(placementId, callback);
            try {
                this.fbAdManager.show(placementId, adType);
                return;
            } catch (Throwable th) {
                th.printStackTrace();
                CrashLogger.getInstance().logThrowable(th);
                // A remote failure is reported as onAdClosed, and the stored callback stays in the
                // map.
                callback.onAdClosed();
                return;
            }
        }
        callback.onAdClosed();
    }
}
