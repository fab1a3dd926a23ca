package com.draralia.teacher.module.message.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Uploads either way: on success the compressed path replaces the photo's uri, so Qiniu retries
 * reuse it; on error the original is sent.
 */
class CompressCallback implements OnCompressListener {
    final UploadCompressTask task;

    CompressCallback(UploadCompressTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        task.photo.setPhotoUri(file.getPath());
        LogKt.logMessage("压缩后大小:" + file.length());
        task.service.uploadToQiniu(task.photo, task.rsp);
    }

    @Override
    public void onError(Throwable error) {
        task.service.uploadToQiniu(task.photo, task.rsp);
    }
}
