/*
 * Holds app-wide static state for the ad code: flags, cached AdMob native ads, update fields and
 * selected media paths. It also has helpers that check connectivity and read ad unit IDs from
 * preferences. getAdIds parses the JSON string stored under Admob_Ids in MyPrefsFile into an
 * AdsIds object.
 */
package com.lanbelor.refaceface.videochange.Ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    static final String Admob_Ids = "Admob_Ids";
    public static boolean AdLoad = false, isFromCreation, isFromGallery;

    /**
     * Shared cache read and written by Google_SmallNative; null means the next small-banner call
     * must load a new ad.
     */
    public static UnifiedNativeAd GoogleNativeSmall;
    public static UnifiedNativeAd GoogleNativeBig;

    public static int pos;
    public static String App_Update = "";   //Application Update Process.
    public static String App_Update_image = "";
    public static String App_Update_link = "";
    public static String qureka = "https://1000.win.qureka.com/";

    /**
     * True only when an active network exists and reports connected or connecting. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        @SuppressLint("MissingPermission") NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public static AdsIds getAdIds(Context context) {
        AdsIds adsIds = new AdsIds();
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // When the stored value is missing or malformed, the parse throws, and the caught
        // JSONException leaves every ID unset.
        String s = prefs.getString(Admob_Ids, "");
        if (s != null) {
            try {
                JSONObject object = new JSONObject(s);

                // getString throws when a key is absent, so IDs are set in order up to the first
                // missing key. For example, with no "fb1" the four AdMob IDs are set and the five
                // Audience Network ones stay unset.
                adsIds.setBanner_id(object.getString("ab1"));
                adsIds.setInterstitial_id(object.getString("ai1"));
                adsIds.setNative_id(object.getString("an1"));
                adsIds.setGoogle_native_banner(object.getString("asn1"));
                adsIds.setFb_banner_id(object.getString("fb1"));
                adsIds.setFb_interstitial_id(object.getString("fi1"));
                adsIds.setFb_interstitial_id2(object.getString("fi2"));
                adsIds.setFb_native_id(object.getString("fn1"));
                adsIds.setFb_native_banner_id(object.getString("fnb1"));


            } catch (JSONException ex) {
                ex.printStackTrace();
            }

        }
        return adsIds;
    }

    /**
     * Static media state shared between screens; it lives only as long as the process, so it is
     * lost if the process is killed.
     */
    public static String image_path;
    public static String music_path;
    public static Bitmap selected_Bitmap;
    public static String video_path;
}
