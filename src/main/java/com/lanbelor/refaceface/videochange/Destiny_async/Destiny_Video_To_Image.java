/*
 * Splits inputVideo into numbered JPEG frames in the app's temp folder with mobile-ffmpeg.
 * doInBackground only posts the ffmpeg launch to the activity's UI thread and returns true. The
 * ExecuteCallback decides what follows: on success it calls Create_Video_Activity.getFromSdcard,
 * so mContext must be that activity; on cancellation or failure it only logs.
 */
package com.lanbelor.refaceface.videochange.Destiny_async;

import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_CANCEL;
import static com.arthenica.mobileffmpeg.Config.RETURN_CODE_SUCCESS;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.lanbelor.refaceface.videochange.Create_Video_Activity;
import com.lanbelor.refaceface.videochange.R;

import java.io.File;

public class Destiny_Video_To_Image extends AsyncTask<Void, Void, Boolean> {
    Context mContext;
    String inputVideo,folder_path;
    Activity activity;


    public Destiny_Video_To_Image(Activity activity,Context mContext, String inputVideo) {
        this.activity=activity;
        this.mContext = mContext;
        this.inputVideo = inputVideo;
        folder_path = Environment.getExternalStorageDirectory() + "/" +mContext.getResources().getString(R.string.app_name);
    }
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();


        }
    }
    /**
     * A null process counts as completed; otherwise exitValue throws IllegalThreadStateException
     * until the process has exited.
     */
    public static boolean isProcessCompleted(Process process) {
        if (process == null) return true;
        try {
            process.exitValue();
            return true;
        } catch (IllegalThreadStateException e) {
            return false;
        }
    }
    @Override
    protected void onPreExecute() {
        Log.e("Destiny_Video_To_Image","Start");
        super.onPreExecute();

    }
    @Override
    public Boolean doInBackground(Void... voids) {

        // This is the same temp%03d.jpg pattern CreateVideo reads back, so the frames written here
        // are named temp001.jpg, temp002.jpg and so on.
        final String path = folder_path + "/" + mContext.getString(R.string.temp_folder) + "/temp%03d.jpg";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // -qscale:v 2 sets JPEG quality on ffmpeg's 2 to 31 scale, where lower means
                // better, so frames are kept near best quality; ffmpeg does not create the temp
                // folder, so it must already exist.
                FFmpeg.executeAsync("-i \""+inputVideo+"\" -qscale:v 2 "+path, new ExecuteCallback() {
                    @Override
                    public void apply(long executionId, int returnCode) {
                        if (returnCode == RETURN_CODE_SUCCESS) {
                            Log.e("VVV", "onSuccess: " );
                            Log.e("Destiny_Video_To_Image","End");
                            ((Create_Video_Activity) mContext).getFromSdcard();
                            new File(folder_path + "/" + mContext.getString(R.string.temp_folder));

                        } else if (returnCode == RETURN_CODE_CANCEL) {
                            Log.e("VVV", "onError: " );
                        } else {
                            Log.e("VVV", String.format("Async command execution failed with rc=%d.", returnCode));
                        }

                    }
                });




            }
        });






        // true is returned before extraction ends, so only the callback knows the outcome.
        return true;
    }
    @Override
    public void onPostExecute(Boolean result) {

        super.onPostExecute(result);
    }

    public String getFFmpeg(Context context) {
        return getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";


    }
    public File getFilesDirectory(Context context) {
        return context.getFilesDir();

    }


    /**
     * Depth-first: each child is deleted before its parent, because File.delete removes only empty
     * directories.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

}
