/*
 * Robolectric tests for the ad helpers: interstitial and native requests that fall back from
 * Audience Network to AdMob, a banner fallback check run on many screens, and an SFun counter
 * round trip. The tests touch static state in Utils and FB_Google_Intertitial, and reset clears
 * the cached native ad after each test. Ad results arrive as posted main-looper work, so
 * assertions about them follow an idle of the looper.
 */
package com.lanbelor.refaceface.videochange.Ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lanbelor.refaceface.videochange.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Ads falling back from Audience Network to AdMob, and the SFun counters. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @After
    public void reset() {
        // The cached native ad is static; without clearing it, a later test would still find the
        // fake ad set in the first test.
        Utils.GoogleNativeBig = null;
    }

    @Test
    public void adsFallBackToAdMobAndNeverHoldAScreen() {
        // This screen's layout supplies the frame and nativeAd views used further down.
        Activity activity = Robolectric.buildActivity(Dream11_SkipActivity.class).setup().get();
        FB_Google_Intertitial.Show_Intertitial_Ad(activity, "fb", "google");
        // Load is checked both before and after the looper runs; it must stay false in both cases.
        assertFalse(FB_Google_Intertitial.Load);
        // Runs the posted callbacks so the failure path completes before anything is checked.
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
        // Nothing is added right away; the ad view appears only once the looper has run the
        // failure callback.
        assertEquals(0, frame.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame.getChildCount());
        assertEquals("Headline", ((TextView) frame.findViewById(R.id.ad_headline)).getText().toString());
    }

    /** Records the unit id each AdMob native request is built with. */
    @Implements(AdLoader.Builder.class)
    public static class ShadowAdLoaderBuilder {
        /**
         * Static so the test method can read what the shadowed constructor recorded; it is cleared
         * before each screen.
         */
        static final List<String> units = new ArrayList<>();

        /**
         * Replaces the builder's constructor, so real AdMob setup is skipped and only the
         * requested unit id is kept.
         */
        @Implementation
        protected void __constructor__(Context context, String adUnitId) {
            units.add(adUnitId);
        }
    }

    @Test
    @Config(shadows = ShadowAdLoaderBuilder.class, instrumentedPackages = "com.google.android.gms.ads")
    public void everySmallBannerFallsBackToAdMobWithItsOwnUnit() {
        // Stores the ids string under the Admob_Ids key before any screen starts. The test then
        // looks only for admob-banner and fb-banner among the requested units.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utils.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString(Utils.Admob_Ids,
                "{ab1:b, ai1:i, an1:n, asn1:admob-banner, fb1:fb, fi1:fi, fi2:fi2, fn1:fn, fnb1:fb-banner}").commit();
        // Screens that list media need a provider for the media authority, so MediaIndexProvider
        // is registered under it.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // The media paths and extras all name files that do not exist; only the requested banner
        // units are checked.
        Utils.video_path = "/missing.mp4";
        Class<?>[] screens = {Dream11_SkipActivity.class, Destiny_HomeActivity.class, BackActivity.class, MainActivity.class,
                Destiny_Sel_List.class, ImageFoldersActivity.class, ImageActivity.class, Destiny_Crop_Image.class, Destiny_Create_Mask.class,
                Create_Video_Activity.class, Destiny_VideoFolderActivity.class, FolderVideoListActivity.class, MyWork.class, Destiny_Video_Player.class};
        // Each screen gets its own run with the recorded units cleared, so a match can't carry
        // over from the screen before.
        for (Class<?> screen : screens) {
            ShadowAdLoaderBuilder.units.clear();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("imageUri", "file:///missing.png")
                    .putExtra("path", "/missing.mp4").putExtra("folder_path", "/missing");
            // setup runs the screen through create, start and resume, and idling afterwards lets
            // the posted ad callbacks run.
            Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            // The screen's simple name is the assertion message, so a failure names the screen
            // that broke.
            assertTrue(screen.getSimpleName(), ShadowAdLoaderBuilder.units.contains("admob-banner"));
            assertFalse(screen.getSimpleName(), ShadowAdLoaderBuilder.units.contains("fb-banner"));
        }
    }

    @Test
    public void countersRoundTrip() {
        // setTimeVar and getTimeVar must agree on storage. A key that was never set reads back as
        // 0.
        SFun sFun = new SFun(RuntimeEnvironment.getApplication());
        sFun.setTimeVar("count", 7);
        assertEquals(7, sFun.getTimeVar("count"));
        assertEquals(0, sFun.getTimeVar("missing"));
    }
}
