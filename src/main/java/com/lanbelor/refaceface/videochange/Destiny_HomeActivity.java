/*
 * Serves as the app's home screen. On creation it checks connectivity: when connected it runs the
 * update check and loads a large native ad and a native banner. When not connected, it shows a
 * non-cancelable offline dialog and registers NetworkChangeReceiver, which loads the same two ads
 * once a network is available and connected. Start and onBackPressed show an interstitial and then
 * poll the static Load and close flags of FB_Google_Intertitial to open MainActivity or
 * BackActivity. Share and rate hand off to external apps through intents, and onDestroy
 * unregisters the receiver if one was created.
 */
package com.lanbelor.refaceface.videochange;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.App_Update;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Native;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.Timer;
import java.util.TimerTask;

public class Destiny_HomeActivity extends AppCompatActivity {


    public LinearLayout adView;
    public NativeAdLayout nativeAdLayout;
    Context context;
    private AdsIds adIds;

    private LinearLayout adViewss;
    private NativeAdLayout nativeAdLayouts;
    public NativeAd nativeAd;
    private NativeAd nativeAds;
    /**
     * Static so the receiver can dismiss it; it is created in onlinechecking and replaced on each
     * call.
     */
    private static Dialog offlineDialog;
    /**
     * Set true by the first broadcast a receiver gets, and reset to false once that receiver
     * confirms a connection.
     */
    public static boolean check;

    /**
     * Assigned in registerNetworkReceiver; onDestroy unregisters it only when non-null.
     */
    private NetworkChangeReceiver brd;
    private RelativeLayout nativebig;
    private LinearLayout nativebanner;

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = Destiny_HomeActivity.this;
        adIds = Utils.getAdIds(context);
        // The static isOnline requires a completed connection, not one still being set up.
        if (isOnline(context)) {
            App_Update.UpdateApp(this, R.drawable.logo);
            // The large native ad goes into the frame and nativeAd containers; the small banner
            // below uses its own pair of containers and ids.
            FrameLayout admobNativeView = findViewById(R.id.frame);
            NativeAdLayout native_ad_layouts = findViewById(R.id.nativeAd);
            FB_Google_Native.Load_Native_Ad(Destiny_HomeActivity.this, admobNativeView, native_ad_layouts, adIds.getFb_native_id(), adIds.getNative_id());

            FrameLayout admobNativeViews = findViewById(R.id.google_native_banner);
            NativeAdLayout native_ad_layout = findViewById(R.id.fb_native_banner);
            Google_SmallNative.Load_Native_Banner(Destiny_HomeActivity.this, admobNativeViews, native_ad_layout, adIds.getFb_native_banner_id(), adIds.getGoogle_native_banner());
        } else {
            // Offline at startup, neither the update check nor the ads run here; the receiver
            // loads the ads later.
            onlinechecking(this);
        }
    }

    public void Start(View view) {
        FB_Google_Intertitial.Show_Intertitial_Ad(Destiny_HomeActivity.this, adIds.getFb_interstitial_id2(), adIds.getInterstitial_id());
        final Timer timer = new Timer();

        // Runs at once and then every 3 ms. With an ad loaded it waits for close; with none it
        // proceeds on the first run. Flags are reset before navigating so later polls start from
        // false, and the timer is cancelled so MainActivity opens once. This activity is not
        // finished, so back returns to it.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (FB_Google_Intertitial.Load) {

                    if (FB_Google_Intertitial.close) {
                        Log.d("jjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;
                        timer.cancel();
                        startActivity(new Intent(Destiny_HomeActivity.this, MainActivity.class));
                    } else {
                        Log.d("jjjjjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                    }
                } else {
                    FB_Google_Intertitial.close = false;
                    FB_Google_Intertitial.Load = false;
                    timer.cancel();
                    startActivity(new Intent(Destiny_HomeActivity.this, MainActivity.class));
                }
            }
        }, 0, 3);
    }

    public void Share(View view) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text ends with a store link built from this app's package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey, I just found this awesome app on play store. " +
                "You can download thousands of video status in this app.\n https://play.google.com/store/apps/details?id=" + getPackageName());
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * super.onBackPressed is not called, so back never closes this screen directly; instead it
     * opens BackActivity through the same ad-then-poll sequence as Start.
     */
    @Override
    public void onBackPressed() {
        FB_Google_Intertitial.Show_Intertitial_Ad(Destiny_HomeActivity.this, adIds.getFb_interstitial_id2(), adIds.getInterstitial_id());
        final Timer timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (FB_Google_Intertitial.Load) {

                    if (FB_Google_Intertitial.close) {
                        Log.d("jjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;
                        timer.cancel();
                        startActivity(new Intent(Destiny_HomeActivity.this, BackActivity.class));
                    } else {
                        Log.d("jjjjjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                    }
                } else {
                    FB_Google_Intertitial.close = false;
                    FB_Google_Intertitial.Load = false;
                    timer.cancel();
                    startActivity(new Intent(Destiny_HomeActivity.this, BackActivity.class));
                }
            }
        }, 0, 3);
    }

    public void rate(View view) {
        try {
            // The market scheme needs a store app to handle it; without one,
            // ActivityNotFoundException triggers the web URL fallback.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));

        } catch (ActivityNotFoundException a) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    /**
     * Unlike the static overload, this counts a connection still being established as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    public void onlinechecking(final Activity act) {

        // setCancelable(false) means back presses cannot close it; only the image tap or the
        // receiver dismisses it.
        offlineDialog = new Dialog(act, R.style.UserDialog);
        offlineDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        offlineDialog.setCancelable(false);
        offlineDialog.setContentView(R.layout.dialog_internet);
        // The receiver is registered only if offline at this moment, so brd stays null when
        // online.
        if (!isOnline(act)) {
            registerNetworkReceiver(act);
        }

        ImageView img = offlineDialog.findViewById(R.id.img_views);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap re-checks connectivity; while offline the dialog stays open and a toast
                // asks for a connection.
                if (!isOnline(act)) {
                    Toast.makeText(act, "Please Connect Internet Connection", Toast.LENGTH_SHORT).show();
                } else {

                    offlineDialog.dismiss();
                }

            }
        });

        // Connectivity is checked again here, so the dialog is built but not shown if a connection
        // appeared meanwhile.
        if (!isOnline(act)) {
            offlineDialog.show();

        }

        // Runs whether or not the dialog was shown.
        offlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }

    public void registerNetworkReceiver(Context act) {
        try {
            brd = new NetworkChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Listens for Wi-Fi state changes and general connectivity changes; any exception
            // during registration is ignored.
            intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            act.registerReceiver(brd, intentFilter);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        if (brd != null) {
            unregisterReceiver(brd);
        }
        super.onDestroy();
    }

    public static boolean isOnline(Context activity) {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {

        /**
         * Per-receiver flag, so only the first broadcast this receiver gets sets check to true.
         */
        boolean first = true;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (first) {
                first = false;
                check = true;
            }

            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Only the Wi-Fi and mobile network types are checked.
            NetworkInfo tryWifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo tryMobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


            // Either network merely being available is not enough, so the isOnline check below
            // must also pass before ads load.
            // A device without Wi-Fi or without mobile data reports null for that type.
            if ((tryWifi != null && tryWifi.isAvailable()) || (tryMobile != null && tryMobile.isAvailable())) {


                // The receiver stays registered after this, so every later broadcast that passes
                // both checks dismisses the dialog again and reloads both ads.
                if (isOnline(context)) {

                    check = false;
                    // offlineDialog is static and created in onlinechecking, which runs before
                    // this receiver is registered.
                    offlineDialog.dismiss();

                    FrameLayout admobNativeView = findViewById(R.id.frame);
                    NativeAdLayout native_ad_layouts = findViewById(R.id.nativeAd);
                    FB_Google_Native.Load_Native_Ad(Destiny_HomeActivity.this, admobNativeView, native_ad_layouts, adIds.getFb_native_id(), adIds.getNative_id());
                    FrameLayout admobNativeViews = findViewById(R.id.google_native_banner);
                    NativeAdLayout native_ad_layout = findViewById(R.id.fb_native_banner);
                    Google_SmallNative.Load_Native_Banner(Destiny_HomeActivity.this, admobNativeViews, native_ad_layout, adIds.getFb_native_banner_id(), adIds.getGoogle_native_banner());


                }
            }
        }
    }

}
