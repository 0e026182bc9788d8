/*
 * Muxes a video file with a section of an audio file into outputPath using mobile-ffmpeg, then
 * clears the app's .temp folder and reports to Create_Video_Activity.Complete. doInBackground
 * deletes any old output, posts the ffmpeg launch to the activity's UI thread and returns at once,
 * so everything after that happens in the ExecuteCallback. On any failure other than cancellation
 * the silent input video is copied to outputPath instead, so Complete is called in both cases,
 * while a cancelled run reports nothing. mContext must be a Create_Video_Activity for those calls
 * to work.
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
import com.lanbelor.refaceface.videochange.MainActivity;
import com.lanbelor.refaceface.videochange.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Destiny_AddAudio extends AsyncTask<Void, Void, Boolean> {
    Context mContext;
    String inputFile,audioStart,audioPathName,videoEnd,outputPath,folder_path;
    Activity activity;

    /**
     * audioStart is the seek offset into the audio, and videoEnd limits output length via -t; both
     * go into the command as plain text.
     */
    public Destiny_AddAudio(Activity activity,Context mContext, String inputFile, String audioStart, String audioPathName, String videoEnd, String outputPath) {
        this.activity=activity;
        this.mContext = mContext;
        this.inputFile = inputFile;
        this.audioStart = audioStart;
        this.audioPathName = audioPathName;
        this.videoEnd = videoEnd;
        this.outputPath = outputPath;
        folder_path = Environment.getExternalStorageDirectory() + "/" +mContext.getResources().getString(R.string.app_name);

    }
    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();


        }
    }
    /**
     * Same check as in CreateVideo: a null or exited process counts as completed, and exitValue
     * throws IllegalThreadStateException while it still runs.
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
        Log.e("Destiny_AddAudio","Start");
        super.onPreExecute();

    }
    @Override
    public Boolean doInBackground(Void... voids) {

        // The command has no -y flag, so an existing file at outputPath is removed first to leave
        // ffmpeg a free target.
        File output=new File(outputPath);
        if (output.exists()){
            output.delete();
        }


        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // -ss before the second -i seeks only in the audio input, so audioStart "30"
                // starts the soundtrack 30 seconds in; -c:v copy keeps the video stream as it is,
                // -c:a aac re-encodes the audio, and videoEnd "12.5" caps the output at 12.5
                // seconds.
                FFmpeg.executeAsync("-i \""+inputFile+"\" -ss "+audioStart+" -i \""+audioPathName+"\" -c:v copy -c:a aac -strict experimental -t "+videoEnd+" -preset ultrafast "+outputPath, new ExecuteCallback() {
                    @Override
                    public void apply(long executionId, int returnCode) {
                        if (returnCode == RETURN_CODE_SUCCESS) {
                            Log.e("VVV", "onSuccess: " );
                            // The .temp folder is cleared only here in the callback, after ffmpeg
                            // has stopped reading its inputs.
                            MainActivity.deleteRecursive(new File(folder_path +"/.temp"));
                            ((Create_Video_Activity) mContext).Complete(outputPath);
                            Log.e("Destiny_AddAudio","End");
                        } else if (returnCode == RETURN_CODE_CANCEL) {
                            Log.e("VVV", "onError: " );
                        } else {
                            // Merging failed: fall back to the video without audio
                            try {
                                // The copy runs before the .temp folder is deleted; an IOException
                                // is only logged, and Complete still receives outputPath.
                                copy(new File(inputFile),new File(outputPath));
                            } catch (IOException e) {
                                e.printStackTrace();
                                Log.e("ADDFACEONVIDEO", "apply: "+e );

                            }
                            MainActivity.deleteRecursive(new File(folder_path +"/.temp"));
                            ((Create_Video_Activity) mContext).Complete(outputPath);
                            Log.e("VVV", String.format("Async command execution failed with rc=%d.", returnCode));
                        }

                    }
                });




            }
        });







        return true;
    }
    @Override
    public void onPostExecute(Boolean result) {

        super.onPostExecute(result);
    }

    /**
     * Builds the path of a file named ffmpeg inside the app's private files directory returned by
     * getFilesDir.
     */
    public String getFFmpeg(Context context) {
        return getFilesDirectory(context).getAbsolutePath() + File.separator + "ffmpeg";

    }
    public File getFilesDirectory(Context context) {
        return context.getFilesDir();

    }

    /**
     * The buffer is copied in 1024-byte chunks, and the loop stops when read returns 0 or -1.
     * Both streams are closed on an error too.
     */
    public void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(dst);
            byte[] buffer = new byte[1024];
            int length;
            while((length = inStream.read(buffer)) > 0)
                outStream.write(buffer, 0, length);
            // On success outStream is closed here; the catch closes it only on error, so each path
            // closes it once.
            outStream.close();

        } catch (Throwable t) {
            inStream.close();
            if (outStream != null) {
                outStream.close();
            }
            throw t;
        }

        inStream.close();
    }
}
