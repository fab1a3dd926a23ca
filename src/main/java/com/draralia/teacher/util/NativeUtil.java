/*
 * Shrinks a photo to roughly 150 KB of JPEG. decodeBitmap reads it downsampled by
 * calculateSampleSize and turned upright by getRotationDegree. compressImage then steps the JPEG
 * quality down in memory until the size fits. The chosen quality is handed with the bitmap to a
 * native encoder that writes the target file. Both native libraries are loaded once, when the
 * class is first used, before any native call can run.
 */
package com.draralia.teacher.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**压缩工具，使用libjpegbither库
 * jni工具库.
 */
public  class NativeUtil {
    static {
        // If either library can't be loaded, initializing the class fails with an error.
        System.loadLibrary("jpegbither");
        System.loadLibrary("bitherjni");
    }

    //图片大小（KB）
    private final static int size = 150;

    /**
     * 压缩图片
     * @param srcPath    原图片地址
     * @param targetPath 压缩后图片地址
     */
    public static void compressImage(String srcPath, String targetPath) {
        Bitmap bitmap = decodeBitmap(srcPath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer KB division, so anything under 151 KB passes. Each pass lowers quality by 10:
        // e.g. 400 KB at 100, 220 KB at 90 and 140 KB at 80 stops at quality 80.
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Only the chosen quality carries over; the bytes in baos are not written, since the
        // native encoder produces the file from the bitmap itself.
        compressToFile(bitmap, quality, targetPath, true);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }


    /**
     * 对图片进行压缩读取
     */
    public static Bitmap decodeBitmap(String path) {
        // Null is returned for a null path, and also when the file can't be opened.
        if (path == null) {
            return null;
        }
        Bitmap bmp = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // First pass reads only the dimensions, no pixels, so the sample size can be picked.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        opt.inSampleSize = calculateSampleSize(opt.outWidth, opt.outHeight);
        opt.inJustDecodeBounds = false;
        opt.inDither = false;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inTempStorage = new byte[32 * 1024];

        File file = new File(path);
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            if (fs != null)
                try {
                    // Second pass decodes the pixels from the open descriptor, downsampled by
                    // inSampleSize.
                    bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, opt);
                    int rotationDegree = getRotationDegree(path);
                    if (0 != rotationDegree) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotationDegree);
                        // Replaces the decoded bitmap with a rotated copy so the image is upright.
                        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bmp;
    }

    /**
     * 计算采样大小
     */
    public static int calculateSampleSize(int bitmapWidth, int bitmapHeight) {
        // Landscape images wider than 960 are divided by 960, and portrait images taller than 1280
        // by 1280, using integer division; square and small images keep 1. E.g. 4000x3000 gives 4
        // and 3000x4000 gives 3. BitmapFactory rounds the 3 down to a power of two, here 2.
        int width = 960;
        int height = 1280;
        int samplesize = 1;
        if (bitmapWidth > bitmapHeight && bitmapWidth > width) {
            samplesize = bitmapWidth / width;
        } else if (bitmapWidth < bitmapHeight && bitmapHeight > height) {
            samplesize = bitmapHeight / height;
        }
        return samplesize > 0 ? samplesize : 1;
    }

    /**
     * 获取角度
     */
    public static int getRotationDegree(String filePath) {
        // Only the three pure-rotation EXIF orientations map to degrees; normal, mirrored or
        // unreadable files give 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    private static void compressToFile(Bitmap bitmap, int quality, String path,
                                       boolean optimize) {
        // The path reaches native code as bytes in the platform default charset, and the native
        // result string is ignored.
        compressBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), quality, path.getBytes(), optimize);
    }

    private static native String compressBitmap(Bitmap bit, int w, int h, int quality, byte[] fileNameBytes, boolean optimize);

}
