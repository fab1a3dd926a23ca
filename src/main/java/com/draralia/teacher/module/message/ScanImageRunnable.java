/*
 * After a download, puts the file at callback.dir plus callback.fileName into the MediaStore image
 * collection, then broadcasts a media-scan request for the same path. A missing file is only
 * printed, and the broadcast is sent either way.
 */
package com.draralia.teacher.module.message;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

class ScanImageRunnable implements Runnable {
    final SaveImageCallback callback;

    ScanImageRunnable(SaveImageCallback saveImageCallback) {
        callback = saveImageCallback;
    }

    @Override
    public void run() {
        try {
            // insertImage reads the file at this path and adds it to the gallery, with fileName as
            // the title and no description.
            MediaStore.Images.Media.insertImage(callback.activity.hostActivity.getContentResolver(), new File(callback.dir, callback.fileName).getAbsolutePath(), callback.fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        callback.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + new File(callback.dir, callback.fileName).getAbsolutePath())));
    }
}
