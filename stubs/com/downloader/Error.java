/* Stand-in for PRDownloader (com.downloader), which no served package holds: downloads with OkHttp. */
package com.downloader;

public class Error {
    /** What went wrong, for the log. */
    final String message;

    public Error(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
