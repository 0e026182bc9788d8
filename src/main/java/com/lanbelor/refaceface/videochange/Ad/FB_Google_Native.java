/*
 * Two shared slots hold ads across calls: the static nativeAd for the Audience Network request and
 * Utils.GoogleNativeBig for the AdMob ad. Load_Native_Ad starts a new Audience Network request on
 * every call. On success the listener renders the ad into nativeAdLayout; on error it falls back
 * to Google_Native_Ad with the same frame. Google_Native_Ad either reuses the cached AdMob ad or
 * loads one. Both paths end in showGoogleNative, which inflates google_native_banner and puts it
 * in frame.
 */
package com.lanbelor.refaceface.videochange.Ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.lanbelor.refaceface.videochange.R;

/**
 * Big native ad: Audience Network into nativeAdLayout, or on its error the AdMob native ad, cached
 * in Utils.GoogleNativeBig, into frame.
 */
public class FB_Google_Native {

    /**
     * Replaced on every Load_Native_Ad call, so it refers only to the latest request.
     */
    public static NativeAd nativeAd;

    public static void Load_Native_Ad(final Activity activity, final FrameLayout frame, final NativeAdLayout nativeAdLayout, String adUnitId, final String googleId) {
        // The listener uses this local copy, so onAdLoaded renders the ad this call asked for even
        // if a later call has replaced the static field.
        final NativeAd nativeAd = FB_Google_Native.nativeAd = new NativeAd(activity, adUnitId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The fallback gets only frame; nativeAdLayout keeps whatever it showed before.
                Google_Native_Ad(activity, frame, googleId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Cleared first so a second successful load replaces the old ad instead of
                // stacking under it.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView(NativeAdView.render(activity, nativeAd));
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    /**
     * Shows the cached AdMob native ad, or loads one and caches it; a clicked or failed ad is
     * dropped so the next call loads a fresh one.
     */
    public static void Google_Native_Ad(final Activity activity, final FrameLayout frame, final String googleId) {
        // Emptied right away, so while a new ad loads the frame shows nothing old.
        frame.removeAllViews();
        if (Utils.GoogleNativeBig != null) {
            showGoogleNative(activity, frame);
            return;
        }
        new AdLoader.Builder(activity, googleId)
                .forUnifiedNativeAd(unifiedNativeAd -> {
                    Utils.GoogleNativeBig = unifiedNativeAd;
                    showGoogleNative(activity, frame);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdClicked() {
                        // A click reloads at once into the same frame, while a failure below
                        // leaves the frame empty until the next call.
                        Utils.GoogleNativeBig = null;
                        Google_Native_Ad(activity, frame, googleId);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Utils.GoogleNativeBig = null;
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    static void showGoogleNative(Activity activity, FrameLayout frame) {
        // Inflated without a parent, so the layout's root parameters are not applied; the
        // annotation only silences the lint check for that.
        @SuppressLint("InflateParams") View adView = activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
        // Hands the cached ad and the layout's ad_view child to Google_SmallNative.nativeBanner.
        Google_SmallNative.nativeBanner(Utils.GoogleNativeBig, adView.findViewById(R.id.ad_view));
        // Cleared again because the load callback can arrive after other views were put in frame.
        frame.removeAllViews();
        frame.addView(adView);
    }
}
