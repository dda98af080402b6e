/*
 * Dialog key listener that swallows the back key once the select-app dialog is checked, so a
 * selection that is being installed can't be dismissed with back.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class BackKeyConsumer implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyConsumer(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes the key; every other key, or back before a selection, returns
        // false and gets the dialog's normal handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && activity.selectAppDialog.isChecked()) {
            return true;
        }
        return false;
    }
}
