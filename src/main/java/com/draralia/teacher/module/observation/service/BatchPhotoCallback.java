/*
 * Handles the server's reply to a batch (gallery v2) photo registration and starts the file
 * transfer that reply describes. onSuccess reads the reply's type: "aws3" sends the file through
 * the service's uploadToAws, and any other type sends it through uploadToQiniu. Before either
 * upload, an image larger than 0.8 MiB is compressed with Luban on a ThreadUtils background thread
 * by one of the two nested tasks. The task's listener points the photo at the compressed file and
 * then calls the same uploader the uncompressed branch would. The photo object is the one held in
 * the service's queue, so later retries read the new URI.
 */
package com.draralia.teacher.module.observation.service;

import android.text.TextUtils;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * One instance serves one registration request; its compression tasks reach the photo and the
 * service through it.
 */
class BatchPhotoCallback extends HttpClient.ResponseCallback<UploadPhotoRsp> {
    final RecordUploadNewService service;
    final RecordUploadPhoto photo;

    BatchPhotoCallback(RecordUploadNewService service, RecordUploadPhoto photo) {
        this.service = service;
        this.photo = photo;
    }

    @Override
    public UploadPhotoRsp parseResponse(String rspStr) {
        return JsonUtils.fromJsonString(rspStr, UploadPhotoRsp.class);
    }

    @Override
    public void onSuccess(UploadPhotoRsp listResp) {
        String photoUri = photo.getPhotoUri();
        File uploadFile = new File(photoUri);

        if (!TextUtils.isEmpty(listResp.getType()) && listResp.getType().equals("aws3")) {

            // 0.8f * 1024 * 1024 is 838860.8 bytes. A 900,000-byte .jpg is compressed first, while
            // an 800,000-byte one, or any file isImageFile rejects (it accepts only .jpeg, .jpg
            // and .png), is uploaded as is.
            if (service.isImageFile(photoUri) && uploadFile.length() > 0.8f * 1024 * 1024) {
                //如果照片大于800k
                LogKt.logError("需要压缩,文件大小:"+uploadFile.length());
                // The upload is started by the compression listener when compression ends, not
                // here.
                ThreadUtils.execute(new CachedCompressTask(this, uploadFile, listResp));
            } else {
                service.uploadToAws(photo, listResp);
            }
        } else {
            // This branch uses the same size rule but ends in uploadToQiniu, so failures are
            // handled by that method's retry rules.
            if (service.isImageFile(photoUri) && uploadFile.length() > 0.8f * 1024 * 1024) {
                //如果照片大于800k
                LogKt.logError("需要压缩,文件大小:"+uploadFile.length());
                ThreadUtils.execute(new CompressTask(this, uploadFile, listResp));
            } else {
                LogKt.logError("不需要压缩,文件大小:"+uploadFile.length());
                service.uploadToQiniu(photo, listResp);
            }

        }

    }

    /**
     * A failed registration gives the photo up: it is reported failed and leaves the queue, so a
     * later intent can queue it again.
     */
    @Override
    public void onError(int code, String msg, String errDetail) {
        service.giveUpUpload(photo.getUuid());
    }

    /**
     * Compresses a large image for the aws3 path; it keeps the registration reply so the later
     * upload can use its credentials.
     */
    public static class CachedCompressTask implements Runnable {
        final BatchPhotoCallback callback;
        final File file;
        final UploadPhotoRsp listResp;

        CachedCompressTask(BatchPhotoCallback callback, File file, UploadPhotoRsp listResp) {
            this.callback = callback;
            this.file = file;
            this.listResp = listResp;
        }

        @Override
        public void run() {
            //文件存储目录
            final File dir = new File(AppPaths.imagesCompressDir);
            if (!dir.exists()) {
                //创建文件夹
                dir.mkdirs();
            }

            final Luban.Builder builder = Luban
                    .with(callback.service.getApplicationContext());

            builder.load(file);
            // Luban leaves files under 100 KB uncompressed; files that reach this task are already
            // above the 800 KB limit.
            builder.ignoreBy(100);

            builder.setCompressListener(new CachedCompressListener(this));

            builder.launch();
        }

        static class CachedCompressListener implements OnCompressListener {

            final CachedCompressTask task;

            CachedCompressListener(CachedCompressTask task) {
                this.task = task;
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                // Replacing the URI on the shared photo means the upload, and any retry of it,
                // sends the compressed copy.
                task.callback.photo.setPhotoUri(file.getPath());
                LogKt.logMessage("压缩后大小:"+file.length());
                task.callback.service.uploadToAws(task.callback.photo, task.listResp);
            }

            @Override
            public void onError(Throwable e) {
                // If compression fails, the original file is uploaded rather than dropping the
                // photo.
                task.callback.service.uploadToAws(task.callback.photo, task.listResp);
            }
        }
    }

    /**
     * Works like CachedCompressTask but ends in uploadToQiniu, for replies whose type is not aws3.
     */
    public static class CompressTask implements Runnable {
        final BatchPhotoCallback callback;
        final File file;
        final UploadPhotoRsp listResp;

        CompressTask(BatchPhotoCallback callback, File file, UploadPhotoRsp listResp) {
            this.callback = callback;
            this.file = file;
            this.listResp = listResp;
        }

        @Override
        public void run() {
            //文件存储目录
            final File dir = new File(AppPaths.imagesCompressDir);
            if (!dir.exists()) {
                //创建文件夹
                dir.mkdirs();
            }

            final Luban.Builder builder = Luban
                    .with(callback.service.getApplicationContext());

            builder.load(file);
            builder.ignoreBy(100);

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
                task.callback.photo.setPhotoUri(file.getPath());
                LogKt.logMessage("压缩后大小:"+file.length());
                task.callback.service.uploadToQiniu(task.callback.photo, task.listResp);
            }

            @Override
            public void onError(Throwable e) {
                task.callback.service.uploadToQiniu(task.callback.photo, task.listResp);
            }
        }
    }
}
