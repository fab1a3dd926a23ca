/*
 * Handles the server's reply to an observation-path registration: "aws3" sends the photo through
 * the form POST, and any other type through the Qiniu put that posts progress events. sourceType
 * is carried along for that put. Compressible images larger than 800 * 1024 * 1.024 = 838,860.8
 * bytes are first compressed through CompressAwsTask or CompressQiniuTask, whose listeners then
 * call the same upload methods.
 */
package com.draralia.teacher.module.observation.service;

import android.text.TextUtils;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

class ObservationUploadCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final AnalysisUploadNewService service;
    final RecordUploadPhoto photo;
    final int sourceType;

    ObservationUploadCallback(final AnalysisUploadNewService s, final RecordUploadPhoto rupp, int sourceType) {
        service = s;
        photo = rupp;
        this.sourceType = sourceType;
    }

    @Override
    public void onSuccess(final UploadPhotoRsp rsp) {
        String photouri = photo.getPhotoUri();
        final File file = new File(photouri);
        if (!TextUtils.isEmpty(rsp.getType()) && rsp.getType().equals("aws3")) {
            if (service.isCompressibleImage(photouri) && file.length() > 800 * 1024 * 1.024f) {
                ThreadUtils.execute(new CompressAwsTask(this, file, rsp));
            } else {
                service.uploadToAws(photo, rsp);
            }
        } else {
            if (service.isCompressibleImage(photouri) && file.length() > 800 * 1024 * 1.024f) {
                LogKt.logError("需要压缩,文件大小:" + file.length());
                ThreadUtils.execute(new CompressQiniuTask(this, file, rsp));
            } else {
                LogKt.logError("不需要压缩,文件大小:" + file.length());
                service.uploadToQiniuWithProgress(photo, sourceType, rsp);
            }
        }
    }

    @Override
    public void onError(int status, String message, String error) {
        // Reports the photo as failed with sequence 3 and removes its uuid from uuids and
        // uploadingUuids, so a later intent is not turned away as a duplicate.
        ObserverProgressEvent event = new ObserverProgressEvent();
        event.setSequence(3);
        event.setUuid(photo.getUuid());
        event.setFailed(true);
        service.uuids.remove(photo.getUuid());
        service.uploadingUuids.remove(photo.getUuid());
        EventBus.getDefault().post(event);
    }

    @Override
    public UploadPhotoRsp parseResponse(String response) {
        // The response carries the upload token, so only its length is logged.
        LogKt.logError("Moment Upload 2 >" + response.length());
        return JsonUtils.fromJsonString(response, UploadPhotoRsp.class);
    }
}
