/*
 * Worker-thread step of the image_upload_v2 path for replies whose type is not "aws3". It
 * compresses a large image into the compress directory and swaps the handler's photo uri to the
 * result, falling back to the source when no output file exists. It then calls uploadWithPhotoRsp
 * with the key and token the server sent.
 */
package com.draralia.teacher.module.record.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NativeUtil;

import java.io.File;

final class CompressQiniuFileTask implements Runnable {

    final UploadPhotoHandler handler;

    final File sourceFile;

    final UploadPhotoRsp rsp;

    CompressQiniuFileTask(final UploadPhotoHandler handler, final File sourceFile, final UploadPhotoRsp rsp) {
        this.handler = handler;
        this.sourceFile = sourceFile;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File compressTempDir = new File(AppPaths.imagesCompressDir);
        if (!compressTempDir.exists()) {
            compressTempDir.mkdirs();
        }
        File outFile = new File(AppPaths.imagesCompressDir + sourceFile.getName() + System.currentTimeMillis() + ".jpg");
        NativeUtil.compressImage(sourceFile.getAbsolutePath(), outFile.getPath());

        // The output file existing is the only success test. Without it the original file is
        // uploaded.
        if (!outFile.exists()) {
            outFile = sourceFile;
        }

        handler.photo.setPhotoUri(outFile.getAbsolutePath());
        LogKt.logError("压缩后大小:" + outFile.length());
        // uploadWithPhotoRsp is synchronized on the service, so this worker thread waits while
        // another synchronized service call runs.
        handler.service.uploadWithPhotoRsp(handler.photo, rsp);

    }

}
