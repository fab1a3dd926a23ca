/*
 * Background service that uploads queued photos and videos. An intent with "uploadRecordPhotoList"
 * queues items whose uuid it has not seen and calls uploadPending. For each item not already in
 * flight, that method asks the server for storage credentials, compresses large images on a worker
 * thread, and posts the file as a multipart form to the storage URL. A storage reply containing
 * 204 triggers the server callback. Every outcome ends in finishUpload, which removes the item,
 * posts a StudyFeedBackImageEvent on EventBus and stops the service once the queue is empty. Each
 * method that touches the three lists synchronizes on the service instance.
 */
package com.draralia.teacher.module.survey.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.StudyFeedBackImageEvent;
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

public class SurveyUploadService extends Service {

    /**
     * Items not yet confirmed as uploaded. An entry is removed once storage answers or the upload fails.
     */
    private ArrayList<RecordUploadPhoto> photoQueue;
    /**
     * Uuids with an upload in flight. uploadPending skips these so a repeated call cannot start a
     * second request for the same item. finishUpload removes the uuid when the item leaves the
     * queue.
     */
    private ArrayList<String> uploadedUuids;
    /**
     * Every uuid queued. An entry is removed only when its upload fails, so otherwise a uuid is
     * ignored in later intents for the life of this service.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Written only in finishUpload: true while items remain after one finishes, false once the
     * queue is empty. It is volatile because that write happens on network callback threads.
     */
    private volatile boolean uploading;

    public SurveyUploadService() {
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        file.getAbsolutePath();

    }

    @Override
    public void onCreate() {
        super.onCreate();
        new UploadManager();
        // Android calls onCreate before any onStartCommand, so these lists exist before an intent
        // is handled.
        photoQueue = new ArrayList<RecordUploadPhoto>();
        queuedUuids = new ArrayList<String>();
        uploadedUuids = new ArrayList<String>();
        new HashMap<String, Object>();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only intents carrying the list have any effect. A redelivered null intent or any other
        // intent just falls through to the default return.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> arrayList = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            intent.getBooleanExtra("isInterest", false);
            intent.getIntExtra("classId", -1);
            intent.getBooleanExtra("isReply", false);
            intent.getLongExtra("msgId", -1);

            if (arrayList != null) {
                synchronized (this) {
                    for (RecordUploadPhoto uploadRecordPhoto : arrayList) {
                        String uuid = uploadRecordPhoto.getUuid();
                        // Example: if two intents both list uuid A, A is queued once. The second
                        // intent only reruns uploadPending, which skips A while A is in
                        // uploadedUuids.
                        if (queuedUuids.contains(uuid)) {

                        } else {
                            photoQueue.add(uploadRecordPhoto);
                            queuedUuids.add(uuid);
                        }
                    }
                    // Called once per intent, after the whole batch is added and while the lock is
                    // still held.
                    uploadPending();
                }
            }
        }
        // Returns the start mode that the base Service class chooses.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends the credentials' callback data to their callback URL as {"data": ...}. The reply body
     * is passed through unchanged as a String. On success an empty PhotoUploadResult is posted on
     * EventBus.
     */
    private void notifySurveyUploaded(UploadPhotoRsp rsp) {
        String url = rsp.getCallback_url();
        JsonObject object = new JsonObject();
        String callbackData = rsp.getCallback_url_data();
        object.addProperty("data", callbackData);
        HttpClient.postJson(url, object, this, new HttpClient.ResponseCallback() {
            @Override
            public Object parseResponse(String body) {
                return toText(body);
            }

            @Override
            public void onSuccess(Object item) {
                String item1 = (String) item;
                PhotoUploadResult result = new PhotoUploadResult();
                EventBus.getDefault().post(result);
                if (item1.contains("id")) {


                }


            }

            public String toText(String body) {
                return body;
            }
        });

    }

    /**
     * Compares a lowercased name, so "IMG.JPG" matches. Only .jpeg, .jpg and .png count, so other
     * formats are never compressed.
     */
    private boolean isImageFile(String fileName) {
        return fileName.toLowerCase().endsWith(".jpeg") || fileName.toLowerCase().endsWith(".jpg") ||
                fileName.toLowerCase().endsWith(".png");
    }

    /**
     * One credentials request per item. It is passed this service as context, the same object that
     * stopUploading gives to cancelRequests.
     */
    private synchronized void requestUploadInfo(RecordUploadPhoto uploadRecordPhoto) {

        JsonObject jsonObject = new JsonObject();
        // Produces a name like media_<uuid>.jpg, so each photo gets its own name.
        String fileName = String.format("media_%s.%s", uploadRecordPhoto.getUuid(), FileUtils.getFileExtension(uploadRecordPhoto.getPhotoUri()));
        jsonObject.addProperty("filename", fileName);
        jsonObject.addProperty("app_name", "Diilight");
        // A failed request drops the item and reports it as failed, so a later intent can queue
        // it again.
        HttpClient.postJson("/api/fileupload/s3-info/", jsonObject, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int code, String message, String body) {
                finishUpload(uploadRecordPhoto, null, false);
            }

            @Override
            public UploadPhotoRsp parseResponse(String body) {
                return JsonUtils.fromJsonString(body, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp item) {
                // On success the item goes on to the size check and, if needed, compression, using
                // the credentials just parsed.
                compressThenUpload(uploadRecordPhoto, 0, item);
                // 请求结束之后,继续传
            }
        });
    }

    /**
     * The shared resume point. compressThenUpload calls it directly for small or non-image files,
     * and CompressListener calls it after compression finishes or fails. It is package-visible so
     * CompressListener can call it.
     */
    final synchronized void continueUpload(RecordUploadPhoto uploadRecordPhoto, UploadPhotoRsp UploadPhotoRsp) {
        uploadToStorage(uploadRecordPhoto, UploadPhotoRsp);
    }

    private synchronized void compressThenUpload(RecordUploadPhoto uploadRecordPhoto, int quality, UploadPhotoRsp uploadPhotoRsp) {
        File file = new File(uploadRecordPhoto.getPhotoUri());
        // The threshold is 800 * 1024 * 1.024 = 838,860.8 bytes. A 900,000-byte .jpg is
        // compressed, while an 800,000-byte .jpg or any .mp4 is uploaded as is.
        if (isImageFile(uploadRecordPhoto.getPhotoUri()) && file.length() > 800 * 1024 * 1.024f) {
            // The upload continues later from CompressListener on the compression callback, not
            // from this method.
            ThreadUtils.execute(new CompressTask(this,file, uploadRecordPhoto, uploadPhotoRsp));
        } else {
            continueUpload(uploadRecordPhoto, uploadPhotoRsp);
        }
    }

    /**
     * Walks the whole queue and starts every item not yet in flight, so several credential
     * requests can be outstanding at once.
     */
    public synchronized void uploadPending() {
        if (photoQueue != null && photoQueue.size() > 0) {
            for (int i = 0; i < photoQueue.size(); i++) {

                RecordUploadPhoto uploadRecordPhoto = photoQueue.get(i);
                String uuid = uploadRecordPhoto.getUuid();
                if (uploadedUuids.contains(uuid)) {
                    // ALERT:正在上传这条记录,不要干扰!
                } else {
                    uploadedUuids.add(uuid);
                    requestUploadInfo(uploadRecordPhoto);
                }
            }
        }
    }

    /**
     * Cancels HttpClient requests made with this service as context and then stops the service.
     */
    public synchronized void stopUploading() {
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * Reports the end of one item's upload and drops it from the queue. A failed item is also
     * forgotten, so a later intent can queue it again. The service stops once the queue is empty.
     */
    private synchronized void finishUpload(RecordUploadPhoto uploadRecordPhoto, String key, boolean ok) {
        String uuid = uploadRecordPhoto.getUuid();
        StudyFeedBackImageEvent StudyFeedBackImageEvent = new StudyFeedBackImageEvent();
        StudyFeedBackImageEvent.setType(1);
        StudyFeedBackImageEvent.setUuid(uuid);
        StudyFeedBackImageEvent.setFailed(!ok);
        StudyFeedBackImageEvent.setName(new File(uploadRecordPhoto.getPhotoUri()).getName());
        StudyFeedBackImageEvent.setKey(key);
        StudyFeedBackImageEvent.setBatchId(uploadRecordPhoto.getBatchId());
        StudyFeedBackImageEvent.setOk(ok);
        // Searches from the end and removes only the first match, clearing its in-flight mark in
        // the same step.
        for (int i = photoQueue.size() - 1; i >= 0; i--) {
            if ((photoQueue.get(i)).getUuid().equals(uuid)) {
                photoQueue.remove(i);
                uploadedUuids.remove(uuid);
                break;
            }
        }
        if (!ok) {
            queuedUuids.remove(uuid);
        }
        // Only the event posted when the queue becomes empty carries refresh true; earlier events
        // carry false.
        if (photoQueue.size() <= 0) {
            StudyFeedBackImageEvent.setRefresh(true);
            uploading = false;
        } else {
            StudyFeedBackImageEvent.setRefresh(false);
            uploading = true;
        }
        EventBus.getDefault().post(StudyFeedBackImageEvent);
        // The service stops after the event is posted, so the last item's event goes out before
        // stopSelf.
        if (photoQueue.size() <= 0) {
            stopSelf();
        }
    }

    /**
     * Builds a multipart POST to the credential's action URL, with every credential field as a
     * form part and the file part last, named "file". The fields are also copied into fileParams
     * so the "key" value can be reported in finishUpload.
     */
    protected void uploadToStorage(final RecordUploadPhoto uploadRecordPhoto, final UploadPhotoRsp uploadPhotoRsp) {
        OkHttpClient okHttpClient = new OkHttpClient();
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        final String userUrl = uploadPhotoRsp.getCredential().getAction();
        final HashMap<String, String> fileParams = new HashMap<String, String>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : uploadPhotoRsp.getCredential().getFields()) {
            fileParams.put(fieldsBean.getName(), fieldsBean.getValue());
        }
        final File file = new File(uploadRecordPhoto.getPhotoUri());
        final String uuid = uploadRecordPhoto.getUuid();
        if (uploadPhotoRsp != null) {

            RequestBody requestBody;
            // The type is video/mp4 for files FileUtils treats as video and image/png for
            // everything else, including .jpg.
            if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                requestBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                requestBody = RequestBody.create(MediaType.parse("image/png"), file);
            }

            final String fileName = file.getName();
            // The signed fields are added before the file part. The file part is appended after
            // this loop.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : uploadPhotoRsp.getCredential().getFields()) {
                multipartBodyBuilder.addFormDataPart(fieldsBean.getName(), fieldsBean.getValue());
            }
            multipartBodyBuilder.addFormDataPart("file", fileName, new ProgressRequestBody(requestBody, new ProgressListener() {
                int lastStep = 0;

                @Override
                public void onProgress(long progress, long total, boolean done) {
                    // Completion is reported from the storage response, not when the body is sent.
                    if (!done) {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(2);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // progress * 100 / total gives the percent, so 300,000 of 1,000,000 bytes
                        // is 30.0. For the throttle, lastStep starts at 0, so 30% passes and sets
                        // lastStep to 6. The next report then needs more than 60%.
                        double contentLong = Math.round(progress * 100L);
                        double percent = contentLong / total;
                        if (percent / 10 <= lastStep) {//降低频率
                            return;
                        }
                        lastStep = (int) (percent / 5);
                        PhotoUploadResult photoUploadResult = new PhotoUploadResult();
                        photoUploadResult.setIndex(2);
                        photoUploadResult.setUuid(uuid);
                        photoUploadResult.setFailed(false);
                        photoUploadResult.setPercent((int) percent);
                    }
                }
            }));
        }
        // The client is derived from a fresh OkHttpClient with a 15-second read timeout and a
        // Stetho network interceptor. enqueue runs the callbacks on OkHttp's threads, which is why
        // finishUpload is synchronized.
        Request request = new Request.Builder().url(userUrl).post(multipartBodyBuilder.build()).tag(getApplicationContext()).build();
        okHttpClient.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On an I/O failure the item is reported as failed and dropped from the queue.
                finishUpload(uploadRecordPhoto, fileParams.get("key"), false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is parsed from Response.toString(), which OkHttp formats as
                // "Response{protocol=..., code=204, message=..., url=...}". The four characters
                // after "code" are then "204,", which contain "204".
                String sResponse = response.toString();
                boolean ok = false;
                if (!TextUtils.isEmpty(sResponse) && sResponse.contains("code")) {
                    int index = sResponse.indexOf("code");
                    String chatCode = sResponse.substring(index + 5, index + 9);
                    // Only a 204 status triggers the callback. Any other status is reported as a
                    // failure.
                    if (chatCode.contains("204")) {
                        ok = true;
                        // The server callback is fired asynchronously, and finishUpload runs right
                        // after without waiting for it.
                        notifySurveyUploaded(uploadPhotoRsp);
                    }
                }
                finishUpload(uploadRecordPhoto, fileParams.get("key"), ok);
            }
        });
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only by starting it; binding returns null, so clients cannot bind to
        // it.
        return null;
    }
}
