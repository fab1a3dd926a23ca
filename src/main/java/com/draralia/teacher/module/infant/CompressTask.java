package com.draralia.teacher.module.infant;

import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.base.App;

import java.io.File;

import top.zibin.luban.e_2;

/**
 * Compresses a large signature file off the UI thread, then hands the result to CompressCallback.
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
        // The compress directory must exist before compressing starts.
        File f = new File(NewMedicationActivity.COMPRESS_DIR);
        if (!f.exists()) {
            f.mkdirs();
        }

        e_2.b builder = e_2.j(App.getInstance());
        builder.k(file);
        builder.i(100);
        builder.l(new CompressCallback(this));
        builder.j();
    }
}
