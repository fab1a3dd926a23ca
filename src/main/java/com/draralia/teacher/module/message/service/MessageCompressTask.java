/*
 * Compresses one oversized photo on a worker thread for MessageImageService;
 * MessageCompressCallback then resumes the upload with the same token response.
 */
package com.draralia.teacher.module.message.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class MessageCompressTask implements Runnable {
    final MessageImageService service;
    final File file;
    final UploadPhotoRsp rsp;
    /**
     * The photo whose uri the callback replaces with the compressed path.
     */
    final RecordUploadPhoto photo;

    MessageCompressTask(
            MessageImageService service, File file, RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        this.service = service;
        this.file = file;
        this.photo = photo;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File compDirFile = new File(AppPaths.imagesCompressDir);
        if (!compDirFile.exists()) {
            compDirFile.mkdirs();
        }
        Luban.Builder builder = Luban.with(this.service.getApplicationContext());
        builder.load(this.file);
        // Luban passes files under 100 KB through without compressing them.
        builder.ignoreBy(100);
        builder.setCompressListener(new MessageCompressCallback(this));
        builder.launch();
    }
}
