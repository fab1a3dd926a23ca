package com.draralia.teacher.module.observation.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * On success the photo points at the compressed file before uploadToAws reads it. On error the
 * original file is uploaded.
 */
class GalleryCompressAwsListener implements OnCompressListener {
    final GalleryCompressAwsTask task;

    GalleryCompressAwsListener(final GalleryCompressAwsTask l) {
        task = l;
    }

    @Override
    public void onStart() {}

    @Override
    public void onSuccess(File file) {
        task.callback.photo.setPhotoUri(file.getPath());
        LogKt.logMessage("压缩后大小:" + file.length());
        task.callback.service.uploadToAws(task.callback.photo, task.rsp);
    }

    @Override
    public void onError(Throwable e) {
        // On compression failure the original file is uploaded unchanged.
        task.callback.service.uploadToAws(task.callback.photo, task.rsp);
    }
}
