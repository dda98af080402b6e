/*
 * Adapts one page of the mail-app chooser: it copies at most four items, the slice for its page,
 * and renders each as an icon with a label, recycling views through a holder stored as their tag.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.ludashi.framework.utils.SystemPropertyReader;

import java.util.ArrayList;
import java.util.List;

public final class FeedbackGridAdapter extends BaseAdapter {
    /**
     * Holds only this page's slice, so positions given to getItem are relative to the page, not
     * the full list.
     */
    private List feedbackItems = new ArrayList();
    private LayoutInflater inflater;

    /**
     * 适配器构造函数
     *
     * @param items     完整项目列表
     * @param pageIndex 当前页面的索引
     */
    public FeedbackGridAdapter(List<FeedbackItem> items, int pageIndex) {
        // Page 2 covers indices 8 to 11; with 10 items the loop stops at the list end keeping 8
        // and 9, and a page past the end gets none.
        int start = pageIndex * 4;
        int end = start + 4;
        while (start < items.size() && start < end) {
            feedbackItems.add(items.get(start));
            start++;
        }
    }

    @Override
    public final int getCount() {
        return feedbackItems.size();
    }

    @Override
    public final Object getItem(int position) {
        return feedbackItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0; the click path looks items up by position instead.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder viewHolder = null;
        FeedbackItem item = (FeedbackItem) feedbackItems.get(position);
        if (convertView == null) {
            // Created once from the parent's context and reused for later new rows.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.item_mail_feedback, null);
            viewHolder = new ItemViewHolder();
            viewHolder.appName = convertView.findViewById(R.id.app_name);
            viewHolder.appIcon = convertView.findViewById(R.id.app_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }
        viewHolder.appName.setText(item.title);
        viewHolder.appIcon.setImageDrawable(item.icon);
        // Padding is set in both branches because a recycled view keeps the previous item's
        // padding; 12 is raw pixels per side.
        if (SystemPropertyReader.isCustomRom() && item.paddingEnabled) {
            viewHolder.appIcon.setPadding(12, 12, 12, 12);
        } else {
            viewHolder.appIcon.setPadding(0, 0, 0, 0);
        }
        return convertView;
    }

    final class ItemViewHolder {
        TextView appName;
        ImageView appIcon;
    }
}
