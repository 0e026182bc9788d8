/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }
}
