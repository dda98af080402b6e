/*
 * Lazily created singleton that starts the package download used for pinned apps. It reports that
 * download's events to the given listener through a DownloadReporter.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.download.DownloadManager;
import com.fenrolia.space.parallel.app.multi.account.download3.DownloadItem;

public class RecommendLoader {
    private static volatile RecommendLoader instance = null;

    private RecommendLoader() {
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance, even when several
     * threads make the first call at once.
     */
    public static RecommendLoader getInstance() {
        if (instance == null) {
            synchronized (RecommendLoader.class) {
                if (instance == null) {
                    instance = new RecommendLoader();
                }
            }
        }
        return instance;
    }

    public final void loadRecommendations(DownloadManager.DownloadListener listener) {
        // The task is built with the version stored in AppSettings and is started at once.
        DownloadItem item = DownloadManager.getInstance().obtainTask("10001", "https://downloads.example/hw/download/whats.apk", AppSettings.getUpdateWhatsappVersion(), new DownloadReporter(this, listener));
        DownloadManager.getInstance().startDownload(item);
    }
}
