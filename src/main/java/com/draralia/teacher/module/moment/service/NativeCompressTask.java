/*
 * Compresses one large image with NativeUtil on a worker thread before a Qiniu upload, then hands
 * the photo to uploadToQiniu. The output is a uniquely named file in AppPaths.imagesCompressDir.
 * If no file appears, the original path is uploaded.
 */
package com.draralia.teacher.module.moment.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NativeUtil;

import java.io.File;

class NativeCompressTask implements Runnable
{
    final UploadTokenCallback tokenCallback;
    final File file;
    final UploadPhotoRsp rsp;

    NativeCompressTask(UploadTokenCallback tokenCallback, File file, UploadPhotoRsp rsp)
    {
        this.tokenCallback = tokenCallback;
        this.file = file;
        this.rsp = rsp;
    }

    @Override
    public void run()
    {
        File dir = new File(AppPaths.imagesCompressDir);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        // The name is the original name plus the current millis plus .jpg, so a.png becomes
        // a.png<millis>.jpg. The directory string is prefixed with no separator added.
        File dest = new File(AppPaths.imagesCompressDir + file.getName() + System.currentTimeMillis() + ".jpg");
        NativeUtil.compressImage(file.getAbsolutePath(), dest.getPath());
        // If no output was written, the original file is uploaded instead.
        if (!dest.exists()) {
            dest = file;
        }
        tokenCallback.photo.setPhotoUri(dest.getAbsolutePath());
        LogKt.logError("压缩后大小:" + dest.length());

        tokenCallback.service.uploadToQiniu(tokenCallback.photo, rsp);
    }
}
