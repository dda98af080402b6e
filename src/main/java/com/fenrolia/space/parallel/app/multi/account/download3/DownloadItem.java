/*
 * Holds one download's id, URL, target file path, progress and flags, together with the listener
 * to notify. The constructor rejects an empty id, URL or path, and any URL that OkHttp's HttpUrl
 * cannot parse. A constructed item therefore has usable values for all three. SizedDownloadItem
 * adds an expected file size.
 */
package com.fenrolia.space.parallel.app.multi.account.download3;

import android.text.TextUtils;

import okhttp3.HttpUrl;

import com.fenrolia.space.parallel.app.multi.account.download.DownloadManager;

public class DownloadItem {
    public String id = "";
    public String url = "";
    public String filePath = "";
    private int status = 0;
    public float progress = 0;
    public boolean paused = false;
    public boolean completed = false;

    public DownloadManager.DownloadListener listener;

    public DownloadItem(String id, String url, String filePath, DownloadManager.DownloadListener listener) {
        if (TextUtils.isEmpty(id) ||
                TextUtils.isEmpty(url) ||
                TextUtils.isEmpty(filePath)) {
            throw new IllegalArgumentException("DownloadItem id/url/filePath is empty.");
        }
        // HttpUrl.parse returns null for anything that is not a well-formed http or https URL,
        // such as a plain file path or an ftp address.
        final HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new IllegalArgumentException("DownloadItem unexpected url: " + url);
        }
        this.id = id;
        this.filePath = filePath;
        this.url = url;
        this.listener = listener;
        completed = false;
    }

    @Override
    public String toString() {
        return "DownloadItem{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", status=" + status +
                ", progress=" + progress +
                '}';
    }

    public static final class SizedDownloadItem extends DownloadItem{
        public long fileSize;
        /**
         * Validation runs in the superclass constructor before fileSize is set, so an invalid id,
         * URL or path throws without storing the size.
         */
        public SizedDownloadItem(String id, String url, String filePath, long fileSize, DownloadManager.DownloadListener listener) {
            super(id, url, filePath, listener);
            this.fileSize = fileSize;
        }
    }
}
