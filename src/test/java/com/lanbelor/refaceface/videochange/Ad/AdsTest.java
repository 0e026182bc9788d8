package com.lanbelor.refaceface.videochange.Ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lanbelor.refaceface.videochange.Dream11_SkipActivity;
import com.lanbelor.refaceface.videochange.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 15 and 16: ads falling back from Audience Network to AdMob, and the SFun counters. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void reset() {
        Utils.GoogleNativeBig = null;
    }

    @Test
    public void adsFallBackToAdMobAndNeverHoldAScreen() {
        Activity activity = Robolectric.buildActivity(Dream11_SkipActivity.class).setup().get();
        FB_Google_Intertitial.Show_Intertitial_Ad(activity, "fb", "google");
        assertFalse(FB_Google_Intertitial.Load);
        shadowOf(Looper.getMainLooper()).idle();
        // Audience Network failed, so the next interstitial is asked of AdMob; none was shown.
        assertNotNull(FB_Google_Intertitial.googleInterstitialAd);
        assertFalse(FB_Google_Intertitial.Load);

        // A cached AdMob native ad fills the frame when Audience Network fails.
        Utils.GoogleNativeBig = new UnifiedNativeAd() {
            public String getHeadline() { return "Headline"; }
            public String getBody() { return "Body"; }
            public String getCallToAction() { return "Install"; }
            public MediaContent getMediaContent() { return null; }
        };
        FrameLayout frame = activity.findViewById(R.id.frame);
        FB_Google_Native.Load_Native_Ad(activity, frame, activity.findViewById(R.id.nativeAd), "fb", "google");
        assertEquals(0, frame.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame.getChildCount());
        assertEquals("Headline", ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString());
    }

    @Test
    public void countersRoundTrip() {
        SFun sFun = new SFun(RuntimeEnvironment.getApplication());
        sFun.setTimeVar("count", 7);
        assertEquals(7, sFun.getTimeVar("count"));
        assertEquals(0, sFun.getTimeVar("missing"));
    }
}
