/*
 * Tracks one app's download for MainActivity. Progress updates the activity's display under the
 * entry's label, and failure hides loading and clears both busy flags. A finished file goes to
 * PluginManager for installation, with an ExtractResultCallback that reaches this object's
 * activity and entry.
 */
package com.fenrolia.space.parallel.app.multi.account;

import com.fenrolia.space.parallel.app.multi.account.download.DownloadManager;
import com.fenrolia.space.parallel.app.multi.account.dualspace.model.AppInfo;
import com.fenrolia.space.parallel.app.multi.account.install.PluginManager;
import com.ludashi.framework.utils.log.Logger;

final class DownloadProgressCallback implements DownloadManager.DownloadListener {
    final MainActivity activity;
    final AppInfo appEntry;

    DownloadProgressCallback(MainActivity activity, AppInfo entry) {
        this.activity = activity;
        this.appEntry = entry;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(String progress) {
        Logger.debug("HUDEBUG", "progress:" + progress);
        activity.updateProgress(appEntry.label, progress);
    }

    @Override
    public final void onFailed() {
        activity.hideLoading();
        activity.downloading = false;
        activity.installing = false;
    }

    @Override
    public final void onFinished(String downloadPath, boolean success) {
        // Only the downloading flag is cleared here, because the install step that follows is
        // still in progress.
        activity.downloading = false;
        Logger.debug("HUDEBUG", "filePath:" + downloadPath);
        PluginManager.getInstance().installPackage(downloadPath, new ExtractResultCallback(this));
    }
}
