/*
 * Lists preview images from the "emoji_pre" asset folder in a grid. When a cell is tapped, it
 * decodes the full image at the same index from the "emoji" asset folder into the shared result
 * bitmap. SaveBitmap then writes that bitmap as a PNG into a temp folder on external storage and
 * stores its path in Utils.image_path. On success it shows an interstitial ad and polls the static
 * Load and close flags of FB_Google_Intertitial until the ad has closed or none was loaded, then
 * opens Create_Video_Activity and finishes this screen.
 */
package com.lanbelor.refaceface.videochange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_adapter.Emoji_Adapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class Destiny_EmojiActivity extends AppCompatActivity {
    Emoji_Adapter adapter;
    GridView grid;
    ImageView back;
    Typeface font;
    TextView title;

    String[] emojis,emoji_pre;
    int w,h;
    ProgressDialog progress;
    /**
     * Full-size image picked in the grid; the click handler writes it before SaveBitmap starts,
     * and doInBackground reads it.
     */
    Bitmap result;
    private AdsIds adIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.destiny_destiny_activity_emoji);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        adIds = Utils.getAdIds(this);
        // Screen width in pixels, used by setLayout to scale the back button from a
        // 1080-pixel-wide design.
        w = getResources().getDisplayMetrics().widthPixels;
        h = getResources().getDisplayMetrics().heightPixels;



        progress=new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setCancelable(false);

        grid=findViewById(R.id.grid);

        back=findViewById(R.id.back);
        title=findViewById(R.id.title);

        try {
            font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            title.setTypeface(font);
        }catch (Exception e)
        {
            e.toString();
        }

        try {
            // The two arrays are matched by index: the grid shows emoji_pre, but a tap opens
            // emojis[position], so both folders must list files in the same order and emojis needs
            // at least as many entries.
            emojis=getAssets().list("emoji");
            emoji_pre=getAssets().list("emoji_pre");


            adapter=new Emoji_Adapter(this,emoji_pre,"emoji_pre");
            grid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try
                {
                    // A position outside emojis or a missing asset throws here, and the catch
                    // below discards the exception, so the tap does nothing.
                    InputStream is =getAssets().open("emoji/"+emojis[position]);
                    result = BitmapFactory.decodeStream(is);
                    is.close();
                    // If decodeStream returned null, the compress call in doInBackground throws
                    // and the save is reported as failed.
                    new SaveBitmap().execute();


                }
                catch (Exception e)
                {
                    e.toString();
                }
            }
        });
        setLayout();
    }
    void setLayout()
    {
        // The square side scales with width, multiplying before dividing to keep integer
        // precision: w = 720 gives 60 * 720 / 1080 = 40 pixels, and w = 1080 gives 60.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(60 * w / 1080, 60 * w / 1080);
        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        back.setLayoutParams(layoutParams1);
    }




    class SaveBitmap extends AsyncTask<String, String, String> {

        File file;


        protected void onPreExecute() {
            super.onPreExecute();
        }

        public void onPostExecute(String result) {
            progress.dismiss();
            // A failed write stays on this screen.
            if (result != null) {
                Toast.makeText(Destiny_EmojiActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            FB_Google_Intertitial.Show_Intertitial_Ad(Destiny_EmojiActivity.this, Destiny_EmojiActivity.this.adIds.getFb_interstitial_id2(), Destiny_EmojiActivity.this.adIds.getInterstitial_id());
            final Timer timer = new Timer();

            // Runs at once and then every 3 ms. If an ad loaded, it waits until close is set; if
            // none loaded, it moves on at the first run. Both flags are reset before navigating so
            // the next poll starts from false, and cancelling the timer keeps the navigation from
            // repeating.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    if (FB_Google_Intertitial.Load) {

                        if (FB_Google_Intertitial.close) {
                            Log.d("jjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                            FB_Google_Intertitial.close = false;
                            FB_Google_Intertitial.Load = false;
                            timer.cancel();

                            startActivity(new Intent(getApplicationContext(), Create_Video_Activity.class));
                            finish();
                        } else {
                            Log.d("jjjjjjjjjjjjjjj", FB_Google_Intertitial.close + "");
                        }
                    } else {
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;
                        timer.cancel();

                        startActivity(new Intent(getApplicationContext(), Create_Video_Activity.class));
                        finish();
                    }
                }
            }, 0, 3);
            super.onPostExecute(result);
        }

        @Override
        public String doInBackground(String... f_url) {
            // Path is external storage, then the app name, then the temp folder name; mkdirs does
            // nothing when the folders exist, and its result is not checked.
            File f = new File(Environment.getExternalStorageDirectory()
                    + File.separator + getString(R.string.app_name)+"/"+getString(R.string.temp_folder));
            f.mkdirs();

            file = new File(f,"img.png");
            // Any earlier img.png is removed so each pick replaces the same single file.
            if (file.exists()) {
                // Delete the file
                file.delete();
            }
            try {
                FileOutputStream out = new FileOutputStream(file);
                result.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();

                // Set only after the PNG is fully written; if writing throws, image_path keeps its
                // previous value and the error is returned.
                Utils.image_path =file.getAbsolutePath();

            } catch (Exception e) {
                // A non-null return marks failure for onPostExecute; null means success.
                return e.toString();
            }
            return null;
        }
    }
}
