/* Stand-in for PRDownloader (com.downloader), which no served package holds: downloads with OkHttp. */
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads url to dirPath/fileName on a background thread; listeners run on the main thread. */
public class DownloadRequest {
    private final DownloadRequestBuilder builder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(DownloadRequestBuilder builder) {
        this.builder = builder;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /** Downloads here cannot be paused. */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /** Downloads here cannot be cancelled. */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(final OnDownloadListener listener) {
        if (onStartOrResumeListener != null) {
            main.post(onStartOrResumeListener::onStartOrResume);
        }
        new Thread(() -> {
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(builder.url).build()).execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                new File(builder.dirPath).mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(new File(builder.dirPath, builder.fileName))) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (onProgressListener != null) {
                            final Progress progress = new Progress(done, total);
                            main.post(() -> onProgressListener.onProgress(progress));
                        }
                    }
                }
                main.post(listener::onDownloadComplete);
            } catch (Exception e) {
                main.post(() -> listener.onError(new Error(e.toString())));
            }
        }).start();
        // The id here is the url's hashCode alone, so two downloads of one url share it.
        // PRDownloader derives its id from the url, the directory and the file name together.
        return builder.url.hashCode();
    }
}
