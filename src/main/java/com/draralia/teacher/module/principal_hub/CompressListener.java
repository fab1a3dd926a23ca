/*
 * Receives the result of a Luban compression run for one PhotoCompressTask and, whether
 * compression succeeds or fails, hands the photo and its upload info back to the service to
 * upload.
 */
package com.draralia.teacher.module.principal_hub;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressListener implements OnCompressListener {
    private final PhotoCompressTask task;
    CompressListener(PhotoCompressTask PhotoCompressTask){
        task=PhotoCompressTask;
    }
    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(File file) {
        // Points the photo at the compressed file, so the upload sends it instead of the original.
        task.photo.setPhotoUri(file.getPath());
        LogKt.logMessage("压缩后大小:"+file.length());
        task.service.startUpload(task.photo,task.rsp);
    }

    @Override
    public void onError(Throwable e) {
        // A compression error still uploads, using the photo's original path.
        task.service.startUpload(task.photo,task.rsp);
    }
}
