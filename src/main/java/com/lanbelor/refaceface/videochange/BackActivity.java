/*
 * Shows a confirm-exit screen with native ads. The yes button closes the whole task, while the no
 * button and the system back key both request an interstitial and then finish only this screen.
 * After the request, each of these two paths polls the static Load and close flags on
 * FB_Google_Intertitial with a Timer. With no ad loaded it finishes at once; with an ad loaded it
 * waits for close, then resets both flags and cancels the timer. Other screens read the same
 * flags, so the reset stops them from seeing leftover values.
 */
package com.lanbelor.refaceface.videochange;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Native;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;

import java.util.Timer;
import java.util.TimerTask;

public class BackActivity extends AppCompatActivity {
    private AdsIds adIds;
    LinearLayout no;
    LinearLayout yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        this.adIds = Utils.getAdIds(this);
        // Ads load only when online; the buttons below are wired either way.
        if (Utils.isOnline(this)) {
            FB_Google_Native.Load_Native_Ad(this, findViewById(R.id.frame), findViewById(R.id.nativeAd), this.adIds.getFb_native_id(), this.adIds.getNative_id());
            Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), this.adIds.getFb_native_banner_id(), this.adIds.getGoogle_native_banner());
        }
        this.yes = findViewById(R.id.yes);
        this.no = findViewById(R.id.no);
        this.yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity finishes this activity and those below it in the task that share
                // its affinity, rather than only this screen.
                BackActivity.this.finishAffinity();
            }
        });
        this.no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FB_Google_Intertitial.Show_Intertitial_Ad(BackActivity.this, BackActivity.this.adIds.getFb_interstitial_id2(), BackActivity.this.adIds.getInterstitial_id());
                final Timer timer = new Timer();
                // Starts at once (delay 0) and repeats every 3 ms, so run executes on the Timer's
                // own thread, not the UI thread.
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // Load false means no interstitial is showing, so the screen finishes on
                        // the first tick; Load true keeps polling until close turns true.
                        if (FB_Google_Intertitial.Load) {
                            if (FB_Google_Intertitial.close) {
                                Log.d("jjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                                FB_Google_Intertitial.close = false;
                                FB_Google_Intertitial.Load = false;
                                timer.cancel();
                                BackActivity.this.finish();
                                return;
                            }
                            Log.d("jjjjjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                            return;
                        }
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;
                        timer.cancel();
                        BackActivity.this.finish();
                    }
                }, 0L, 3L);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back behaviour is replaced by the same show-and-poll
        // sequence as the no button.
        FB_Google_Intertitial.Show_Intertitial_Ad(this, this.adIds.getFb_interstitial_id2(), this.adIds.getInterstitial_id());
        final Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (FB_Google_Intertitial.Load) {
                    if (FB_Google_Intertitial.close) {
                        Log.d("jjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;
                        timer.cancel();
                        BackActivity.this.finish();
                        return;
                    }
                    Log.d("jjjjjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                    return;
                }
                FB_Google_Intertitial.close = false;
                FB_Google_Intertitial.Load = false;
                timer.cancel();
                BackActivity.this.finish();
            }
        }, 0L, 3L);
    }
}
