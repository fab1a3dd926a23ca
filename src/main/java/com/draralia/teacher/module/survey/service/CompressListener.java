/*
 * Resumes one photo's upload after Luban compression. On success the photo is pointed at the
 * compressed file first. On error the original path is kept. Both paths call continueUpload with
 * the same credentials.
 */
package com.draralia.teacher.module.survey.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressListener implements OnCompressListener {

    final CompressTask task;

    CompressListener(CompressTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File result) {
        task.photo.setPhotoUri(result.getPath());
        LogKt.logMessage("压缩后大小:" + result.length());
        task.service.continueUpload(task.photo, task.rsp);
    }

    @Override
    public void onError(Throwable e) {
        task.service.continueUpload(task.photo, task.rsp);
    }
}
