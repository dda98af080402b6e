/*
 * Five-star rating dialog. Picking a star colours it and the stars before it, then reveals the
 * action row, where the submit button's label depends on the pick. Close and cancel record
 * statistics and dismiss the dialog, while the caller provides what submit does.
 */
package com.fenrolia.space.parallel.app.multi.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.R;

import java.util.ArrayList;

public final class RateStarDialog extends Dialog {

    private Context context;
    private TextView closeView;
    TextView cancelView;
    TextView submitView;
    private View starContent;
    View operationContent;
    private ImageView star1;
    private ImageView star2;
    private ImageView star3;
    private ImageView star4;
    private ImageView star5;
    /**
     * Ordered star views; a star's index here equals its tag, which StarClickListener treats as
     * the rating minus one.
     */
    ArrayList<ImageView> stars = new ArrayList<>();

    public RateStarDialog(Context context) {
        super(context, R.style.dialog);
        initViews(context);
    }

    private void initViews(Context context) {
        setContentView(R.layout.dialog_five_star);
        this.context = context;
        closeView = findViewById(R.id.tv_close);
        cancelView = findViewById(R.id.tv_cancel);
        submitView = findViewById(R.id.tv_submit);
        starContent = findViewById(R.id.ll_star_content);
        operationContent = findViewById(R.id.rl_operation_content);

        star1 = findViewById(R.id.iv_star_1);
        star2 = findViewById(R.id.iv_star_2);
        star3 = findViewById(R.id.iv_star_3);
        star4 = findViewById(R.id.iv_star_4);
        star5 = findViewById(R.id.iv_star_5);

        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        // Tags run from 0 to 4 in list order, and each star gets its own listener instance bound
        // to this dialog.
        int i = 0;
        for (ImageView view : stars) {
            view.setTag(i);
            view.setOnClickListener(new StarClickListener(this));
            ++i;
        }
        closeView.setOnClickListener(new CloseClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
        // Back still dismisses it, but an outside tap does not.
        setCanceledOnTouchOutside(false);
    }

    /**
     * One handler serves whatever rating was picked; StarClickListener only changes the button's
     * label.
     */
    public final void setSubmitListener(View.OnClickListener listener) {
        submitView.setOnClickListener(listener);
    }
}
