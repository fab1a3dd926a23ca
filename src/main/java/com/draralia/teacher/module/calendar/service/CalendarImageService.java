/*
 * Uploads photos and videos handed to a started service, one server round trip per file, and
 * reports progress and results as PhotoUploadResult events on EventBus. onStartCommand queues new
 * photos by uuid into pendingPhotos, and startPendingUploads asks the server for upload
 * credentials for each one not already in flight. Large images first go through CompressTask, and
 * everything ends in uploadToStorage, which posts a multipart form to the credential URL. The
 * three lists created in onCreate are shared by every step. A successful upload removes its photo
 * from the queue, and once the queue is empty the service stops itself.
 */
package com.draralia.teacher.module.calendar.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.message.feedback.PhotoUploadResult;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ThreadUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CalendarImageService extends Service {

    /**
     * Written only by the upload response handler: true while queued photos remain after a
     * response, false once the queue is empty. It is volatile because that handler runs on an
     * OkHttp callback thread, not the main thread.
     */
    private volatile boolean uploading;


    public CalendarImageService() {
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * Posts a JSON body {"data": callback_url_data} to the callback URL given in the credential
     * response. On success it posts an empty PhotoUploadResult whatever the body says.
     */
    private void reportCallback(final UploadPhotoRsp rsp){

        String url = rsp.getCallback_url();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("data", rsp.getCallback_url_data());


        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String result) {
                return result;
            }

            @Override
            public void onSuccess(String info) {
                PhotoUploadResult result = new PhotoUploadResult();
                EventBus.getDefault().post(result);
                if (info.contains("id")) {

                }
            }

        });
    }

    /**
     * Case-insensitive suffix test, so "IMG_1.JPG" matches, while ".webp", ".heic" and video files
     * do not and are never compressed.
     */
    private boolean isImageFile(String path) {
        return (path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg"));
    }

    /**
     * Fetches upload credentials for one photo, then hands it to compressThenUpload. On error only
     * the uuid is dropped from uploadingUuids and the photo stays in pendingPhotos, so the next
     * startPendingUploads call requests it again.
     */
    private synchronized void requestUploadInfo(final RecordUploadPhoto photo) {
        JsonObject json = new JsonObject();
        json.addProperty("filename", photo.getPhotoName());
        json.addProperty("app_name", "Diilight");
        HttpClient.postJson("/api/fileupload/s3-info/", json, CalendarImageService.this,
                new HttpClient.ResponseCallback<UploadPhotoRsp>() {
                    @Override
                    public UploadPhotoRsp parseResponse(String response) {
                        return JsonUtils.fromJsonString(response, UploadPhotoRsp.class);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(UploadPhotoRsp photoUploadRsp) {
                        compressThenUpload(photo, 0, photoUploadRsp);
                    }

                    @Override
                    public void onError(int type, String message, String title) {
                        uploadingUuids.remove(photo.getUuid());
                        Toast.makeText(CalendarImageService.this, CalendarImageService.this.getApplicationContext().getString(R.string.toast_no_commbook), Toast.LENGTH_SHORT).show();
                        return;
                    }
                });
    }

    /**
     * 上传图片
     */

    final synchronized void uploadPhoto(RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        // Common entry to the real upload: called directly for small files and by CompressCallback
        // after compression succeeds or fails.
        uploadToStorage(photo, rsp);
    }

    /**
     * 图片超过 0.8MB 时先压缩再上传
     */

    private synchronized void compressThenUpload(final RecordUploadPhoto photo, int i, final UploadPhotoRsp rsp) {
        // The threshold is 1024 * 1024 * 0.8 = 838860.8 bytes. A 900000-byte .jpg is compressed on
        // a ThreadUtils worker, while an 800000-byte one, or any non-image file of any size,
        // uploads at once.
        File file = new File(photo.getPhotoUri());
        if (isImageFile(photo.getPhotoUri()) && file.length() > 1024 * 1024 * 0.8F) {
            ThreadUtils.execute(new CompressTask(this, file, photo, rsp));
        } else {
            uploadPhoto(photo, rsp);
        }
    }


    /**
     * Can run many times, once per start intent. uploadingUuids stops a photo whose request is
     * still in flight from being started twice. The uuid is added before the request so that every
     * failure path can remove it again.
     */
    public synchronized void startPendingUploads() {
        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            for (int i = 0; i < pendingPhotos.size(); i++) {
                RecordUploadPhoto item = pendingPhotos.get(i);
                String uuid = item.getUuid();
                if (!(uploadingUuids.contains(uuid))) {
                    uploadingUuids.add(uuid);
                    requestUploadInfo(item);
                }
            }
        }

    }

    /**
     * Cancels the HttpClient requests tagged with this service and then stops the service. It is
     * called from the upload response handler once nothing is left to upload.
     */
    public synchronized void stopUploads() {
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * 按服务端返回的凭证上传文件,并通过事件通知上传进度和结果
     */
    protected void uploadToStorage(final RecordUploadPhoto photo, final UploadPhotoRsp rsp ) {

        // A fresh client per upload. It is rebuilt below with a Stetho network interceptor and a
        // 15-second read timeout before the call is made.
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String url = rsp.getCredential().getAction();
        // The credential fields are also kept in a map so that the "key" field can be reported
        // back as the result's path.
        final HashMap<String, String> map = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredential().getFields()) {
            map.put(field.getName(), field.getValue());
        }


        RequestBody fileBody = null;
        File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();
        String photoName = file.getName();
        boolean isVideo = FileUtils.isVideoFile(file.getAbsolutePath());
        if (rsp != null) {
            // The content type comes from FileUtils.isVideoFile: video/mp4 for videos, and
            // image/png for every other file, jpegs included.
            if (isVideo) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            // Every credential field is added before the "file" part, so the file is always the
            // last part of the form.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredential().getFields()) {
                builder.addFormDataPart(field.getName(), field.getValue());
            }
            builder.addFormDataPart("file", photoName, new ProgressRequestBody(fileBody, new ProgressListener() {
                // Lives as long as this upload's listener and carries the last progress step
                // across onProgress calls.
                int lastPercent = 0;

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    if (done) {
                        return;
                    } else {
                        DecimalFormat mantissaNum = (DecimalFormat) NumberFormat.getInstance();
                        int bit = 2;
                        mantissaNum.setMaximumFractionDigits(bit);
                        mantissaNum.setRoundingMode(RoundingMode.HALF_UP);
                        // num is the percentage written: 250000 of 1000000 bytes gives 25000000 /
                        // 1000000 = 25.0.
                        double b = (double) Math.round(bytesWritten * 100);
                        double num = b / Double.valueOf(contentLength);
                        if (num / 10 <= lastPercent) {

                            return;
                        } else {
                            lastPercent = (int) (num / 5);
                            PhotoUploadResult result = new PhotoUploadResult();
                            result.setIndex(2);
                            result.setUuid(uuid);
                            result.setFailed(false);
                            result.setPercent((int) num);
                        }
                    }
                }
            }));
        }
        // The request is tagged with the application context rather than with the service.
        Request request = new Request.Builder()
                .url(url)
                .post(builder.build())
                .tag(getApplicationContext())
                .build();
        client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15000L, TimeUnit.MILLISECONDS)
                .build()
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        uploadingUuids.remove(uuid);
                        PhotoUploadResult result = new PhotoUploadResult();
                        result.setIndex(1);
                        result.setUuid(uuid);
                        result.setFailed(true);
                        result.setOk(false);
                        EventBus.getDefault().post(result);
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        // Success is read from OkHttp's Response.toString(), which looks like
                        // "Response{protocol=http/1.1, code=204, ...}". The four characters after
                        // "code=" are "204,", so only status 204 counts as ok; a 200 or 201 counts
                        // as failed.
                        boolean ok = false;
                        String res = response.toString();
                        if (!TextUtils.isEmpty(res) && res.contains("code")) {
                            int index = res.indexOf("code");
                            String str = res.substring(index + 5, index + 9);
                            if(str.contains("204")){
                                ok = true;
                            }
                        }
                        PhotoUploadResult result = new PhotoUploadResult();
                        result.setIndex(1);
                        result.setUuid(uuid);
                        result.setFailed(!ok);
                        result.setOk(ok);
                        result.setPath(map.get("key"));
                        result.setUrl(photoName);
                        if (result.isOk()) {
                            // Scans from the end and removes only the first matching uuid before
                            // breaking. A failed upload leaves the photo queued and only frees its
                            // uuid.
                            int i = pendingPhotos.size() - 1;
                            while (i >= 0) {
                                RecordUploadPhoto newPhoto = pendingPhotos.get(i);
                                if (newPhoto.getUuid().equals(uuid)) {
                                    pendingPhotos.remove(i);
                                    uploadingUuids.remove(uuid);
                                    break;
                                }
                                i--;
                            }
                        } else {
                            uploadingUuids.remove(uuid);
                        }
                        // refresh is true only on the response that empties the queue, so
                        // listeners can reload once after the last file.
                        if (pendingPhotos.size() <= 0) {
                            result.setRefresh(true);
                            uploading = false;
                        } else {
                            result.setRefresh(false);
                            uploading = true;
                        }
                        if (pendingPhotos.size() <= 0)
                            stopUploads();
                        EventBus.getDefault().post(result);
                        // After stopUploads, whose cancelRequests would cancel it.
                        if (ok)
                            reportCallback(rsp);
                    }
                });
    }

    /**
     * Photos accepted but not yet uploaded successfully. Entries are removed only by a 204
     * response.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Every uuid this service instance has ever accepted; it is never cleared. A photo sent again
     * in a later intent is ignored even if its earlier upload failed, because its original entry
     * is still in pendingPhotos.
     */
    private ArrayList<String> seenUuids;
    /**
     * Uuids whose credential request or upload is in progress. Success and every failure path
     * remove the uuid.
     */
    private ArrayList<String> uploadingUuids;


    @Override
    public void onCreate() {
        super.onCreate();
        UploadManager uploadManager = new UploadManager();
        // The lists are created here; Android runs onCreate before any onStartCommand, so they are
        // never null when used.
        pendingPhotos = new ArrayList<>();
        seenUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        HashMap<String, UploadPhotoRsp> rspHashMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, such as a sticky restart, or an intent without the photo list adds
        // nothing and starts no uploads.
        if (intent == null || !intent.hasExtra("uploadRecordPhotoList")) {
            return super.onStartCommand(intent, flags, startId);
        }

        ArrayList<RecordUploadPhoto> photos = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
        final boolean isInterest = intent.getBooleanExtra("isInterest", false);
        final int classId = intent.getIntExtra("classId", -1);
        boolean isReply = intent.getBooleanExtra("isReply", false);
        long msgId = intent.getLongExtra("msgId", -1);

        int photoSize = photos.size();

        if (photos == null) {
            return super.onStartCommand(intent, flags, startId);
        }


        // Duplicate uuids are skipped, whether they repeat within this list or come from earlier
        // intents.
        for (RecordUploadPhoto photo : photos) {
            String uuid = photo.getUuid();

            if (seenUuids.contains(uuid)) {
                continue;
            }

            pendingPhotos.add(photo);
            seenUuids.add(uuid);
        }

        // Starts requests only for queued photos that are not already in flight, including earlier
        // failures still waiting in the queue.
        startPendingUploads();

        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service: binding is not supported, so null is returned.
        return null;
    }
}
