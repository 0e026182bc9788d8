/* Stand-in for PRDownloader (com.downloader), which no served package holds: downloads with OkHttp. */
package com.downloader;

public interface OnProgressListener {
    void onProgress(Progress progress);
}
