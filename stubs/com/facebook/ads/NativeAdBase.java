/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public abstract class NativeAdBase extends NoFillAd {

    public NativeAdBase(Context context, String placementId) {
        super(placementId);
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadConfig config) {
        failLater(config.listener);
    }

    public void unregisterView() {
    }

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

    public static class LoadConfig {
        NativeAdListener listener;
    }

    public static class LoadConfigBuilder {
        private final LoadConfig config = new LoadConfig();

        public LoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }

    public void registerViewForInteraction(View view, MediaView mediaView, java.util.List<View> clickableViews) {
    }
}
