/*
 * Wraps another download listener and sends a statistics event on the "DOWNLOAD" channel for
 * start, finish and failure, then forwards each callback to the wrapped listener; progress is only
 * forwarded. The delegate may be null, and then only the events are sent.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import com.fenrolia.space.parallel.app.multi.account.download.DownloadManager;
import com.fenrolia.space.parallel.app.multi.account.util.stat.StatisticsQueue;

/**
 * 数据上报
 */

final class DownloadReporter implements DownloadManager.DownloadListener {
    final RecommendLoader owner;
    final DownloadManager.DownloadListener delegate;

    DownloadReporter(RecommendLoader owner, DownloadManager.DownloadListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onStart() {
        StatisticsQueue.getInstance().sendNormal("DOWNLOAD", "down_start", false);
        if (delegate != null) {
            delegate.onStart();
        }
    }

    @Override
    public final void onProgress(String title) {
        if (delegate != null) {
            delegate.onProgress(title);
        }
    }

    @Override
    public final void onFinished(String path, boolean isInstall) {
        // A finish that comes from installation is forwarded but not counted, so "down_finish"
        // counts only plain finished downloads.
        if (!isInstall) {
            StatisticsQueue.getInstance().sendNormal("DOWNLOAD", "down_finish", false);
        }
        if (delegate != null) {
            delegate.onFinished(path, isInstall);
        }
    }

    @Override
    public final void onFailed() {
        StatisticsQueue.getInstance().sendNormal("DOWNLOAD", "down_fail", false);
        if (delegate != null) {
            delegate.onFailed();
        }
    }
}
