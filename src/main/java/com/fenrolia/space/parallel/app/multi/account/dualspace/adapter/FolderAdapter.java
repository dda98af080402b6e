/*
 * Backs one page of the launcher grid with its own copy of the app list. Each entry is drawn as an
 * icon and label, or, for an add-button entry, as a plus icon with no label. It also serves the
 * drag grid: a long press on a real app starts the grid's long-press check, setDraggingPosition
 * hides the dragged cell and redraws, swapItems moves an entry within the list, and onItemDropped
 * removes one.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.ui.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * Grid view adapter for displaying dual space apps.
 */
public final class FolderAdapter extends BaseAdapter implements
    AdapterView.OnItemLongClickListener, DragGridView.DragGridAdapter {

    /**
     * Position of the cell being dragged, which getView draws invisible so it looks lifted out of
     * the grid; INVALID_POSITION hides nothing.
     */
    public int hiddenPosition = AdapterView.INVALID_POSITION;
    private ArrayList apps;
    private Context context;

    public FolderAdapter(Context context, List paramApps) {
        // The items are copied, so later changes to the caller's list, such as a subList view, do
        // not reach this adapter.
        this.apps = new ArrayList();
        this.context = context;
        this.apps.addAll(paramApps);
    }

    public final void setApps(List data) {
        apps.clear();
        apps.addAll(data);
    }

    public final int getCount() {
        return this.apps.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.apps.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        FolderViewHolder holder;

        if (convertView == null) {
            convertView =
                LayoutInflater.from(this.context).inflate(R.layout.new_device_rcmd_gird_item, null);
            holder = new FolderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FolderViewHolder) convertView.getTag();
        }
        AppInfo info = (AppInfo) this.apps.get(position);

        // hide the recommend badge by default
        holder.recommendBadge.setVisibility(View.GONE);

        if (info.addButton) {
            holder.icon.setImageResource(R.drawable.ic_add_folder);
            holder.label.setVisibility(View.GONE); // hide the label
            // The plus_sign_tag marks the view as the add button. The other branch sets it to
            // false because a recycled view would otherwise keep true from an earlier add-button
            // cell.
            holder.itemView.setTag(R.id.plus_sign_tag, true);
        } else {
            holder.itemView.setTag(R.id.plus_sign_tag, false);
            // set icon
            holder.icon.setImageDrawable(info.getIcon());
            // set label
            holder.label.setText(info.label);
            holder.label.setVisibility(View.VISIBLE);

            // recommend badge
            if (!info.system && info.recommended) {
                holder.recommendBadge.setVisibility(View.VISIBLE);
            }
        }

        // Visibility is set in both branches for the same reason: a recycled view last used for
        // the hidden cell would otherwise stay invisible.
        if (position == this.hiddenPosition) {
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= apps.size()) {
            // item에 대해서 클릭하는 경우에만 길게 누르기조작이 작용한다.
            return false;
        }
        // The add-button entry cannot be dragged; returning false leaves the long press unhandled.
        boolean isAddButton = ((AppInfo) apps.get(position)).addButton;
        if (isAddButton) {
            return false;
        }
        if (parent instanceof DragGridView) {
            ((DragGridView) parent).startLongPressCheck();
        }
        return true;
    }

    @Override
    public final void swapItems(int oldPosition, int newPosition) {
        if (newPosition >= this.apps.size() || newPosition < 0) {
            return;
        }

        // Moves the item by a chain of adjacent swaps, shifting the items in between by one place
        // toward oldPosition. Example: moving index 0 to 2 in [A,B,C,D] gives [B,A,C,D], then
        // [B,C,A,D].
        AppInfo tmp = (AppInfo) this.apps.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; ++i) {
                Collections.swap(apps, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; --i) {
                Collections.swap(apps, i, i - 1);
            }
        }
        this.apps.set(newPosition, tmp);
    }

    @Override
    public final void setDraggingPosition(int position) {
        this.hiddenPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemDropped(int position) {
        // Removes the entry at position from this page's list and redraws; a position at or past
        // the end is ignored.
        if (apps != null && position < apps.size()) {
            apps.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one grid cell in the view's tag, so getView looks them up once per
     * inflated view.
     */
    private final class FolderViewHolder {
        public View itemView;
        public TextView label;
        public ImageView icon;
        public ImageView recommendBadge;

        public FolderViewHolder(View item) {
            this.itemView = item;
            this.icon = item.findViewById(R.id.iv_appicon);
            this.recommendBadge = item.findViewById(R.id.iv_recommend);
            this.label = item.findViewById(R.id.tv_appname);
        }
    }
}
