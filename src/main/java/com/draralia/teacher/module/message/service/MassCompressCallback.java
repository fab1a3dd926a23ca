/*
 * Receives Luban's result for one MassCompressTask and hands a file to the service's uploadFile:
 * the compressed file on success, or the task's original path when compression fails.
 */
package com.draralia.teacher.module.message.service;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class MassCompressCallback implements OnCompressListener {

    final MassCompressTask task;

    MassCompressCallback(MassCompressTask task) {

        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        MassCompressTask task = this.task;
        task.service.uploadFile(task.rsp, file.getPath());
    }

    @Override
    public void onError(Throwable e) {
        MassCompressTask task = this.task;
        task.service.uploadFile(task.rsp, task.path);
    }
}
