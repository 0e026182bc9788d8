/*
 * Lists the device's video folders in a two-column grid. onCreate loads a native banner when
 * online, shows a non-cancelable "Please wait" dialog and starts AsyncLoadVideoAndFolders. Its
 * background step replaces the shared static videosList and foldersList with fresh results from
 * VideosAndFoldersUtility and sorts the videos by name. Its UI-thread step dismisses the dialog
 * and binds foldersList to a new VideosFolderAdapter.
 */
package com.lanbelor.refaceface.videochange;

import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_adapter.VideosFolderAdapter;
import com.lanbelor.refaceface.videochange.Model.FolderModel;
import com.lanbelor.refaceface.videochange.Model.VideoModel;
import com.lanbelor.refaceface.videochange.util.VideosAndFoldersUtility;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Destiny_VideoFolderActivity extends AppCompatActivity {

    TextView foldername;
    RecyclerView recyclerview;
    VideosFolderAdapter videosFolderAdapter;
     ProgressDialog progressDialog;
    ImageView back;
     Typeface font;
    /**
     * Public and static, so other classes can read the last load's results; each load replaces
     * both lists with new ones.
     */
    public static ArrayList<FolderModel> foldersList = new ArrayList<>();
    public static ArrayList<VideoModel> videosList = new ArrayList<>();
    private FrameLayout adContainerView;
    private AdsIds adIds;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folder);

//       Ad
        adIds = Utils.getAdIds(this);
        if (Utils.isOnline(this)){
            FrameLayout google_native_banner =  findViewById(R.id.google_native_banner);
            NativeAdLayout fb_native_banner = findViewById(R.id.fb_native_banner);
            Google_SmallNative.Load_Native_Banner(this,google_native_banner,fb_native_banner,adIds.getFb_native_banner_id(),adIds.getGoogle_native_banner());
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        foldername = findViewById(R.id.foldername);

        try {

            font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            foldername.setTypeface(font);


        } catch (Exception e) {
           e.toString();
        }

        recyclerview = findViewById(R.id.recyclerview);

        back = findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Tells RecyclerView that adapter changes do not alter its own size; the grid shows two
        // items per row.
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        loadvideo(true);


    }

    /**
     * The catch covers only creating and starting the task; failures inside the task do not reach
     * it.
     */
    private void loadvideo(Boolean fromActivityResult) {
        try {
            new AsyncLoadVideoAndFolders().execute(fromActivityResult);
        } catch (NullPointerException e) {
            Log.e("111", "loadvideo: "+e );
        }
    }

    private class AsyncLoadVideoAndFolders extends AsyncTask<Boolean, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Boolean... params) {
            VideosAndFoldersUtility videoLoad = new VideosAndFoldersUtility(Destiny_VideoFolderActivity.this);
            videosList = videoLoad.fetchAllVideos();
            foldersList = videoLoad.fetchAllFolders();
            try {
                // Sorts only when there is more than one video; the case-insensitive compare puts
                // "apple" before "Banana". A NullPointerException, such as one from a null name,
                // is swallowed and leaves the list as the sort left it.
                if (videosList.size() > 1){
                    Collections.sort(videosList, new Comparator<VideoModel>() {
                        public int compare(VideoModel one, VideoModel other) {
                            return one.getName().compareToIgnoreCase(other.getName());
                        }
                    });
                }
            } catch (NullPointerException e){
                
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the load finishes, so the adapter is built from the
            // completed foldersList.
            progressDialog.dismiss();
            videosFolderAdapter = new VideosFolderAdapter(Destiny_VideoFolderActivity.this, foldersList);
            recyclerview.setAdapter(videosFolderAdapter);
        }
    }
}
