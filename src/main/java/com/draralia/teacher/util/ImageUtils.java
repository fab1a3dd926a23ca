/*
 * Turns image files and URIs into bitmaps sized for display, then rotates, scales and saves them.
 * decodeBitmap first reads only the bounds, asks calculateInSampleSize for a power-of-two step
 * toward 960 pixels a side, and then decodes the pixels. The URI form opens its stream twice
 * because the first pass uses the stream up. readRotationDegrees gives the angle from a photo's
 * EXIF tag, and rotateBitmap applies it. scaleBitmap and saveBitmapToFile finish the chain, and
 * the two saveBitmap overloads turn the saved file into a success flag. No state is shared between
 * calls.
 */
package com.draralia.teacher.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 位图工具: decode, rotate, scale and save bitmaps.
 */
public class ImageUtils {

    // Longest side decodeBitmap aims for
    private static final int MAX_SIDE = 1920;

    /**
     * Largest power of two that keeps both sides at or above the requested size, e.g. 4000 x 3000
     * for 480 x 800 gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Only images larger than the request on some side are subsampled, so a 500 x 400 image
        // asked at 960 x 960 keeps a step of 1 and full size.
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Doubling is tested against the halved sides, so after the loop height / inSampleSize
            // and width / inSampleSize both stay at or above the request.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Decodes a file, subsampled so the longest side stays near 1920 pixels; null if unreadable.
     */
    public static Bitmap decodeBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // allocated, so the return of this decodeFile is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Half of MAX_SIDE on both axes: a 4000 x 3000 photo gets 2 and decodes to 2000 x 1500,
        // because a step of 4 would leave 750 rows, under 960.
        options.inSampleSize = calculateInSampleSize(options, MAX_SIDE / 2, MAX_SIDE / 2);
        // This must be reset, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        // Null when the file is missing or is not an image.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * As decodeBitmap(String) for a file path or a content:// or file:// URI string.
     */
    public static Bitmap decodeBitmap(Context context, String pathOrUri) {
        if (pathOrUri == null) {
            return null;
        }
        // Anything without a content: or file: scheme is handled as a plain file path by the first
        // overload.
        if (!pathOrUri.startsWith("content:") && !pathOrUri.startsWith("file:")) {
            return decodeBitmap(pathOrUri);
        }
        Uri uri = Uri.parse(pathOrUri);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A stream cannot be rewound after decodeStream has read it for the bounds, so a fresh
            // one is opened below for the pixel pass.
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            options.inSampleSize = calculateInSampleSize(options, MAX_SIDE / 2, MAX_SIDE / 2);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rotation the photo's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int readRotationDegrees(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL and so gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and give 0, so only pure
                // rotations are corrected.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Turned clockwise by degrees; the same bitmap for 0 or null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        // Multiples of 360, including -360, skip the copy and return the input itself. Negative
        // angles turn counter-clockwise.
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Gives a new bitmap, with width and height swapped for 90 or 270. The source stays alive,
        // so the caller recycles it if it is no longer needed. Filter true smooths the result for
        // angles that are not right angles.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Scaled to width x height; with recycle the source is recycled when a new bitmap was made.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, boolean recycle, int width, int height) {
        // Non-positive target sizes return the input unchanged instead of reaching
        // createScaledBitmap.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // When the target size equals the source size, the library can hand back the source
        // itself; the identity check keeps the returned bitmap from being recycled.
        if (recycle && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Writes JPEG at the quality (0-100) to path, creating its folder; the file, or null when it
     * could not be written.
     */
    public static File saveBitmapToFile(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || path == null) {
            return null;
        }
        File file = new File(path);
        // A bare file name has no parent, and then no folder is created.
        if (file.getParentFile() != null) {
            // The mkdirs result is not checked; if the folder cannot be made, the FileOutputStream
            // constructor throws and the method returns null.
            file.getParentFile().mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
            } finally {
                // Close runs even when compress or flush throws, so the handle is released; an
                // IOException from close also ends in null.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path) {
        // Uses full JPEG quality; true when the file was written.
        return saveBitmapToFile(bitmap, path, 100) != null;
    }

    public static boolean saveBitmap(Bitmap bitmap, int quality, String dir, String name) {
        // File joins dir and name, so it makes no difference whether dir ends with a separator.
        return saveBitmapToFile(bitmap, new File(dir, name).getPath(), quality) != null;
    }
}
