package com.lanbelor.refaceface.videochange.Model;

/**
 * A folder that holds videos: its name, full path and how many videos are directly in it.
 */
public class FolderModel {
    /**
     * name is only the last path part, so two folders can share it; path tells them apart.
     */
    private final String name;
    private final String path;
    private final int totalVideos;

    public FolderModel(String name, String path, int totalVideos) {
        this.name = name;
        this.path = path;
        this.totalVideos = totalVideos;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }
}
