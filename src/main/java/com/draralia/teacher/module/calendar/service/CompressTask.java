/*
 * Runnable that CalendarImageService runs on a ThreadUtils worker to shrink a large image before
 * upload. It makes sure the compress directory exists, then starts Luban on the file with an
 * ignoreBy(100) threshold. Its fields carry the service, photo and credential response that
 * CompressCallback needs to continue the upload.
 */
package com.draralia.teacher.module.calendar.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;

import java.io.File;

import top.zibin.luban.Luban;

/**
 * 压缩照片
 */
class CompressTask implements Runnable {

    /**
     * The credential response is carried through compression unchanged, so the upload after
     * compression uses the same URL and fields.
     */
    final UploadPhotoRsp rsp;
    final CalendarImageService service;
    final File file;
    final RecordUploadPhoto photo;

    CompressTask(CalendarImageService service, File file, RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        this.service = service;
        this.file = file;
        this.photo = photo;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        //判断目录是否存在,不存在则创建
        File tempDir = new File(AppPaths.compressDir);
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        // The application context is used, so the compression does not hold on to any activity.
        Luban.Builder compress = Luban.with(service.getApplicationContext());
        compress.load(file);
        compress.ignoreBy(100);
        // The callback receives this task so it can reach the photo, the service and the
        // credentials when compression ends.
        compress.setCompressListener(new CompressCallback(this));
        compress.launch();
    }
}
