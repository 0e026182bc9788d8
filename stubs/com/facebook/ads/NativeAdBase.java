/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase extends NoFillAd {

    public NativeAdBase(Context context, String placementId) {
    }

    public void unregisterView() {
    }

    /**
     * Unlike the real SDK, which returns the loaded ad's text, these getters always give null, and
     * hasCallToAction gives false.
     */
    public String getAdCallToAction() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
    }
}
