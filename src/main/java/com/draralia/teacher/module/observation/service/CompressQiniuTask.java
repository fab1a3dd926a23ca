/*
 * Compresses an observation-path photo before its Qiniu put, run through ThreadUtils.execute by
 * ObservationUploadCallback. It creates AppPaths.imagesCompressDir if missing, loads the file into
 * Luban with ignoreBy(100), and launches it with a CompressQiniuListener. That listener calls
 * uploadToQiniuWithProgress with the callback's sourceType, using the compressed file or, on
 * error, the original.
 */
package com.draralia.teacher.module.observation.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class CompressQiniuTask implements Runnable {
    final ObservationUploadCallback callback;
    final File file;
    final UploadPhotoRsp rsp;

    CompressQiniuTask(
            final ObservationUploadCallback cb,
            final File f,
            final UploadPhotoRsp r)
    {
        callback = cb;
        file = f;
        rsp = r;
    }

    @Override
    public void run() {
        File outputDir = new File(AppPaths.imagesCompressDir);
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        Luban.Builder ldb = Luban.with(callback.service.getApplicationContext());
        ldb.load(file);
        ldb.ignoreBy(100);
        ldb.setCompressListener(new CompressQiniuListener(this));  // 设置回调
        ldb.launch();
    }
}
