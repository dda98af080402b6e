/*
 * Dialog with two modes chosen by the type argument. Type 0 shows the pending update's details
 * with cancel and update buttons; any other value shows a guide text with a single acknowledge
 * button. Callers attach handlers for cancel and for the acknowledge or update button.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.update.UpdateManager;

public final class UpdateAgreementDialog extends Dialog {

    private Context context;
    private ImageView titleBg;
    private TextView titleView;
    private TextView descView;
    private View cancelButton;
    private View knowButton;

    public UpdateAgreementDialog(Context context, int type) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_update_agreement);
        this.context = context;
        titleBg = findViewById(R.id.iv_title_bg);
        titleView = findViewById(R.id.tv_title);
        descView = findViewById(R.id.tv_desc);
        cancelButton = findViewById(R.id.btn_cancel);
        knowButton = findViewById(R.id.btn_i_know);
        // Set here and then replaced in both branches below; the scrolling movement method lets
        // long text scroll inside the view.
        descView.setText(R.string.first_guide_text);
        descView.setMovementMethod(ScrollingMovementMethod.getInstance());
        setCanceledOnTouchOutside(false);
        // Any type other than 0, including negative values, falls to the guide mode.
        if (type == 0) {
            titleView.setText(R.string.update_dialog_title);
            titleBg.setBackgroundResource(R.drawable.update_icon);
            cancelButton.setVisibility(View.VISIBLE);
            ((TextView) knowButton).setText(R.string.update_btn_title);
            // The text is read from UpdateManager at construction, so the dialog shows the update
            // info current at that moment.
            descView.setText(UpdateManager.getInstance().getUpdateInfo());
        } else {
            titleView.setText(R.string.launcher_folder_name);
            titleBg.setBackgroundResource(R.drawable.guide_tips_icon);
            // Without cancel, guide mode offers only the acknowledge button, and an outside tap
            // does not close the dialog.
            cancelButton.setVisibility(View.GONE);
            ((TextView) knowButton).setText(R.string.i_know);
            descView.setText(R.string.first_guide_text);
        }
    }

    /**
     * In guide mode the cancel button is hidden, so this handler only matters for type 0.
     */
    public final void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public final void setKnowListener(View.OnClickListener listener) {
        knowButton.setOnClickListener(listener);
    }
}
