/*
 * Plays one video file in a loop in a VideoView, with a seek bar and elapsed and total times that
 * a handler loop refreshes about every 10 ms until onDestroy. The path comes from the "path"
 * intent extra, or from Utils.video_path when that extra is absent, and the same path drives
 * playback, the still frame, sharing and deletion. onPause pauses the video and lays the captured
 * frame over the view, and the play/pause button removes that frame again. Delete asks for
 * confirmation, removes the file, shows an interstitial and polls the ad's static flags before
 * opening MyWork.
 */
package com.lanbelor.refaceface.videochange;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;

import java.io.File;
import java.net.URLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Destiny_Video_Player extends Activity {
  ImageView back, play_pause, share, delete;
  VideoView bg_video;
  SeekBar player_seek;
  TextView start_time, end_time, title;
  /**
   * Absolute file path of the video being shown; set once in onCreate and read by the share,
   * delete and frame-capture code.
   */
  String new_url;
  Typeface font;
  RelativeLayout unt, center_lay;
  LinearLayout play_lay;
  /**
   * Still frame taken near the start of the video, or null when capture threw; onPause shows it as
   * the view's background.
   */
  Bitmap bitmap;
  /**
   * Screen size in pixels; setLayout scales its sizes from w only.
   */
  int w, h;
  private AdsIds adIds;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.video_player);
    adIds = Utils.getAdIds(this);
    // The native banner is requested only when online; offline the banner views are left as the
    // layout defines them.
    if (Utils.isOnline(this)) {
      Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), adIds.getFb_native_banner_id(), adIds.getGoogle_native_banner());
    }

    w = getResources().getDisplayMetrics().widthPixels;
    h = getResources().getDisplayMetrics().heightPixels;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    bg_video = findViewById(R.id.bg_video);
    share = findViewById(R.id.share);
    delete = findViewById(R.id.delete);
    back = findViewById(R.id.back);
    title = findViewById(R.id.title);

    unt = findViewById(R.id.unt);
    center_lay = findViewById(R.id.center_lay);
    play_lay = findViewById(R.id.play_lay);

    start_time = findViewById(R.id.start_time);
    end_time = findViewById(R.id.end_time);

    play_pause = findViewById(R.id.play_pause);

    player_seek = findViewById(R.id.player_seek);

    new_url = getIntent().getStringExtra("path");

    if (new_url == null) {
      new_url = Utils.video_path;
    }
    bg_video.setVideoPath(new_url);

    // Restarting on completion makes the video loop without end.
    bg_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        bg_video.start();
      }
    });

    bg_video.start();

    // Starts the progress loop that reschedules itself through seekHandler until onDestroy.
    seekUpdation();

    // If the font asset cannot be loaded the exception is dropped and the three text views keep
    // their default typeface.
    try {
      font =
          Typeface.createFromAsset(Destiny_Video_Player.this.getAssets(), "Montserrat-Regular.otf");
      title.setTypeface(font);
      start_time.setTypeface(font);
      end_time.setTypeface(font);
    } catch (Exception e) {
      e.toString();
    }

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });

    share.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The FileProvider authority is the package name, so the manifest's provider must be
        // declared with that authority and must cover this path.
        final Uri data =
            FileProvider.getUriForFile(Destiny_Video_Player.this, getPackageName(), new File(new_url));
        // Lets the app chosen by the user read the content URI without holding storage permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type is guessed from the file extension alone; for example "clip.mp4" gives
        // "video/mp4".
        share.setType(URLConnection.guessContentTypeFromName(new File(new_url).getName()));
        share.putExtra(Intent.EXTRA_STREAM, data);
        startActivity(Intent.createChooser(share, "Share File"));
      }
    });
    play_pause.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Removes the still frame that onPause set, so the playing video is visible again.
        bg_video.setBackgroundDrawable(null);
        if (bg_video.isPlaying()) {
          bg_video.pause();
          play_pause.setImageResource(R.drawable.play2);
        } else {
          bg_video.start();
          play_pause.setImageResource(R.drawable.pause2);
        }
      }
    });

    delete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Pauses playback and shows the still frame while the dialog is open.
        onPause();

        AlertDialog.Builder builder = new AlertDialog.Builder(Destiny_Video_Player.this);
        builder.setTitle("Confirm Delete !");
        builder.setMessage("Are you sure to delete Video??");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            File file = new File(new_url);
            // delete() returns false when the file is not removed; then no toast is shown, but the
            // ad and navigation still follow.
            if (file.delete()) {
              Toast.makeText(Destiny_Video_Player.this, "File Deleted", Toast.LENGTH_SHORT).show();
            }

            FB_Google_Intertitial.Show_Intertitial_Ad(Destiny_Video_Player.this, adIds.getFb_interstitial_id2(), adIds.getInterstitial_id());
            // java.util.Timer runs its task on its own background thread, first at once and then
            // every 3 ms, until one branch cancels it.
            Timer timer = new Timer();
            timer.scheduleAtFixedRate(new TimerTask() {
              @Override
              public void run() {
                // Load true with close false means an ad is still on screen, so the task keeps
                // polling; once close turns true both flags are reset for the next ad.
                if (FB_Google_Intertitial.Load) {
                  if (FB_Google_Intertitial.close) {
                    Log.d("jjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                    FB_Google_Intertitial.close = false;
                    FB_Google_Intertitial.Load = false;
                    timer.cancel();

                    startActivity(new Intent(Destiny_Video_Player.this, MyWork.class));
                    finish();
                  } else {
                    Log.d("jjjjjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                  }
                } else {
                  // No ad was loaded, so the flags are cleared and navigation happens at once.
                  FB_Google_Intertitial.close = false;
                  FB_Google_Intertitial.Load = false;
                  timer.cancel();

                  startActivity(new Intent(Destiny_Video_Player.this, MyWork.class));
                  finish();
                }
              }
            }, 0, 3);

          }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });

        builder.show();

      }
    });

    unt.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

      }
    });

    try {
      MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
      mediaMetadataRetriever.setDataSource(new_url);
      // The time argument is in microseconds, so 1000 asks for a frame near 1 ms into the video.
      bitmap = mediaMetadataRetriever.getFrameAtTime(1000);
      mediaMetadataRetriever.release();
    } catch (Exception e) {
      e.toString();
    }
    setLayout();
  }

  @Override
  protected void onPause() {
    bg_video.pause();
    bg_video.setBackgroundDrawable(new BitmapDrawable(bitmap));
    play_pause.setImageResource(R.drawable.play2);
    super.onPause();
  }

  void setLayout() {

    // Sizes scale with screen width: with w = 720 the icons are 60 * 720 / 1080 = 40 px square and
    // the play button is 66 px.
    RelativeLayout.LayoutParams iconParams =
        new RelativeLayout.LayoutParams(60 * w / 1080, 60 * w / 1080);
    iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    back.setLayoutParams(iconParams);
    delete.setLayoutParams(iconParams);
    share.setLayoutParams(iconParams);
    RelativeLayout.LayoutParams play =
        new RelativeLayout.LayoutParams(100 * w / 1080, 100 * w / 1080);
    play.addRule(RelativeLayout.CENTER_IN_PARENT);
    play_pause.setLayoutParams(play);
    RelativeLayout.LayoutParams player_btn =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 160 * w / 1080);
    player_btn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    play_lay.setLayoutParams(player_btn);

    // The thumb bitmap is built by MainActivity.createThumb from the thumb drawable.
    player_seek.setThumb(new BitmapDrawable(getResources(),
        MainActivity.createThumb(BitmapFactory.decodeResource(getResources(), R.drawable.thumb))));
  }

  /**
   * Created during field setup on the main thread, so posted runnables run on the UI thread and
   * may touch views.
   */
  Handler seekHandler = new Handler();

  Runnable seekRunnable = new Runnable() {
    @Override
    public void run() {
      seekUpdation();
    }
  };

  /**
   * Converts positions in milliseconds to mm:ss; for example 125000 ms gives 2 minutes and 125 -
   * 120 = 5 seconds, shown as "02:05". The maximum is set again on every pass because the duration
   * may not be known until the video is prepared.
   */
  public void seekUpdation() {
    player_seek.setMax(bg_video.getDuration());
    start_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(bg_video.getCurrentPosition()), TimeUnit.MILLISECONDS.toSeconds(bg_video.getCurrentPosition()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(bg_video.getCurrentPosition()))));
    end_time.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(bg_video.getDuration()), TimeUnit.MILLISECONDS.toSeconds(bg_video.getDuration()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(bg_video.getDuration()))));
    player_seek.setProgress(bg_video.getCurrentPosition());
    // Reposting itself keeps this running every 10 ms; nothing but onDestroy removes it.
    seekHandler.postDelayed(seekRunnable, 10);
  }

  @Override
  protected void onDestroy() {
    // Without this the runnable would keep running and touching this screen's views after it is
    // destroyed.
    seekHandler.removeCallbacks(seekRunnable);
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    bg_video.stopPlayback();
    // The static flag is reset after use, so only the next visit that sets it again will just
    // finish.
    if (Utils.isFromCreation) {
      finish();
      Utils.isFromCreation = false;
    } else {
      startActivity(new Intent(Destiny_Video_Player.this, MainActivity.class));
      finish();
    }
  }
}
