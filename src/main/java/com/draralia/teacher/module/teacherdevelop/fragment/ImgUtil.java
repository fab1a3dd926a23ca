/*
 * Static helpers for choosing an image. A dialog offers the camera or the gallery, asks for the
 * needed permission first, and starts the chosen source for a result on the calling activity. The
 * camera path writes to a cache file whose Uri is kept in the shared static imageUri.
 * decodeSampled reads an image Uri twice, once for its size and once scaled down, and
 * insertIntoGallery stores that scaled copy in the media store. Request codes are fixed:
 * permission requests use 3 for the camera and 4 for storage, and activity results use 1 for the
 * camera and 2 for the gallery.
 */
package com.draralia.teacher.module.teacherdevelop.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ImgUtil {
    /**
     * Set by openCamera to the capture target and overwritten on every call, so it only ever
     * refers to the latest capture file.
     */
    public static Uri imageUri;

    /**
     * The dialog is not cancelable, so back or an outside tap does not close it; only the two
     * buttons do.
     */
    public static void showPickDialog(final Activity activity) {

        new AlertDialog.Builder(activity).setTitle("上传文件")
                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.M)
                    public void onClick(DialogInterface dialog, int which) {
                        List<String> permissions = new ArrayList<>();
                        // Only the camera permission is checked. If it is missing, the camera is
                        // not opened here, and the outcome arrives in the activity's permission
                        // callback with code 3.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            permissions.add(Manifest.permission.CAMERA);
                        }
                        if (permissions.size() == 0) {
                            openCamera(activity);
                        } else {
                            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), 3);
                        }
                    }
                })
                .setNegativeButton("系统相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opening the gallery is gated on the write storage permission; without
                        // it, a request with code 4 is made and the gallery is not opened in this
                        // call.
                        if (ContextCompat.checkSelfPermission(activity,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            openGallery(activity);
                        } else {
                            ActivityCompat.requestPermissions(activity, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 4);
                        }
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Decodes in two passes, so memory is allocated only for the sampled bitmap: the first pass
     * reads just the dimensions, the second decodes with a sample size taken from the longer side.
     * Example: 3000x2000 gives size 3, which the decoder rounds down to 2, yielding 1500x1000; a
     * 1000x1000 image gives 1 and is decoded at full size. Returns null when the bounds cannot be
     * read.
     */
    public static Bitmap decodeSampled(Activity activity, Uri uri) throws IOException {
        InputStream input = activity.getContentResolver().openInputStream(uri);
        Options options = new Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(input, null, options);
        input.close();
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        // Dimensions of -1 mean the bounds pass could not decode the stream.
        if (outWidth != -1 && outHeight != -1) {
            // Sample the longer side down to roughly 800px
            int size = 1;
            if (outWidth > outHeight && outWidth > 800) {
                size = (int) ((float) outWidth / 800.0F);
            } else if (outWidth < outHeight && (float) outHeight > 800.0F) {
                size = (int) ((float) outHeight / 800.0F);
            } else if (outWidth == outHeight && (float) outWidth > 800.0F) {
                size = (int) ((float) outWidth / 800.0F);
            }

            if (size <= 0) {
                size = 1;
            }

            Options newOpts = new Options();
            newOpts.inSampleSize = size;
            newOpts.inDither = true;
            newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // The first stream was consumed by the bounds pass, so a second one is opened for the
            // real decode.
            input = activity.getContentResolver().openInputStream(uri);
            Bitmap result = BitmapFactory.decodeStream(input, null, newOpts);
            input.close();
            return result;
        } else {
            return null;
        }
    }

    /**
     * The stored image is the sampled copy, not the original file. IOException is thrown when the
     * media store returns no Uri for it.
     */
    public static Uri insertIntoGallery(Activity activity, Uri photoUri) throws IOException {
        Bitmap newBitmap = decodeSampled(activity, photoUri);
        String uriString = MediaStore.Images.Media.insertImage(activity.getContentResolver(), newBitmap, (String) null, (String) null);
        if (uriString == null) {
            throw new IOException("Image could not be inserted");
        }
        return Uri.parse(uriString);
    }

    public static void openGallery(Activity activity) {
        // A pick action on external image content lets the user choose one image; the result comes
        // back with request code 2.
        Intent intent = new Intent("android.intent.action.PICK", (Uri) null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }

    public static void openCamera(Activity activity) {
        // Any previous capture file is deleted and recreated, so the camera writes into an empty
        // file; an IOException here is only printed and the capture still starts.
        File outputImage = new File(activity.getExternalCacheDir(), "output_image.jpg");

        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }

            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Before Android N a plain file Uri is used. From N on, the file is shared through a
        // FileProvider, whose authority string must match a provider the app declares.
        if (VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(outputImage);
        } else {
            imageUri = FileProvider.getUriForFile(activity, "com.draralia.teacher.avatar.provider", outputImage);
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // "output" is the capture intent's key for the target Uri, so the full photo is written to
        // the cache file instead of coming back as a thumbnail.
        intent.putExtra("output", imageUri);
        activity.startActivityForResult(intent, 1);
    }
}
