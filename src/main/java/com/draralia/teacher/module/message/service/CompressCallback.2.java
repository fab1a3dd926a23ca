package com.draralia.teacher.module.message.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Whether compression succeeds or fails, the photo is passed on to uploadPhoto.
 */
class CompressCallback implements OnCompressListener {
    final CompressTask compressTask;

    CompressCallback(CompressTask task) {
        compressTask = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        // Replacing photoUri makes later retries upload the compressed file.
        compressTask.photo.setPhotoUri(file.getPath());

        LogKt.logMessage("压缩后大小:" + file.length());

        // 将压缩后的图片上传
        compressTask.service.uploadPhoto(compressTask.photo, compressTask.rsp);
    }

    /**
     * Compression errors fall back to uploading the original image.
     */
    @Override
    public void onError(Throwable e) {
        // 压缩出错就用原图来上传
        compressTask.service.uploadPhoto(compressTask.photo, compressTask.rsp);
    }
}
