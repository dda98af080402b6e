/*
 * Handles a tap on one cell of the app-selection grid. It toggles the cell's checkbox, copies the
 * new state into the app's selected flag, keeps the adapter's selected count in step, and reports
 * that count and the total to the adapter's listener. Nothing happens while the adapter is locked.
 */
package com.fenrolia.space.parallel.app.multi.account.dualspace.adapter;

import android.view.View;
import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.R;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.ludashi.framework.utils.ContextUtils;

final class CheckClickListener implements View.OnClickListener {
    final SelectAppAdapter adapter;
    final SelectAppAdapter.AppViewHolder holder;
    final AppInfo app;

    CheckClickListener(SelectAppAdapter selectAppAdapter, SelectAppAdapter.AppViewHolder holder, AppInfo info) {
        this.adapter = selectAppAdapter;
        this.holder = holder;
        this.app = info;
    }

    public final void onClick(View v) {
        if (!this.adapter.locked) {
            // At most nine apps may be checked. At nine, tapping an unchecked box only shows the
            // limit toast, while tapping a checked box still unchecks it and drops the count to
            // eight.
            if (this.adapter.selectedCount >= 9 && !this.holder.checkBox.isChecked()) {
                Toast.makeText(ContextUtils.getContext(), ContextUtils.getContext().getString(R.string.clone_app_limit), Toast.LENGTH_SHORT).show();
            } else {
                this.holder.checkBox.toggle();
                this.app.selected = this.holder.checkBox.isChecked();
                SelectAppAdapter selectAppAdapter = this.adapter;
                selectAppAdapter.selectedCount = this.app.selected ? selectAppAdapter.selectedCount + 1 : selectAppAdapter.selectedCount - 1;
                this.adapter.selectedCount = this.adapter.selectedCount < 0 ? 0 : this.adapter.selectedCount;
                if (this.adapter.listener != null) {
                    this.adapter.listener.onSelectionChanged(this.adapter.selectedCount, this.adapter.apps.size());
                }
            }
        }
    }
}
