/*
 * Application class that the main process and its virtual processes both run. attachBaseContext
 * stores the static instance and sets up shared helpers and PluginManager in every process.
 * Virtual processes stop there, and their onCreate only initializes VirtualCore. The main process
 * also sets up the plugin core, crash handling and the background service, plus, in debug builds,
 * logging, install and update statistics and two background tasks. Until attachBaseContext has
 * run, getInstance returns null and getAppContext throws.
 */
package com.fenrolia.space.parallel.app.multi.account.application;

import android.app.Application;
import android.content.Context;

import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.service.SuperBoostService;
import com.fenrolia.space.parallel.app.multi.account.util.AppUtils;
import com.fenrolia.space.parallel.app.multi.account.util.crash.CrashLogger;
import com.fenrolia.space.parallel.app.multi.account.util.pref.SharedPrefs;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsReporter;
import com.lody.virtual.client.core.VirtualCore;
import com.ludashi.framework.utils.ContextHolder;
import com.ludashi.framework.utils.ThreadUtils;
import com.ludashi.framework.utils.log.LogFormatters;
import com.ludashi.framework.utils.log.LogHandlers;
import com.ludashi.framework.utils.log.LogWriters;
import com.ludashi.framework.utils.log.Logger;

public class SuperBoostApplication extends Application {

    private static SuperBoostApplication instance;

    public static SuperBoostApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before the helpers below run, so any of them that calls getInstance or getAppContext
        // already sees this object.
        instance = this;
        ContextHolder.init(this);
        AppUtils.init(base);
        PluginManager.getInstance().init(base);
        // Everything above runs in every process; the debug task below runs only in the main
        // process.
        if (AppUtils.isVirtualProcess()) {
            return;
        }
        if (AppUtils.isDebug()) {
            ThreadUtils.execute(new InitTask(this));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Virtual processes initialize VirtualCore and skip all main-process setup below.
        if (AppUtils.isVirtualProcess()) {
            VirtualCore.get().initialize();
            return;
        }
        PluginManager.getInstance().setupCore();
        CrashLogger handler = CrashLogger.getInstance();
        // CrashLogger is obtained in every main process, but it becomes the default uncaught
        // handler only in debug or beta builds.
        if (AppUtils.isDebug() || AppUtils.isBeta()) {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        SuperBoostService.launch(this);
        // Only debug builds get logging, and the LevelWriter is set to ERROR.
        if (AppUtils.isDebug()) {
            Logger.reset();
            Logger.setTag("multspace");
            Logger.addHandler(new LogHandlers.AndroidLogHandler());
            Logger.start();
            Logger.addFormatter(new LogFormatters.DefaultFormatter());
            Logger.addWriter(new LogWriters.LevelWriter(Logger.LogLevel.ERROR));
            Logger.enable();
            Logger.flush();
        }
        if (AppUtils.isDebug()) {
            // A missing flag in sp_app_file marks the first run, which records the install time
            // and stores 25 under sp_app_update. The update check below then reads 25, and 25 < 25
            // is false, so it does not also fire.
            if (!SharedPrefs.getBoolean("sp_app_new_install", false, "sp_app_file")) {
                StatisticsReporter.getInstance().reportStartup();
                StatisticsQueue.getInstance().sendNormal("app_env", "app_new_install", true);
                SharedPrefs.setBoolean("sp_app_new_install", true, "sp_app_file");
                SharedPrefs.setInt("sp_app_update", 25, "sp_app_file");
                SharedPrefs.setLong("sp_app_install_time", System.currentTimeMillis(), "sp_app_file");
            }
            // An existing install whose stored value is below 25, or that has none (read as 0),
            // counts as an update: it is reported, 25 is stored and the last HTTP request time is
            // reset to 0.
            if (SharedPrefs.getInt("sp_app_update", 0, "sp_app_file") < 25) {
                StatisticsReporter.getInstance().reportUpdate();
                StatisticsQueue.getInstance().sendNormal("app_env", "app_update", true);
                SharedPrefs.setInt("sp_app_update", 25, "sp_app_file");
                SharedPrefs.setLong("sp_app_last_update_time", System.currentTimeMillis(), "sp_app_file");
                AppSettings.setLastHttpReqTime(0L);
            }
        }
        if (AppUtils.isDebug()) {
            ThreadUtils.execute(new IdleTask(this));
        }
    }
}
