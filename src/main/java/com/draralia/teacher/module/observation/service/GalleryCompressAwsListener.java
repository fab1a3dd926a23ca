package com.draralia.teacher.module.observation.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * On success the photo points at the compressed file before uploadToAws reads it. onError does
 * nothing, so the photo is neither uploaded nor reported.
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
    public void onError(Throwable e) {}
}
