/*
 * Handles a shortcut launch for an app installed in VirtualCore. After the runtime permission
 * step, it decodes the target intent and user id from extras and picks one route: MainActivity
 * when the app is not installed or PluginManager reports an update or compat step, the 64-bit
 * engine install dialog, or a launch of the app for that user. Every route except the dialog
 * finishes this activity at once; with the dialog shown it stays open, and onDestroy dismisses the
 * dialog.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;

import com.fenrolia.space.parallel.app.multi.account.MainActivity;
import com.fenrolia.space.parallel.app.multi.account.permission.PermissionUtils;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.download2.AppSettings;
import com.fenrolia.space.parallel.app.multi.account.ui.Install64BitPluginDialog;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.client.ipc.VActivityManager;

import java.net.URISyntaxException;
import java.util.List;

public class ShortcutHandleActivity extends Activity {
    Install64BitPluginDialog installDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 23 and above, the shortcut is handled here only when requestIfNeeded returns
        // true. Otherwise the work is left to PermissionResultCallback, which is given this
        // activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = PermissionUtils.requiredPermissions;
            String[] array = permissions.toArray(new String[permissions.size()]);

            if (PermissionUtils.requestIfNeeded(
                    this, array, new PermissionResultCallback(ShortcutHandleActivity.this))) {
                handleShortcutIntent();
            }
        } else {
            handleShortcutIntent();
        }
    }

    final void handleShortcutIntent() {
        Intent meSelf = getIntent();
        if (meSelf == null) {
            finish();
            return;
        }

        // The virtual user id defaults to 0 when the extra is absent.
        int VP_user_id = meSelf.getIntExtra("_VA_|_user_id_", 0);

        String VP_splash_raw = meSelf.getStringExtra("_VA_|_splash_");
        String VP_uri_raw = meSelf.getStringExtra("_VA_|_uri_");

        if (VP_splash_raw != null) {
            try {
                Intent.parseUri(VP_splash_raw, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        Intent clickIntent = null;
        // The target is stored as an intent URI string; a malformed URI is printed and leaves
        // clickIntent null.
        if (VP_uri_raw != null) {
            try {
                clickIntent = Intent.parseUri(VP_uri_raw, 0);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        // just in case of illegal intent
        if (clickIntent == null) {
            finish();
            return;
        }
        StatisticsQueue.getInstance().sendNormal("launch_shortcut", clickIntent.getPackage(), false);

        // setSelector exists from API 15. Clearing it makes the intent resolve by its own package
        // and component rather than by a selector.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            clickIntent.setSelector(null);
        }

        // Apps not installed in VirtualCore go to the main screen instead of launching.
        if (!VirtualCore.get().isAppInstalled(clickIntent.getPackage())) {
            launchMainActivity();
            finish();
            return;
        }

        // When an update or compat step is pending, MainActivity receives the target intent under
        // EXTRA_INTENT and the user id under EXTRA_CC, and the activity then finishes below.
        if (PluginManager.getInstance().isUpdateAvailable(clickIntent.getPackage()) ||
            PluginManager.getInstance().needsWhatsappCompat(clickIntent.getPackage())) {
            Intent intent = new Intent(this, com.fenrolia.space.parallel.app.multi.account.MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from_shortcut", true);
            intent.putExtra(Intent.EXTRA_INTENT, clickIntent);
            intent.putExtra(Intent.EXTRA_CC, VP_user_id);
            startActivity(intent);
        } else if (PluginManager.getInstance().needs64bitEngine(clickIntent.getPackage())) {
            // the 64-bit engine is required: offer to install it instead of launching
            String appName;
            try {
                // The label is read from the host package manager; any failure leaves the app name
                // empty.
                ApplicationInfo applicationInfo = getPackageManager()
                        .getApplicationInfo(clickIntent.getPackage(), 0);
                if (applicationInfo != null) {
                    appName = (String) applicationInfo.loadLabel(getPackageManager());
                } else {
                    appName = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                appName = "";
            }
            String packageName = clickIntent.getPackage();
            // The dialog is built once and reused on later calls, with its listeners bound to this
            // activity.
            if (installDialog == null) {
                installDialog = new Install64BitPluginDialog(this);
                installDialog.setInstallListener(new ConfirmClickListener(this));
                installDialog.setCloseListener(new CancelClickListener(this));
                installDialog.setOnDismissListener(new InstallDialogDismissListener(this));
            }
            installDialog.setPluginName(packageName);
            installDialog.setAppName(appName);
            // The dialog is not shown on a finishing activity. The return skips finish() so the
            // activity stays behind the dialog.
            if (!isFinishing()) {
                StatisticsQueue.getInstance().sendNormalWithExt("64bit_plugin", "install_dialog_show", packageName);
                installDialog.show();
            }
            return;
        } else {

            try {
                // Any throwable from these calls is swallowed, after which the enter count is
                // still incremented and the activity finishes. Only a false result from launchApp
                // reroutes to MainActivity.
                PluginManager.copyWhatsappResource(clickIntent.getPackage());
                boolean success = VActivityManager.get().launchApp(VP_user_id, clickIntent.getPackage());

                // The 64-bit launch outcome is reported only for apps running in a 64-bit process.
                boolean is64bit = VirtualCore.get().isRun64BitProcess(clickIntent.getPackage());
                if (is64bit) {
                    StatisticsQueue.getInstance().sendNormalWithExt("64bit_plugin", "64bit", success ? "launch_success" : "launch_failure");
                }

                if (!success) {
                    launchMainActivity();
                    finish();
                    return;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                // safe protection for launching failure.
            }

            AppSettings.incrementEnterAppCount();

        }
        finish();
    }

    /**
     * Used by the failure routes, each of which calls finish() right after.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(this, com.fenrolia.space.parallel.app.multi.account.MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here keeps its window from outliving the activity; the
        // reference is cleared only in that case.
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
            installDialog = null;
        }
    }

}
