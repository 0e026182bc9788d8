/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no served package holds: loads never fill. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
