/*
 * Handles the server's reply to a gallery-path registration. The reply's type picks the route:
 * "aws3" uses the multipart form POST, and any other type, empty or null included, uses the Qiniu
 * put without progress events. Compressible images over the size limit first pass through a
 * gallery compress task, and a failed registration is handed to giveUpUpload.
 */
package com.draralia.teacher.module.observation.service;

import android.text.TextUtils;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import java.io.File;

class GalleryUploadCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final AnalysisUploadNewService service;
    final RecordUploadPhoto photo;

    GalleryUploadCallback(final AnalysisUploadNewService s, final RecordUploadPhoto rupp) {
        service = s;
        photo = rupp;
    }

    @Override
    public void onSuccess(final UploadPhotoRsp rsp) {

        String photouri = photo.getPhotoUri();
        final File file = new File(photouri);

        if (!TextUtils.isEmpty(rsp.getType()) && rsp.getType().equals("aws3")) {
            // The limit is 800 * 1024 * 1.024 = 838,860.8 bytes, so a 900,000-byte JPEG is
            // compressed while an 800,000-byte one is uploaded as it is.
            if (service.isCompressibleImage(photouri) && file.length() > 800 * 1024 * 1.024f) {
                LogKt.logError("需要压缩,文件大小:" + file.length());
                ThreadUtils.execute(new GalleryCompressAwsTask(this, file, rsp));
            } else {
                service.uploadToAws(photo, rsp);
            }
        } else {
            String photouri1 = photo.getPhotoUri();
            final File file1 = new File(photouri1);

            if (service.isCompressibleImage(photouri1) && file1.length() > 800 * 1024 * 1.024f) {
                LogKt.logError("需要压缩,文件大小:" + file1.length());
                ThreadUtils.execute(new GalleryCompressQiniuTask(this, file, rsp));
            } else {
                LogKt.logError("不需要压缩,文件大小:" + file1.length());
                service.uploadToQiniu(photo, rsp);
            }
        }
    }

    /**
     * A failed registration gives the photo up: it is reported failed and leaves the queue, so a
     * later intent can queue it again.
     */
    @Override
    public void onError(int status, String message, String error) {
        service.giveUpUpload(photo.getUuid());
    }

    @Override
    public UploadPhotoRsp parseResponse(String response) {
        return JsonUtils.fromJsonString(response, UploadPhotoRsp.class);
    }
}
