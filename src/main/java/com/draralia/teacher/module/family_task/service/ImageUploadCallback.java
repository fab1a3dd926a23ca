/*
 * Handles the server's reply to the registration POST from postImageUpload. The reply's type picks
 * the storage: "aws3" goes to uploadToAws, and any other or empty type goes to uploadToQiniu. On
 * either path, .jpg, .jpeg or .png files over 819.2 KB (838,860.8 bytes) are first handed to a
 * compression task, which uploads when done. A failed request gives the photo up.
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

class ImageUploadCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final FamilyTaskUploadService service;
    final RecordUploadPhoto photo;

    ImageUploadCallback(FamilyTaskUploadService service,
                        final RecordUploadPhoto photo) {
        super();
        this.service = service;
        this.photo = photo;
    }

    /**
     * A failed registration gives the photo up: it is reported failed and leaves the queue, so a
     * later intent can queue it again.
     */
    @Override
    public void onError(int statusCode, String errMsg, String response) {
        service.giveUpUpload(photo.getUuid());
    }

    @Override
    public UploadPhotoRsp parseResponse(String response) {
        return JsonUtils.fromJsonString(response, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(UploadPhotoRsp uploadPhotoRsp) {
        final String type=uploadPhotoRsp.getType();
        // A null type takes the Qiniu branch, because TextUtils.isEmpty treats null as empty.
        if(!TextUtils.isEmpty(type) && type.equals("aws3")){
            final String photoUri = this.photo.getPhotoUri();
            File uploadFile = new File(photoUri);
            // Only image extensions are compressed; audio or video of any size goes straight to
            // upload.
            if(service.isImageFile(photoUri) && uploadFile.length() > 819.2F*1024){
                LogKt.logError("需要压缩,文件大小:"+ uploadFile.length());

                ThreadUtils.execute(new AwsCompressTask(this,uploadFile,uploadPhotoRsp));
            }else{
                service.uploadToAws(photo, uploadPhotoRsp);
            }
        }else{
            final String photoUri = this.photo.getPhotoUri();
            File uploadFile = new File(photoUri);
            if(service.isImageFile(photoUri) && uploadFile.length() > 819.2F*1024){
                LogKt.logError("需要压缩,文件大小:"+ uploadFile.length());

                ThreadUtils.execute(new QiniuCompressTask(this,uploadFile,uploadPhotoRsp));
            }else{
                LogKt.logError("不需要压缩,文件大小:"+ uploadFile.length());
                service.uploadToQiniu(photo,uploadPhotoRsp);
            }
        }
    }
}
