/*
 * Turns a grid tap into a chooser selection: it fetches the item from that page's own adapter, so
 * the position is page-relative, and forwards it to the dialog's listener when one is set.
 */
package com.fenrolia.space.parallel.app.multi.account.feedback;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final FeedbackDialog dialog;

    GridItemClickListener(FeedbackDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedbackItem item = (FeedbackItem) parent.getAdapter().getItem(position);
        if (dialog.itemSelectListener != null) {
            dialog.itemSelectListener.onItemSelected(item);
        }
    }
}
