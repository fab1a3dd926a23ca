/*
 * Handles the reply to the qiniu_img registration that uploadQiniuImage sends. It parses the reply
 * into a storage key and token. A small or non-image file is put directly through
 * uploadWithQiniuRsp; a large image goes first to CompressQiniuTask on a worker thread, which
 * calls the same method. The service, photo and index are fixed when the handler is built and are
 * read later by that task.
 */
package com.draralia.teacher.module.record.service;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import java.io.File;

final class PostQiniuHandler extends HttpClient.ResponseCallback<NetworkBean.PostToGetQiNiuRsp> {
    final RecordUploadService service;
    final RecordUploadPhoto photo;
    final int index;

    PostQiniuHandler(final RecordUploadService service, final RecordUploadPhoto photo, final int index) {
        this.service = service;
        this.photo = photo;
        this.index = index;
    }

    @Override
    public void onError(int code, String errorMessage, String serverMessage) {
            // A failed registration gives the photo up: it is reported failed (index 3) and leaves
            // the queue, so a later intent can queue it again.
            service.giveUpUpload(photo.getUuid());
    }

    @Override
    public NetworkBean.PostToGetQiNiuRsp parseResponse(String json) {
        LogKt.logError("Moment Upload 2 >" + json);

        return JsonUtils.fromJsonString(json, NetworkBean.PostToGetQiNiuRsp.class);
    }

    @Override
    public void onSuccess(final NetworkBean.PostToGetQiNiuRsp rsp) {
        String photoUri = photo.getPhotoUri();
        File uploadFile = new File(photoUri);
        LogKt.logError("uploadFile :" + uploadFile.length());
        // Only paths ending in .jpeg, .jpg or .png and longer than 1024 * 1024 * 0.8 = 838860.8
        // bytes are compressed. For example, a 900000-byte .jpg goes to the task, while a
        // 500000-byte .jpg or a file with any other ending uploads as is.
        if (service.isImageFile(photoUri) && uploadFile.length() > 1024 * 1024 * 0.8f) {
            LogKt.logError("需要压缩,文件大小:" + uploadFile.length());
            ThreadUtils.execute(new CompressQiniuTask(this, uploadFile, rsp));
        } else {
            LogKt.logError("xyz 不需要压缩,文件大小:" + uploadFile.length());
            service.uploadWithQiniuRsp(photo, index, rsp);
        }
    }
}
