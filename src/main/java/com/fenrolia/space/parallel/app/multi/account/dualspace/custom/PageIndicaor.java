/*
 * Draws one dot per page of a ViewPager and marks the current one. Config.bindViewPager stores the
 * pager and registers this view as its page listener; refresh builds the dots from the adapter's
 * count; each page selection recolours all dots and, when an animator class is set, runs a fresh
 * instance of it on the selected dot.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ludashi.framework.utils.DensityUtils;

/**
 * One dot per page of the bound ViewPager. The selected dot is drawn in the accent colour and
 * animated with a new instance of the configured animator.
 */
public class PageIndicaor extends LinearLayout implements PageIndicator {
    private final Config config = new Config();
    private ViewPager viewPager;

    public PageIndicaor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final Config getConfig() {
        return config;
    }

    /**
     * Rebuilds the dots from the adapter's page count.
     */
    public final void refresh() {
        removeAllViews();
        // No pager or no adapter gives zero dots. Nothing here watches the adapter, so refresh
        // must be called again when the page count changes.
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Dots are 6 dp square with 3 dp margins on each side, so each dot starts 12 dp after the
        // one before it.
        int size = DensityUtils.dp2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        markSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void markSelected(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets its own drawable; a selected index past the last dot leaves every dot
            // grey.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == selected ? 0xFFFF9800 : 0xFFBDBDBD);
            getChildAt(i).setBackground(shape);
            getChildAt(i).setSelected(i == selected);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        markSelected(position);
        // The bounds check covers pages added since the last refresh. newInstance needs an
        // accessible no-argument constructor; any failure is printed and the dot simply stays
        // recoloured.
        if (position < getChildCount() && config.animatorClass != null) {
            try {
                config.animatorClass.newInstance().start(getChildAt(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * An inner class, so bindViewPager can set the indicator's own pager field.
     */
    public final class Config {
        Class<? extends BaseAnimator> animatorClass;

        public final Config setAnimatorClass(Class<? extends BaseAnimator> animatorClass) {
            this.animatorClass = animatorClass;
            return this;
        }

        public final void bindViewPager(ViewPager pager) {
            // Binding draws no dots; refresh has to follow.
            viewPager = pager;
            pager.addOnPageChangeListener(PageIndicaor.this);
        }
    }
}
