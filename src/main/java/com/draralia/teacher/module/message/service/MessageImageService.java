/*
 * Queues photos from start intents and uploads each one to Qiniu, or through an S3-style form POST
 * when the token response says "aws3", reporting results as PhotoUploadResult events on EventBus.
 * onStartCommand adds new uuids to pendingPhotos and calls uploadPending, which requests a token
 * for each photo not already in flight. The token reply goes through compressThenUpload,
 * optionally via a MessageCompressTask, into uploadToQiniu. Completion handlers remove the photo
 * from the queue; once it is empty, stopUploading cancels requests and stops the service. Network
 * changes restart or stop the queue, and the volatile isUploading flag is shared by these
 * callbacks and Qiniu's cancellation check.
 */
package com.draralia.teacher.module.message.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.message.feedback.PhotoUploadResult;
import com.draralia.teacher.module.moment.receiver.NetworkReceiver;
import com.draralia.teacher.module.moment.service.NetworkChangeListener;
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

/**
 * 上传服务层
 */

public class MessageImageService extends Service implements NetworkChangeListener {

    /**
     * Qiniu uploader created once in onCreate and reused for every photo.
     */
    private UploadManager uploadManager;
    /**
     * Photos accepted but not yet finished; an entry leaves on success or on final failure, and an
     * empty list stops the service.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Every uuid accepted by onStartCommand, used to drop duplicates. Failure paths remove the
     * uuid so it can be queued again, while a successful uuid stays and is skipped if it is sent
     * again.
     */
    private ArrayList<String> uploadedUuids;
    /**
     * Uuids whose token request or upload has started, so uploadPending does not start them twice;
     * an entry is cleared on success or failure.
     */
    private ArrayList<String> uploadingUuids;
    /**
     * Counts upload retries per uuid; entries are never removed.
     */
    private Map<String, Integer> retryCounts;
    /**
     * Built with this service as its NetworkChangeListener, registered in onCreate and
     * unregistered in onDestroy.
     */
    private NetworkReceiver networkReceiver;
    private IntentFilter connectivityFilter = new IntentFilter(
            "android.net.conn.CONNECTIVITY_CHANGE");

    private String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();//下载路径

    /**
     * True while the queue is being worked; it is read and written from several callback threads,
     * hence volatile, and Qiniu's cancellation signal aborts uploads once it turns false.
     */
    private volatile boolean isUploading = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onNetworkChanged(boolean isConnected, int networkType) {
        // Only Wi-Fi or mobile connections resume uploads; any other type, even when connected, is
        // handled like a disconnect and stops the service.
        if (isConnected && (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE)) {
            // A queue that is already being worked is left alone, so a repeated connect broadcast
            // skips the scan.
            if (isUploading) {
                return;
            }
            uploadPending();
        } else {
            stopUploading();
        }
    }

    /**
     * 上传准备好的数据
     */

    public synchronized void uploadPending() {
        // An empty queue clears the flag, so a later network change may start uploading again.
        if (pendingPhotos == null || pendingPhotos.size() <= 0) {
            isUploading = false;
            return;
        }
        isUploading = true;
        for (int i = 0; i < pendingPhotos.size(); i++) {
            RecordUploadPhoto photo = pendingPhotos.get(i);
            String uuid = photo.getUuid();
            // Photos already in flight are skipped; for example, with A in flight and B newly
            // queued, only B gets a token request.
            if (uploadingUuids.contains(uuid)) {
                continue;
            }
            uploadingUuids.add(uuid);
            requestQiniuToken(photo);
        }
    }

    /**
     * 取消上传
     */
    public synchronized void stopUploading() {
        // Clearing the flag first makes Qiniu's cancellation signal report true for uploads still
        // running.
        isUploading = false;
        // HttpClient is asked to cancel requests for this service, then stopSelf ends the service,
        // which leads to onDestroy and the receiver's unregistration.
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * Runs after an AWS upload answered 204: it posts callback_url_data as "data" to baseUrl plus
     * the callback path, and a successful reply posts an empty PhotoUploadResult.
     */
    private void requestCallback(UploadPhotoRsp data) {
        String callbackUrl = data.getCallback_url();
        String url = AppPaths.baseUrl + callbackUrl;
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("data", data.getCallback_url_data());
        HttpClient.postJson(url, bodyJson, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String bodyText) {
                readBody(bodyText);
                return bodyText;
            }

            @Override
            public void onSuccess(String data) {
                handleBody(data);
            }

            public void handleBody(String data) {
                PhotoUploadResult result = new PhotoUploadResult();
                EventBus.getDefault().post(result);

                data.contains("id");
            }

            public String readBody(String html) {
                return html;
            }

        });

    }

    /**
     * Shared final-failure path: it posts an index 3 failed event for the uuid, forgets the uuid
     * in both uuid lists, drops the matching queue entry, and stops the service when the queue is
     * empty.
     */
    private synchronized void reportFailed(String uuid) {
        PhotoUploadResult event = new PhotoUploadResult();
        event.setUuid(uuid);
        event.setIndex(3);
        event.setFailed(true);
        uploadedUuids.remove(uuid);
        uploadingUuids.remove(uuid);
        // Scanning from the end and stopping at the first match removes exactly one entry without
        // disturbing the indices still to visit.
        for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
            if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                pendingPhotos.remove(i);
                break;
            }
        }
        EventBus.getDefault().post(event);
        if (pendingPhotos.size() <= 0) {
            stopUploading();
        }
    }

    /**
     * Case-insensitive extension check, so "IMG.JPEG" passes and "a.heic" does not; only these
     * photos are candidates for compression.
     */
    private boolean isImageFile(String filePath) {
        String lowFilePath = filePath.toLowerCase();
        return lowFilePath.endsWith(".jpeg") || lowFilePath.endsWith(".jpg") || lowFilePath.endsWith(".png");
    }

    /**
     * The photo name goes as "content" and the photo id as "student". On error a toast is
     * shown and the photo is reported as failed and leaves the queue.
     */
    private synchronized void requestQiniuToken(RecordUploadPhoto photo) {

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("content", photo.getPhotoName());
        bodyJson.addProperty("student", photo.getPhotoId());
        bodyJson.addProperty("upload_type", "commbookv2");
        // The token endpoint is fixed under baseUrl; the reply, parsed as UploadPhotoRsp, later
        // decides between Qiniu and AWS in uploadToQiniu.
        HttpClient.postJson(AppPaths.baseUrl + "/api/commbookv2/qiniu_token_v2/", bodyJson, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int errorCode, String errorMessage, String url) {
                Toast.makeText(MessageImageService.this, getApplicationContext().getString(R.string.toast_send_fail), Toast.LENGTH_SHORT).show();
                reportFailed(photo.getUuid());
            }

            @Override
            public UploadPhotoRsp parseResponse(String bodyText) {
                LogKt.logMessage("send photo" + ">" + bodyText);
                return JsonUtils.fromJsonString(bodyText, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp data) {
                // This reply is kept and reused for every retry of the photo.
                compressThenUpload(photo, 0, data);

            }
        });
    }

    /**
     * Called on the token callback thread or on Luban's thread. A type of "aws3" sends the photo
     * through uploadToAws; any other type, including null or empty, goes to Qiniu with the key and
     * uptoken from the same response.
     */
    final synchronized void uploadToQiniu(RecordUploadPhoto photo, UploadPhotoRsp data) {

        if (!TextUtils.isEmpty(data.getType()) && data.getType().equals("aws3")) {
            uploadToAws(photo, data);

        } else {
            // The upload reads whatever photoUri holds now, which is the compressed file when
            // MessageCompressCallback succeeded.
            uploadManager.put(
                    photo.getPhotoUri(),
                    data.getQiniu_key(),
                    data.getUptoken(),
                    new UpCompletionHandler() {

                        @Override
                        public void complete(String key,
                                             ResponseInfo info, JSONObject response) {

                            String uuid = photo.getUuid();

                            // Worked example of the retry count: needRetry with counts 0, 1, 2 and
                            // 3 retries once each, so the photo is tried five times in all; the
                            // fifth needRetry finds 4 and fails the photo.
                            if (info.needRetry()) {  //需要重试
                                if (!retryCounts.containsKey(uuid)) {
                                    retryCounts.put(uuid, 0);
                                }
                                int attempt = retryCounts.get(uuid);
                                if (attempt > 3) {
                                    // This block posts the same failure event and makes the same
                                    // removals as reportFailed.
                                    PhotoUploadResult event = new PhotoUploadResult();
                                    event.setUuid(uuid);
                                    event.setIndex(3);
                                    event.setFailed(true);
                                    /**移除上传中的队列**/
                                    uploadedUuids.remove(uuid);
                                    uploadingUuids.remove(uuid);
                                    for (int i = pendingPhotos.size() - 1; i >= 0; i--) {

                                        if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                            pendingPhotos.remove(i);
                                            break;
                                        }
                                    }
                                    EventBus.getDefault().post(event);
                                    if (pendingPhotos.size() <= 0) {
                                        stopUploading();
                                    }
                                    return;
                                }
                                retryCounts.put(uuid, attempt + 1);
                                // A retry goes back through the size check with the current uri,
                                // so compression runs again only if that file is still a large
                                // jpeg or png.
                                compressThenUpload(photo, 0, data);
                            } else {
                                // 不需要重试，在此处理正常完成或出错情况
                                PhotoUploadResult result = new PhotoUploadResult();
                                result.setIndex(1);
                                result.setUuid(uuid);
                                result.setFailed(false);
                                // Index 1 is posted for a finished upload, and a 579 status counts
                                // as finished just like isOK.
                                result.setOk(info.isOK() || (info.statusCode == 579));
                                // When neither check holds, the photo is reported as failed and
                                // leaves the queue.
                                if (!result.isOk()) {
                                    reportFailed(uuid);
                                    return;
                                }
                                if (result.isOk()) {
                                    // The photo leaves both the queue and the in-flight list, but
                                    // its uuid stays in uploadedUuids.
                                    for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                        if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                            pendingPhotos.remove(i);
                                            uploadingUuids.remove(uuid);
                                            break;
                                        }
                                    }
                                }
                                // refresh is set only on the event for the last photo, and
                                // isUploading follows whether any photos remain.
                                if (pendingPhotos.size() <= 0) {
                                    result.setRefresh(true);
                                    isUploading = false;
                                } else {
                                    result.setRefresh(false);
                                    isUploading = true;
                                }
                                EventBus.getDefault().post(result);
                            }
                            // This check runs after both the retry and the success branch; after a
                            // retry the queue still holds the photo, so the service stops only
                            // when the queue is already empty.
                            if (pendingPhotos.size() <= 0) {
                                stopUploading();
                            }
                        }
                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                        // Progress throttle: a callback passes only when percent/10 exceeds i, and
                        // i then becomes percent/5. For example, percents 3, 11, 21, 41 and 81
                        // each pass in turn, setting i to 0, 2, 4, 8 and 16; after that, no value
                        // up to 100 passes.
                        int i = 0;

                        @Override
                        public void progress(String key, double percent) {
                            percent = percent * 100;
                            if (percent / 10 <= i) {
                                return;
                            }
                            i = (int) (percent / 5);
                            String uuid = photo.getUuid();
                            PhotoUploadResult event = new PhotoUploadResult();
                            event.setIndex(2);
                            event.setUuid(uuid);
                            event.setFailed(false);
                            event.setPercent((int) percent);
                        }
                    }, new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // Qiniu checks this signal during the upload, so clearing isUploading
                            // through stopUploading or a network loss cancels uploads in progress.
                            if (!isUploading) {
                                return true;
                            }
                            return false;
                        }
                    }));

        }
    }

    /**
     * Uses the same size threshold as MassImageService: a 1,000,000-byte photo.png is compressed
     * on a worker thread first, while a 500,000-byte one or a video goes straight to
     * uploadToQiniu.
     */
    private synchronized void compressThenUpload(RecordUploadPhoto photo, int retryTime, UploadPhotoRsp uploadPhotoRsp) {
        File file = new File(photo.getPhotoUri());
        if (isImageFile(photo.getPhotoUri()) && file.length() > 838860.8F) {
            //这里是在工作线程中完成的
            ThreadUtils.execute(new MessageCompressTask(this, file, photo, uploadPhotoRsp));
        } else {
            uploadToQiniu(photo, uploadPhotoRsp);
        }
    }

    public MessageImageService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The collections are created here, so they exist before onStartCommand or any network
        // callback can use them.
        uploadManager = new UploadManager();
        pendingPhotos = new ArrayList<>();
        uploadedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();
        networkReceiver = new NetworkReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, connectivityFilter, RECEIVER_EXPORTED);
        } else {
            // Use older version of registerReceiver() below API 33
            registerReceiver(networkReceiver, connectivityFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering balances the single registration made in onCreate.
        unregisterReceiver(networkReceiver);

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Only intents carrying the list extra do anything; other starts just return the default
        // result.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> photos = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            int student_class = intent.getIntExtra("student_class", 0);
            int size = photos.size();
            if (photos != null) {
                for (RecordUploadPhoto photo : photos) {
                    String uuid = photo.getUuid();
                    // A uuid accepted before is skipped, so sending the same photos twice queues
                    // them once.
                    if (uploadedUuids.contains(uuid)) {
                        continue;
                    }
                    pendingPhotos.add(photo);
                    uploadedUuids.add(uuid);
                }
                //上传photos
                uploadPending();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    //使用AWS3的上传
    protected void uploadToAws(RecordUploadPhoto photo, UploadPhotoRsp data) {
        // Posts the photo as a multipart form to the credentials' action URL. Completion is
        // decided by the progress listener's done flag; the HTTP reply triggers requestCallback if
        // its status is 204 and reports the photo failed otherwise.
        OkHttpClient httpClient = new OkHttpClient();
        MultipartBody.Builder formDataBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // AWS responses use getCredentials(), while MassImageService's form upload uses
        // getCredential().
        String url = data.getCredentials().getAction();
        final Map<String, String> clientConfigFields = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean mValues :
                data.getCredentials().getFields()) {
            clientConfigFields.put(mValues.getName(), mValues.getValue());
        }
        File tempFile = new File(photo.getPhotoUri());
        String uuid = photo.getUuid();
        if (data != null) {
            RequestBody bodyImage;
            // Videos are sent as video/mp4 and every other file as image/png.
            if (FileUtils.isVideoFile(tempFile.getAbsolutePath())) {
                bodyImage = RequestBody.create(MediaType.parse("video/mp4"), tempFile);
            } else {
                bodyImage = RequestBody.create(MediaType.parse("image/png"), tempFile);
            }
            String fileName = tempFile.getName();
            // All credential fields precede the file part, matching browser-form S3 uploads, which
            // ignore fields placed after the file.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean mValues :
                    data.getCredentials().getFields()) {
                formDataBuilder.addFormDataPart(mValues.getName(), mValues.getValue());
            }
            formDataBuilder.addFormDataPart("file", fileName, new ProgressRequestBody(bodyImage, //发送消息,用来更新进度
                    new ProgressListener() {//监听，回调
                        int i = 0;

                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {
                            // When the listener reports done, the photo is treated as uploaded
                            // right away: it leaves the queue, an index 1 ok event is posted and
                            // the service may stop, independently of the status onResponse sees
                            // later.
                            if (done) {
                                //显示最终结果
                                PhotoUploadResult result = new PhotoUploadResult();
                                result.setIndex(1);
                                result.setUuid(uuid);
                                result.setFailed(false);
                                result.setOk(done);
                                if (result.isOk()) {
                                    for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                        if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                            pendingPhotos.remove(i);
                                            uploadingUuids.remove(uuid);
                                            break;
                                        }
                                    }
                                }
                                if (pendingPhotos.size() <= 0) {
                                    result.setRefresh(true);
                                    isUploading = false;
                                } else {
                                    result.setRefresh(false);
                                    isUploading = true;
                                }
                                EventBus.getDefault().post(result);

                                if (pendingPhotos.size() <= 0) {
                                    stopUploading();
                                }

                            } else {
                                //显示进度结果
                                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                                df.setRoundingMode(RoundingMode.HALF_UP);
                                //已经上传 的 / 总体 的 比例
                                double percent = (double) Math.round(100 * bytesWritten) / contentLength;
                                //百分制
                                if (percent / 10 <= i) {
                                    return;
                                }
                                i = (int) (percent / 5);

                                PhotoUploadResult event = new PhotoUploadResult();
                                event.setIndex(2);
                                event.setUuid(uuid);
                                event.setFailed(false);
                                event.setPercent((int) percent);
                            }
                        }
                    }));
        }
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(formDataBuilder.build());
        builder.tag(this.getApplicationContext());
        Request request = builder.build();
        // The derived client adds the Stetho network interceptor and a 15-second read timeout.
        OkHttpClient okhttpClient = httpClient.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
        // 3.重写连接的快捷回调的 onFailure 和 onResponse 方法
        okhttpClient
                .newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // An I/O failure restarts the whole upload with the same credentials,
                        // up to the same attempt count as Qiniu, unless uploading was stopped.
                        String uuid = photo.getUuid();
                        int attempt = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                        if (!isUploading || attempt > 3) {
                            reportFailed(uuid);
                            return;
                        }
                        retryCounts.put(uuid, attempt + 1);
                        uploadToAws(photo, data);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The status is read from the response's string form, which OkHttp renders
                        // like the sample below.
                        String resp = response.toString();
                        // A response whose text lacks "code" gets no event here.
                        if (!TextUtils.isEmpty(resp) && resp.contains("code")) {
                            //"protocol=http/1.1, code=204, message=OK, url=..."

                            String code = "code";
                            int index = resp.indexOf(code);
                            // This skips the five characters of "code=" and takes the next four:
                            // "code=204," yields "204,", which matches, while "code=403," yields
                            // "403," and reports failure.
                            resp = resp.substring(index + 5, index + 9);
                            if (resp.contains("204")) {
                                // Only a 204 leads to the server callback, which uses the same
                                // token response.
                                requestCallback(data);
                            } else {
                                reportFailed(photo.getUuid());
                            }

                        }
                    }
                });
    }


}
