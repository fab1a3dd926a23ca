/*
 * Compresses one large chat photo with Luban before it is uploaded. GroupMessageImageService runs
 * it on a ThreadUtils worker, and CompressCallback then uploads the compressed file or, on error,
 * the original.
 */
package com.draralia.teacher.module.message.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class UploadCompressTask implements Runnable {
    final GroupMessageImageService service;
    final File file;
    final RecordUploadPhoto photo;
    final UploadPhotoRsp rsp;

    UploadCompressTask (GroupMessageImageService service, File file, RecordUploadPhoto photo,
                        UploadPhotoRsp rsp)
    {
        this.service = service;
        this.file = file;
        this.photo = photo;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        // The compress directory is created if it is missing, before Luban starts.
        File cacheDir = new File(AppPaths.imagesCompressDir);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        Luban.Builder compressBuilder = Luban.with(service.getApplicationContext());
        compressBuilder.load(file);
        // Luban's ignore threshold is set to 100.
        compressBuilder.ignoreBy(100);
        compressBuilder.setCompressListener(new CompressCallback(this));
        compressBuilder.launch();
    }
}
