/*
 * Shows information about a permission request with a single OK button, whose action the caller
 * supplies.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.fenrolia.space.parallel.app.multi.account.R;

public final class PermissionRequestDialog extends BaseDialog {

    private Button okButton;

    public PermissionRequestDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_permission_request_info);
        this.okButton = findViewById(R.id.btn_ok);
        // Neither back nor an outside tap closes it, so the user can only leave through whatever
        // the OK listener does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public final void setOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
