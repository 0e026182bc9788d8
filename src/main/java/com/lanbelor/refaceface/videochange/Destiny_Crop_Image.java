/*
 * Shows the picked image in a CropImageView locked to a 1:1 ratio. On done, it stores the cropped
 * square bitmap in Utils.selected_Bitmap for Destiny_Create_Mask. The image URI comes from the
 * imageUri string extra of the starting intent, and an activity result carrying RESULT_LOAD_IMAGE
 * can replace it. After done, an interstitial is requested and a Timer polls the shared
 * FB_Google_Intertitial flags until it opens the mask screen and finishes this one.
 */
package com.lanbelor.refaceface.videochange;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lanbelor.refaceface.videochange.Ad.AdsIds;
import com.lanbelor.refaceface.videochange.Ad.FB_Google_Intertitial;
import com.lanbelor.refaceface.videochange.Ad.Google_SmallNative;
import com.lanbelor.refaceface.videochange.Ad.Utils;
import com.lanbelor.refaceface.videochange.Destiny_cropper.CropImageView;

import java.util.Timer;
import java.util.TimerTask;

public class Destiny_Crop_Image extends AppCompatActivity {
    private AdsIds adIds;
    ImageView back;
    int h;
    CropImageView img;
    int w;
    ImageView done = null;
    TextView title = null;
    Typeface font = null;
    /**
     * Request code that onActivityResult accepts; any other code sends the user back.
     */
    int RESULT_LOAD_IMAGE = 111;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        this.adIds = Utils.getAdIds(this);
        if (Utils.isOnline(this)) {
            Google_SmallNative.Load_Native_Banner(this, findViewById(R.id.google_native_banner), findViewById(R.id.fb_native_banner), this.adIds.getFb_native_banner_id(), this.adIds.getGoogle_native_banner());
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.w = getResources().getDisplayMetrics().widthPixels;
        this.h = getResources().getDisplayMetrics().heightPixels;
        this.img = findViewById(R.id.img);
        this.back = findViewById(R.id.back);
        this.done = findViewById(R.id.done);
        this.title = findViewById(R.id.title);
        try {
            this.font = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
            this.title.setTypeface(this.font);
        } catch (Exception e) {
            e.toString();
        }
        // Uri.parse throws on a null string, so the imageUri extra must be present. The image
        // loads asynchronously and may not show at once.
        this.img.setImageUriAsync(Uri.parse(getIntent().getStringExtra("imageUri")));
        // The fixed 1:1 ratio makes the crop square, which suits the square frame on the mask
        // screen.
        this.img.setFixedAspectRatio(true);
        this.img.setAspectRatio(1, 1);
        this.done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One tap only: this screen moves on and finishes.
                v.setEnabled(false);
                // The crop is taken on the UI thread before the ad request, so the bitmap is
                // stored before the next screen can read it.
                Utils.selected_Bitmap = Destiny_Crop_Image.this.img.getCroppedImage();
                FB_Google_Intertitial.Show_Intertitial_Ad(Destiny_Crop_Image.this, Destiny_Crop_Image.this.adIds.getFb_interstitial_id2(), Destiny_Crop_Image.this.adIds.getInterstitial_id());
                final Timer timer = new Timer();
                timer.scheduleAtFixedRate(new TimerTask() {
                    @Override
                    public void run() {
                        // With no ad loaded the first tick moves on; otherwise ticks keep
                        // returning until the ad's close flag is set.
                        if (FB_Google_Intertitial.Load) {
                            if (FB_Google_Intertitial.close) {
                                Log.d("jjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                                FB_Google_Intertitial.close = false;
                                FB_Google_Intertitial.Load = false;
                                timer.cancel();
                                // Opens the mask screen from the Timer thread, then finishes this
                                // one so back does not return to the crop step.
                                Destiny_Crop_Image.this.startActivity(new Intent(Destiny_Crop_Image.this.getApplicationContext(), Destiny_Create_Mask.class));
                                Destiny_Crop_Image.this.finish();
                                return;
                            }
                            Log.d("jjjjjjjjjjjjjjj", "" + FB_Google_Intertitial.close);
                            return;
                        }
                        FB_Google_Intertitial.close = false;
                        FB_Google_Intertitial.Load = false;
                        timer.cancel();
                        Destiny_Crop_Image.this.startActivity(new Intent(Destiny_Crop_Image.this.getApplicationContext(), Destiny_Create_Mask.class));
                        Destiny_Crop_Image.this.finish();
                    }
                }, 0L, 3L);
            }
        });
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Destiny_Crop_Image.this.onBackPressed();
            }
        });
        setLayout();
    }

    /**
     * Button sizes scale with screen width from a 1080-pixel design: on a 1440-pixel screen back
     * is 1440*60/1080 = 80 px and done is 1440*72/1080 = 96 px.
     */
    void setLayout() {
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((this.w * 60) / 1080, (this.w * 60) / 1080);
        backParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.back.setLayoutParams(backParams);
        RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams((this.w * 72) / 1080, (this.w * 72) / 1080);
        doneParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.done.setLayoutParams(doneParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A different request code, a result other than RESULT_OK or missing data leaves this screen.
        if (requestCode != this.RESULT_LOAD_IMAGE || resultCode != RESULT_OK || data == null) {
            onBackPressed();
            return;
        }
        // The returned image replaces the current one, and the square ratio is applied again for
        // it.
        this.img.setImageUriAsync(data.getData());
        this.img.setFixedAspectRatio(true);
        this.img.setAspectRatio(1, 1);
    }
}
