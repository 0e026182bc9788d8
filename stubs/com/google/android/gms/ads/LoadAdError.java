/* Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no served package holds: loads never fill. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError {
    /** Every request of the stand-in ends here: no fill, reported later on the main thread. */
    public static void noFillLater(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(new LoadAdError());
            }
        });
    }

    public interface Callback {
        void onFailed(LoadAdError error);
    }
}
