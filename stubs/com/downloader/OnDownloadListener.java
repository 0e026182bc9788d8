/* Stand-in for PRDownloader (com.downloader), which no served package holds: downloads with OkHttp. */
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
