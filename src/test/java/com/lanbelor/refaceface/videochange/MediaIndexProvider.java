package com.lanbelor.refaceface.videochange;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Test-only stand-in for the device's media index (authority "media"): under Robolectric nothing
 * serves MediaStore, so this indexes the video files actually present under external storage.
 * A query returns a row per video (sorted by path; _id is its 1-based place) with the columns
 * asked for (_id, _display_name, _data, bucket_display_name; others null); a single-item uri
 * (.../video/media/<id>) returns just that row. Register it with
 * {@code Robolectric.setupContentProvider(MediaIndexProvider.class, "media")}.
 */
public class MediaIndexProvider extends ContentProvider {
    private static final String[] COLUMNS = {"_id", "_display_name", "_data", "bucket_display_name"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".webm", ".avi", ".mov"};

    @Override
    public boolean onCreate() {
        // Nothing to prepare: files are listed on every query, so each query sees videos written
        // since the last one.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection asks for all four columns, in the order of COLUMNS.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> videos = new ArrayList<>();
        walk(Environment.getExternalStorageDirectory(), videos);
        // listFiles gives no fixed order, so paths are sorted to keep _id stable between queries:
        // /A/x.mp4 is 1 and /B/y.mp4 is 2 on every run.
        videos.sort((a, b) -> a.getPath().compareTo(b.getPath()));
        String last = uri.getLastPathSegment();
        // Only an all-digit last segment picks one row; ".../video/media" or any other uri gives
        // every video. An id of 0 or past the last video gives an empty cursor.
        long only = last != null && last.matches("\\d+") ? Long.parseLong(last) : -1;
        for (int i = 0; i < videos.size(); i++) {
            if (only != -1 && only != i + 1) {
                continue;
            }
            File file = videos.get(i);
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                switch (columns[c]) {
                    case "_id": row[c] = i + 1; break;
                    case "_display_name": row[c] = file.getName(); break;
                    case "_data": row[c] = file.getAbsolutePath(); break;
                    // Every file came from listing a directory, so it always has a parent here.
                    case "bucket_display_name": row[c] = file.getParentFile().getName(); break;
                    default: row[c] = null;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /**
     * Walks every subfolder, hidden ones included. listFiles gives null for a folder it cannot
     * read, which is skipped.
     */
    private static void walk(File dir, List<File> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, out);
            } else {
                // No extension here ends with another, so a file is added at most once.
                // Locale.ROOT keeps "CLIP.MP4" a match whatever the default locale.
                for (String ext : VIDEO_EXTENSIONS) {
                    if (file.getName().toLowerCase(Locale.ROOT).endsWith(ext)) {
                        out.add(file);
                    }
                }
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
