/*
 * Compresses one image away from the calling thread. It makes sure the compress directory exists,
 * then starts Luban on the file with a CompressListener, which resumes the service's upload once
 * compression ends either way.
 */
package com.draralia.teacher.module.principal_hub;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

class PhotoCompressTask implements Runnable{
    final PricipalmageService service;
    final File file;
    final RecordUploadPhoto photo;
    final UploadPhotoRsp rsp;
    PhotoCompressTask(PricipalmageService service, File file, RecordUploadPhoto photo, UploadPhotoRsp rsp){
        this.service=service;
        this.file=file;
        this.photo=photo;
        this.rsp=rsp;
    }
    @Override
    public void run() {
        File dir=new File(AppPaths.compressDir);
        if (!dir.exists()){
            dir.mkdirs();
        }
        Luban.Builder builder = Luban.with(service.getApplicationContext()) ;
        builder.load(file);
        // Luban leaves files under its ignoreBy size of 100 uncompressed.
        builder.ignoreBy(100);
        // The listener receives this task, so it can reach the service, the photo and the upload
        // info.
        builder.setCompressListener(new CompressListener(this));
        builder.launch();
    }
}
