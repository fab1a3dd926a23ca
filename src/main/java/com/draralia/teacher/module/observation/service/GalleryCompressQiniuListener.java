package com.draralia.teacher.module.observation.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * On success the photo points at the compressed file before uploadToQiniu reads it. On error the
 * original file is uploaded.
 */
class GalleryCompressQiniuListener implements OnCompressListener {
    final GalleryCompressQiniuTask task;

    GalleryCompressQiniuListener(final GalleryCompressQiniuTask l) {
        task = l;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(File file) {
        task.callback.photo.setPhotoUri(file.getPath());
        LogKt.logMessage("压缩后大小:" + file.length());
        task.callback.service.uploadToQiniu(task.callback.photo, task.rsp);
    }

    @Override
    public void onError(Throwable e) {
        // On compression failure the original file is uploaded unchanged.
        task.callback.service.uploadToQiniu(task.callback.photo, task.rsp);
    }
}
