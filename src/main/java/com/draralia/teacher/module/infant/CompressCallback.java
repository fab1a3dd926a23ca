/*
 * Receives Luban's result for one signature image and passes the compressed file, with the task's
 * credential and signature type, to the activity's uploadToS3. Start and error add nothing.
 */
package com.draralia.teacher.module.infant;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressCallback implements OnCompressListener {
    private final CompressTask task;

    CompressCallback(CompressTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        LogKt.logMessage("压缩后大小:" + file.length());
        task.owner.activity.uploadToS3(file.getPath(), task.rsp, task.owner.type);
    }

    @Override
    public void onError(Throwable e) {

    }
}
