/*
 * Runnable that compresses one large image off the main thread, carrying the service, file, photo
 * and credentials so CompressListener can resume the upload. It creates AppPaths.compressDir if
 * missing, then launches Luban on the file.
 */
package com.draralia.teacher.module.survey.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class CompressTask implements Runnable {

    final SurveyUploadService service;
    final File file;
    final RecordUploadPhoto photo;
    final UploadPhotoRsp rsp;

    CompressTask(SurveyUploadService service,File file, RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        this.service = service;
        this.file = file;
        this.photo = photo;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File path = new File(AppPaths.compressDir);
        if (!path.exists()) {
            path.mkdirs();
        }
        Luban.Builder builder = Luban.with(service.getApplicationContext());
        builder.load(file);
        // Luban leaves files at or below 100 KB uncompressed.
        builder.ignoreBy(100);
        builder.setCompressListener(new CompressListener(CompressTask.this));
        builder.launch();
    }
}
