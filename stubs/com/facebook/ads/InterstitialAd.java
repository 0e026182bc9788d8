/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends NoFillAd {

    public InterstitialAd(Context context, String placementId) {
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }
}
