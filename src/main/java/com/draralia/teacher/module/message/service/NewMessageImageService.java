/*
 * Uploads photos handed over in start intents, reporting progress and outcomes as
 * PhotoUploadResult events on EventBus. Each new uuid is queued once; enqueueUploads requests an
 * upload token per photo, large images are compressed first, and the photo then goes to Qiniu or,
 * when the token response type is "aws3", to a multipart POST endpoint. pendingPhotos holds work
 * still owed, queuedUuids every uuid accepted, and uploadingUuids those already given a token
 * request; synchronized methods and upload callbacks both change them. When pendingPhotos empties,
 * stopUploading clears running, cancels HTTP requests and stops the service.
 */
package com.draralia.teacher.module.message.service;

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
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ThreadUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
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
import org.json.JSONObject;

public class NewMessageImageService extends Service {
    private UploadManager uploadManager;
    /**
     * Read by the Qiniu cancellation signal on upload threads, hence volatile; false makes
     * in-flight Qiniu uploads report cancelled.
     */
    private volatile boolean running;

    /**
     * Photos still owed an upload; an entry leaves on success, on failure or when given up, and
     * the service stops once the list is empty.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Every uuid accepted from a start intent, used to skip duplicates across intents; a success
     * keeps its uuid here so the same photo is not queued again, while failure and give-up remove
     * it.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Uuids whose token request has been issued, so enqueueUploads does not request a second token
     * for a photo still in progress.
     */
    private ArrayList<String> uploadingUuids;
    /**
     * Counts retry attempts per uuid for Qiniu uploads that report needRetry and for S3 transport
     * failures.
     */
    private Map<String,Integer> retryCounts;

    /**
     * Token request parameters copied from the most recent start intent and read when each token
     * request body is built.
     */
    private boolean interest;
    private int classId;
    private boolean replyMode;
    private long msgId;

    {
        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        // 初始化标志为未运行
        running = false;
    }

    public NewMessageImageService() {
        Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    }

    /**
     * Posts {"data": callback_url_data} to the callback URL from the token response once an S3
     * upload returns 204; on success a non-failed event with index 1 is posted, carrying no uuid.
     */
    private void notifyCallback(UploadPhotoRsp rsp) {
        String url = rsp.getCallback_url();
        JsonObject jo = new JsonObject();
        jo.addProperty("data",rsp.getCallback_url_data());
        HttpClient.postJson(url, jo, NewMessageImageService.this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onSuccess(String result) {
                PhotoUploadResult photoResult = new PhotoUploadResult();
                photoResult.setIndex(1);
                photoResult.setFailed(false);

                EventBus.getDefault().post(photoResult);

                result.contains("id");
            }

            @Override
            public String parseResponse(String data) {
                return data;
            }
        });
    }

    /**
     * Case-insensitive suffix test: "IMG_01.JPG" and "a.jpeg" pass, while "clip.mp4" or "a.webp"
     * do not, so those skip compression.
     */
    private boolean isImageFile(String path) {
        String lowercase = path.toLowerCase();
        if(lowercase.endsWith(".jpeg") || lowercase.endsWith(".jpg") || lowercase.endsWith(".png")) {
            return true;
        }
        return false;
    }

    /**
     * Gives a photo up: drops its uuid from both uuid lists and the last matching entry from
     * pendingPhotos, posts a failed event with index 3, and stops the service when nothing is left
     * pending.
     */
    private synchronized void abandonUpload(String uuid) {
        queuedUuids.remove(uuid);
        uploadingUuids.remove(uuid);
        for(int i=pendingPhotos.size()-1; i>=0; i--) {
            if(pendingPhotos.get(i).getUuid().equals(uuid)) {
                pendingPhotos.remove(i);
                break;
            }
        }
        PhotoUploadResult photoResult = new PhotoUploadResult();
        photoResult.setUuid(uuid);
        photoResult.setIndex(3);
        photoResult.setFailed(true);
        EventBus.getDefault().post(photoResult);
        if(pendingPhotos.size() <= 0) {
            stopUploading();
        }
    }


    /**
     * Builds the token request from the photo and the intent parameters: klass_schedule is sent
     * only in interest mode, is_replay is 1 or 0, and replay_to is sent only when msgId is
     * positive, so the default -1 omits it.
     */
    private synchronized void requestUploadToken(final RecordUploadPhoto photo) {
        JsonObject jo = new JsonObject();
        jo.addProperty("content", photo.getPhotoName());
        jo.addProperty("student", photo.getPhotoId());
        jo.addProperty("upload_type", "commbookv2");
        jo.addProperty("new", 1);
        if(interest) {
            jo.addProperty("klass_schedule", classId);
        }
        if(replyMode) {
            jo.addProperty("is_replay", 1);
            if(msgId>0) {
                jo.addProperty("replay_to", msgId);
            }
        }
        else {
            jo.addProperty("is_replay", 0);
        }

        HttpClient.postJson("/api/commbookv2/qiniu_token_v2/", jo, NewMessageImageService.this,
                new HttpClient.ResponseCallback<UploadPhotoRsp>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public UploadPhotoRsp parseResponse(String data) {
                        UploadPhotoRsp rsp = JsonUtils.fromJsonString(data, UploadPhotoRsp.class);
                        return rsp;
                    }

                    @Override
                    public void onSuccess(UploadPhotoRsp data) {
                        // The parsed response carries the upload target and credentials and
                        // travels with the photo through compression into uploadPhoto or
                        // uploadToS3.
                        compressThenUpload(photo, 0, data);
                    }

                    // A toast is shown and the photo is given up with a failure event.
                    @Override
                    public void onError(int code, String msg, String error) {
                        Toast.makeText(NewMessageImageService.this,
                                getApplicationContext().getString(R.string.toast_no_commbook),
                                Toast.LENGTH_SHORT).show();
                        abandonUpload(photo.getUuid());
                    }
                });
    }


    /**
     * Sends one photo using the token response: type "aws3" goes to uploadToS3, and anything else
     * goes to Qiniu with the key and token from the response. Package visibility lets other
     * classes in this package call it.
     */
    final synchronized void uploadPhoto(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {

        if(!TextUtils.isEmpty(rsp.getType()) &&  rsp.getType().equals("aws3")) {

            uploadToS3(photo, rsp);
            return;
        }

        uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken()
                , new UpCompletionHandler() {
                    @Override
                    public void complete(final String key, final ResponseInfo info,
                                         final JSONObject response) {
                        final String uuid = photo.getUuid();

                        // Qiniu and S3 retries share retryCounts: a photo is retried while its
                        // count is 0 to 3, raising it each time, so after four retries a fifth
                        // needRetry finds 4 > 3 and gives the photo up. Each retry reuses the same
                        // token response and passes through compression again.
                        if(info.needRetry()) {                  // 需要重试
                            if(retryCounts.containsKey(uuid) == false) {
                                retryCounts.put(uuid, 0);
                            }

                            int count = retryCounts.get(uuid);
                            if(count > 3) {
                                // 超过最大重试，从pendingPhotos中删除任务，发送失败消息
                                PhotoUploadResult photoResult = new PhotoUploadResult();
                                photoResult.setUuid(uuid);
                                photoResult.setIndex(3);
                                photoResult.setFailed(true);

                                queuedUuids.remove(uuid);
                                uploadingUuids.remove(uuid);
                                for(int i=pendingPhotos.size()-1; i>=0; i--) {
                                    RecordUploadPhoto uP = pendingPhotos.get(i);
                                    if(uP.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(i);
                                        break;
                                    }
                                }

                                EventBus.getDefault().post(photoResult);

                                if(pendingPhotos.size() <= 0) {    // 当前无待上传任务，停服务
                                    stopUploading();
                                }
                                return;
                            }
                            else {
                                // 重试任务
                                retryCounts.put(uuid, count+1);
                                compressThenUpload(photo, 0, rsp);
                            }

                        }
                        else {
                            PhotoUploadResult photoResult = new PhotoUploadResult();
                            photoResult.setIndex(1);
                            photoResult.setUuid(uuid);
                            photoResult.setFailed(false);

                            // Status 579 is counted as success alongside isOK. Success drops the
                            // photo from pendingPhotos and uploadingUuids but keeps its uuid in
                            // queuedUuids; failure clears it from all three so a later intent can
                            // queue it again.
                            boolean isOK = info.isOK() || info.statusCode == 579;
                            photoResult.setOk(isOK);

                            if(photoResult.isOk()) {            // 上传成功了就从待上传队列中删除
                                for(int i=pendingPhotos.size()-1; i>=0; i--) {
                                    RecordUploadPhoto uP = pendingPhotos.get(i);
                                    if(uP.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(i);
                                        uploadingUuids.remove(uuid);
                                        break;
                                    }
                                }
                            }
                            else {
                                queuedUuids.remove(uuid);
                                uploadingUuids.remove(uuid);
                                pendingPhotos.remove(photo);
                            }
                            // refresh is set only on the event for the last pending photo, and
                            // running mirrors whether work remains.
                            if(pendingPhotos.size() <= 0) {    // 当前无待上传任务，停服务
                                photoResult.setRefresh(true);
                                running = false;
                            }
                            else {
                                photoResult.setRefresh(false);
                                running = true;
                            }

                            EventBus.getDefault().post(photoResult);
                        }

                        // Checked after both branches; the retry path does not change
                        // pendingPhotos.
                        if(pendingPhotos.size() <= 0) {    // 当前无待上传任务，停服务
                            stopUploading();
                        }
                    }
                }
                , new UploadOptions(null, null, false
                        // 用于在上传文件时监控进度。
                        ,new UpProgressHandler() {
                    int lastPercent = 0;
                    @Override
                    public void progress(String key, double percent) {
                        // Qiniu reports percent as a fraction, so this is 0 to 100; its tenth is
                        // compared with the stored whole tenth to thin events. For example, after
                        // 37% sets lastPercent to 3, a report of exactly 30% (3.0) is dropped
                        // while 39% (3.9) is posted.
                        double percentProgress = percent * 100;
                        if(percentProgress/10 <= lastPercent)
                            return;

                        lastPercent = (int) (percentProgress/10);

                        final String uuid = photo.getUuid();
                        PhotoUploadResult photoResult = new PhotoUploadResult();
                        photoResult.setIndex(2);
                        photoResult.setUuid(uuid);
                        photoResult.setFailed(false);
                        photoResult.setPercent((int) percentProgress);
                        EventBus.getDefault().post(photoResult);
                    }
                },new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Turning running off, as stopUploading does, cancels this upload the next
                        // time Qiniu checks the signal.
                        return !running;
                    }
                }));
    }

    /**
     * Non-images and files up to 800*1024*1.024 = 838,860.8 bytes upload as they are. A 900 KB
     * JPEG (921,600 bytes) is instead handed to a CompressTask on ThreadUtils and runs off this
     * thread.
     */
    private synchronized void compressThenUpload(final RecordUploadPhoto photo, final int retryCount, final UploadPhotoRsp rsp) {
        File file = new File(photo.getPhotoUri());
        // 只对超过大小阈值的图片压缩
        if(!isImageFile(photo.getPhotoUri()) || file.length() <= 800*1024*1.024f) {
            uploadPhoto(photo, rsp);
            return;
        }

        ThreadUtils.execute(new CompressTask(this, file, photo, rsp));
    }

    /**
     * Marks running and requests a token for every pending photo whose uuid is not yet in
     * uploadingUuids, so calling it again after a second intent only starts the new photos. An
     * empty or null queue just clears running.
     */
    public synchronized void enqueueUploads() {
        if(pendingPhotos==null || pendingPhotos.size()<=0) {
            // 没有等待上传的任务
            running = false;
        }
        else {
            running = true;
            for (int i=0; i<pendingPhotos.size(); i++) {
                RecordUploadPhoto photo = pendingPhotos.get(i);
                String uuid = photo.getUuid();
                if(uploadingUuids.contains(uuid)) {
                    continue;
                }

                uploadingUuids.add(uuid);
                requestUploadToken(photo);
            }
        }
    }

    /**
     * running is cleared first so Qiniu's cancellation signal sees it. cancelRequests is given
     * this service, the context every postJson here uses. The service then stops itself, and its
     * queues start empty on the next onCreate.
     */
    public synchronized void stopUploading() {
        running = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // All queues and the retry map are created here; onStartCommand and the upload callbacks
        // use them without null checks.
        uploadManager = new UploadManager();
        pendingPhotos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding is refused.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intents without the photo list extra change nothing. Extras override the token request
        // parameters; absent ones fall back to classId -1 and msgId -1.
        if(intent!=null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> localUploadRecordPhotos = intent.getParcelableArrayListExtra("uploadRecordPhotoList");


            interest = intent.getBooleanExtra("isInterest", false);
            classId = intent.getIntExtra("classId",-1);
            replyMode = intent.getBooleanExtra("isReply", false);
            msgId = intent.getLongExtra("msgId", -1);


            localUploadRecordPhotos.size();
            if(localUploadRecordPhotos!=null) {
                // 新的上传任务，将没有加入过队列的放入队列
                for (int i = 0; i < localUploadRecordPhotos.size(); i++) {
                    RecordUploadPhoto localUploadRecordPhoto = localUploadRecordPhotos.get(i);
                    String uuid = localUploadRecordPhoto.getUuid();
                    // A uuid seen in an earlier intent is skipped even if its upload already
                    // finished, because success keeps it in queuedUuids.
                    if(queuedUuids.contains(uuid)) {
                        continue;
                    }

                    pendingPhotos.add(localUploadRecordPhoto);
                    queuedUuids.add(uuid);
                }

                enqueueUploads();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Posts a multipart form to the credentials' action URL: every credential field comes first
     * and the file part last, since an S3 POST form must end with the file field. Videos are sent
     * as video/mp4 and all other files as image/png. A fresh OkHttpClient is built on each call,
     * including retries.
     */
    protected void uploadToS3(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {

        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        String action = rsp.getCredentials().getAction();

        Map<String,String> values = new HashMap<>();
        for ( UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredentials().getFields()) {
            values.put(field.getName(),field.getValue());
        }



        File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();


        if(rsp!=null) {
            RequestBody fileBody;
            if(FileUtils.isVideoFile(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }

            String filename = file.getName();

            for ( UploadPhotoRsp.CredentialsBean.FieldsBean field: rsp.getCredentials().getFields()) {
                builder.addFormDataPart(field.getName(),field.getValue());
            }


            builder.addFormDataPart("file",filename, new ProgressRequestBody(fileBody, new ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // When the listener reports done, the photo leaves pendingPhotos and
                    // uploadingUuids, and the service stops if none remain; the server's reply is
                    // handled separately in onResponse.
                    if(done) {
                        PhotoUploadResult photoResult = new PhotoUploadResult();
                        photoResult.setIndex(1);
                        photoResult.setUuid(uuid);
                        photoResult.setFailed(false);

                        photoResult.setOk(done);

                        if (photoResult.isOk()) {            // 上传成功了就从待上传队列中删除
                            for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                RecordUploadPhoto uP = pendingPhotos.get(i);
                                if (uP.getUuid().equals(uuid)) {
                                    pendingPhotos.remove(i);
                                    uploadingUuids.remove(uuid);
                                    break;
                                }
                            }
                        }
                        if (pendingPhotos.size() <= 0) {    // 当前无待上传任务，停服务

                            photoResult.setRefresh(true);
                            running = false;
                        } else {
                            photoResult.setRefresh(false);
                            running = true;
                        }


                        if(pendingPhotos.size() <= 0) {    // 当前无待上传任务，停服务
                            stopUploading();
                        }

                    }else {

                        DecimalFormat df = (DecimalFormat)NumberFormat.getInstance();
                        df.setMaximumFractionDigits(2);
                        df.setRoundingMode(RoundingMode.HALF_UP);

                        // Multiplying by 1d makes the division floating-point: 512 of 2048 bytes
                        // gives 0.25, posted as percent 25 with index 2.
                        double percent = 1d*bytesWritten/contentLength;

                        LogKt.logMessage("percentuploadpercent="+percent);

                        LogKt.logMessage("percentuploadupbytesWritten=" + bytesWritten + ", contentLength=" + contentLength);
                        PhotoUploadResult photoResult = new PhotoUploadResult();
                        photoResult.setIndex(2);
                        photoResult.setUuid(uuid);
                        photoResult.setFailed(false);


                        photoResult.setPercent((int) (percent*100));

                        EventBus.getDefault().post(photoResult);

                    }

                }
            }));
        }



        Request request = new Request.Builder()
                .url(action)
                .post(builder.build())
                .tag(getApplicationContext())
                .build();

        // newBuilder keeps the plain client's defaults and adds the Stetho network interceptor and
        // a 15 s read timeout for this call.
        client.newBuilder()

                // 监听request
                .addNetworkInterceptor(new StethoInterceptor())
                // 读取超时
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build().newCall(request).enqueue(new Callback() {

            // A transport failure repeats the upload with the same credentials, up to the same
            // retry limit as Qiniu.
            @Override
            public void onFailure(Call call, IOException e) {

                // Counts are shared with the Qiniu path. A missing entry means zero, and a count
                // above 3 gives the photo up, so at most four repeats follow the first attempt.
                Integer count = retryCounts.get(uuid);
                if(count == null) {
                    count = 0;
                }
                if(count > 3) {
                    abandonUpload(uuid);
                    return;
                }
                retryCounts.put(uuid, count+1);
                uploadToS3(photo, rsp);
            }

            @Override
            public void onResponse(Call call, final Response response) {

                // The status is read from OkHttp's toString text, for example
                // "Response{protocol=h2, code=204, message=, url=...}". Text without "code" leaves
                // the photo as it is.
                final String data = response.toString();

                if(!TextUtils.isEmpty(data)){
                    if(data.contains("code")){

                        int g = data.indexOf("code");
                        // g+5 skips "code=" and the next four characters are taken, for example
                        // "204,". A match on 204 triggers the server callback, and any other code
                        // gives the photo up.
                        String substring = data.substring(g+5,g+9);

                        if(substring.contains("204")){
                            notifyCallback(rsp);
                        }
                        else {
                            abandonUpload(uuid);
                        }
                    }
                }
            }
        });

    }

}
