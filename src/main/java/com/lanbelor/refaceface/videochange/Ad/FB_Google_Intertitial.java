package com.lanbelor.refaceface.videochange.Ad;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Interstitials, Audience Network first and AdMob when it fails. The screens poll the static
 * flags from a Timer: Load is set only when an ad is really shown, close when that ad is
 * dismissed, so with nothing shown they move on at once.
 */
public class FB_Google_Intertitial {

    public static volatile boolean Load = false;
    public static volatile boolean close = false;

    static com.facebook.ads.InterstitialAd fbInterstitialAd;
    static InterstitialAd googleInterstitialAd;

    /**
     * Shows the interstitial an earlier call loaded, if any; otherwise requests one for the next
     * call.
     */
    public static void Show_Intertitial_Ad(Activity activity, String fbId, String googleId) {
        // Cleared on every call, so a dismissal left over from an earlier ad cannot make a waiting
        // screen move on early.
        close = false;
        if (fbInterstitialAd != null && fbInterstitialAd.isAdLoaded()) {
            // show() returns false when the loaded ad cannot be displayed. Load then stays false
            // and the caller moves on.
            Load = fbInterstitialAd.show();
        } else if (googleInterstitialAd != null && googleInterstitialAd.isLoaded()) {
            Load = true;
            googleInterstitialAd.show();
        } else {
            // Nothing was ready: this call shows nothing, and the ad requested now serves the next
            // call.
            Load = false;
            Load_Intertitial_Ad(activity, fbId, googleId);
        }
    }

    static void Load_Intertitial_Ad(final Activity activity, final String fbId, final String googleId) {
        // Replaces any earlier Audience Network ad. The AdMob ad stays until its own reload.
        fbInterstitialAd = new com.facebook.ads.InterstitialAd(activity, fbId);
        fbInterstitialAd.loadAd(fbInterstitialAd.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                close = true;
                // Reloaded on dismissal so the next Show_Intertitial_Ad call finds an ad ready.
                Load_Intertitial_Ad(activity, fbId, googleId);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // AdMob is tried only after Audience Network reports an error, with the same
                // activity and ids.
                Load_Google_Intertitial(activity, fbId, googleId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        }).build());
    }

    static void Load_Google_Intertitial(final Activity activity, final String fbId, final String googleId) {
        googleInterstitialAd = new InterstitialAd(activity);
        googleInterstitialAd.setAdUnitId(googleId);
        googleInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                close = true;
                // Even after an AdMob ad closes, the next request tries Audience Network first.
                Load_Intertitial_Ad(activity, fbId, googleId);
            }
        });
        googleInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
