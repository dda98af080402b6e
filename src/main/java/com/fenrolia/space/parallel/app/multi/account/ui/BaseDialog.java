package com.fenrolia.space.parallel.app.multi.account.ui;

import android.app.Dialog;
import android.content.Context;

import com.fenrolia.space.parallel.app.multi.account.R;

/**
 * Base of the app's small prompts, in the shared dialog style. It keeps the cancelable flag so
 * that the statistics can report it.
 */
public class BaseDialog extends Dialog {
    private boolean cancelable = true;

    public BaseDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Dialog has no public getter for this flag, so it is mirrored here. It starts true, the
        // same as Dialog.
        cancelable = flag;
    }

    public final boolean isCancelable() {
        return cancelable;
    }
}
