/*
 * Pages the mail-app list for the chooser's ViewPager, four apps per page. setItems rebuilds every
 * page at once as a GridView with its own slice adapter, and the ViewPager callbacks then only
 * attach and detach those prebuilt views.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenrolia.space.parallel.app.multi.account.R;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Prebuilt page views in page order; they stay here while the pager detaches them.
     */
    private List pageViews = new ArrayList();
    private ArrayList<FeedbackItem> items = new ArrayList<>();
    private AdapterView.OnItemClickListener itemClickListener;

    public FeedbackPagerAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List newItems) {
        items.clear();
        items.addAll(newItems);
        pageViews.clear();
        // Ceiling division: 9 items give 2 + 1 = 3 pages, 8 give 2, and an empty list gives none.
        int pageCount = items.size() % 4 == 0 ? items.size() / 4 : items.size() / 4 + 1;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            GridView gridView = (GridView) LayoutInflater.from(context)
                    .inflate(R.layout.feedback_grid_view, null);
            FeedbackGridAdapter adapter = new FeedbackGridAdapter(items, pageIndex);
            gridView.setNumColumns(4);
            // The listener is copied now, so setOnItemClickListener must run before setItems to
            // reach these grids.
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setSelector(context.getResources()
                    .getDrawable(R.drawable.feedback_item_selector));
            gridView.setAdapter(adapter);
            pageViews.add(gridView);
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        this.itemClickListener = l;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and re-add every page after notifyDataSetChanged,
        // so rebuilt pages replace the old ones.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view itself, which is what instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView((View) pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
