/*
 * Compresses a large image for the qiniu_img path on a worker thread, asking ImageCompressor for a
 * file of about targetBytes. It then uploads through uploadWithQiniuRsp with the photo index and
 * token reply held by the handler. It names its output by timestamp alone, for example
 * "<millis>.jpg" in the compress directory.
 */
package com.draralia.teacher.module.record.service;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.util.ImageCompressor;
import com.draralia.teacher.util.LogKt;

import java.io.File;

final class CompressQiniuTask implements Runnable {

    final PostQiniuHandler handler;

    final File sourceFile;

    final NetworkBean.PostToGetQiNiuRsp rsp;

    CompressQiniuTask(final PostQiniuHandler handler, final File sourceFile, final NetworkBean.PostToGetQiNiuRsp rsp) {
        this.handler = handler;
        this.sourceFile = sourceFile;
        this.rsp = rsp;
    }

    @Override
    public void run() {
        File outFile = new File(AppPaths.imagesCompressDir + System.currentTimeMillis() + ".jpg");
        // 838860 is 1024 * 1024 * 0.8 = 838860.8 rounded down, the same size PostQiniuHandler uses
        // to decide that compression is needed.
        long targetBytes = 838860L;
        File compressed = ImageCompressor.compressForScreen(sourceFile.getAbsolutePath(), targetBytes, outFile);

        // On a null or missing result the original file is uploaded.
        if (compressed != null && compressed.exists()) {
            handler.photo.setPhotoUri(compressed.getAbsolutePath());
            LogKt.logError("压缩后大小:" + compressed.length());
            handler.service.uploadWithQiniuRsp(handler.photo, handler.index, rsp);
        } else {
            handler.service.uploadWithQiniuRsp(handler.photo, handler.index, rsp);
        }
    }

}
