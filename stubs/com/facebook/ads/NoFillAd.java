/* Stand-in for Meta Audience Network (com.facebook.ads), which no served package holds: loads never fill. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** A request that ends, as with no network inventory, in the listener's onError on the main thread. */
public abstract class NoFillAd implements Ad {
    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(final LoadConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (config.listener != null) {
                    config.listener.onError(NoFillAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /**
     * Always false here; the real SDK turns true after a successful load.
     */
    public boolean isAdLoaded() {
        return false;
    }

    public static class LoadConfig {
        AdListener listener;
    }

    public static class LoadConfigBuilder {
        private final LoadConfig config = new LoadConfig();

        public LoadConfigBuilder withAdListener(AdListener listener) {
            config.listener = listener;
            return this;
        }

        public LoadConfig build() {
            return config;
        }
    }
}
