/*
 * Handles the server's reply to a single gallery v3 photo registration and starts the file
 * transfer. onError reports the photo failed and clears it from the service's uploaded and
 * uploading lists but leaves it in the queue, so the next uploadNext call, for example after a
 * network change, registers it again. onSuccess compresses images over 0.8 MiB with Luban on a
 * background thread and then always uploads through uploadToQiniuWithRetry. Smaller files and
 * non-images go to AWS when the reply type is aws3, and otherwise to the same Qiniu retry path.
 */
package com.draralia.teacher.module.observation.service;

import android.os.Environment;
import android.text.TextUtils;

import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

class RecordUploadCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final RecordUploadNewService service;
    final RecordUploadPhoto photo;
    /**
     * Holds the isFromBatch value from uploadGalleryV3, which passes 1; it is only handed on to
     * uploadToQiniuWithRetry.
     */
    final int type;

    RecordUploadCallback(RecordUploadNewService service, RecordUploadPhoto photo, int type) {
        this.service = service;
        this.photo = photo;
        this.type = type;
    }

    @Override
    public void onError(int code, String msg, String errDetail) {
        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
        // Index 3 with failed set is the same failure event that the service's give-up paths post.
        event.setIndex(3);
        event.setUuid(photo.getUuid());
        event.setFailed(true);
        service.uploadedUuids.remove(photo.getUuid());
        service.uploadingUuids.remove(photo.getUuid());
        EventBus.getDefault().post(event);
    }

    @Override
    public UploadPhotoRsp parseResponse(String rspStr) {
        LogKt.logError("Moment Upload 2 >" + rspStr);
        return JsonUtils.fromJsonString(rspStr, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(UploadPhotoRsp listResp) {
        String photoUri = photo.getPhotoUri();
        File uploadFile = new File(photoUri);
        LogKt.logMessage("zkf photoUri :" + photoUri);
        LogKt.logError("uploadFile :" + uploadFile.length());

        // The limit is 838860.8 bytes: a 1,000,000-byte .png is compressed, while a 500,000-byte
        // one is not.
        if (service.isImageFile(photoUri) && uploadFile.length() > 0.8f * 1024 * 1024) {
            //如果照片大于800k
            LogKt.logError("需要压缩,文件大小:"+uploadFile.length());
            ThreadUtils.execute(new CompressTask(this, uploadFile, listResp));
        } else {
            // Files at or under the limit, and non-image files, go to aws when type is "aws3";
            // other types go to Qiniu.
            if (!TextUtils.isEmpty(listResp.getType()) && listResp.getType().equals("aws3")) {
                //上传到aws
                service.uploadToAws(photo, listResp);
            } else {
                service.uploadToQiniuWithRetry(photo, type, listResp);
            }
        }
    }

    public static class CompressTask implements Runnable {
        final RecordUploadCallback callback;
        final File file;
        final UploadPhotoRsp listResp;

        CompressTask(RecordUploadCallback callback, File file, UploadPhotoRsp listResp) {
            this.callback = callback;
            this.file = file;
            this.listResp = listResp;
        }

        @Override
        public void run() {
            //文件存储目录
            final File dir = new File(Environment.getExternalStorageDirectory() + "/diilight/image/");
            if (!dir.exists()) {
                //创建文件夹
                dir.mkdirs();
            }

            final Luban.Builder builder = Luban
                    .with(callback.service.getApplicationContext());

            builder.load(file);
            builder.ignoreBy(100);

            builder.setTargetDir(dir.getAbsolutePath());

            builder.setCompressListener(new CompressListener(this));

            builder.launch();
        }

        static class CompressListener implements OnCompressListener {

            final CompressTask task;

            CompressListener(CompressTask task) {
                this.task = task;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // The shared photo now points at the compressed file, so retries resend the
                // smaller copy.
                task.callback.photo.setPhotoUri(file.getPath());
                LogKt.logMessage("压缩后大小:"+file.length());
                task.callback.service.uploadToQiniuWithRetry(task.callback.photo, task.callback.type, task.listResp);
            }

            @Override
            public void onError(Throwable e) {
                // A failed compression still uploads the original file.
                task.callback.service.uploadToQiniuWithRetry(task.callback.photo, task.callback.type, task.listResp);
            }
        }
    }
}
