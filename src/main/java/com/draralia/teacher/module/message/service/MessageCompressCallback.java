/*
 * Continues one MessageCompressTask after Luban finishes by calling uploadToQiniu. On success, the
 * photo's uri is first pointed at the compressed file, so the upload and any later retry use that
 * file; on error, the original uri stays.
 */
package com.draralia.teacher.module.message.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class MessageCompressCallback implements OnCompressListener {

    final MessageCompressTask task;

    MessageCompressCallback(MessageCompressTask task) {

        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        this.task.photo.setPhotoUri(file.getPath());
        LogKt.logMessage("压缩后大小:" +file.length());
        MessageCompressTask task = this.task;
        task.service.uploadToQiniu(task.photo, task.rsp);
    }

    @Override
    public void onError(Throwable e) {
        MessageCompressTask task = this.task;
        task.service.uploadToQiniu(task.photo, task.rsp);
    }
}
