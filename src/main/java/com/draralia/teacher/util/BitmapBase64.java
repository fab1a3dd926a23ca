/*
 * Turns a Bitmap into Base64 text of its PNG bytes and back again.
 */
package com.draralia.teacher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Bitmaps stored as Base64 text (PNG) in portfolio pages.
 */
public class BitmapBase64 {

    public static String encodeBitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and decoding gives back the same
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP keeps the text on one line, with no newline every 76 characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Null for null or text that is not a Base64 image.
     */
    public static Bitmap decodeBase64ToBitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            // DEFAULT also accepts text with line breaks; bad Base64 throws
            // IllegalArgumentException, which is caught below.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            // decodeByteArray gives null for bytes that are not an image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
