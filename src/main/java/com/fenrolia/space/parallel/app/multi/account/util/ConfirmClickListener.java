package com.fenrolia.space.parallel.app.multi.account.util;

import android.view.View;

import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.lody.virtual.client.stub.StubManifest;

final class ConfirmClickListener implements View.OnClickListener {
    final ShortcutHandleActivity activity;

    ConfirmClickListener(ShortcutHandleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Same event as MainActivity's install button. Dismissing finishes the activity through
        // InstallDialogDismissListener, after the store page has been asked for.
        StatisticsQueue.getInstance().sendNormal("64bit_plugin",
                "install_dialog_click_install", activity.installDialog.isCancelable());
        // The store opens before dismiss, because dismissing finishes the activity that serves as
        // the context.
        Install64Helper.install(activity, StubManifest.PACKAGE_NAME_64BIT, activity.installDialog.getPluginName());
        activity.installDialog.dismiss();
    }
}
