/*
 * Stands in for MediaStore inside tests. holding writes small files, records them, and registers
 * this provider under MediaStore's authority. Queries are then answered from those lists: every
 * query returns all held files as rows in the order they were written, whatever its selection or
 * sort order.
 */
package com.draralia.teacher.module.moment;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's picture gallery as MediaStore answers it: the files a test puts in, newest last.
 */
public class FakeGallery extends ContentProvider {

    /**
     * The lists are static because Robolectric creates its own provider instance; both setup and
     * queries must reach the same data.
     */
    private static final List<File> PICTURES = new ArrayList<>();
    private static final List<File> VIDEOS = new ArrayList<>();

    /**
     * Pictures (small files with distinct content) the gallery holds from now on.
     */
    public static List<File> holding(String... names) throws IOException {
        // Each call replaces the gallery's whole content. The video list is never filled, so video
        // queries return no rows.
        PICTURES.clear();
        VIDEOS.clear();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM");
        dir.mkdirs();
        for (String name : names) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file's content includes its name, so no two pictures have identical bytes.
                out.write(("picture " + name).getBytes("UTF-8"));
            }
            PICTURES.add(file);
        }
        Robolectric.setupContentProvider(FakeGallery.class, MediaStore.AUTHORITY);
        // Returns a copy, so changes to it do not alter what queries return.
        return new ArrayList<>(PICTURES);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A URI containing "video" is answered from the video list, and any other URI from the
        // pictures.
        boolean video = uri.toString().contains("video");
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION});
        List<File> files = video ? VIDEOS : PICTURES;
        for (int i = 0; i < files.size(); i++) {
            // Row ids start at 1, and the duration is always 0.
            cursor.addRow(new Object[]{i + 1, files.get(i).getAbsolutePath(), files.get(i).getName(), 0});
        }
        return cursor;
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
