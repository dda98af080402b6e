/*
 * Downloads one DownloadItem over HTTP on the calling thread, resuming from a ".tmp" file next to
 * the target path. start() notifies every registered listener in list order. If the target file
 * already exists, listeners get done at once. Otherwise they get start, then progress values, then
 * done or error. Bytes stream into the temp file, which is copied to the target only after the
 * whole body is read, and cancellation is polled between reads. The volatile flags are reset at
 * the end of each run, so the same Downloader can be started again.
 */
package com.fenrolia.space.parallel.app.multi.account.download3;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;

import com.ludashi.framework.utils.FileUtils;
import com.ludashi.framework.utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @desc: 下载器
 */
public final class Downloader {
    /**
     * One OkHttpClient is shared by all instances, so they share its connection pool and
     * dispatcher.
     */
    private final static OkHttpClient httpClient;

    static {
        httpClient = new OkHttpClient();
    }

    /**
     * CopyOnWriteArrayList lets listeners be added from another thread while start() iterates;
     * each loop works over a snapshot.
     */
    private CopyOnWriteArrayList<DownloadListener> listeners;
    /**
     * The constructor puts this logging listener first, ahead of any listener added later.
     */
    DownloadListener defaultListener = new LoggingDownloadListener(this);
    /**
     * The copy loop checks these between reads. removed decides which exception is reported and
     * whether the temp file is deleted.
     */
    private volatile boolean cancelled = false;
    private volatile boolean removed = false;
    private volatile boolean running = false;
    private final String tempPath;
    final DownloadItem item;

    public Downloader(DownloadItem item) {
        this.item = item;
        listeners = new CopyOnWriteArrayList<>(Arrays.asList(defaultListener));
        // For example, a target of "/sdcard/app.apk" downloads into "/sdcard/app.apk.tmp".
        this.tempPath = item.filePath + ".tmp";
    }

    public final boolean addListener(DownloadListener listener) {
        return listeners.add(listener);
    }

    public final void start() {
        running = true;
        File dest = new File(item.filePath);
        final File temp = new File(tempPath);
        // An existing target counts as finished: listeners get onDone without onStart, and no
        // request is made.
        if (dest.exists()) {
            for (DownloadListener listener : listeners) {
                listener.onDone();
            }
            reset();
        } else {
            long downloadedSize = 0;
            if (temp.exists()) {
                // The temp file's current length becomes the resume offset sent in the Range
                // header.
                downloadedSize = temp.length();

            } else {
                FileUtils.createDir(temp.getParent());
                try {
                    final boolean created = temp.createNewFile();
                    Logger.debug("FlashGet", "created: " + " dest " + " :: " + created + "  " + temp);
                } catch (IOException e) {
                    // If the temp file cannot be created, listeners get onError without ever
                    // receiving onStart.
                    for (DownloadListener listener : listeners) {
                        listener.onError(e);
                    }
                    reset();
                    return;
                }

            }
            for (DownloadListener listener : listeners) {
                listener.onStart();
            }
            for (DownloadListener listener : listeners) {
                listener.onProgress(0);
            }
            // For example, 4096 bytes already in the temp file gives "bytes=4096-"; a new file
            // gives "bytes=0-".
            String range = String.format("bytes=%s-", downloadedSize);
            Response resp = null;
            BufferedSink sink = null;
            try {
                Request request = new Request.Builder()
                        .url(item.url)
                        .method("GET", null)
                        .header("Range", range)
                        .build();
                resp = httpClient.newCall(request).execute();
                int code = resp.code();
                // Any status outside 200–299 becomes an IOException and reaches listeners through
                // the same catch as network errors.
                if (!resp.isSuccessful()) {
                    throw new IOException("download failed, status code " + code);
                }
                // Only a 206 answer continues the partial file; a full answer starts it over.
                if (code != 206) {
                    downloadedSize = 0;
                }
                String headerContentLength = resp.header("Content-Length", "");

                Logger.debug("FlashGet", "status code : " + code + " totalLength:" + headerContentLength + " len:" + downloadedSize);
                long totalLength = 0;
                // On a 206, Content-Length counts only the remaining bytes, so the offset is
                // added. For example, 4096 already held plus a header of 6000 gives a total of
                // 10096.
                if (!TextUtils.isEmpty(headerContentLength)) {
                    totalLength = Long.parseLong(headerContentLength);
                    if (totalLength != 0) {
                        totalLength += downloadedSize;
                    }
                }
                for (DownloadListener listener : listeners) {
                    // With no length, the divisor is bytes so far plus 5120, so progress stays
                    // below 100. For example, 10240 bytes gives 10240*100/15360 ≈ 66.7.
                    listener.onProgress(downloadedSize * 100f / (totalLength == 0 ? downloadedSize + 5 * 1024 : totalLength));
                }
                InputStream is = resp.body().source().inputStream();
                // A 206 appends to the existing partial file; any other success truncates it and
                // writes from the start.
                sink = Okio.buffer(code == 206 ? Okio.appendingSink(temp) : Okio.sink(temp));
                byte[] buffer = new byte[1024 * 16];
                int num;
                while ((num = is.read(buffer)) != -1) {
                    sink.write(buffer, 0, num);
                    downloadedSize += num;
                    for (DownloadListener listener : listeners) {
                        listener.onProgress(downloadedSize * 100f / (totalLength == 0 ? downloadedSize + 5 * 1024 : totalLength));
                    }
                    // Cancellation is checked only after each chunk is written, so up to one more
                    // 16 KiB chunk reaches the temp file.
                    if (cancelled) {
                        RuntimeException e = removed ? new FileRemovedException("download file was removed") :
                                new DownloadAbortedException("download was aborted by user");
                        for (DownloadListener listener : listeners) {
                            listener.onError(e);
                        }
                        try {
                            is.close();
                            sink.flush();
                            sink.close();
                            // Only a removal deletes the temp file. A plain abort keeps it, so a
                            // later start resumes from its length.
                            if (removed) {
                                // 删除临时文件
                                FileUtils.deleteFile(temp);
                            }
                        } catch(Throwable throwable) {
                            Logger.error("FlashGet", throwable);
                        }
                        // The finally block still runs after this return, closing resources and
                        // resetting the flags.
                        return;
                    }
                }
                is.close();
                sink.flush();
                sink.close();
                // The complete file reaches the target path only through this copy. The existence
                // check at the start of a later run relies on that.
                FileUtils.copyFile(temp, dest);
                temp.delete();
                for (DownloadListener listener : listeners) {
                    listener.onDone();
                }
            } catch (IOException e) {
                // Network, status and file errors all end here as onError, and the partial temp
                // file is kept for a resumed run.
                for (DownloadListener listener : listeners) {
                    listener.onError(e);
                }
            } finally {
                // Closes what a failed read or write left open. Closing the response closes its
                // stream too.
                Util.closeQuietly(sink);
                Util.closeQuietly(resp);
                reset();
            }
        }
    }

    private void reset() {
        cancelled = false;
        removed = false;
        running = false;
    }

    /**
     * 回调抽象
     */
    public static interface DownloadListener {
        void onStart();
        /**
         * @param progress 下载进度 [0, 100]
         */
        void onProgress(float progress);

        void onError(Throwable error);

        void onDone();
    }

    /**
     * Reported through onError when a cancelled download was also marked removed; the temp file is
     * then deleted.
     */
    public static final class FileRemovedException extends RuntimeException {
        public FileRemovedException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Reported through onError for a cancel without removal; the temp file is kept.
     */
    public static final class DownloadAbortedException extends RuntimeException {
        public DownloadAbortedException(String detailMessage) {
            super(detailMessage);
        }
    }
}
