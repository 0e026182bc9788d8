/*
 * Plain holder pairing a folder name with a list of image paths. Both fields stay null until their
 * setters run, and the getter hands back the stored list itself.
 */
package com.lanbelor.refaceface.videochange.Model;

import java.util.ArrayList;

/**
 * An image folder's name and the paths of its images.
 */
public class Images_Model {
    private String folder;
    private ArrayList<String> imagepath;

    public String get_folder() {
        return folder;
    }

    public void set_folder(String folder) {
        this.folder = folder;
    }

    public ArrayList<String> get_imagepath() {
        return imagepath;
    }

    public void set_imagepath(ArrayList<String> imagepath) {
        this.imagepath = imagepath;
    }
}
