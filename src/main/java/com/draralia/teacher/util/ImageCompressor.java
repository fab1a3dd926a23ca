package com.draralia.teacher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageCompressor {

    // Bytes compressBitmapQuality aims for
    private static final int QUALITY_TARGET_BYTES = 200 * 1024;

    /**
     * Re-encodes as JPEG, lowering the quality in steps of 10 (not below 10) until it fits in
     * about 200KB, and returns the decoded result. Null stays null.
     */
    public static Bitmap compressBitmapQuality(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] bytes = encodeUnder(bitmap, QUALITY_TARGET_BYTES);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Writes a JPEG of the photo to outFile: decoded no larger than the screen, upright by its
     * EXIF orientation, at the highest quality that fits in maxBytes (not below quality 10).
     * The written file, or null when the source cannot be read or the file cannot be written.
     */
    public static File compressForScreen(String srcPath, long maxBytes, File outFile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        int screenW = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenH = Resources.getSystem().getDisplayMetrics().heightPixels;
        boolean landscape = options.outWidth > options.outHeight;
        int reqW = landscape ? Math.max(screenW, screenH) : Math.min(screenW, screenH);
        int reqH = landscape ? Math.min(screenW, screenH) : Math.max(screenW, screenH);
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, reqW, reqH);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return null;
        }
        bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.readRotationDegrees(srcPath));
        byte[] bytes = encodeUnder(bitmap, maxBytes);
        if (outFile.getParentFile() != null) {
            outFile.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(outFile);
            try {
                out.write(bytes);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return outFile;
    }

    private static byte[] encodeUnder(Bitmap bitmap, long maxBytes) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
