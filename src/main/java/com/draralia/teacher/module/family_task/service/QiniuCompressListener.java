/*
 * Receives the Luban result started by QiniuCompressTask: on success it repoints the task's photo
 * at the compressed file and passes it, with the stored response, to the service's Qiniu upload.
 */
package com.draralia.teacher.module.family_task.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class QiniuCompressListener implements OnCompressListener{
    final QiniuCompressTask task;

    QiniuCompressListener(QiniuCompressTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess(File file) {
        task.callback.photo.setPhotoUri(file.getPath());
        LogKt.logMessage("压缩后大小:"+file.length());
        task.callback.service.uploadToQiniu(task.callback.photo,task.rsp);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(Throwable e) {
    }
}
