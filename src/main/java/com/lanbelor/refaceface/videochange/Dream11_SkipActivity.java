/*
 * Full-screen screen that fills a view pager through MyAppLink and, when online, loads native and
 * banner ads. Its start button shows an interstitial, then a timer polls the static flags of
 * FB_Google_Intertitial every 3 ms and opens Destiny_HomeActivity once the ad is closed, or at
 * once if none loaded. onResume enables the button again, so each return to this screen allows one
 * more start.
 */
package com.lanbelor.refaceface.videochange;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Native;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.MyAppLink;
import com.lanbelor.refaceface.videochange.Ad.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class Dream11_SkipActivity extends AppCompatActivity {
    /**
     * Holds this activity, so the timer task can build intents with it.
     */
    Context context = this;
    Intent intent;
    AdsIds ids;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dream11_activity_skip);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ids = Utils.getAdIds(context);
        MyAppLink.GameLoopingViewPager(context, findViewById(R.id.viewpager));
        if (Utils.isOnline(this)) {
            FB_Google_Native.Load_Native_Ad(this, findViewById(R.id.frame), findViewById(R.id.nativeAd), ids.getFb_native_id(), ids.getNative_id());
            Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), ids.getFb_native_banner_id(), ids.getGoogle_native_banner());
        }
        findViewById(R.id.t_start).setOnClickListener(v -> {
            // Disabled until this screen resumes, so a second tap starts no second timer.
            v.setEnabled(false);
            FB_Google_Intertitial.Show_Intertitial_Ad(this, ids.getFb_interstitial_id(), ids.getInterstitial_id());
            Timer timer = new Timer();
            // The task runs on the Timer's thread, first at once and then every 3 ms, until one
            // branch cancels it.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // With an ad loaded, polling goes on until close turns true; both flags are
                    // then reset so the next ad starts from a clean state.
                    if (FB_Google_Intertitial.Load) {
                        if (FB_Google_Intertitial.close) {
                            Log.d("jjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                            FB_Google_Intertitial.close = false;
                            FB_Google_Intertitial.Load = false;
                            timer.cancel();

                            intent = new Intent(context, Destiny_HomeActivity.class);
                            startActivity(intent);
                        } else {
                            Log.d("jjjjjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                        }
                    } else {
                        // No ad was loaded, so the flags are cleared and the next screen opens
                        // without waiting.
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;
                        timer.cancel();

                        intent = new Intent(context, Destiny_HomeActivity.class);
                        startActivity(intent);
                    }
                }
            }, 0, 3);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        findViewById(R.id.t_start).setEnabled(true);
    }
}
