package com.fenrolia.space.parallel.app.multi.account.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fenrolia.space.parallel.app.multi.account.report.ReportManager;

/**
 * The app's background service. It runs the daily report: service_alive once a day, checked every
 * five minutes.
 */
public class SuperBoostService extends Service {

    public static void launch(Context context) {
        // Repeated calls reuse a running service, so onCreate and ReportManager.start run once per
        // service instance.
        context.startService(new Intent(context, SuperBoostService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ReportManager.getInstance().start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
