/*
 * A ViewPager subclass that leaves measuring to ViewPager itself.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoViewPager extends ViewPager
{

    public AutoViewPager(Context context)
    {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The incoming height spec is passed through unchanged, so the pager sizes exactly as a
        // plain ViewPager would.
        int heightMeasureSpec_custom = heightMeasureSpec;

        super.onMeasure(widthMeasureSpec, heightMeasureSpec_custom);

    }

}
