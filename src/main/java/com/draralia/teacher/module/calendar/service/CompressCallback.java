/*
 * Luban compression listener that carries a compressed image back into the service's upload step.
 * On success the photo's URI is swapped for the compressed file; on error the original file is
 * uploaded unchanged, so a photo is never dropped because compression failed.
 */
package com.draralia.teacher.module.calendar.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

/**
 * 压缩回调
 */
class CompressCallback implements OnCompressListener {
    final CompressTask task;
    CompressCallback(CompressTask task){
        this.task = task;
    }
    @Override
    public void onSuccess(File targetFile) {
        // Replaces the path on the shared RecordUploadPhoto, so uploadToStorage reads the smaller
        // file and sends its name.
        task.photo.setPhotoUri(targetFile.getPath());
        LogKt.logMessage("压缩后大小:" + targetFile.length());
        task.service.uploadPhoto(task.photo, task.rsp);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable e) {
        task.service.uploadPhoto(task.photo, task.rsp);
    }
}
