/*
 * Shows the apps offered for selection in a grid, each with a name, an icon and a checkbox that
 * mirrors the app's selected flag. Taps are handled by CheckClickListener, which reads locked and
 * updates selectedCount and calls listener here. Those fields are package-visible state shared by
 * both classes.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;

import java.util.List;

/**
 * Adapter for select app page.
 */
public final class SelectAppAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; a null list gives zero items.
     */
    List apps;
    OnSelectionChangedListener listener;
    public boolean locked;

    /**
     * Number of checked apps, kept by CheckClickListener and never below zero. It starts at zero
     * and is not recomputed from the list.
     */
    public int selectedCount = 0;
    private final Context context;

    public SelectAppAdapter(Context context, List data) {
        this.apps = data;
        this.context = context;

    }

    public final void setApps(List list) {
        this.apps = list;
        notifyDataSetChanged();
    }
    public final int getCount() {
        return this.apps == null ? 0 : this.apps.size();
    }

    @Override
    public final Object getItem(int index) {
        return this.apps.get(index);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, final ViewGroup parent) {
        AppViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_select_app, null);
            holder = new AppViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppViewHolder) convertView.getTag();
        }

        final AppInfo info = (AppInfo) this.apps.get(position);
        holder.name.setText(info.label);
        // The checkbox is reset from the model on every bind because a recycled cell still holds
        // the previous app's state.
        holder.checkBox.setChecked(info.selected);
        holder.icon.setImageDrawable(info.getIcon());

        // A fresh listener is set on every bind, so a recycled cell acts on its current app and
        // holder, not on the ones it showed before.
        holder.itemView.setOnClickListener(new CheckClickListener(this, holder, info));

        return convertView;
    }

    public final void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selectedCount, int totalCount);
    }

    final class AppViewHolder {
        public TextView name;
        public ImageView icon;
        public CheckBox checkBox;
        public View itemView;

        private AppViewHolder(View v) {
            itemView = v;
            this.name = v.findViewById(R.id.tv_app_name);
            this.icon = v.findViewById(R.id.img_app_icon);
            this.checkBox = v.findViewById(R.id.ck_select_app);
        }
    }
}
