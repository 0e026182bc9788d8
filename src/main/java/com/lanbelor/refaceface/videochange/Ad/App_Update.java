/*
 * Builds an alert dialog with a picture loaded by Glide and a button that opens
 * Utils.App_Update_link with ACTION_VIEW. Nothing is remembered, so every call can show the dialog
 * again.
 */
package com.lanbelor.refaceface.videochange.Ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbelor.refaceface.videochange.BuildConfig;

/**
 * Asks for an update when Utils.App_Update names a version other than this build's.
 */
public class App_Update {

    public static void UpdateApp(final Activity activity, int icon) {
        // A null or empty version means no update. The test is plain string equality, so any
        // differing text, even an older version, shows the dialog.
        if (Utils.App_Update == null || Utils.App_Update.isEmpty() || Utils.App_Update.equals(BuildConfig.VERSION_NAME)) {
            return;
        }
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        // The icon shows while the picture loads and stays if loading fails.
        Glide.with(activity).load(Utils.App_Update_image).placeholder(icon).error(icon).into(image);
        new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle("Update Available")
                .setMessage("Version " + Utils.App_Update + " is available.")
                .setView(image)
                .setPositiveButton("Update", (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.App_Update_link))))
                .setNegativeButton("Later", null)
                .show();
    }
}
