package com.lanbelor.refaceface.videochange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_async.CreateVideo;
import com.lanbelor.refaceface.videochange.Destiny_async.Destiny_AddAudio;
import com.lanbelor.refaceface.videochange.Destiny_async.Destiny_Video_To_Image;
import com.lanbelor.refaceface.videochange.Destiny_touch.MultiTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the first frame of Utils.video_path with the face or emoji of Utils.image_path on top;
 * once the user has placed it, stamps it on every frame, rebuilds the video with the source's
 * sound and opens the result in Destiny_Video_Player.
 */
public class Create_Video_Activity extends AppCompatActivity {
    private AdsIds adIds;
    ImageView back;
    ImageView done;
    ImageView img;
    ImageView sticker;
    RelativeLayout save_lay;
    TextView title;
    Typeface font;
    ProgressDialog progress;
    /**
     * Screen size in pixels. Only w sizes the layout.
     */
    int w;
    int h;
    String folder_path;
    /**
     * The extracted frames temp001.jpg, temp002.jpg, ... in order.
     */
    ArrayList<String> frames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_video);
        this.adIds = Utils.getAdIds(this);
        if (Utils.isOnline(this)) {
            Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), this.adIds.getFb_native_banner_id(), this.adIds.getGoogle_native_banner());
        }
        this.progress = new ProgressDialog(this);
        this.progress.setMessage("Loading...");
        this.progress.setCancelable(false);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.w = getResources().getDisplayMetrics().widthPixels;
        this.h = getResources().getDisplayMetrics().heightPixels;
        // Results are written here, and the extracted frames are in its temp_folder subfolder.
        this.folder_path = Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name);
        this.img = findViewById(R.id.img);
        this.sticker = findViewById(R.id.sticker);
        this.back = findViewById(R.id.back);
        this.done = findViewById(R.id.done);
        this.save_lay = findViewById(R.id.save_lay);
        this.title = findViewById(R.id.title);
        try {
            this.font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            this.title.setTypeface(this.font);
        } catch (Exception e) {
            e.toString();
        }
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Create_Video_Activity.this.onBackPressed();
            }
        });
        this.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stamped before the frames are read, or when none were extracted.
                if (!Create_Video_Activity.this.frames.isEmpty()) {
                    new StampFrames().execute();
                }
            }
        });
        // stickerToFrame reads the placement back from the view's own matrix and layout, not from
        // this listener.
        this.sticker.setOnTouchListener(new MultiTouchListener());
        setLayout();
        // Dismissed in getFromSdcard, even when no frame is found.
        this.progress.show();
        new Destiny_Video_To_Image(this, this, Utils.video_path).execute();
    }

    /**
     * Called by Destiny_Video_To_Image once the frames are written: shows the first frame with the
     * picture on top.
     */
    public void getFromSdcard() {
        this.frames.clear();
        // listFiles returns null when the folder is missing or unreadable, and the list then stays
        // empty.
        File[] files = new File(this.folder_path + "/" + getString(R.string.temp_folder)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names such as temp001.jpg count. Other files in the folder are ignored.
                if (file.getName().matches("temp\\d+\\.jpg")) {
                    this.frames.add(file.getAbsolutePath());
                }
            }
        }
        // A string sort. Frame order holds while the numbers have the same digit count, for
        // example temp009.jpg before temp010.jpg.
        Collections.sort(this.frames);
        this.progress.dismiss();
        if (this.frames.isEmpty()) {
            return;
        }
        // The first frame stands for the whole video while the picture is placed.
        this.img.setImageBitmap(BitmapFactory.decodeFile(this.frames.get(0)));
        this.sticker.setImageBitmap(BitmapFactory.decodeFile(Utils.image_path));
    }

    /**
     * Maps the picture's pixels to the frame's pixels: picture to its view, the view's move and
     * scale, its place in save_lay, then back from the frame view to the frame's pixels.
     */
    Matrix stickerToFrame() {
        // Order matters, because each postConcat applies after the steps before it. For example, a
        // 1080-wide frame shown 540 wide gives a view-to-frame scale of 2, so a picture drawn 100
        // view pixels wide covers 200 frame pixels.
        Matrix matrix = drawableMatrix(this.sticker);
        matrix.postConcat(this.sticker.getMatrix());
        // Layout positions are relative to each view's parent, so the difference is valid only
        // while both views share one parent.
        matrix.postTranslate(this.sticker.getLeft() - this.img.getLeft(), this.sticker.getTop() - this.img.getTop());
        Matrix frameToView = new Matrix();
        // invert returns false for a singular matrix, such as a frame drawn at zero size.
        // frameToView then stays the identity.
        drawableMatrix(this.img).invert(frameToView);
        matrix.postConcat(frameToView);
        return matrix;
    }

    /**
     * Bitmap pixels to the image view's own pixels.
     */
    static Matrix drawableMatrix(ImageView view) {
        // Valid only once a BitmapDrawable is set. Before getFromSdcard, or with another drawable
        // type, this throws.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Matrix matrix = new Matrix();
        // Drawable bounds over bitmap size, which is 1 unless the drawable was scaled. The image
        // matrix then maps the bounds into the view.
        matrix.setScale(view.getDrawable().getBounds().width() / (float) bitmap.getWidth(), view.getDrawable().getBounds().height() / (float) bitmap.getHeight());
        matrix.postConcat(view.getImageMatrix());
        return matrix;
    }

    /**
     * Frames per second of the extracted frames over the source's length.
     */
    static String frameRate(int frameCount, long durationMs) {
        // For example, 150 frames over 6000 ms give "25.0". This is float division, so a zero
        // duration gives Infinity, or NaN with no frames, instead of throwing.
        return String.valueOf(frameCount * 1000f / durationMs);
    }

    long durationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(Utils.video_path);
        // extractMetadata returns null for a source without a duration, and parseLong then throws
        // NumberFormatException.
        return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
    }

    /**
     * Draws the picture on every frame, off the main thread, then builds the video from them.
     */
    class StampFrames extends AsyncTask<Void, Void, Boolean> {
        Matrix matrix;
        Bitmap picture;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Create_Video_Activity.this.progress.setMessage("Creating video...");
            Create_Video_Activity.this.progress.show();
            // Read on the main thread before the loop starts, because view layout and matrices
            // belong to the UI thread.
            this.matrix = stickerToFrame();
            this.picture = ((BitmapDrawable) Create_Video_Activity.this.sticker.getDrawable()).getBitmap();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Mutable so a Canvas can draw into the decoded frame. new Canvas throws
            // IllegalStateException on an immutable bitmap.
            options.inMutable = true;
            try {
                for (String path : Create_Video_Activity.this.frames) {
                    Bitmap frame = BitmapFactory.decodeFile(path, options);
                    new Canvas(frame).drawBitmap(this.picture, this.matrix, paint);
                    // Each frame overwrites its own file, so the names and order CreateVideo reads
                    // stay as extracted.
                    FileOutputStream out = new FileOutputStream(path);
                    frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    out.close();
                    // Recycled each time so only one frame is held in memory.
                    frame.recycle();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean stamped) {
            super.onPostExecute(stamped);
            // The rate makes the frames span the source's length, so the new video lasts as long
            // as the original.
            new CreateVideo(Create_Video_Activity.this, Create_Video_Activity.this, frameRate(Create_Video_Activity.this.frames.size(), durationMs())).execute();
        }
    }

    /**
     * Called by CreateVideo with the silent video: adds the source's sound into a new file of the
     * app folder.
     */
    public void AddAudio(String videoPath) {
        String outputPath = this.folder_path + "/" + outputName(new Date());
        // Duration in seconds, for example 6000 ms gives "6.0".
        new Destiny_AddAudio(this, this, videoPath, "0", Utils.video_path, String.valueOf(durationMs() / 1000f), outputPath).execute();
    }

    /**
     * Named by the time it is made, so MyWork's newest-name-first order lists it first; the name
     * never contains "temp", which MyWork deletes.
     */
    static String outputName(Date date) {
        // Locale.US keeps the digits ASCII whatever the device locale. Two results made within the
        // same second get the same name.
        return "Video_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date) + ".mp4";
    }

    /**
     * Called by Destiny_AddAudio with the finished video: opens it in the player.
     */
    public void Complete(String outputPath) {
        this.progress.dismiss();
        Utils.isFromCreation = true;
        Intent intent = new Intent(this, Destiny_Video_Player.class);
        intent.putExtra("path", outputPath);
        startActivity(intent);
        // Finished so back from the player does not return to this screen.
        finish();
    }

    void setLayout() {
        // Icons scale from a 1080-pixel design width; the frame area is a screen-wide square.
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((this.w * 60) / 1080, (this.w * 60) / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.back.setLayoutParams(backParams);
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams((this.w * 72) / 1080, (this.w * 72) / 1080);
        doneParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.done.setLayoutParams(doneParams);
        RelativeLayout.LayoutParams saveParams = new RelativeLayout.LayoutParams(this.w, this.w);
        saveParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.save_lay.setLayoutParams(saveParams);
    }
}
