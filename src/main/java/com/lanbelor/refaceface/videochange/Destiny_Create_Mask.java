/*
 * Lets the user position the cropped face bitmap left in Utils.selected_Bitmap inside a square
 * frame, then cuts it to a face-shaped mask and saves it as a PNG. On done, the frame's drawing
 * cache is captured and composited with a mask asset scaled to screen width. SaveBitmap then
 * writes the result on a background thread. On success it records the file path in
 * Utils.image_path, shows an interstitial, polls the shared ad flags and then opens
 * Create_Video_Activity. On failure it shows the guide overlay again and stays on this screen.
 */
package com.lanbelor.refaceface.videochange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_touch.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Destiny_Create_Mask extends AppCompatActivity {
    private AdsIds adIds;
    ImageView back;
    ImageView done;
    Typeface font;
    int h;
    ImageView img;
    ImageView mask;
    ProgressDialog progress;
    /**
     * Masked output, a square of side w. It is set by the done handler on the UI thread and read
     * by SaveBitmap in the background, so it must be assigned before execute is called.
     */
    Bitmap result;
    RelativeLayout save_lay;
    TextView title;
    /**
     * Screen width in pixels; the square frame, the scaled mask and the button sizes all derive
     * from it.
     */
    int w;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_mask);
        this.adIds = Utils.getAdIds(this);
        if (Utils.isOnline(this)) {
            Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), this.adIds.getFb_native_banner_id(), this.adIds.getGoogle_native_banner());
        }
        // Non-cancelable, so the user cannot interact while the image is written; onPostExecute
        // dismisses it.
        this.progress = new ProgressDialog(this);
        this.progress.setMessage("Loading...");
        this.progress.setCancelable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.w = getResources().getDisplayMetrics().widthPixels;
        this.h = getResources().getDisplayMetrics().heightPixels;
        this.img = findViewById(R.id.img);
        this.back = findViewById(R.id.back);
        this.done = findViewById(R.id.done);
        this.mask = findViewById(R.id.mask);
        this.save_lay = findViewById(R.id.save_lay);
        this.title = findViewById(R.id.title);
        // If the font asset is missing or unreadable, the exception is swallowed and the title
        // keeps its default typeface.
        try {
            this.font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            this.title.setTypeface(this.font);
        } catch (Exception e) {
            e.toString();
        }
        this.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Destiny_Create_Mask.this.progress.show();
                // The guide overlay is hidden before the capture so it does not end up in the
                // saved image.
                Destiny_Create_Mask.this.mask.setVisibility(View.GONE);
                // Turning the cache off and back on discards any earlier snapshot, so
                // buildDrawingCache renders the image at its current position.
                Destiny_Create_Mask.this.save_lay.setDrawingCacheEnabled(false);
                Destiny_Create_Mask.this.save_lay.setDrawingCacheEnabled(true);
                Destiny_Create_Mask.this.save_lay.buildDrawingCache();
                Bitmap mainFrame = Destiny_Create_Mask.this.save_lay.getDrawingCache();
                try {
                    Bitmap maskShape = BitmapFactory.decodeStream(Destiny_Create_Mask.this.getAssets().open("mask/mask_face.png"));
                    // Scaled to w by w to match save_lay, which setLayout makes a w-square. On a
                    // 1080-pixel-wide screen both are 1080x1080, so the mask lines up with the
                    // frame at 0,0.
                    Bitmap scaledMask = Bitmap.createScaledBitmap(maskShape, Destiny_Create_Mask.this.w, Destiny_Create_Mask.this.w, true);
                    Destiny_Create_Mask.this.result = Bitmap.createBitmap(scaledMask.getWidth(), scaledMask.getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(Destiny_Create_Mask.this.result);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    // DST_IN keeps the destination (the captured frame) only where the mask is
                    // opaque, multiplying its alpha by the mask's alpha; fully transparent mask
                    // areas become transparent in the result.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                    // The frame must be drawn first so that it is the destination when the masked
                    // draw is applied.
                    canvas.drawBitmap(mainFrame, 0.0f, 0.0f, null);
                    canvas.drawBitmap(scaledMask, 0.0f, 0.0f, paint);
                    paint.setXfermode(null);
                    new SaveBitmap().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Destiny_Create_Mask.this.onBackPressed();
            }
        });
        Glide.with(this).load("file:///android_asset/mask/show_mark.png").into(this.mask);
        // Shows the bitmap left by the crop screen; touches on the image are then handled by
        // MultiTouchListener.
        this.img.setImageBitmap(Utils.selected_Bitmap);
        this.img.setOnTouchListener(new MultiTouchListener());
        setLayout();
    }

    /**
     * Writes result to a fixed temp file off the UI thread. doInBackground returns null on success
     * or the exception text on failure, and onPostExecute uses that to choose which path to take.
     */
    class SaveBitmap extends AsyncTask<String, String, String> {
        File file;

        SaveBitmap() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // The folder is app_name/temp_folder under the external storage root, both taken from
            // string resources. The result of mkdirs is not checked, so a failure shows up as an
            // exception when the stream opens.
            File photo = new File(Environment.getExternalStorageDirectory() + File.separator + Destiny_Create_Mask.this.getString(R.string.app_name) + "/" + Destiny_Create_Mask.this.getString(R.string.temp_folder));
            photo.mkdirs();
            this.file = new File(photo, "img.png");
            // Each save replaces the same img.png, so only the latest masked image is kept.
            if (this.file.exists()) {
                this.file.delete();
            }
            try {
                FileOutputStream fos = new FileOutputStream(this.file);
                // PNG is lossless and keeps the transparent area outside the mask; the quality
                // argument of 100 has no effect for PNG.
                Destiny_Create_Mask.this.result.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The path is set only after the write succeeds; if writing throws, image_path
                // keeps its previous value and the error is returned.
                Utils.image_path = this.file.getAbsolutePath();
                return null;
            } catch (Exception e) {
                return e.toString();
            }
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the UI thread after the write; a failed write stays on this screen.
            Destiny_Create_Mask.this.progress.dismiss();
            if (result != null) {
                Toast.makeText(Destiny_Create_Mask.this, "Image not saved", Toast.LENGTH_SHORT).show();
                Destiny_Create_Mask.this.mask.setVisibility(View.VISIBLE);
                return;
            }
            FB_Google_Intertitial.Show_Intertitial_Ad(Destiny_Create_Mask.this, Destiny_Create_Mask.this.adIds.getFb_interstitial_id2(), Destiny_Create_Mask.this.adIds.getInterstitial_id());
            final Timer timer = new Timer();
            // Same poll as the other screens: with no ad loaded it moves on at the first tick;
            // otherwise it waits for the close flag, resets both shared flags and then opens the
            // video screen.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (FB_Google_Intertitial.Load) {
                        if (FB_Google_Intertitial.close) {
                            Log.d("jjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                            FB_Google_Intertitial.close = false;
                            FB_Google_Intertitial.Load = false;
                            timer.cancel();
                            Destiny_Create_Mask.this.startActivity(new Intent(Destiny_Create_Mask.this.getApplicationContext(), Create_Video_Activity.class));
                            Destiny_Create_Mask.this.finish();
                            return;
                        }
                        Log.d("jjjjjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                        return;
                    }
                    FB_Google_Intertitial.close = false;
                    FB_Google_Intertitial.Load = false;
                    timer.cancel();
                    Destiny_Create_Mask.this.startActivity(new Intent(Destiny_Create_Mask.this.getApplicationContext(), Create_Video_Activity.class));
                    Destiny_Create_Mask.this.finish();
                }
            }, 0L, 3L);
            // Cleared on the UI thread before this method returns, so it is already false when the
            // next activity's onCreate later runs on that thread.
            Utils.isFromGallery = false;
            super.onPostExecute(result);
        }
    }

    void setLayout() {
        // Sizes scale from a 1080-pixel-wide design. For example, on a 720-pixel screen back is
        // 720*60/1080 = 40 px and done is 48 px, each centred in its parent.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((this.w * 60) / 1080, (this.w * 60) / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.back.setLayoutParams(backParams);
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams((this.w * 72) / 1080, (this.w * 72) / 1080);
        doneParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.done.setLayoutParams(doneParams);
        // save_lay is a w-by-w square, and the mask scaling in the done handler relies on this for
        // alignment.
        RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(this.w, this.w);
        saveParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.save_lay.setLayoutParams(saveParams);
    }
}
