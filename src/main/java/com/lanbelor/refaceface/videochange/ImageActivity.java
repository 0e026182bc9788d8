/*
 * Shows the images of one folder in a GridView. It takes no intent extras; it reads the list that
 * ImageFoldersActivity.folderImages holds and passes it to ImageAdapter. The title uses the
 * Montserrat asset font when it loads, back acts as the system back action, and a native banner is
 * requested only when online.
 */
package com.lanbelor.refaceface.videochange;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_adapter.ImageAdapter;

import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {
  ImageAdapter adapter;
  /**
   * Static, so it keeps pointing at the last list shown after this activity ends.
   */
  static ArrayList<String> imgList = new ArrayList<String>();
  private GridView gridView;
  ImageView back;
  TextView title;
  Typeface font;
  private AdsIds adIds;
  private FrameLayout adContainerView;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.destiny_activity_photos);
    adIds = Utils.getAdIds(this);
    if (Utils.isOnline(this)) {
      Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), adIds.getFb_native_banner_id(), adIds.getGoogle_native_banner());
    }
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    title = findViewById(R.id.title);
    back = findViewById(R.id.back);
    // On a missing font asset the exception is dropped and the title keeps its default typeface.
    try {
      font =
          Typeface.createFromAsset(ImageActivity.this.getAssets(), "Montserrat-Regular.otf");
      title.setTypeface(font);
    } catch (Exception e) {
      e.toString();
    }

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    // Takes the same list object as ImageFoldersActivity.folderImages, so changes there show here.
    imgList = ImageFoldersActivity.folderImages;
    // The GridView is found under the id foldername.
    gridView = findViewById(R.id.foldername);
    adapter = new ImageAdapter(this, imgList);
    gridView.setAdapter(adapter);
  }

}
