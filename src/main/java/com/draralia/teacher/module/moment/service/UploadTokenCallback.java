/*
 * Handles the server reply to submitPhotoInfo and picks how the file is uploaded. A reply typed
 * "aws3" goes to S3, and any other reply goes to Qiniu. Lowercase .jpeg, .jpg or .png images
 * larger than 838860.8 bytes are first compressed on a worker thread, by Luban for S3 and by
 * NativeUtil for Qiniu. The photo object is shared with those tasks, which replace its path with
 * the compressed file.
 */
package com.draralia.teacher.module.moment.service;

import android.text.TextUtils;

import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

class UploadTokenCallback extends HttpClient.ResponseCallback<UploadPhotoRsp>
{
    final MomentUploadService service;
    final UploadPhoto photo;

    UploadTokenCallback(MomentUploadService service,
                        UploadPhoto photo)
    {
        this.service = service;
        this.photo = photo;
    }

    /**
     * A failed metadata request only posts a failed event with the uuid. The photo stays pending
     * and stays in uploadingUuids.
     */
    @Override
    public void onError(int statusCode, String resultMessage, String requestParams) {
        PhotoUploadProgressEvent e = new PhotoUploadProgressEvent();
        e.setUuid(photo.getUuid());
        e.setFailed(true);
        EventBus.getDefault().post(e);
    }

    @Override
    public UploadPhotoRsp parseResponse(String responseString) {
        return JsonUtils.fromJsonString(responseString, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(final UploadPhotoRsp rsp) {
        if (!TextUtils.isEmpty(rsp.getType())&&rsp.getType().equals("aws3")) {
            final String photoUri = photo.getPhotoUri();
            File file = new File(photoUri);

            // 838860.8 bytes is 0.8 × 1048576, that is, 0.8 MiB. A 900000-byte .jpg is compressed,
            // while a .gif or a video of any size uploads directly.
            if (service.isImageFile(photoUri) && file.length() > 838860.8F) //图片并且大于0.8M
            {
                LogKt.logError("需要压缩,文件大小:" + file.length());
                ThreadUtils.execute(new CompressTask(UploadTokenCallback.this, file, rsp));
                return;
            } else {
                service.uploadToS3(photo, rsp);
                return;
            }
        } else {
            final String photoUri = photo.getPhotoUri();
            File file = new File(photoUri);

            if (service.isImageFile(photoUri) && file.length() > 838860.8F) //图片并且大于0.8M
            {
                LogKt.logError("需要压缩,文件大小:" + file.length());
                ThreadUtils.execute(new NativeCompressTask(UploadTokenCallback.this, file, rsp));
                return;
            } else {
                service.uploadToQiniu(photo, rsp);
                return;
            }
        }
    }
}
