/*
 * Handles the image_upload_v2 registration reply. If the reply's type is "aws3", the photo goes to
 * uploadToAws; otherwise it goes to a storage put through uploadWithPhotoRsp. In both cases a
 * .jpeg, .jpg or .png larger than 1024 * 1024 * 0.8 bytes is first compressed on a worker thread
 * by CompressAwsTask or CompressQiniuFileTask, which then call the same service method. Those
 * tasks read this handler's service and photo and change the photo's uri. A failed registration
 * gives the photo up.
 */
package com.draralia.teacher.module.record.service;

import android.text.TextUtils;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import java.io.File;

final class UploadPhotoHandler extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final RecordUploadService service;
    final RecordUploadPhoto photo;

    UploadPhotoHandler(final RecordUploadService service, final RecordUploadPhoto photo) {
        this.service = service;
        this.photo = photo;
    }

    @Override
    public UploadPhotoRsp parseResponse(String json) {
        return JsonUtils.fromJsonString(json, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(final UploadPhotoRsp rsp) {
        String photoUri;
        File uploadFile;
        // Only the exact type "aws3" takes the AWS branch. A null or empty type, or any other
        // value, goes to the storage put.
        if (!TextUtils.isEmpty(rsp.getType()) && rsp.getType().equals("aws3")) {
            photoUri = photo.getPhotoUri();
            uploadFile = new File(photoUri);
            // The threshold is 838860.8 bytes. For example, a 1000000-byte .png is compressed
            // first, while a 1000000-byte .mp4 is sent as is.
            if (service.isImageFile(photoUri) && uploadFile.length() > 1024 * 1024 * 0.8f) {
                LogKt.logError("需要压缩,文件大小:" + uploadFile.length());
                ThreadUtils.execute(new CompressAwsTask(this, uploadFile, rsp));
            } else {
                service.uploadToAws(photo, rsp);
            }

        } else {
            photoUri = photo.getPhotoUri();
            uploadFile = new File(photoUri);
            if (service.isImageFile(photoUri) && uploadFile.length() > 1024 * 1024 * 0.8f) {
                LogKt.logError("需要压缩,文件大小:" + uploadFile.length());
                ThreadUtils.execute(new CompressQiniuFileTask(this, uploadFile, rsp));
            } else {
                service.uploadWithPhotoRsp(photo, rsp);
            }
        }
    }

    /**
     * A failed registration gives the photo up: it is reported failed and leaves the queue, so a
     * later intent can queue it again.
     */
    @Override
    public void onError(int code, String errorMessage, String serverMessage) {
        service.giveUpUpload(photo.getUuid());
    }
}
