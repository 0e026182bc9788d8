/*
 * Lists the videos of one storage folder in a two-column grid. The folder's path and display name
 * arrive as intent extras; the path goes to VideosAndFoldersUtility, whose result becomes the list
 * held by VideosAdapter, and the name becomes the header text. The header uses the Montserrat
 * asset font when it can be loaded, the back icon acts as the system back action, and a native
 * banner is requested only when online.
 */
package com.lanbelor.refaceface.videochange;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_adapter.VideosAdapter;
import com.lanbelor.refaceface.videochange.Model.VideoModel;
import com.lanbelor.refaceface.videochange.util.VideosAndFoldersUtility;

import java.util.ArrayList;

public class FolderVideoListActivity extends AppCompatActivity {
  public static ArrayList<String> videospath = new ArrayList<String>();
  ImageView back;
  TextView foldername;
  Typeface font;
  private AdsIds adIds;
  private FrameLayout adContainerView;
  private RecyclerView rvVideos;
  private VideosAndFoldersUtility utility;
  public ArrayList<VideoModel> videos = new ArrayList<>();
  VideosAdapter videosAdapter;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_folder_video_list);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    adIds = Utils.getAdIds(this);
    if (Utils.isOnline(this)) {
      Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), adIds.getFb_native_banner_id(), adIds.getGoogle_native_banner());
    }
    back = findViewById(R.id.back);
    foldername = findViewById(R.id.foldername);
    // If the font asset is missing the exception is dropped and the header keeps its default
    // typeface.
    try {
      font =
          Typeface.createFromAsset(FolderVideoListActivity.this.getAssets(), "Montserrat-Regular.otf");
      foldername.setTypeface(font);
    } catch (Exception e) {
      e.toString();
    }
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    utility = new VideosAndFoldersUtility(this);

    // Needs extras to be present: started without any, getExtras() returns null and the next line
    // throws.
    Bundle bundle = getIntent().getExtras();
    String folder_path = bundle.getString("folder_path");
    String folder_name = bundle.getString("folder_name");
    // to fetch the videos of the chosen folder
    videos = utility.fetchVideosByFolder(folder_path);
    foldername.setText(folder_name);


    // The adapter gets the application context rather than this activity, and holds the list
    // fetched above.
    videosAdapter = new VideosAdapter(getApplicationContext(), videos);
    rvVideos = findViewById(R.id.recyclerview);
    // The RecyclerView's own size does not change with its contents, so it need not be measured
    // again on every adapter change.
    rvVideos.setHasFixedSize(true);
    rvVideos.setLayoutManager(new GridLayoutManager(this, 2));
    rvVideos.setAdapter(videosAdapter);
    rvVideos.setNestedScrollingEnabled(true);
  }


}
