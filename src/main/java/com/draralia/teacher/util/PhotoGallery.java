/*
 * Queries the device's external image store for file paths, newest first by date_added, and wraps
 * each one in a DrawPhoto. If any exception is thrown, it is printed and the photos gathered so
 * far are returned. The cursor is closed either way.
 */
package com.draralia.teacher.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.draralia.teacher.model.DrawPhoto;

import java.util.ArrayList;
import java.util.List;

public class PhotoGallery
{
    public static List<DrawPhoto> queryPhotos(Context ctx)
    {
        List<DrawPhoto> photos = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            String[] projection = new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION};
            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor = ctx.getApplicationContext().getContentResolver().query(imageUri,
                    projection,
                    null,
                    null,
                    "date_added DESC");
            while (cursor.moveToNext())
            {
                // DATA holds a filesystem path, which is parsed straight into a Uri.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                Uri uri = Uri.parse(path);
                DrawPhoto drawPhoto = new DrawPhoto(uri);
                photos.add(drawPhoto);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return photos;
    }
}
