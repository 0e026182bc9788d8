package com.lanbelor.refaceface.videochange;

import android.app.Application;

/**
 * Starts the app-open ad manager when the process starts.
 */
public class MyApplication extends Application {
    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per process, before any activity. Static so every screen reaches the same
        // manager.
        appOpenManager = new AppOpenManager(this);
    }
}
