/*
 * Handles the credential response for one signature file and picks its upload route. Without a
 * token, the file goes to the activity's uploadToS3, going through CompressTask first when it is
 * large. With a token, it goes to uploadWithQiniu, and the activity's UploadManager is created on
 * first use.
 */
package com.draralia.teacher.module.infant;

import android.text.TextUtils;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ThreadUtils;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

class UploadTokenCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final NewMedicationActivity activity;
    final String filePath;
    final int type;

    UploadTokenCallback(NewMedicationActivity activity, String filePath, int type) {
        this.activity = activity;
        this.filePath = filePath;
        this.type = type;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public UploadPhotoRsp parseResponse(String response) {
        return JsonUtils.fromJsonString(response, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(UploadPhotoRsp data) {
        if (TextUtils.isEmpty(data.getToken())) {
            File file = new File(filePath);
            // The limit is 800 × 1024 × 1.024 = 838860.8 bytes. A 900000-byte file is compressed
            // first, and a 500000-byte one is sent as it is.
            if (file.length() > (800 * 1024 * 1.024f)) {
                ThreadUtils.execute(new CompressTask(this, file, data));
            } else {
                activity.uploadToS3(filePath, data, type);
            }
        } else {
            if (activity.uploadManager == null) {
                activity.uploadManager = new UploadManager();
            }
            activity.uploadWithQiniu(filePath, data, type);
        }
    }

    @Override
    public void onError(int status, String msg, String response) {
    }
}
