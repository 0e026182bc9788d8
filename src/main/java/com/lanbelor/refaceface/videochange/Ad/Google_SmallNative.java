/*
 * Shows small native banner ads in host layouts, trying Audience Network first and falling back to
 * AdMob. Load_Native_Banner requests an Audience Network banner and, on success, builds its view
 * inside the given NativeAdLayout. On any error it calls Google_Native_Banner for the FrameLayout
 * instead. Google_Native_Banner either renders the AdMob ad cached in Utils.GoogleNativeSmall or
 * loads a new one into that cache. Both routes inflate the same layout and pass it to
 * nativeBanner, which binds the ad's text and media. The static cache is shared across activities,
 * so one loaded AdMob ad is reused until a click or a failed load clears it.
 */
package com.lanbelor.refaceface.videochange.Ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelor.refaceface.videochange.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

public class Google_SmallNative extends Activity {

    public static LinearLayout adViewBanner;

    /**
     * Clears frame at once, so it stays empty until an ad is ready. With a cached ad it renders
     * synchronously and makes no request. With none it loads asynchronously, and the ad appears
     * only when the loaded callback runs later.
     */
    public static void Google_Native_Banner(final Activity activity, final FrameLayout frame, final String googleId) {

        frame.removeAllViews();
        if (Utils.GoogleNativeSmall == null) {
            new AdLoader.Builder(activity, googleId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            // Cached before rendering, so any later call, from this or another
                            // activity, takes the else branch and reuses this ad without a new
                            // request.
                            Utils.GoogleNativeSmall = unifiedNativeAd;

                            @SuppressLint("InflateParams") View adView = activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
                            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.ad_view);
                            Google_SmallNative.nativeBanner(Utils.GoogleNativeSmall, unifiedNativeAdView);
                            // Cleared again because the frame may have gained children since the
                            // request began; after this, the new ad view is its only child.
                            frame.removeAllViews();
                            frame.addView(adView);

                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            // Clicked ads are discarded and a fresh one is requested
                            Utils.GoogleNativeSmall = null;
                            // With the cache now null, this call takes the loading branch, so the
                            // frame empties and stays empty until the replacement ad arrives.
                            Google_SmallNative.Google_Native_Banner(activity, frame, googleId);

                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // Nothing is shown after a failure, and the null cache makes the next
                            // call try a fresh load rather than reuse.
                            Utils.GoogleNativeSmall = null;

                        }
                    })
                    .build().loadAd(new AdRequest.Builder().build());
        } else {
            // Reuse path: the cached ad is bound to a newly inflated view on every call rather
            // than to any view shown earlier.
            @SuppressLint("InflateParams") View adView = activity.getLayoutInflater().inflate(R.layout.google_native_banner, null);
            UnifiedNativeAdView unifiedNativeAdView = adView.findViewById(R.id.ad_view);
            Google_SmallNative.nativeBanner(Utils.GoogleNativeSmall, unifiedNativeAdView);
            frame.removeAllViews();
            frame.addView(adView);

        }
    }

    /**
     * Binds the ad's headline, body, call-to-action text and media to the matching child views of
     * adView. Those ids must exist in the passed layout, or the casts and setText calls below fail
     * on a null view.
     */
    public static void nativeBanner(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);
        if (adView.getMediaView() == null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }
        // Center-crop fills the media area and trims whatever overflows, so images are not
        // letterboxed.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        TextView notification = adView.findViewById(R.id.ad_notification_view);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Called after every asset view is assigned, so the SDK sees the complete set of views
        // when it attaches the ad.
        adView.setNativeAd(nativeAd);

    }




    /**
     * The latest Audience Network banner; a new load replaces it, while each load's callbacks keep
     * the ad they loaded.
     */
    public static NativeBannerAd nativeBannerAd;

    /**
     * Loads an Audience Network native banner into nativeAdLayoutBanner; on any error it falls
     * back to AdMob in frame, with the googleId unit.
     */
    public static void Load_Native_Banner(final Activity ctx, final FrameLayout frame, final NativeAdLayout nativeAdLayoutBanner, String adUnitId,final String googleId) {

        final NativeBannerAd nativeBannerAd = Google_SmallNative.nativeBannerAd = new NativeBannerAd(ctx, adUnitId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Any error, whatever its code, hands the slot to AdMob; that path reuses a cached
                // AdMob ad if one exists.
                Google_SmallNative.Google_Native_Banner(ctx, frame,googleId);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Drops any views this ad object was registered with before new ones are
                // registered below.
                nativeBannerAd.unregisterView();
                LayoutInflater inflater = LayoutInflater.from(ctx);

                // Add the Audience Network ad to the placeholder.
                LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayoutBanner, false);
                // Inflated with attachToRoot false so it takes the placeholder's layout params,
                // then added here explicitly.
                nativeAdLayoutBanner.addView(adView);

                // Add the AdChoices icon
                FrameLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                // The options view is built for this specific ad and layout, so it shows the
                // AdChoices icon that belongs to this banner.
                AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeBannerAd, nativeAdLayoutBanner);
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(adOptionsView, 0);

                // Create native UI using the ad metadata.
                TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                com.facebook.ads.MediaView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when an ad has no call to action.
                nativeAdCallToAction.setVisibility(
                        nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
                sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and button are passed as clickable, so taps elsewhere in the
                // banner do not open the ad; the icon view receives the ad's icon.
                nativeBannerAd.registerViewForInteraction(
                        adView, nativeAdIconView, clickableViews);

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The load is asynchronous: the listener above reports the result later, and nothing is
        // added to either container until then.
        nativeBannerAd.loadAd(nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

}
