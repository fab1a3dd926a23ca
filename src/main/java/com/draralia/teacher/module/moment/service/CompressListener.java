/*
 * Receives the Luban result for an S3-bound photo and finishes the upload. On success the photo
 * takes the compressed file's path; on error the original file is sent. Both paths go through
 * uploadToS3 with the credentials held by the CompressTask.
 */
package com.draralia.teacher.module.moment.service;

import com.draralia.teacher.util.LogKt;

import java.io.File;

import top.zibin.luban.OnCompressListener;

class CompressListener implements OnCompressListener
{
    /**
     * Source of the shared photo, the service and the S3 credentials that both callbacks use.
     */
    final CompressTask compressTask;

    CompressListener(CompressTask compressTask)
    {
        this.compressTask = compressTask;
    }

    @Override
    public void onStart()
    {

    }

    /**
     * Points the photo at the compressed file, then uploads it to S3. onError uploads the
     * photo uncompressed.
     */
    @Override
    public void onSuccess(File file)
    {
        LogKt.logError("压缩后大小:" + file.length());

        compressTask.tokenCallback.photo.setPhotoUri(file.getAbsolutePath());
        compressTask.tokenCallback.service.uploadToS3(compressTask.tokenCallback.photo, compressTask.rsp);
    }

    @Override
    public void onError(Throwable e)
    {
        LogKt.logError("压缩失败:" + e);
        compressTask.tokenCallback.service.uploadToS3(compressTask.tokenCallback.photo, compressTask.rsp);
    }
}
