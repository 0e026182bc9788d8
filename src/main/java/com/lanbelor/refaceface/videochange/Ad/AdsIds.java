/*
 * Plain holder for nine ad unit id strings. Each has a getter and a setter that store and return
 * the value as given, with no checks, so null or empty ids reach the ad loaders unchanged.
 */
package com.lanbelor.refaceface.videochange.Ad;

/**
 * Ad unit ids read by Utils.getAdIds; an id that was never set is null.
 */
public class AdsIds {
    private String banner_id;
    /**
     * AppOpenManager reads this AdMob id for its app-open request, so changing it changes both
     * slots.
     */
    private String interstitial_id;
    private String native_id;
    /**
     * The AdMob half of a pair with fb_native_banner_id; Create_Video_Activity passes both to
     * Google_SmallNative.Load_Native_Banner, this one second.
     */
    private String google_native_banner;
    private String fb_banner_id;
    private String fb_interstitial_id;
    private String fb_interstitial_id2;
    private String fb_native_id;
    /**
     * The Audience Network id of the native banner pair, passed first by Create_Video_Activity.
     */
    private String fb_native_banner_id;

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getInterstitial_id() {
        return interstitial_id;
    }

    public void setInterstitial_id(String interstitial_id) {
        this.interstitial_id = interstitial_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public String getGoogle_native_banner() {
        return google_native_banner;
    }

    public void setGoogle_native_banner(String google_native_banner) {
        this.google_native_banner = google_native_banner;
    }

    public String getFb_banner_id() {
        return fb_banner_id;
    }

    public void setFb_banner_id(String fb_banner_id) {
        this.fb_banner_id = fb_banner_id;
    }

    public String getFb_interstitial_id() {
        return fb_interstitial_id;
    }

    public void setFb_interstitial_id(String fb_interstitial_id) {
        this.fb_interstitial_id = fb_interstitial_id;
    }

    public String getFb_interstitial_id2() {
        return fb_interstitial_id2;
    }

    public void setFb_interstitial_id2(String fb_interstitial_id2) {
        this.fb_interstitial_id2 = fb_interstitial_id2;
    }

    public String getFb_native_id() {
        return fb_native_id;
    }

    public void setFb_native_id(String fb_native_id) {
        this.fb_native_id = fb_native_id;
    }

    public String getFb_native_banner_id() {
        return fb_native_banner_id;
    }

    public void setFb_native_banner_id(String fb_native_banner_id) {
        this.fb_native_banner_id = fb_native_banner_id;
    }
}
