/* Stand-in for PRDownloader (com.downloader), which no served package holds: downloads with OkHttp. */
package com.downloader;

public class Error {
    private final String message;

    public Error(String message) {
        this.message = message;
    }

    public String getServerErrorMessage() {
        return message;
    }
}
