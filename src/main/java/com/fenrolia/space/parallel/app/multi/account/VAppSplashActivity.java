/*
 * Splash screen shown before a virtual app starts. It reads the package and label from the intent,
 * shows the label and the app's icon, and may show an ad before launching the app once through
 * PluginManager. The launch can be triggered by the skip button, the five-second auto-skip, the
 * ad's timer or close, or a deferred onResume; the launched flag lets only the first trigger
 * through.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.ads.AdManager;
import com.fenrolia.space.parallel.app.multi.account.application.SuperBoostApplication;
import com.fenrolia.space.parallel.app.multi.account.base.BaseActivity;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.inject.InjectView;
import com.ludashi.framework.utils.callback.ValueProcessor;
import com.ludashi.framework.utils.log.Logger;
import com.lody.virtual.client.core.VirtualCore;

public class VAppSplashActivity extends BaseActivity {
    @InjectView(viewId = R.id.ad_content)
    View adContainer;
    @InjectView(viewId = R.id.tv_open_text)
    TextView openTextView;
    @InjectView(viewId = R.id.app_icon)
    ImageView appIconView;

    /**
     * Also set by LaunchCountdown and CountdownEndRunnable to defer a launch to the next onResume.
     */
    boolean resumed = false;
    @InjectView(viewId = R.id.skip)
    TextView skipView;
    boolean skipClicked = false;
    /**
     * Cleared once an ad is shown, so the five-second AutoSkipRunnable no longer launches.
     */
    boolean autoSkipEnabled = true;

    @InjectView(viewId = R.id.rl_sp_counter)
    View counterLayout;
    /**
     * LaunchCountdown starts the tick chain by calling this with 5000.
     */
    ValueProcessor countdownListener = new CountdownTickCallback(this);

    private String pkgName = "";
    private String appName = "";
    private boolean launched = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vapp_splash);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                pkgName = intent.getStringExtra("pkg_name");
                appName = intent.getStringExtra("app_name");
                intent.getBooleanExtra("is_shortcut", false);
            } catch (Throwable e) {
                Logger.error("VAppSplashActivity", e);
            }
        }
        if (!TextUtils.isEmpty(appName)) {
            openTextView.setText(String.format(getString(R.string.app_start), appName));
        }
        Drawable icon = loadAppIcon();
        if (icon != null) {
            appIconView.setImageDrawable(icon);
        }
        counterLayout.setOnClickListener(new SkipClickListener(this));
        // finish only schedules the close, so the rest of onCreate still runs; startLaunch checks
        // installation again.
        if (!VirtualCore.get().isAppInstalled(pkgName)) {
            finish();
        }
        // Without an ad the countdown hears onAdClosed and the launch follows on resume.
        if (AppSettings.isVappSplashInsertAdEnabled()) {
            AdManager.getInstance().showVappSplashAd(this, adContainer, new LaunchCountdown(this));
        }

        // 5S后直接启动
        new Handler().postDelayed(new AutoSkipRunnable(this), 5000L);
    }

    /**
     * The first call sets launched and records dual use, then launches or installs the package if
     * it is installed; LaunchResultListener later finishes the splash.
     */
    final void startLaunch() {
        if (launched) {
            return;
        }
        launched = true;
        AppSettings.markExperiencedDual();
        if (VirtualCore.get().isAppInstalled(pkgName)) {
            PluginManager.getInstance().launchOrInstall(pkgName, new LaunchResultListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume only arms the flag, and onPause clears it. A later resume starts the
        // launch when an ad close or countdown end came while the user was elsewhere and set it.
        if (resumed) {
            startLaunch();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed makes ad callbacks that arrive during the pause defer the launch, and a
        // splash that has already launched closes once it leaves the foreground.
        resumed = false;
        if (launched) {
            finish();
        }
    }

    /**
     * Looks the package up through the application's PackageManager and returns null when the name
     * is empty or unknown, which leaves the icon view unchanged.
     */
    private Drawable loadAppIcon() {
        Drawable icon = null;
        if (!TextUtils.isEmpty(pkgName)) {
            PackageManager pm = SuperBoostApplication.getInstance().getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
                icon = packageInfo.applicationInfo.loadIcon(pm);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return icon;
    }
}
