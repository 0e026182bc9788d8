/*
 * Lists the files in the app-named folder on external storage as a grid, ordered by name in
 * reverse, and opens one in Destiny_Video_Player after an interstitial. getFromSdcard refills the
 * static photo list in onCreate and again in each onResume, deleting any entry whose name contains
 * "temp" along the way. The adapter holds that same list object, so notifyDataSetChanged shows
 * each refresh. preview stores the chosen path in Utils and then uses the ad-then-poll Timer that
 * the other screens use.
 */
package com.lanbelor.refaceface.videochange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_adapter.MyWorkGalleryAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Timer;
import java.util.TimerTask;

public class MyWork extends Activity {
    /**
     * Shared by reference with the adapter; getFromSdcard empties and refills this same list
     * instead of replacing it, so the adapter sees the current contents.
     */
    public static ArrayList<String> photo = new ArrayList<>();
    private FrameLayout adContainerView;
    private AdsIds adIds;
    MyWorkGalleryAdapter adapter;
    ImageView back;
    String folder_name;
    Typeface font;
    GridView gridview;
    int h;
    /**
     * The last directory listing; it stays null if the folder does not exist.
     */
    File[] listFile = null;
    TextView title;
    int w;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destiny_mywork);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adIds= Utils.getAdIds(this);
        if(Utils.isOnline(this)){
            Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), adIds.getFb_native_banner_id(),adIds.getGoogle_native_banner());


        }

        // The app name doubles as the directory under the external storage root that getFromSdcard
        // lists.
        this.folder_name = getResources().getString(R.string.app_name);
        this.w = getResources().getDisplayMetrics().widthPixels;
        this.h = getResources().getDisplayMetrics().heightPixels;
        this.gridview = findViewById(R.id.gridview);
        this.back = findViewById(R.id.back);
        this.title = findViewById(R.id.title);
        this.back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                MyWork.this.onBackPressed();
            }
        });
        photo.clear();
        getFromSdcard();
        this.adapter = new MyWorkGalleryAdapter(this, photo);
        this.gridview.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
        try {
            this.font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            this.title.setTypeface(this.font);
        } catch (Exception x) {
            x.toString();
        }
        setLayout();
    }

    void setLayout() {
        // The back icon is sized at 60 px on a 1080-wide screen, scaled to the real width, e.g.
        // 720*60/1080 = 40 px.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((this.w * 60) / 1080, (this.w * 60) / 1080);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.back.setLayoutParams(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rescans so that files added or removed while another screen was open show up on return;
        // onCreate has already created the adapter, so it is not null here.
        getFromSdcard();
        this.adapter.notifyDataSetChanged();
    }

    public void getFromSdcard() {
        photo.clear();
        File file = new File(Environment.getExternalStorageDirectory(), this.folder_name);
        if (file.isDirectory()) {
            this.listFile = file.listFiles();
            int i = 0;
            while (true) {
                // listFiles() gives null for a folder that can't be read; it then lists as empty.
                if (this.listFile == null || i >= this.listFile.length) {
                    break;
                }
                // "temp" is matched anywhere in the name, for example "my_temp.mp4" or ".temp". A
                // non-empty ".temp" folder is not removed, because delete fails on it, but it is
                // still left out of the list.
                if (this.listFile[i].getName().contains("temp")) {
                    this.listFile[i].delete();
                } else {
                    photo.add(this.listFile[i].getAbsolutePath());
                }
                i++;
            }
        }
        // Newest-named files first
        Collections.sort(photo, new Comparator<String>() {
            // Reversed case-insensitive comparison that compares by characters, not numbers. For
            // example, "video_2" sorts before "video_10" because '2' is greater than '1', and
            // "video_9" also comes before "video_10".
            public int compare(String o1, String o2) {
                return o2.compareToIgnoreCase(o1);
            }
        });
    }

    /**
     * position must be valid in photo. The path is taken at the tap, so a refresh of photo while
     * the ad shows doesn't change which file opens.
     */
    public void preview(final int position) {
        final String path = photo.get(position);
        // Utils.video_path and isFromCreation are set before the ad appears, so they are in place
        // when the player starts; the path is also passed as the "path" extra.
        Utils.video_path = path;
        Utils.isFromCreation = true;


        FB_Google_Intertitial.Show_Intertitial_Ad(this,
                adIds.getFb_interstitial_id2(),adIds.getInterstitial_id());

        // A new Timer thread is created for each preview, and it is cancelled only when it starts
        // the player.
        final Timer timer = new Timer();

        // Poll until the interstitial is closed (or never loaded), then open the player
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {

                // Ticks every 3 ms from delay 0. If Load is true, the task waits for close; if
                // Load is false, the first tick opens the player at once. Both exits clear the
                // static flags so that the next screen's poll starts fresh.
                if (FB_Google_Intertitial.Load) {
                    if(FB_Google_Intertitial.close){
                        Log.d("jjjjjjjjjjjj",""+ FB_Google_Intertitial.close);
                        FB_Google_Intertitial.close=false;
                        FB_Google_Intertitial.Load=false;
                        timer.cancel();
                        Intent intent = new Intent(MyWork.this.getApplicationContext(), Destiny_Video_Player.class);
                        intent.putExtra("path", path);
                        MyWork.this.startActivity(intent);
                    }
                    else {
                        Log.d("jjjjjjjjjjjjjjj",""+ FB_Google_Intertitial.close);

                    }

                }
                else {
                    FB_Google_Intertitial.close=false;
                    FB_Google_Intertitial.Load=false;
                    timer.cancel();
                    Intent intent = new Intent(MyWork.this.getApplicationContext(), Destiny_Video_Player.class);
                    intent.putExtra("path", path);
                    MyWork.this.startActivity(intent);
                }
            }
        }, 0, 3);

    }
}
