/*
 * Splits the app list into pages of columns times rows items, nine with the defaults, and gives
 * each page a DragGridView backed by a FolderAdapter over that page's slice. Grids are cached by
 * page number in viewsByPage and reused when a page is instantiated again; setApps clears the
 * cache so new grids are built. The click and drag listeners are attached only when a grid is
 * first inflated, so they must be set before pages are created.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.ui.DragGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for ViewPager to show grid views by page.
 */
public class LauncherPagerAdapter extends PagerAdapter {

    private int columns = 3;
    private int rows = 3;
    private ArrayList apps;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Maps an Integer page number to its DragGridView.
     */
    public HashMap viewsByPage;
    private AdapterView.OnItemClickListener itemClickListener;
    private DragGridView.DragListener dragListener;

    public LauncherPagerAdapter(Context context) {
        apps = new ArrayList();
        this.context = context;
        this.inflater =
            (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewsByPage = new HashMap();
    }

    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public final void setDragListener(DragGridView.DragListener listener) {
        dragListener = listener;
    }

    public final void setApps(List data) {
        viewsByPage.clear();
        apps.clear();
        apps.addAll(data);
        notifyDataSetChanged();
    }

    public final int getPageSize() {
        return columns * rows;
    }

    @Override
    public boolean isViewFromObject(View objectReturnedFromInstantiateItem, Object view) {
        return objectReturnedFromInstantiateItem == view;
    }

    @Override
    public int getCount() {
        if (this.apps == null || apps.size() == 0) {
            return 0;
        } else {
            // Rounds up so a partial last page still counts: 10 apps give ceil(10/9) = 2 pages.
            return (int) Math.ceil(apps.size() * 1.0D / (columns * rows));
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE, so after notifyDataSetChanged the pager destroys and
        // re-instantiates every page instead of keeping the old ones.
        return -2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DragGridView gridView;
        int count = this.apps.size();
        int first = getPageSize() * position;
        // Bounds of this page's slice. With 10 apps, page 0 takes indexes 0 to 8, and page 1 takes
        // only index 9, as subList(9, 10).
        int last = count - first > getPageSize() ? getPageSize() + first : count;
        List pageData = apps.subList(first, last);
        if (this.viewsByPage.containsKey(position)) {
            gridView = (DragGridView) this.viewsByPage.get(position);
            FolderAdapter adapter = ((FolderAdapter) gridView.getAdapter());
            // A cached grid only gets the new slice; its listeners were set when it was created.
            adapter.setApps(pageData);
        } else {
            gridView =
                (DragGridView) this.inflater.inflate(R.layout.grid_view_folder, null);
            this.viewsByPage.put(position, gridView);
            gridView.setId(position);
            FolderAdapter adapter = new FolderAdapter(context, pageData);
            gridView.setAdapter(adapter);
            gridView.setOnItemLongClickListener(adapter);
            gridView.setOnItemClickListener(itemClickListener);
            gridView.setDragListener(dragListener);
        }
        container.addView(gridView);

        return gridView;
    }
}
