/*
 * Home screen: when online it loads native ads, it records the screen size in the static w and h
 * fields, asks for storage permissions and wires three buttons that each open another screen after
 * an interstitial. Each button, and a successful video pick in onActivityResult, follows the same
 * pattern. It shows the ad, then a Timer polls FB_Google_Intertitial's static Load and close flags
 * every 3 ms until the ad is closed or found not loaded, and then resets both flags and starts the
 * target activity. onResume deletes the app's .temp folder on external storage whenever either
 * storage permission is granted. createThumb reads w, so it depends on onCreate having run first.
 */
package com.lanbelor.refaceface.videochange;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.Level;
import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Native;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Screen height and width in pixels, set in onCreate; they are static so createThumb can use w
     * without an instance, and both stay 0 until onCreate runs.
     */
    static int h = 0;
    static int w = 0;
    public static boolean packageisLoad2 = false;
    public static ArrayList<String> packArr2;
    private FrameLayout adContainerView;
    private AdsIds adIds;
    public FrameLayout flNativeAds;
    ImageView gallery;
    ImageView logo;
    ImageView mywork;
    ImageView play_icon;
    ImageView start;
    /**
     * The request code that onActivityResult matches before it reads the picked video.
     */
    int SELECT_VIDEO = 1111;
    /**
     * Both storage permissions are requested together under request code 100.
     */
    String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Sets the mobile-ffmpeg library's log level to debug, so its native output is logged at
        // full detail.
        Config.setLogLevel(Level.AV_LOG_DEBUG);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adIds= Utils.getAdIds(this);

        if (Utils.isOnline(this)) {

            FB_Google_Native.Load_Native_Ad(this,
                    findViewById(R.id.frame),
                    findViewById(R.id.nativeAd),
                    adIds.getFb_native_id(),adIds.getNative_id());

            Google_SmallNative.Load_Native_Banner(this,
                    findViewById(R.id.google_native_banner),
                    findViewById(R.id.fb_native_banner),
                    adIds.getFb_native_banner_id(),adIds.getGoogle_native_banner());

        }

        // These are set before any click handler or createThumb call can read them.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        AllowPermission();
        define_ffmpeg();
        this.start = findViewById(R.id.start);
        this.mywork = findViewById(R.id.mywork);
        this.gallery = findViewById(R.id.gallery);
        // Start button: shows an interstitial, then opens Destiny_Sel_List.
        this.start.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                FB_Google_Intertitial.Show_Intertitial_Ad(MainActivity.this,
                        MainActivity.this.adIds.getFb_interstitial_id2(),MainActivity.this.adIds.getInterstitial_id());

                // Each click creates its own Timer thread, which stops only when it starts
                // Destiny_Sel_List.
                final Timer timer = new Timer();
                // Poll until the interstitial is closed (or never loaded), then open the next screen
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {

                        // Ticks every 3 ms from delay 0. When Load is true, the task waits for
                        // close; when Load is false, the first tick navigates at once. Both exits
                        // clear both static flags, so the next screen's poll starts from false.
                        if (FB_Google_Intertitial.Load) {
                            if(  FB_Google_Intertitial.close){
                                Log.d("jjjjjjjjjjjj",""+ FB_Google_Intertitial.close);
                                FB_Google_Intertitial.close=false;
                                FB_Google_Intertitial.Load=false;
                                timer.cancel();
                                // startActivity is called from the Timer thread, with an Intent
                                // built on the application context.
                                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Destiny_Sel_List.class));

                            }
                            else {
                                Log.d("jjjjjjjjjjjjjjj",""+ FB_Google_Intertitial.close);

                            }

                        }
                        else {
                            FB_Google_Intertitial.close=false;
                            FB_Google_Intertitial.Load=false;
                            timer.cancel();
                            MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Destiny_Sel_List.class));
                        }
                    }
                }, 0, 3);






            }
        });
        // My-work button: the same ad-and-poll sequence, ending in MyWork.
        this.mywork.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                FB_Google_Intertitial.Show_Intertitial_Ad(MainActivity.this,
                        MainActivity.this.adIds.getFb_interstitial_id2(),MainActivity.this.adIds.getInterstitial_id());

                final Timer timer = new Timer();

                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {

                        if (FB_Google_Intertitial.Load) {
                            if(FB_Google_Intertitial.close){
                                Log.d("jjjjjjjjjjjj",""+ FB_Google_Intertitial.close);
                                FB_Google_Intertitial.close=false;
                                FB_Google_Intertitial.Load=false;
                                timer.cancel();
                                MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), MyWork.class));
                            }
                            else {
                                Log.d("jjjjjjjjjjjjjjj",""+ FB_Google_Intertitial.close);

                            }

                        }
                        else {
                            FB_Google_Intertitial.close=false;
                            FB_Google_Intertitial.Load=false;
                            timer.cancel();
                            MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), MyWork.class));
                        }
                    }
                }, 0, 3);
            }
        });
        // Gallery button: the same ad-and-poll sequence, ending in Destiny_VideoFolderActivity.
        this.gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                FB_Google_Intertitial.Show_Intertitial_Ad(MainActivity.this,
                        MainActivity.this.adIds.getFb_interstitial_id2(),MainActivity.this.adIds.getInterstitial_id());

                final Timer timer = new Timer();

                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {

                        if (FB_Google_Intertitial.Load) {
                            if(FB_Google_Intertitial.close){
                                Log.d("jjjjjjjjjjjj",""+ FB_Google_Intertitial.close);
                                FB_Google_Intertitial.close=false;
                                FB_Google_Intertitial.Load=false;
                                timer.cancel();
                                MainActivity.this.startActivity(new Intent(MainActivity.this, Destiny_VideoFolderActivity.class));

                            }
                            else {
                                Log.d("jjjjjjjjjjjjjjj",""+ FB_Google_Intertitial.close);

                            }

                        }
                        else {
                            FB_Google_Intertitial.close=false;
                            FB_Google_Intertitial.Load=false;
                            timer.cancel();
                            MainActivity.this.startActivity(new Intent(MainActivity.this, Destiny_VideoFolderActivity.class));
                        }
                    }
                }, 0, 3);







            }
        });
    }

    void define_ffmpeg() {
    }

    void AllowPermission() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        // On Android 6.0 and above, both permissions are requested if either one is missing; below
        // that, install-time permissions apply and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(this.permission, 100);
        }
    }

    @Override
    protected void onResume() {
        // Either permission being granted is enough to try the cleanup. The target is the external
        // storage root, plus the app name from resources, plus /.temp.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            deleteRecursive(new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/.temp"));
        }
        super.onResume();
    }

    /**
     * Deletes in post-order, children first, because File.delete fails on a non-empty directory.
     * On a path that does not exist, isDirectory is false and delete returns false, so nothing
     * changes. The delete results are not checked.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    public static Bitmap createThumb(Bitmap bitmap) {
        // Produces a square side from the source height scaled by the screen width over 1080, for
        // example w=720 and height 300 give 720*300/1080 = 200, so 200×200. The multiplication
        // comes before the integer division to keep precision, and the aspect ratio is not kept.
        int resizeTo = (w * bitmap.getHeight()) / 1080;
        return Bitmap.createScaledBitmap(bitmap, resizeTo, resizeTo, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The video path is stored before navigation so Destiny_EmojiActivity can
        // read it.
        if (resultCode == RESULT_OK && requestCode == this.SELECT_VIDEO) {
            // FileUtils.getPath turns the content Uri returned by the picker into a file path,
            // which is stored in Utils.video_path.
            Utils.video_path = FileUtils.getPath(this, data.getData());

            FB_Google_Intertitial.Show_Intertitial_Ad(this,
                    adIds.getFb_interstitial_id2(),adIds.getInterstitial_id());

            final Timer timer = new Timer();

            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    if (FB_Google_Intertitial.Load) {
                        if(  FB_Google_Intertitial.close){
                            Log.d("jjjjjjjjjjjj",""+ FB_Google_Intertitial.close);
                            FB_Google_Intertitial.close=false;
                            FB_Google_Intertitial.Load=false;
                            timer.cancel();
                            MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Destiny_EmojiActivity.class));
                        }
                        else {
                            Log.d("jjjjjjjjjjjjjjj",""+ FB_Google_Intertitial.close);

                        }

                    }
                    else {
                        FB_Google_Intertitial.close=false;
                        FB_Google_Intertitial.Load=false;
                        timer.cancel();
                        MainActivity.this.startActivity(new Intent(MainActivity.this.getApplicationContext(), Destiny_EmojiActivity.class));
                    }
                }
            }, 0, 3);


            // Flags this flow as coming from the gallery pick; MyWork.preview sets isFromCreation
            // instead.
            Utils.isFromGallery = true;
        }
    }

    /**
     * True only when there is an active network that also reports itself connected; a null active
     * network means false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        finish();


    }
}
