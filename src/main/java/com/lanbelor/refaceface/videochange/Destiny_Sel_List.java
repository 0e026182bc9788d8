/*
 * Shows a grid of bundled template thumbnails; a tap copies the matching bundled clip to a temp
 * file, records its path in Utils.video_path and calls nextActivity. nextActivity starts
 * scanDevice, whose background walk through getFolder fills the static imagefolders list. That
 * list is deduplicated into uniquefolderfinal, and ImageFoldersActivity opens once an interstitial
 * is done. downloadVideo and VideoDownloader are network routes that also end in nextActivity,
 * while OkHttpAsync posts through getVideoList and appends returned file names to the grid. One
 * ProgressDialog, progress, is shown and dismissed across all of these routes.
 */
package com.lanbelor.refaceface.videochange;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_adapter.Theme_Adapter;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.facebook.ads.NativeAdLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Destiny_Sel_List extends AppCompatActivity {
    GridView grid;
    ImageView back;
    Typeface font;
    TextView title;
    /**
     * Screen size in pixels, captured in onCreate; setLayout uses the width to scale the back
     * button.
     */
    static int w, h;
    /**
     * Receives the path of every .jpg and .png file getFolder meets during the storage walk; only
     * getFolder adds to it, and nothing in this class clears it, so it grows with each scan.
     */
    static ArrayList<String> dirs = new ArrayList<>();
    /**
     * Names of the files getFromSdcard finds in the app's Android/data folder, with ".mp4"
     * removed; down_path holds the matching absolute paths at the same indexes.
     */
    public static ArrayList<String> down_list = new ArrayList<>();
    ArrayList<String> down_path = new ArrayList<>();
    Context context;
    Theme_Adapter adapter;
    /**
     * Sent as the package form field by getVideoList.
     */
    public static String id = "FunnyFaces_Videos";
    /**
     * Sent as the password form field by getVideoList.
     */
    String pass = "YOUR_SERVER_PASSWORD";
    ProgressDialog pDialog;
    /**
     * One dialog for the whole screen: shown on a grid tap and by the download routes, then
     * dismissed by copyTemplate, OkHttpAsync, VideoDownloader or scanDevice.
     */
    ProgressDialog progress;
    /**
     * Asset names under sc (thumbnails) and video (clips). A grid position indexes both arrays, so
     * the two listings must line up one to one.
     */
    String[] sc;
    String[] video;
    /**
     * Grid data for Theme_Adapter: the asset thumbnail names, later extended by OkHttpAsync with
     * server file names.
     */
    ArrayList<String> thumb_list = new ArrayList<>();
    /**
     * Asset folder name handed to Theme_Adapter together with the thumbnail names.
     */
    String folder;

    private FrameLayout adContainerView;
    private AdsIds adIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destiny_sel_list);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //       Ad
        adIds = Utils.getAdIds(this);
        // The native banner is requested only when Utils.isOnline reports a connection.
        if (Utils.isOnline(this)){
            FrameLayout google_native_banner =  findViewById(R.id.google_native_banner);
            NativeAdLayout fb_native_banner = findViewById(R.id.fb_native_banner);
            Google_SmallNative.Load_Native_Banner(this,google_native_banner,fb_native_banner,adIds.getFb_native_banner_id(),adIds.getGoogle_native_banner());
        }

        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        // Not cancelable, so the user cannot dismiss it while a copy or scan is running.
        progress.setCancelable(false);
        grid = findViewById(R.id.grid);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        // A missing or unreadable font is ignored, and the title keeps its default typeface.
        try {

            font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            title.setTypeface(font);


        } catch (Exception e) {
        }


        thumb_list.clear();

        try {
            // If either listing throws, the exception is printed and no adapter is attached, so
            // the grid stays empty.
            sc = getAssets().list("sc");
            video = getAssets().list("video");
            folder = "sc";

            for (String s : sc) {

                thumb_list.add(s);
            }


            adapter = new Theme_Adapter(this, thumb_list, folder);
            grid.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The chosen position is stored in the shared Utils.pos before the copy starts.
                Utils.pos = position;
                Log.d("path123", thumb_list.get(position));
                progress.show();
                // copyTemplate dismisses the dialog itself, on success and on failure.
                copyTemplate(position);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });


        setLayout();

    }

    /**
     * Downloads videoUrl as mysong.mp4 into a .temp folder under the app's external-storage folder
     * and calls nextActivity when the download completes. Utils.video_path is set before the
     * download starts.
     */
    public void downloadVideo(String videoUrl) {
        String CACHE_DIR_PATH =
                Environment.getExternalStorageDirectory() + File.separator
                        + getString(R.string.app_name);
        File file = new File(CACHE_DIR_PATH);
        // mkdirs creates the app folder and any missing parents; the second block then adds .temp
        // under it.
        if (!file.exists()) {
            file.mkdirs();
        }

        String CACHE_DIR =
                Environment.getExternalStorageDirectory() + File.separator
                        + getString(R.string.app_name) + File.separator + ".temp";
        File file1 = new File(CACHE_DIR);
        if (!file1.exists()) {
            file1.mkdirs();
        }

        String cachedPath = file1.getAbsolutePath();

        String filename = "mysong.mp4";


        Utils.video_path = cachedPath + "/" + filename;

        PRDownloader.download(videoUrl, cachedPath, filename)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // The shared dialog is reused with a new message; after completion it
                        // stays up until scanDevice's onPostExecute dismisses it.
                        progress.setMessage("Downloading...");
                        progress.show();
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {

                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress progress) {
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {

                        // Only completion moves on; the error, pause and cancel handlers do
                        // nothing.
                        nextActivity();

                    }

                    @Override
                    public void onError(com.downloader.Error error) {

                    }
                });
    }

    @Override
    protected void onResume() {

        // The Android/data listing is rebuilt each time the screen returns. getFromSdcard calls
        // adapter.notifyDataSetChanged, so it relies on onCreate having built the adapter.
        getFromSdcard();
        super.onResume();
    }

    void setLayout() {
        // Square back button scaled against a 1080-pixel-wide layout. w = 1080 gives 60 px, and w
        // = 720 gives 720 * 60 / 1080 = 40 px. Multiplying before dividing keeps integer
        // precision.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(w * 60 / 1080, w * 60 / 1080);
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        back.setLayoutParams(param);

    }

    /**
     * Overwrites the single shared temp file with the chosen bundled clip. On an IOException the
     * user stays on this screen with a message; Utils.video_path is set and nextActivity runs only
     * after a full copy.
     */
    void copyTemplate(int position) {
        // The target is <external storage>/<app name>/<temp_folder>/mysong.mp4; fpath and the File
        // built from mFolder name the same file.
        String ExternalStorage = Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name);
        String fpath = ExternalStorage + "/" + getString(R.string.temp_folder)  + "/mysong.mp4";

        File mFolder = new File(ExternalStorage + "/" + getString(R.string.temp_folder) );
        // Creates the folder and any parents if missing. The result is not checked, so a failure
        // shows up as the IOException from FileOutputStream.
        mFolder.mkdirs();

        InputStream in = null;
        OutputStream out = null;
        try {

            in = getAssets().open("video/" + video[position]);
            out = new FileOutputStream(new File(mFolder, "mysong.mp4"));

            copyFile(in, out);

            progress.dismiss();


            // The streams are closed and nulled here so the finally block does not close them a
            // second time.
            in.close();
            in = null;
            out.close();
            out = null;

        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + "mysong.mp4", e);
            progress.dismiss();
            Toast.makeText(this, "Template not copied", Toast.LENGTH_SHORT).show();
            return;
        } finally {
            // Close failures in finally are swallowed so they cannot replace the outcome already
            // reached.
            try {
                if (in != null) {
                    in.close();

                }
            } catch (IOException ex) {
            }
            try {
                if (out != null) {
                    out.close();

                }
            } catch (IOException ex) {
            }

        }

        Utils.video_path = fpath;
        nextActivity();

    }

    /**
     * Copies in 1 KB chunks until read returns -1; a 2500-byte asset takes writes of 1024, 1024
     * and 452 bytes. Neither stream is closed here; the caller owns them.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * True only when there is an active network that reports itself connected;
     * getActiveNetworkInfo gives null when no network is active.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Blocking POST. It must not run on the UI thread, which is why OkHttpAsync calls it from
     * doInBackground. It returns the raw body, or null on any IOException or non-2xx status.
     */
    String getVideoList(String param) {
        String postUrl = "https://videostatus.example/getvideostatus.php";

        OkHttpClient postClient = new OkHttpClient();

        // Form fields: package = id, token = the caller's param, password = pass.
        RequestBody postBody = new FormBody.Builder()
                .add("package", id)
                .add("token", param)
                .add("password", pass)
                .build();
        Request postRequest = new Request.Builder().url(postUrl).post(postBody).build();
        try {
            Response response = postClient.newCall(postRequest).execute();
            if (!response.isSuccessful()) {
                // A non-2xx status is turned into an IOException so it reaches the same null
                // return as a network failure.
                throw new IOException("Unexpected code " + response);
            }
            // string() reads the whole body and closes it, and a body can be read only once.
            return response.body().string();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Calls getVideoList off the UI thread with params[0] as the token. Back on the UI thread, it
     * adds each returned file_name to thumb_list and refreshes the grid.
     */
    private class OkHttpAsync extends AsyncTask<Object, Void, String> {


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... params) {
            // Concatenating with "" turns any argument, including null, into a string.
            return getVideoList("" + params[0]);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result != null) {

                try {
                    JSONObject json = new JSONObject(result);
                    JSONObject data = json.getJSONObject("data");
                    if (data != null) {
                        // Expected shape:
                        // {"data":{"posts":[{"file_name":...,"filesize":...},...]}}. A missing key
                        // throws JSONException, which shows the Network Error toast.
                        JSONArray posts = data.getJSONArray("posts");
                        for (int i = 0; i < posts.length(); i++) {
                            JSONObject jsonObject = posts.getJSONObject(i);
                            String fpath = jsonObject.getString("file_name");
                            String fsize = jsonObject.getString("filesize");
                            // fname is the part between the last slash and the last dot, so
                            // "clips/cat.mp4" gives "cat"; only fpath is stored in thumb_list.
                            String fname = fpath.substring(fpath.lastIndexOf("/") + 1, fpath.lastIndexOf("."));
                            thumb_list.add(fpath);
                        }

                        adapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(context, "Network Error", Toast.LENGTH_SHORT).show();
            }


            // Dismissed on every outcome, success or error.
            progress.dismiss();

        }

    }

    /**
     * Rebuilds down_list and down_path from the regular files directly inside <external
     * storage>/Android/data/<package name>. Subfolders are skipped, and a missing folder leaves
     * both lists empty.
     */
    public void getFromSdcard() {
        down_list.clear();
        down_path.clear();
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/" + getPackageName());
        if (file.isDirectory()) {
            File[] listFile = file.listFiles();
            // listFiles() gives null for a folder that can't be read.
            for (int i = 0; listFile != null && i < listFile.length; i++) {
                if (listFile[i].isFile()) {
                    down_list.add(listFile[i].getName().replace(".mp4", ""));
                    down_path.add(listFile[i].getAbsolutePath());
                }
            }
        }
        // The grid is refreshed even when nothing changed.
        adapter.notifyDataSetChanged();
    }


    /**
     * Downloads aurl[0] to the file path aurl[1] off the UI thread. The shared dialog is shown
     * from onPreExecute until onPostExecute.
     */
    class VideoDownloader extends AsyncTask<String, Long, Boolean> {
        private File mediaFile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.show();
        }

        @Override
        public Boolean doInBackground(String... aurl) {
            InputStream in = null;

            OkHttpClient client = new OkHttpClient();
            Response response = null;

            try {
                response = client.newCall(new Request.Builder().url(aurl[0]).get().build()).execute();

                // Only 200 and 201 continue; any other status returns false before a file is
                // created.
                if (response.code() != 200 && response.code() != 201) {
                    return false;
                }

            } catch (IOException e1) {
                e1.printStackTrace();
                Log.e("Exception", String.valueOf(e1));
                return false;
            }

                try {
                    for (int i = 0; i < response.headers().size(); i++) {
                    }


                    in = response.body().byteStream();
                    final int BUFFER_SIZE = 4096;
                    byte[] buf = new byte[BUFFER_SIZE];
                    int len = 0;
                    // contentLength is -1 when the server gives no length, and the final check
                    // then returns false.
                    long fileLength = response.body().contentLength();

                    mediaFile = new File(aurl[1]);
                    FileOutputStream fos = new FileOutputStream(mediaFile);

                    long total = 0;
                    publishProgress(total, fileLength);

                    while ((len = in.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        total += len;
                        publishProgress(total, fileLength);

                        // Cancellation is checked after each chunk, so the loop stops only after
                        // finishing the write in progress.
                        if (isCancelled()) return false;
                    }
                    fos.flush();

                    fos.close();

                    if (in != null) {
                        in.close();
                        in = null;
                    }

                    // Success means every announced byte arrived. With contentLength 10000 and
                    // 4096-byte reads, chunks of 4096, 4096 and 1808 bring total to 10000 and
                    // return true.
                    return total == fileLength;

                } catch (IOException e) {
                    Log.e("Exception", String.valueOf(e));
                    return false;
                }
                finally {
                    try {
                        if (in != null) {
                            in.close();
                            in = null;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e("Exception", String.valueOf(e));
                    }
                }
        }

        @Override
        public void onPostExecute(Boolean value) {
            super.onPostExecute(value);
            progress.dismiss();

            // Continues whenever the file exists, whatever doInBackground returned, refreshing the
            // Android/data listing before moving on.
            if (mediaFile != null && mediaFile.exists()) {
                getFromSdcard();
                nextActivity();
            }
        }
    }

    /**
     * Clears both scan result lists before starting a fresh scanDevice run; dirs is not cleared
     * here.
     */
    void nextActivity() {
        uniquefolderfinal.clear();
        imagefolders.clear();
        new scanDevice().execute();
    }

    /**
     * Filled on the scan's background thread. getFolder adds a folder once for each .jpg file
     * found directly inside it, so duplicates are expected.
     */
    static ArrayList<String> imagefolders = new ArrayList<>();
    /**
     * The distinct folders from imagefolders, built on the UI thread after the scan. Its order
     * follows HashSet iteration, not the order of the walk.
     */
    static ArrayList<String> uniquefolderfinal = new ArrayList<>();

    /**
     * Walks all of external storage in the background, then deduplicates the folder list, shows an
     * interstitial and waits for it before opening ImageFoldersActivity.
     */
    public class scanDevice extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... params) {
            getFolder(new File(Environment.getExternalStorageDirectory().getAbsolutePath()));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A folder holding three .jpg files appears three times in imagefolders but only once
            // here.
            Set<String> uniqueAlbum = new HashSet<>(imagefolders);
            for (String y : uniqueAlbum) {
                uniquefolderfinal.add(y);
            }
            Log.e("uniquefolder", String.valueOf(uniquefolderfinal));
            progress.dismiss();

            FB_Google_Intertitial.Show_Intertitial_Ad(Destiny_Sel_List.this,adIds.getFb_interstitial_id2(),adIds.getInterstitial_id());

            // Poll until the interstitial is closed (or was never loaded), then open the folders screen
            Timer timer = new Timer();
            // Runs at once and then every 3 ms on the Timer's own thread. Both flags are reset
            // before the next screen opens, so the next Show_Intertitial_Ad call starts from
            // false.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (FB_Google_Intertitial.Load){
                        if (FB_Google_Intertitial.close){
                            Log.d("jjjjjjjjjjjj",""+FB_Google_Intertitial.close);
                            FB_Google_Intertitial.close=false;
                            FB_Google_Intertitial.Load=false;
                            timer.cancel();
                            Intent intent = new Intent(Destiny_Sel_List.this, ImageFoldersActivity.class);
                            startActivity(intent);
                        }else {
                            Log.d("jjjjjjjjjjjjjjj",""+FB_Google_Intertitial.close);
                        }
                    }else {
                        FB_Google_Intertitial.close=false;
                        FB_Google_Intertitial.Load=false;
                        timer.cancel();
                        Intent intent = new Intent(Destiny_Sel_List.this, ImageFoldersActivity.class);
                        startActivity(intent);
                    }
                }
            },0,3);


        }
    }


    /**
     * Recursive depth-first walk from filepath. Non-directories ending in .jpg or .png go to dirs.
     * Each non-hidden directory adds itself to imagefolders once per .jpg file directly inside it
     * and is then walked in turn; hidden directories and their contents are skipped.
     */
    public void getFolder(File filepath) {
        try {
            File[] files = filepath.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!files[i].isDirectory()) {
                        if (files[i].isFile() && (files[i].getName().endsWith(".jpg") || files[i].getName().endsWith(".png")))
                            dirs.add(String.valueOf(files[i]));

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    } else if (!files[i].isDirectory() || !files[i].isHidden()) {
                        // A folder whose listing is null or empty adds nothing to imagefolders but
                        // is still descended into.
                        if (files[i].listFiles() != null && files[i].listFiles().length > 0) //checking file in EXTERNAL STORAGE
                        {
                            File[] subFiles = files[i].listFiles();
                            for (int j = 0; j < subFiles.length; j++) {
                                if (subFiles[j].isFile() && subFiles[j].getName().endsWith(".jpg"))
                                    imagefolders.add(String.valueOf(files[i]));
                            }
                        }
                        getFolder(files[i]);
                    }
                }
            }
        } catch (Exception e) {
            // An exception ends the walk of this folder's remaining entries only; the caller one
            // level up catches nothing and carries on with its own entries.
            Log.e("Exception", String.valueOf(e));
        }
    }

}
