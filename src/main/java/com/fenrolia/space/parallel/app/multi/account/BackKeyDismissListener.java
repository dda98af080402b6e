/*
 * Makes the main content visible again when back is pressed in a dialog. It returns false, so the
 * dialog still handles the key and closes itself.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final MainActivity activity;

    BackKeyDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // There is no action check, so both the down and the up event of one press run this; the
        // second call sets the same visibility again.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            activity.mainContent.setVisibility(View.VISIBLE);
        }
        return false;
    }
}
