/*
 * Queries MediaStore's external video table for each video's display name and file path, then
 * derives folders from those paths. fetchAllFolders and fetchVideosByFolder each run a fresh query
 * through fetchAllVideos and keep nothing between calls, so every result reflects MediaStore at
 * call time. Folders are keyed by the parent directory string of each video's path, so only
 * folders that hold a video appear.
 */
package com.lanbelor.refaceface.videochange.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.lanbelor.refaceface.videochange.Model.FolderModel;
import com.lanbelor.refaceface.videochange.Model.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the device's videos from MediaStore and groups them by the folder that holds them.
 */
public class VideosAndFoldersUtility {
    private final Context context;

    public VideosAndFoldersUtility(Context context) {
        this.context = context;
    }

    public ArrayList<VideoModel> fetchAllVideos() {
        ArrayList<VideoModel> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA};
        // Rows come back sorted by file path, which sets the order of both lists built here. A
        // null cursor skips the loop and returns an empty list.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATA)) {
            if (cursor != null) {
                int name = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int data = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                while (cursor.moveToNext()) {
                    videos.add(new VideoModel(cursor.getString(name), cursor.getString(data)));
                }
            }
        }
        return videos;
    }

    /**
     * One folder per parent folder of a video, in the order first met, with its video count.
     */
    public ArrayList<FolderModel> fetchAllFolders() {
        // LinkedHashMap keeps first-seen order, so with path-sorted rows /x/Clips comes before
        // /x/Clips/sub. For example, /x/Clips/a.mp4 and /x/Clips/b.mp4 give one entry counting 2.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (VideoModel video : fetchAllVideos()) {
            String parent = new File(video.getData()).getParent();
            Integer count = counts.get(parent);
            counts.put(parent, count == null ? 1 : count + 1);
        }
        ArrayList<FolderModel> folders = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // The shown name is only the last path segment, so two folders both named Trips in
            // different places stay separate entries with their own full paths.
            folders.add(new FolderModel(new File(entry.getKey()).getName(), entry.getKey(), entry.getValue()));
        }
        return folders;
    }

    /**
     * The videos directly in folderPath, not in its subfolders.
     */
    public ArrayList<VideoModel> fetchVideosByFolder(String folderPath) {
        ArrayList<VideoModel> videos = new ArrayList<>();
        for (VideoModel video : fetchAllVideos()) {
            // Equality of File objects compares path strings, so folderPath must be written the
            // way the _data paths are, as an absolute path.
            if (new File(video.getData()).getParentFile().equals(new File(folderPath))) {
                videos.add(video);
            }
        }
        return videos;
    }
}
