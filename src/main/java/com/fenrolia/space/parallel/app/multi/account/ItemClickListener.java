/*
 * Handles taps on the app grid. Taps are ignored while the activity's launching flag is set. A
 * cell tagged as the plus sign opens the add-app page. An installed item (system true) is
 * launched. Any other item is first installed into the virtual space: directly through
 * PluginManager, or, when needsWhatsappCompat holds, through a download whose callback installs it
 * afterwards.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;
import android.widget.AdapterView;

import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.download2.RecommendLoader;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;

    ItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both launch and install paths set this flag before starting, so further taps do nothing
        // until something clears it.
        if (activity.launching) {
            return;
        }
        final AppInfo item = (AppInfo) parent.getAdapter().getItem(position);
        // The tag is checked before the item is used, so the plus cell's adapter item is never
        // dereferenced.
        if (view.getTag(R.id.plus_sign_tag) == Boolean.TRUE) {
            StatisticsQueue.getInstance().sendNormal("main_click", "add_item_click", false);
            activity.openAddAppPage();
            return;
        }
        if (item.system) {
            activity.launching = true;
            StatisticsQueue.getInstance().sendNormal("main_click", "app_item_click", false);
            activity.showLoading();
            activity.launchApp(item);
        } else {
            // 未安装的，先安装到虚拟空间
            activity.launching = true;
            activity.showLoading();
            StatisticsQueue.getInstance().sendNormal("main_click", "app_item_click", false);
            activity.showInstalling(item.label);
            if(PluginManager.getInstance().needsWhatsappCompat(item.packageInfo.packageName)){
                // This flag is cleared by DownloadCallback when the download finishes or fails.
                activity.downloading = true;
                activity.updateProgress(item.label, "");
                RecommendLoader.getInstance().loadRecommendations(new DownloadCallback(this, item, view));
            }else{
                activity.showInstalling(item.label);
                PluginManager.getInstance().installWithFlags(item.getSourceDir(), false, new AppInstallCallback(this, item, view));
            }
        }
    }
}
