/*
 * Dismisses the banner dialog, restoring the main content before the dismiss and refreshing the
 * app list after it.
 */
package com.fenrolia.space.parallel.app.multi.account;

import android.view.View;

final class ShowBannerClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowBannerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.mainContent.setVisibility(View.VISIBLE);
        activity.bannerDialog.dismiss();
        activity.refreshAppList();
    }
}
