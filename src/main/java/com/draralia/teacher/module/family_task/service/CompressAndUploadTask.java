/*
 * Runnable that UploadCredentialsCallback hands to ThreadUtils.execute for large images. It
 * compresses the source for screen display into a new file and, if that file exists, repoints the
 * photo at it and uploads it to AWS with the given credentials response. When compression returns
 * null or writes nothing, no upload starts.
 */
package com.draralia.teacher.module.family_task.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.ImageCompressor;
import com.draralia.teacher.util.LogKt;

import java.io.File;

class CompressAndUploadTask implements Runnable{
    final UploadCredentialsCallback callback;
    final File sourceFile;
    final UploadPhotoRsp rsp;
    CompressAndUploadTask(UploadCredentialsCallback callback, File sourceFile, UploadPhotoRsp rsp){
        this.callback = callback;
        this.sourceFile = sourceFile;
        this.rsp = rsp;
    }
    @Override
    public void run() {
        // The name is the current time in milliseconds, e.g. <compressDir>123456.jpg, so runs
        // close together still get separate files.
        File dstFile=new File(AppPaths.imagesCompressDir+System.currentTimeMillis()+".jpg");
        // 838860 bytes is 819.2 KB, the same size the callbacks test before sending a file here.
        File newFile= ImageCompressor.compressForScreen(sourceFile.getAbsolutePath(),
                838860L,
                dstFile);
        if(newFile !=null &&newFile.exists()){
            callback.photo.setPhotoUri(newFile.getAbsolutePath());
            LogKt.logError("压缩后大小:"+newFile.length());
            callback.service.uploadToAws(callback.photo,rsp);
        }
    }
}
