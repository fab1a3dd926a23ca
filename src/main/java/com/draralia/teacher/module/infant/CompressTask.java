/*
 * Runs on a worker thread. It makes sure the compression directory exists, then starts Luban on
 * one file, and CompressCallback forwards the result.
 */
package com.draralia.teacher.module.infant;

import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.base.App;

import java.io.File;

import top.zibin.luban.Luban;

/**
 * The owner and credential are kept so CompressCallback can reach the activity, the type and the
 * storage form fields.
 */
class CompressTask implements Runnable {
    final UploadTokenCallback owner;
    final File file;
    final UploadPhotoRsp rsp;

    CompressTask(UploadTokenCallback owner, File file, UploadPhotoRsp rsp) {
        this.owner = owner;
        this.file = file;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File f = new File(NewMedicationActivity.COMPRESS_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }

        Luban.Builder builder = Luban.with(App.getInstance());
        builder.load(file);
        // Luban leaves files below 100 KB as they are.
        builder.ignoreBy(100);
        builder.setCompressListener(new CompressCallback(this));
        builder.launch();
    }
}
