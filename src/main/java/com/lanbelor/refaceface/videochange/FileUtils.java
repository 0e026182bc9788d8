package com.lanbelor.refaceface.videochange;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File path of a picked uri: a file:// uri's own path, or a MediaStore content:// uri's _data
 * column; null when neither gives one.
 */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        // The scheme match ignores case.
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // The query may return null. Try-with-resources closes the cursor on every path.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Throws if the provider has no _data column. A uri with no row returns null.
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
        }
        return null;
    }
}
