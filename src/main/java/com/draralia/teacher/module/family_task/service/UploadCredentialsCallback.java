/*
 * Handles the reply to the per-task credentials request from requestCredentials. When the reply's
 * type is "aws3", an image over 819.2 KB is compressed by CompressAndUploadTask, which then
 * uploads it. Audio and every other file go straight to uploadToAws. A reply with any other or
 * empty type starts no upload, and a failed request gives the photo up through the service.
 */
package com.draralia.teacher.module.family_task.service;

import android.text.TextUtils;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import java.io.File;

class UploadCredentialsCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final FamilyTaskUploadService service;
    final RecordUploadPhoto photo;

    UploadCredentialsCallback(FamilyTaskUploadService service,
                              final RecordUploadPhoto photo) {
        super();
        this.service = service;
        this.photo = photo;
    }

    @Override
    public void onError(int statusCode, String errMsg, String response) {
        // Gives the photo up: a failed event, and it leaves the service queues.
        service.giveUpUpload(photo.getUuid());
    }
    @Override
    public UploadPhotoRsp parseResponse(String response) {

        // Logs the raw reply before parsing, so a reply that fails to parse can still be seen in
        // the log.
        LogKt.logError("Moment Upload 2 >"+response);
        return JsonUtils.fromJsonString(response, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(UploadPhotoRsp uploadPhotoRsp) {
        final String photoUri = this.photo.getPhotoUri();
        File uploadFile = new File(photoUri);
        LogKt.logMessage("xyz photoUri :"+photoUri);
        LogKt.logError("uploadFile :"+ uploadFile.length());
        String type = uploadPhotoRsp.getType();
        if(!TextUtils.isEmpty(type)){
            if(type.equals("aws3")){
                // Images are tested first, so a file with an audio extension never reaches
                // compression.
                if(service.isImageFile(photoUri) && uploadFile.length() > 819.2F*1024){
                    LogKt.logError("需要压缩,文件大小:"+ uploadFile.length());
                    ThreadUtils.execute(new CompressAndUploadTask(this,uploadFile,uploadPhotoRsp));
                }
                else if(service.isAudioFile(photoUri)){
                    service.uploadToAws(photo, uploadPhotoRsp);
                }else{
                    LogKt.logError("xyz 不需要压缩,文件大小:"+ uploadFile.length());
                    service.uploadToAws(photo, uploadPhotoRsp);
                }
            }
        }
    }
}
