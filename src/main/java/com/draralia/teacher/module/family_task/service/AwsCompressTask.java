/*
 * Runnable that ImageUploadCallback hands to ThreadUtils.execute for images over 819.2 KB bound
 * for AWS. It makes sure the compression directory exists, then starts Luban on the source file.
 * AwsCompressListener continues the upload once compression succeeds.
 */
package com.draralia.teacher.module.family_task.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class AwsCompressTask implements Runnable{
    final ImageUploadCallback callback;
    final File sourceFile;
    final UploadPhotoRsp rsp;
    AwsCompressTask(ImageUploadCallback callback,File sourceFile,UploadPhotoRsp rsp){
        this.callback = callback;
        this.sourceFile = sourceFile;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File dstFile=new File(AppPaths.imagesCompressDir);
        if(!dstFile.exists()){
            dstFile.mkdirs();
        }

        Luban.Builder builder= Luban.with(callback.service.getApplicationContext());

        builder.load(sourceFile);
        // Luban's ignoreBy is given in KB, so files under 100 KB are left uncompressed.
        builder.ignoreBy(100);
        builder.setCompressListener(new AwsCompressListener(this));
        builder.launch();
    }
}
