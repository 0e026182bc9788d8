/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView {
    /** The SDK's template rendering; here an empty frame, since no ad ever loads. */
    public static View render(Context context, NativeAd nativeAd) {
        return new FrameLayout(context);
    }
}
