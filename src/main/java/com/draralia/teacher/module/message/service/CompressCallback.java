package com.draralia.teacher.module.message.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * Uploads either way: on success the compressed path replaces the photo's uri, so retries reuse
 * it; on error the original is sent. Serves both chat uploaders: UploadCompressTask hands the
 * photo to GroupMessageImageService.uploadToQiniu, CompressTask to
 * NewMessageImageService.uploadPhoto.
 */
class CompressCallback implements OnCompressListener {
    final UploadCompressTask task;
    final CompressTask compressTask;

    CompressCallback(UploadCompressTask task) {
        this.task = task;
        this.compressTask = null;
    }

    CompressCallback(CompressTask task) {
        this.task = null;
        this.compressTask = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        if (task != null) {
            task.photo.setPhotoUri(file.getPath());
        } else {
            compressTask.photo.setPhotoUri(file.getPath());
        }
        LogKt.logMessage("压缩后大小:" + file.length());
        upload();
    }

    @Override
    public void onError(Throwable error) {
        // 压缩出错就用原图来上传
        upload();
    }

    private void upload() {
        if (task != null) {
            task.service.uploadToQiniu(task.photo, task.rsp);
        } else {
            compressTask.service.uploadPhoto(compressTask.photo, compressTask.rsp);
        }
    }
}
