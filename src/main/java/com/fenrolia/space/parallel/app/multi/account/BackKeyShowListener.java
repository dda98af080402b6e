/*
 * On the back key's down event, restores the main content and refreshes the app list, and leaves
 * the key unconsumed so the dialog's default back handling still runs.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyShowListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyShowListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // One press sends a down and an up event; checking ACTION_DOWN keeps the list from being
        // refreshed twice.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
            activity.mainContent.setVisibility(View.VISIBLE);
            activity.refreshAppList();
        }
        return false;
    }
}
