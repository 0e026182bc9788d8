/*
 * The constructor is the whole setup: it registers for activity callbacks and for process
 * lifecycle events. The activity callbacks keep currentActivity pointing at the activity in front.
 * fetchAd keeps at most one ad loaded or requested, using appOpenAd and loadCallback as guards.
 * showAdIfAvailable either shows the loaded ad or falls back to fetching one. Dismissing an ad
 * clears it and starts the next request.
 */
package com.lanbelor.refaceface.videochange;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanbelor.refaceface.videochange.Ad.Utils;

/**
 * App-open ad: each time the app comes to the foreground (AppOpenManager_LifecycleAdapter calls
 * onStart) it shows a loaded ad over the current activity, or requests one.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Static, so it is shared by every instance in the process.
     */
    private static boolean isShowingAd = false;
    private final Application myApplication;
    private Activity currentActivity;
    private AppOpenAd appOpenAd = null;
    /**
     * Set while a request is on its way.
     */
    AppOpenAd.AppOpenAdLoadCallback loadCallback;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }

    public void fetchAd() {
        // A waiting ad or a pending request both block a new request. Both load outcomes clear
        // loadCallback, so after a failure the next foreground tries again.
        if (appOpenAd != null || loadCallback != null) {
            return;
        }
        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAppOpenAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadCallback = null;
            }

            @Override
            public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                loadCallback = null;
            }
        };
        // The app-open slot uses the AdMob interstitial id, the only full-screen id the app holds.
        AppOpenAd.load(myApplication, Utils.getAdIds(myApplication).getInterstitial_id(), new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public void showAdIfAvailable() {
        // While an ad is on screen, or when no activity is known, nothing is shown; fetchAd then
        // returns at once if an ad is loaded, so that ad waits for the next start.
        if (isShowingAd || appOpenAd == null || currentActivity == null) {
            fetchAd();
            return;
        }
        appOpenAd.show(currentActivity, new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Dropped before fetching, because fetchAd skips the request while appOpenAd is
                // set.
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Set from the SDK callback rather than at show(), so it becomes true once the SDK
                // reports the ad on screen.
                isShowingAd = true;
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The process ON_START follows the first activity's onStart, so currentActivity is already
        // set when onStart runs.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so destroying a background
        // activity keeps the front one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
