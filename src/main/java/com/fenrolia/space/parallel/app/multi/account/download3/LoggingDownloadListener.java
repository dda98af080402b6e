/*
 * Default listener that every Downloader puts first in its list. It logs start, done and errors
 * (with the stack trace) tagged with the item's id, and ignores progress.
 */
package com.fenrolia.space.parallel.app.multi.account.download3;

import android.util.Log;

import com.ludashi.framework.utils.log.Logger;

final class LoggingDownloadListener implements Downloader.DownloadListener {
    final Downloader downloader;

    LoggingDownloadListener(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void onStart() {
        Logger.debug("FlashGet", "onStart() called " + this.downloader.item.id);
    }

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onDone() {
        Logger.debug("FlashGet", "onDone() called " + this.downloader.item.id);
    }

    @Override
    public void onError(Throwable error) {
        Logger.debug("FlashGet", "onError() called with: " + "e = [" + Log.getStackTraceString(error) + "]" + this.downloader.item.id);
    }
}
