package com.fenrolia.space.parallel.app.multi.account.download;

import com.fenrolia.space.parallel.app.multi.account.download3.DownloadItem;
import com.fenrolia.space.parallel.app.multi.account.download3.Downloader;
import com.ludashi.framework.utils.ThreadUtils;

/**
 * Starts downloads off the main thread and passes the Downloader's callbacks on to a
 * DownloadListener.
 */
public final class DownloadManager {
    /**
     * Volatile so the double-checked lock in getInstance sees a fully built instance.
     */
    private static volatile DownloadManager instance = null;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The task saves to the local path of its url. version is the one the caller wants; the path
     * does not carry it.
     */
    public final DownloadItem obtainTask(String id, String url, int version, DownloadListener listener) {
        return new DownloadItem(id, url, DownloadPathHelper.getLocalPath(url), listener);
    }

    /**
     * The item needs a listener: RecommendLoader always gives one.
     */
    public final void startDownload(DownloadItem item) {
        // The Downloader runs on a background thread, never the caller's.
        ThreadUtils.runInBackground(new DownloadTask(item));
    }

    public interface DownloadListener {
        void onStart();

        /**
         * progress is the whole percent done, as text.
         */
        void onProgress(String progress);

        void onFinished(String path, boolean success);

        void onFailed();
    }

    static final class DownloadTask implements Runnable {
        final DownloadItem item;

        DownloadTask(DownloadItem item) {
            this.item = item;
        }

        @Override
        public final void run() {
            Downloader downloader = new Downloader(item);
            downloader.addListener(new ListenerForwarder(item));
            downloader.start();
        }
    }

    /**
     * The listeners touch views, so each callback is handed on on the main thread.
     */
    static final class ListenerForwarder implements Downloader.DownloadListener {
        final DownloadItem item;

        ListenerForwarder(DownloadItem item) {
            this.item = item;
        }

        @Override
        public final void onStart() {
            ThreadUtils.runOnMainThread(() -> item.listener.onStart());
        }

        @Override
        public final void onProgress(float progress) {
            // Stored as a float on the worker thread. 42.7 reaches the listener as "42".
            item.progress = progress;
            ThreadUtils.runOnMainThread(() -> item.listener.onProgress(String.valueOf((int) progress)));
        }

        @Override
        public final void onError(Throwable error) {
            // An error always arrives as onFailed; onFinished is only ever called with true here.
            ThreadUtils.runOnMainThread(() -> item.listener.onFailed());
        }

        @Override
        public final void onDone() {
            // Set on the worker thread before the main-thread callback is posted.
            item.completed = true;
            ThreadUtils.runOnMainThread(() -> item.listener.onFinished(item.filePath, true));
        }
    }
}
