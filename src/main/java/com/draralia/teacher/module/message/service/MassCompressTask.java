/*
 * Compresses one oversized image off the calling thread for MassImageService, and
 * MassCompressCallback continues the upload once Luban finishes.
 */
package com.draralia.teacher.module.message.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class MassCompressTask implements Runnable {
    final MassImageService service;
    final File file;
    final UploadPhotoRsp rsp;
    /**
     * Original path, which is uploaded instead if compression fails.
     */
    final String path;

    MassCompressTask(MassImageService service, File file, UploadPhotoRsp rsp, String path) {
        this.service = service;
        this.file = file;
        this.rsp = rsp;
        this.path = path;
    }

    @Override
    public void run() {
        File dir = new File(AppPaths.compressDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Luban.Builder builder = Luban.with(this.service.getApplicationContext());
        builder.load(this.file);
        // ignoreBy(100) sets Luban's threshold in kilobytes; a file below it is passed through
        // without compression.
        builder.ignoreBy(100);
        builder.setCompressListener(new MassCompressCallback(this));
        builder.launch();
    }
}
