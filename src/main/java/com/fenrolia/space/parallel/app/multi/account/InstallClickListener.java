/*
 * Install button of the 64-bit plugin dialog. If the dialog is showing, it logs an install click
 * with the dialog's cancelable flag and dismisses the dialog; then it hands the 64-bit package to
 * Install64Helper.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.Install64Helper;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.lody.virtual.client.stub.StubManifest;

final class InstallClickListener implements View.OnClickListener {
    final MainActivity activity;

    InstallClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.install64Dialog != null && activity.install64Dialog.isShowing()) {
            StatisticsQueue.getInstance().sendNormal("64bit_plugin",
                    "install_dialog_click_install",
                    activity.install64Dialog.isCancelable());
            activity.install64Dialog.dismiss();
        }
        // This line is outside the showing check, so the install starts even when the dialog is
        // null or already hidden.
        Install64Helper.install(activity, StubManifest.PACKAGE_NAME_64BIT, "");
    }
}
