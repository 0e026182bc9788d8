package com.lanbelor.refaceface.videochange.Model;

/**
 * A device video: its display name and its file path (MediaStore's _data column).
 */
public class VideoModel {
    private final String name;
    /**
     * Used as a file path to group videos by their parent folder.
     */
    private final String data;

    public VideoModel(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }
}
