package com.draralia.teacher.module.family_task.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.e_2;

/**
 * Background job that makes sure imagesCompressDir exists and then builds the compression.
 * AwsCompressListener.a continues the upload with the file it receives.
 */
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

        top.zibin.luban.e_2.b builder= e_2.j(callback.service.getApplicationContext());

        builder.k(sourceFile);
        builder.i(100);
        builder.l(new AwsCompressListener(this));
        builder.j();
    }
}
