/*
 * Encodes the numbered JPEG frames in the app's temp folder into temp.mp4 in that same folder with
 * mobile-ffmpeg, at the frame rate passed to the constructor. doInBackground only builds the paths
 * and posts the ffmpeg launch to the activity's UI thread, so the task ends before encoding does.
 * The outcome arrives in the ExecuteCallback, which on success hands the mp4 path to
 * Create_Video_Activity.AddAudio. mContext must therefore be a Create_Video_Activity, and the
 * frames must exist when the command runs.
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

public class CreateVideo extends AsyncTask<Void, Void, Boolean> {
    Context mContext;
    String fps;
    String opath,folder_path;
    Activity activity;


    public CreateVideo(Activity activity,Context mContext, String fps) {
        this.mContext = mContext;
        this.fps = fps;
        this.activity=activity;
        folder_path = Environment.getExternalStorageDirectory() + "/" +mContext.getResources().getString(R.string.app_name);


    }
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();


        }
    }
    /**
     * exitValue throws IllegalThreadStateException while the process is still running, so reaching
     * the return means it has exited; a null process counts as completed.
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
        Log.e("Create","Start");
        super.onPreExecute();

    }
    @Override
    public Boolean doInBackground(Void... voids) {

        File appDir = new File(folder_path);
        appDir = appDir.getAbsoluteFile();
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        opath = appDir + File.separator + "/" + mContext.getString(R.string.temp_folder) + "/temp.mp4";
        // %03d is ffmpeg's image sequence pattern, so frame 7 is read as temp007.jpg and the
        // frames need three-digit zero-padded numbers.
        final String path = folder_path + "/" + mContext.getString(R.string.temp_folder) + "/temp%03d.jpg";
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // -framerate sets the input rate, so 250 frames with fps "25" give a 10-second
                // video; -b 4000k targets a video bitrate of 4000 kbit/s.
                FFmpeg.executeAsync("-f image2 -framerate "+fps+" -i \""+path+"\" -b 4000k  -preset ultrafast "+opath, new ExecuteCallback() {
                    @Override
                    public void apply(long executionId, int returnCode) {
                        if (returnCode == RETURN_CODE_SUCCESS) {
                            Log.e("VVV", "onSuccess: " );
                            ((Create_Video_Activity) mContext).AddAudio(opath);
                        } else if (returnCode == RETURN_CODE_CANCEL) {
                            Log.e("VVV", "onError: " );
                        } else {
                            Log.e("VVV", String.format("Async command execution failed with rc=%d.", returnCode));
                        }

                    }
                });




            }
        });



        // Returned once the launch is posted, so it says nothing about whether encoding succeeded.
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
     * Children are deleted first because File.delete does not remove a non-empty directory.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

}
