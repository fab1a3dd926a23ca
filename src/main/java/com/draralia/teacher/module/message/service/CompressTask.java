/*
 * Runnable that compresses one photo off the calling thread: it creates AppPaths.compressDir if it
 * is missing, then starts Luban on the file with a CompressCallback built from this task, whose
 * fields carry the service, the photo and the token response.
 */
package com.draralia.teacher.module.message.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class CompressTask implements Runnable {
    final NewMessageImageService service;
    final File file;
    final RecordUploadPhoto photo;
    final UploadPhotoRsp rsp;

    CompressTask(NewMessageImageService service, File file, RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        this.service = service;
        this.file = file;
        this.photo = photo;
        this.rsp = rsp;
    }

    public void run() {
        File dirFile = new File(AppPaths.compressDir);
        if(dirFile.exists()==false) {
            dirFile.mkdirs();
        }

        Luban.Builder builder = Luban.with(service.getApplicationContext());
        builder.load(file);
        // Luban leaves files under 100 KB uncompressed.
        builder.ignoreBy(100);
        builder.setCompressListener(new CompressCallback(this));
        builder.launch();
    }
}
