/*
 * Handles drag-and-drop events on the home grid of virtual apps. Grid positions are page-relative,
 * so each handler turns them into an index in VirtualAppManager's list: current page times page
 * size plus position. Starting a drag hides the status bar and enters drag mode. Finishing or
 * detaching restores the bar and leaves drag mode, and finishing also redraws the grid from the
 * shared list. Dropping on one target removes the app and its shortcut. Dropping on the other
 * installs or updates the app if needed, then creates a home-screen shortcut.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;
import android.widget.Toast;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.download2.VirtualAppManager;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.ui.DragGridView;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;
import com.lody.virtual.client.core.VirtualCore;

final class GridActionCallback implements DragGridView.DragListener {
    final MainActivity activity;

    GridActionCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDragStarted() {
        activity.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        activity.enterDragMode();
    }

    @Override
    public void onDragFinished() {
        activity.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        activity.exitDragMode();
        activity.refreshAppList(VirtualAppManager.getInstance().getAppList());
    }

    @Override
    public void onMoveForward() {
        activity.showNextPageHint(true);
    }

    @Override
    public void onMoveBackward() {
        activity.showPrevPageHint(true);
    }

    @Override
    public void onSettleAfter() {
        activity.showNextPageHint(false);
    }

    @Override
    public void onSettleBefore() {
        activity.showPrevPageHint(false);
    }

    @Override
    public void onItemDropped(int itemPosition) {
        // For example, with a page size of 9, position 4 on the second page (getCurrentItem 1)
        // maps to 1*9+4 = 13.
        int index = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getPageSize() + itemPosition;
        AppInfo item = VirtualAppManager.getInstance().getAppAt(index);
        // With no app at that index, nothing is removed and no toast is shown.
        if (item != null) {
            Toast.makeText(activity, String.format(activity.getString(R.string.app_deleted), item.label), Toast.LENGTH_SHORT).show();
            // ShortcutNameListener appends "+" to the name, the same name the shortcut was given
            // at creation.
            VirtualCore.get().removeShortcut(0, item.packageInfo.packageName, null, new ShortcutNameListener(this));
            VirtualAppManager.getInstance().uninstallAt(index);
        }
    }

    /**
     * ShortcutIconListener shrinks large icons and appends "+" to the name. The success toast is
     * shown right away, without waiting for any result.
     */
    void createShortcut(AppInfo item){
        VirtualCore.get().createShortcut(0, item.packageInfo.packageName, null, new ShortcutIconListener(this));
        Toast.makeText(activity, activity.getString(R.string.create_short_cut_success), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemDroppedBefore(int itemPosition) {
        int index = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getPageSize() + itemPosition;
        AppInfo item = VirtualAppManager.getInstance().getAppAt(index);
        if (item != null) {
            // 属于虚拟空间已安装应用
            if (VirtualCore.get().isAppInstalled(item.packageInfo.packageName)) {
                // 需要更新
                if (PluginManager.getInstance().isUpdateAvailable(item.packageInfo.packageName)) {
                    // Update path: the shortcut is created only after the update install succeeds,
                    // inside UpdateInstallCallback.
                    activity.showLoading();
                    activity.showUpdating(item.label);
                    PluginManager.getInstance().installWithFlags(item.getSourceDir(), true, new UpdateInstallCallback(this, item));
                } else {
                    createShortcut(item);
                }
            } else {
                // 不属于虚拟空间已安装应用，进行安装
                activity.showLoading();
                activity.showInstalling(item.label);
                // The flag is false for a first install and true for the update above.
                PluginManager.getInstance().installWithFlags(item.getSourceDir(), false, new InstallCompleteListener(this, item));
            }
            // The event is reported for every drop on an app, even when the shortcut is still
            // pending or the install later fails.
            StatisticsQueue.getInstance().sendNormal("create_shortcut", item.packageInfo.packageName, false);
        }
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        int pageIndex = activity.viewPager.getCurrentItem();
        int from = activity.pagerAdapter.getPageSize() * pageIndex + fromPosition;
        int to = pageIndex * activity.pagerAdapter.getPageSize() + toPosition;
        // Both positions use the same current page, so a swap moves an app only within one page.
        VirtualAppManager.getInstance().moveApp(from, to);
    }

    @Override
    public boolean isItemLocked(int position) {
        int index = activity.viewPager.getCurrentItem() * activity.pagerAdapter.getPageSize() + position;
        // Maps the page-relative position the same way as the other handlers and reports
        // placeholder slots as locked.
        return VirtualAppManager.getInstance().isPlaceholderAt(index);
    }

    @Override
    public void onDetached() {
        activity.rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // Unlike onDragFinished, this does not redraw the app list.
        activity.exitDragMode();
    }
}
