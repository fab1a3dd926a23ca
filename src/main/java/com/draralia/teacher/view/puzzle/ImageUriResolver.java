/*
 * Turns an image Uri into a readable file path in three steps. File Uris return their path
 * directly, and content Uris are looked up in the media store's data column. When that yields
 * nothing, the stream is copied into the cache directory. Callers get null when the Uri is null or
 * the stream cannot be opened or copied.
 */
package com.draralia.teacher.view.puzzle;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File path of a picked image's Uri.
 */
public class ImageUriResolver {

    /**
     * A file: Uri gives its path; a content: Uri the media store's file path, or, when the
     * provider has none, a copy in the app's cache. Null when it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Any RuntimeException from the query, not only a missing column, drops through to the
            // copy below.
            cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (column >= 0 && cursor.getString(column) != null) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // Providers without a _data column
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The timestamped name keeps copies made in different milliseconds from overwriting each
        // other; nothing here deletes them.
        File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try {
            InputStream in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream out = new FileOutputStream(copy);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at end of stream, which ends the loop.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
