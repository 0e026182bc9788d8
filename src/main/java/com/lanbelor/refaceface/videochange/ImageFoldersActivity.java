/*
 * Shows a grid of folder paths and, on a tap, runs a background task that walks the chosen folder
 * and its non-hidden subfolders for .jpg and .png files, collecting their paths in the static
 * folderImages list. The tap handler sets pathfolder and empties the list before the task starts,
 * so the task reads the folder from the latest tap. The task shows a blocking progress dialog and
 * then hands off to an interstitial ad. A fast Timer polls the ad's static Load and close flags
 * and starts ImageActivity once the ad is closed or was never loaded. A separate MediaStore-based
 * getImages() groups every external image by bucket name into the static Array_images list.
 */
package com.lanbelor.refaceface.videochange;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_adapter.ImageFolderAdapter;
import com.lanbelor.refaceface.videochange.Model.Images_Model;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists image folders from Destiny_Sel_List.uniquefolderfinal; tapping one scans that folder for
 * images into folderImages, then shows an interstitial before opening ImageActivity.
 */
public class ImageFoldersActivity extends AppCompatActivity {
    /**
     * Static, so it outlives any single activity instance; getImages() clears and refills it with
     * one Images_Model per distinct bucket name.
     */
    public static ArrayList<Images_Model> Array_images;
    /**
     * Static list of file paths that getImages(File) fills on the worker thread; being static, it
     * is still populated after this activity starts ImageActivity.
     */
    static ArrayList<String> folderImages;
    private FrameLayout adContainerView;
    private AdsIds adIds;
    ImageView back;
    /**
     * Scratch flag for getImages(): true when the current cursor row's bucket already has a model,
     * whose index is then held in j.
     */
    boolean boolean_folder;
    Typeface font;
    GridView gridFolder;
    ImageFolderAdapter obj_adapter;
    String orderBy;
    ProgressDialog pDialog;
    String pathfolder;
    String[] projection;
    TextView title;


    static {
        Array_images = new ArrayList<>();
        folderImages = new ArrayList<>();
    }

    @Override 
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destiny_activity_gallery_folders);
        // adIds also supplies the interstitial ids that scanFolder.onPostExecute uses, so it is
        // set before any folder can be tapped.
        adIds= Utils.getAdIds(this);
        if(Utils.isOnline(this)){
            Google_SmallNative.Load_Native_Banner(this,
                    findViewById(R.id.google_native_banner),
                    findViewById(R.id.fb_native_banner),
                    adIds.getFb_native_banner_id(),adIds.getGoogle_native_banner());

        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        this.gridFolder = findViewById(R.id.foldername);
        this.back = findViewById(R.id.back);
        this.title = findViewById(R.id.title);
        // The font load is wrapped so that a missing or unreadable asset leaves the title in its
        // default typeface instead of failing onCreate.
        try {
            this.font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            this.title.setTypeface(this.font);
        } catch (Exception x) {
            x.toString();
        }
        this.back.setOnClickListener(new View.OnClickListener() { 
            @Override 
            public void onClick(View view) {
                ImageFoldersActivity.this.onBackPressed();
            }
        });
        this.gridFolder.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
            @Override 
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes the same list that the grid adapter below is built from, so it
                // matches the tapped cell.
                ImageFoldersActivity.this.pathfolder = Destiny_Sel_List.uniquefolderfinal.get(position);
                // folderImages is cleared before each scan so images from a previously tapped
                // folder do not carry over.
                ImageFoldersActivity.folderImages.clear();
                // The scan runs off the UI thread, and doInBackground reads pathfolder when it
                // starts, so it uses the folder set by this tap.
                new scanFolder().execute();
            }
        });
        this.obj_adapter = new ImageFolderAdapter(getApplicationContext(), Destiny_Sel_List.uniquefolderfinal);
        this.gridFolder.setAdapter(this.obj_adapter);
    }

    /**
     * Queries MediaStore for each external image's file path and bucket name and groups them by
     * bucket. For example, the rows (A/1.jpg, Camera), (B/2.jpg, Screens) and (A/3.jpg, Camera)
     * give two models: Camera with [1, 3] and Screens with [2]. It also rebinds the grid adapter
     * at the end, so it must be called on the UI thread.
     */
    public ArrayList<Images_Model> getImages() {
        Array_images.clear();
        this.boolean_folder = false;
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        this.projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        this.orderBy = MediaStore.Video.Media.DATE_TAKEN;
        ContentResolver contentResolver = getApplicationContext().getContentResolver();
        // Ordering DESC by DATE_TAKEN puts the newest rows first, so the first path in each model
        // is the newest image in that bucket.
        Cursor cursor = contentResolver.query(uri, this.projection, null, null, this.orderBy + " DESC");
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        int folderColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // On Android 10 and above, the first cursor is closed and the same query, with the same
        // projection and order, is run again; the rows read below come from this second cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.projection = new String[]{MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
            this.orderBy = MediaStore.Video.Media.DATE_TAKEN;
            cursor.close();
            cursor = getApplicationContext().getContentResolver().query(uri, this.projection, null, null, this.orderBy + " DESC");
            dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            folderColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        }
        // j is read only when boolean_folder is true, and the loop sets both together, so a stale
        // j is never used to append a path.
        int j = 0;
        while (cursor.moveToNext()) {
            String path = cursor.getString(dataColumn);
            // boolean_folder is a field, reset only at the start of each run. On the first row the
            // list is empty, the loop is skipped, and that false starts a new model.
            if (Array_images.size() > 0) {
                // This is a linear search over the models already built, so grouping costs rows ×
                // buckets comparisons.
                for (int i = 0; i < Array_images.size(); i++) {
                    // Images with no bucket name have a null folder; they group together.
                    if (Objects.equals(Array_images.get(i).get_folder(), cursor.getString(folderColumn))) {
                        this.boolean_folder = true;
                        j = i;
                        break;
                    }
                    // If every model misses, the flag ends up false and the row starts a new
                    // model.
                    this.boolean_folder = false;
                }
            }
            if (this.boolean_folder) {
                // The model's path list is replaced with a fresh copy that has the new path
                // appended, rather than being appended to in place.
                ArrayList<String> paths = new ArrayList<>();
                paths.addAll(Array_images.get(j).get_imagepath());
                paths.add(path);
                Array_images.get(j).set_imagepath(paths);
            } else {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                Images_Model model = new Images_Model();
                model.set_folder(cursor.getString(folderColumn));
                model.set_imagepath(paths);
                Array_images.add(model);
            }
        }
        cursor.close();
        // The adapter is rebuilt from uniquefolderfinal, not from the Array_images list just
        // built, so the grid keeps showing the folder list.
        this.obj_adapter = new ImageFolderAdapter(getApplicationContext(), Destiny_Sel_List.uniquefolderfinal);
        this.gridFolder.setAdapter(this.obj_adapter);
        return Array_images;
    }

    /**
     * Depth-first walk that adds every .jpg and .png file under the directory to folderImages. The
     * suffix test is case-sensitive, so ".JPG" files are skipped.
     */
    public void getImages(File file) {
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                if (listFiles[i].isDirectory()) {
                    // Since the entry is already known to be a directory, this test reduces to
                    // "not hidden", so hidden subfolders (on Android, names starting with a dot)
                    // are not entered.
                    if (!listFiles[i].isDirectory() || !listFiles[i].isHidden()) {
                        getImages(listFiles[i]);
                    }
                } else if (listFiles[i].isFile() && (listFiles[i].getName().endsWith(".jpg") || listFiles[i].getName().endsWith(".png"))) {
                    // String.valueOf on a File gives the path it was built with, here the parent's
                    // path joined with the child's name.
                    folderImages.add(String.valueOf(listFiles[i]));
                }
            }
        }
    }

    /**
     * Runs getImages(File) on a background thread between a non-cancelable progress dialog and the
     * ad-then-navigate step; the tap handler creates a new instance each time, because an
     * AsyncTask can execute only once.
     */
    public class scanFolder extends AsyncTask<Void, Void, Void> {
        public scanFolder() {
        }

        @Override 
        public Void doInBackground(Void... params) {
            ImageFoldersActivity.this.getImages(new File(ImageFoldersActivity.this.pathfolder));
            return null;
        }

        @Override 
        protected void onPreExecute() {
            super.onPreExecute();
            ImageFoldersActivity.this.pDialog = new ProgressDialog(ImageFoldersActivity.this);
            ImageFoldersActivity.this.pDialog.setMessage("Please Wait...");
            // Non-cancelable, so the back key cannot dismiss the dialog while the scan runs;
            // onPostExecute is the only place it is closed.
            ImageFoldersActivity.this.pDialog.setCancelable(false);
            ImageFoldersActivity.this.pDialog.show();
        }

        @Override 
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ImageFoldersActivity.this.pDialog.dismiss();

            // After this call, the timer below decides when to navigate by reading
            // FB_Google_Intertitial's static Load and close flags.
            FB_Google_Intertitial.Show_Intertitial_Ad(ImageFoldersActivity.this,
                    ImageFoldersActivity.this.adIds.getFb_interstitial_id2(),ImageFoldersActivity.this.adIds.getInterstitial_id());

            // A new Timer thread is created for each scan, and it is cancelled only in the
            // branches that start ImageActivity.
            final Timer timer = new Timer();

            // Poll until the interstitial is closed (or never loaded), then open the next screen
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {

                    // run() executes on the Timer thread every 3 ms, starting at once. With Load
                    // true and close false, a tick only logs; once close turns true, the next tick
                    // (within about 3 ms) resets both flags, cancels the timer and navigates.
                    // Resetting both flags keeps the next screen's poll from seeing this ad's
                    // state.
                    if (FB_Google_Intertitial.Load) {
                        if(  FB_Google_Intertitial.close){
                            Log.d("jjjjjjjjjjjj",""+ FB_Google_Intertitial.close);
                            FB_Google_Intertitial.close=false;
                            FB_Google_Intertitial.Load=false;
                            timer.cancel();
                            startActivity(new Intent(ImageFoldersActivity.this,ImageActivity.class));
                        }
                        else {
                            Log.d("jjjjjjjjjjjjjjj",""+ FB_Google_Intertitial.close);

                        }

                    }
                    else {
                        // If Load is false on a tick, for example on the first tick at delay 0,
                        // navigation happens right away without waiting for an ad.
                        FB_Google_Intertitial.close=false;
                        FB_Google_Intertitial.Load=false;
                        timer.cancel();
                        startActivity(new Intent(ImageFoldersActivity.this,ImageActivity.class));
                    }
                }
            }, 0, 3);

        }
    }
}
