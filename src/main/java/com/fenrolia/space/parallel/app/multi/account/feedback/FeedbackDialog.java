/*
 * Shows the mail apps as a bottom sheet of swipeable four-column pages with a page indicator, and
 * reports the tapped app to one registered listener. The constructor does all setup in order:
 * window feature, layout, injection, sizing, then the adapter and its items. Taps travel from a
 * page grid through GridItemClickListener to itemSelectListener.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.dualspace.custom.PageIndicaor;
import com.fenrolia.space.parallel.app.multi.account.dualspace.custom.ScaleAnimator;
import com.fenrolia.space.parallel.app.multi.account.util.inject.InjectView;
import com.fenrolia.space.parallel.app.multi.account.util.inject.ViewInjector;

public final class FeedbackDialog extends Dialog {

    /**
     * Read directly by GridItemClickListener on every tap; while null, taps are ignored.
     */
    ItemSelectListener itemSelectListener;
    @InjectView(viewId = R.id.view_pager)
    ViewPager viewPager;
    @InjectView(viewId = R.id.indicator)
    PageIndicaor indicator;
    private FeedbackPagerAdapter pagerAdapter;

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        // Window features must be requested before content is set, so this precedes
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_feedback);
        ViewInjector.inject(this);
        // Full width, content height, pinned to the bottom center.
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = WindowManager.LayoutParams.WRAP_CONTENT;
        attrs.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(attrs);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(true);
        setCancelable(true);

        if (pagerAdapter == null) {
            pagerAdapter = new FeedbackPagerAdapter(getContext());
            // Set before setItems, because the adapter hands the listener to each GridView only
            // while building pages.
            pagerAdapter.setOnItemClickListener(new GridItemClickListener(this));
        }
        viewPager.setAdapter(pagerAdapter);
        // Binding before the items arrive and refreshing afterward makes the dots match the page
        // count.
        indicator.getConfig().setAnimatorClass(ScaleAnimator.class).bindViewPager(viewPager);
        pagerAdapter.setItems(FeedbackManager.getInstance().getMailApps());
        indicator.refresh();
    }

    public final void setItemSelectListener(ItemSelectListener listener) {
        if (this.itemSelectListener != null) {
            this.itemSelectListener = null;
        }
        this.itemSelectListener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(FeedbackItem item);
    }
}
