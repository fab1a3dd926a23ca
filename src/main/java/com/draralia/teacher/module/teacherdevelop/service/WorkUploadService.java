/*
 * A started Android service that uploads batches of media items and reports each one's progress
 * and outcome through EventBus. onStartCommand queues items from the intent, skipping cut paths
 * already accepted, then uploadPending calls uploadFile for each item not yet in flight.
 * uploadFile asks the backend for upload info, and the reply routes the file either to an S3-style
 * form POST (uploadToAws) or to a Qiniu put (uploadToQiniu). Every PhotoUploadProgressEvent
 * carries the cut path as its uuid; index 2 means progress, 1 means done and 3 means given up. The
 * lists and the uploading flag are shared by all these callbacks, and once mediaList empties,
 * stopUpload stops the service.
 */
package com.draralia.teacher.module.teacherdevelop.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.io.IOException;
import java.math.RoundingMode;
import java.sql.SQLException;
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

public class WorkUploadService extends Service{

    /**
     * Set in onCreate and used only to delete an item's local record after its AWS upload is
     * answered with 204.
     */
    protected DAOManager daoManager;

    /**
     * Read by each Qiniu put's cancellation signal, where false cancels the put. It is set true
     * while items remain queued, and false when the queue empties or stopUpload runs. It is
     * volatile so the upload callbacks see changes made elsewhere.
     */
    private volatile boolean uploading;
    /**
     * Items queued but not yet uploaded successfully; an item leaves this list on success or once
     * it is given up (a failed upload-info request, a failed Qiniu put or an AWS failure).
     */
    private ArrayList<LocalMedia> mediaList;
    /**
     * Every cut path accepted from intents, used to drop duplicates; an item is removed here only
     * once it is given up, so only then can it be queued again.
     */
    private ArrayList<String> cutPathList;
    /**
     * Cut paths whose upload has already been started, so repeated uploadPending calls skip them.
     * A path is removed when its item leaves mediaList.
     */
    private ArrayList<String> uploadingPaths;
    /**
     * Qiniu client created in onCreate and reused for every put, including retries.
     */
    private UploadManager uploadManager;

    /**
     * Qiniu retry count per cut path. Entries are never removed, so an item queued again keeps its
     * earlier count.
     */
    private Map<String, Integer> retryCounts;

    /**
     * Batch id from the latest intent, or -1 if absent. It is sent as homework_id for every item
     * that uploadPending starts, including items queued by earlier intents.
     */
    private long batchId;

    public WorkUploadService() {
        IntentFilter mNetworkStateIntentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        uploading = false;
    }

    /**
     * Called after a successful AWS upload. It posts the reply's callback_url_data as the "data"
     * property to the base URL joined with callback_url, and the answer is passed through as a raw
     * string.
     */
    private void postCallback(final UploadPhotoRsp uploadPhotoRsp) {
        String t = AppPaths.baseUrl + uploadPhotoRsp.getCallback_url();
        JsonObject obj = new JsonObject();
        obj.addProperty("data", uploadPhotoRsp.getCallback_url_data());
        Log.e("mcl",uploadPhotoRsp.getCallback_url_data());
        HttpClient.postJson(t, obj, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String bodys) {
                return echo(bodys);
            }

            @Override
            public void onSuccess(Object rsp) {
                onSuccess((String) rsp);
            }


            public void onSuccess(String rsp) {
                boolean bRsp = rsp.contains("id");
            }

            public String echo(String rsp) {
                return rsp;
            }
        });
    }

    /**
     * Asks the backend where to store one item by posting the batch id and the item's local path
     * (the compressed path when compressed). The reply's type then picks the storage upload. A
     * failed request gives the item up.
     */
    private synchronized void uploadFile(LocalMedia media, long uploadRecordId, int i) {
        String url = AppPaths.baseUrl + "/api/staffdevelopment/traincourse/upload_homework_file/";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("homework_id", uploadRecordId);
        if (media.isCompressed()) {
            jsonObject.addProperty("name", media.getCompressPath());
        } else {
            jsonObject.addProperty("name", media.getPath());
        }

        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public UploadPhotoRsp parseResponse(String bodys) {
                return JsonUtils.fromJsonString(bodys, UploadPhotoRsp.class);
            }


            @Override
            public void onSuccess(UploadPhotoRsp uploadPhotoRsp) {
                String sourcPath = media.isCompressed() ? media.getCompressPath() : media.getPath();
                File sourceFile = new File(sourcPath);

                // Type "aws3" selects the form upload; an empty or any other type falls through to
                // Qiniu.
                if (!TextUtils.isEmpty(uploadPhotoRsp.getType()) && uploadPhotoRsp.getType().equals("aws3")) {
                    uploadToAws(media, uploadPhotoRsp);
                } else {//七牛上传
                    LogKt.logMessage("zkf qiniu");
                    uploadToQiniu(media, uploadPhotoRsp);
                }
            }

            @Override
            public void onError(int code, String msg, String bodys) {
                // A failed request gives the item up, reported as the final failure (index 3), as
                // after the last Qiniu retry.
                String cPath = media.getCutPath();
                PhotoUploadProgressEvent photoUploadProgressEvent = new PhotoUploadProgressEvent();
                photoUploadProgressEvent.setUuid(cPath);
                photoUploadProgressEvent.setIndex(3);
                photoUploadProgressEvent.setFailed(true);
                // Dropping the path from cutPathList and uploadingPaths lets a later intent queue
                // and start the same item again.
                cutPathList.remove(cPath);
                uploadingPaths.remove(cPath);
                // Scans from the end and removes only the first match. The duplicate check in
                // onStartCommand keeps at most one entry per cut path anyway.
                for (int i = mediaList.size() - 1; i >= 0; i--) {
                    if (mediaList.get(i).getCutPath().equals(cPath)) {
                        mediaList.remove(i);
                        break;
                    }
                }
                EventBus.getDefault().post(photoUploadProgressEvent);
                // When this was the last queued item, stopUpload cancels the remaining requests
                // and stops the service.
                if (mediaList.size() <= 0) {
                    stopUpload();
                }
            }
        });
    }

    /**
     * Puts the local file to Qiniu under the key and token from the backend reply. A result that
     * needs a retry re-puts the same file with the same key and token. Any other result ends the
     * item, as either done or given up.
     */
    private  synchronized  void uploadToQiniu(final LocalMedia media, final UploadPhotoRsp uploadPhotoRsp){
        String uploadFilePath = media.isCompressed() ? media.getCompressPath() : media.getPath();
        final LocalMedia mediaRef = media;
        uploadManager.put(uploadFilePath, uploadPhotoRsp.getQiniu_key(), uploadPhotoRsp.getUptoken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        String cPath = media.getCutPath();
                        if (info.needRetry()) {
                            // The first retry-needing result for a path starts its count at 0.
                            if (!retryCounts.containsKey(cPath)) {
                                retryCounts.put(cPath, 0);
                            }
                            int count = retryCounts.get(cPath);
                            // Counts go 0, 1, 2, 3, with a retry after each. So four retries (five
                            // puts in all) happen before a fifth retry-needing result finds count
                            // 4 and gives the item up.
                            if (count > 3) {
                                PhotoUploadProgressEvent photoUploadProgressEvent = new PhotoUploadProgressEvent();
                                photoUploadProgressEvent.setUuid(cPath);
                                photoUploadProgressEvent.setIndex(3);
                                photoUploadProgressEvent.setFailed(true);
                                cutPathList.remove(cPath);
                                uploadingPaths.remove(cPath);
                                for (int i = mediaList.size() - 1; i >= 0; i--) {
                                    LocalMedia m = mediaList.get(i);
                                    if (m.getCutPath().equals(cPath)) {
                                        mediaList.remove(i);
                                        break;
                                    }
                                }
                                EventBus.getDefault().post(photoUploadProgressEvent);
                                if (mediaList.size() <= 0) {
                                    stopUpload();
                                }
                                return;
                            } else {
                                retryCounts.put(cPath, ++count);
                                // The retry is started from inside the completion callback. It
                                // re-enters this synchronized method, which Java's reentrant
                                // monitor allows.
                                uploadToQiniu(media, uploadPhotoRsp);
                            }
                        } else {
                            PhotoUploadProgressEvent photoUploadProgressEvent = new PhotoUploadProgressEvent();
                            photoUploadProgressEvent.setIndex(1);
                            photoUploadProgressEvent.setUuid(cPath);
                            photoUploadProgressEvent.setFailed(false);
                            // Status 579 is counted as a success alongside isOK(); any other
                            // result gives the item up, reported as the final failure (index 3).
                            photoUploadProgressEvent.setOk(info.isOK() || info.statusCode == 579);
                            if (!photoUploadProgressEvent.isOk()) {
                                photoUploadProgressEvent.setIndex(3);
                                photoUploadProgressEvent.setFailed(true);
                                // Only a failed item leaves cutPathList. A successful one stays
                                // there, so later intents carrying the same cut path are ignored.
                                cutPathList.remove(cPath);
                            }
                            // Unlike the failure paths, uploadingPaths is cleared here only when
                            // the item is still found in mediaList.
                            for (int i = mediaList.size() - 1; i >= 0; i--) {
                                LocalMedia m = mediaList.get(i);
                                if (m.getCutPath().equals(cPath)) {
                                    mediaList.remove(i);
                                    uploadingPaths.remove(cPath);
                                    break;
                                }
                            }
                            // refresh is set only on the event that empties the queue. uploading
                            // stays true while other items remain, so their Qiniu puts are not
                            // cancelled.
                            if (mediaList.size() <= 0) {
                                photoUploadProgressEvent.setRefresh(true);
                                uploading = false;
                            } else {
                                photoUploadProgressEvent.setRefresh(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(photoUploadProgressEvent);
                            if (mediaList.size() <= 0) {
                                stopUpload();
                            }
                        }
                    }

                }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    // Throttles progress events. An event is posted only when p/10 exceeds
                    // lastStep, and lastStep then becomes p/5, so the threshold doubles each time.
                    // For example, events go out at 12%, 21%, 41% and 81%, and none after that,
                    // since the next one would need more than 160%.
                    int lastStep = 0;

                    @Override
                    public void progress(String key, double percent) {
                        double p = percent * 100;
                        if (p / 10 <= lastStep) {
                            return;
                        }
                        lastStep = (int) (p / 5);
                        String cPath = mediaRef.getCutPath();
                        PhotoUploadProgressEvent photoUploadProgressEvent = new PhotoUploadProgressEvent();
                        photoUploadProgressEvent.setIndex(2);
                        photoUploadProgressEvent.setUuid(cPath);
                        photoUploadProgressEvent.setFailed(false);
                        photoUploadProgressEvent.setPercent((int) p);
                        EventBus.getDefault().post(photoUploadProgressEvent);
                    }
                }, new UpCancellationSignal() {
            // Qiniu treats true as a cancel request, so clearing uploading, whether through
            // stopUpload or an emptied queue, stops any put still running.
            @Override
            public boolean isCancelled() {
                return !uploading;
            }
        }));
    }

    /**
     * Starts an upload for each queued item not already in flight. Calling it again after new
     * items arrive therefore starts only the new ones. A null or empty queue just clears
     * uploading.
     */
    synchronized public void uploadPending() {
        if (mediaList != null && mediaList.size() > 0) {
            uploading = true;
            for (int i = 0; i < mediaList.size(); i++) {
                LocalMedia media = mediaList.get(i);
                String cutPath = media.getCutPath();
                if (uploadingPaths.contains(cutPath)) {
                    continue;
                }
                uploadingPaths.add(cutPath);
                // uploadFile is synchronized on this same service, so the nested call holds the
                // lock it already owns.
                uploadFile(media, batchId, i);
            }
        } else {
            uploading = false;
        }
    }


    /**
     * Clearing uploading cancels pending Qiniu puts through their cancellation signals. HttpClient
     * is then asked to cancel the requests made for this service, and the service stops itself.
     */
    synchronized public void stopUpload() {
        uploading = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * Uploads the file to the credentials' action URL as a multipart form. The fields from the
     * backend reply come first and the file part last. Only a 204 answer counts as success, which
     * then deletes the local record, broadcasts a refresh and notifies the backend.
     */
    protected void uploadToAws(final LocalMedia media, final UploadPhotoRsp uploadPhotoRsp) {
        OkHttpClient client = new OkHttpClient();
        final MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);

        String url = uploadPhotoRsp.getCredentials().getAction();
        Map<String, Object> params = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean f : uploadPhotoRsp.getCredentials().getFields()) {
            params.put(f.getName(), f.getValue());
        }
        File file;
        if (media.isCompressed()) {
            file = new File(media.getCompressPath());
        } else {
            file = new File(media.getPath());
        }
        final String cutPath = media.getCutPath();
        if (uploadPhotoRsp != null) {
            RequestBody fileBody;
            // The content type is video/mp4 when FileUtils reports a video file, and image/png
            // otherwise.
            if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String fileName = file.getName();

            // Each credential field becomes its own form part ahead of the file part; an S3 POST
            // form expects the file to be the last field.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean f : uploadPhotoRsp.getCredentials().getFields()) {
                requestBody.addFormDataPart(f.getName(), f.getValue());
            }
            requestBody.addFormDataPart("file", fileName, new ProgressRequestBody(fileBody, new ProgressListener() {
                // Uses the same doubling throttle as the Qiniu progress handler.
                int lastStep = 0;

                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    // done fires when the request body has been fully written, before any server
                    // reply; the item is done only once storage answers (see onResponse).
                    if (!done) {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        //可以设置精确几位小数
                        df.setMaximumFractionDigits(R.attr.scale);
                        //模式 例如四舍五入
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        long b = 100 * bytesWritten;
                        // p is the percent written so far. For example, 300 of 1200 bytes gives
                        // 25.0, which is posted because 2.5 > 0, and lastStep then becomes 5.
                        double p = (double) Math.round(b) / contentLength;
                        if (p / 10 <= lastStep) {
                            return;
                        }
                        lastStep = (int) (p / 5);
                        PhotoUploadProgressEvent photoUploadProgressEvent = new PhotoUploadProgressEvent();
                        photoUploadProgressEvent.setIndex(2);
                        photoUploadProgressEvent.setUuid(cutPath);
                        photoUploadProgressEvent.setFailed(false);
                        photoUploadProgressEvent.setPercent((int) p);
                        EventBus.getDefault().post(photoUploadProgressEvent);
                    }
                }
            }));
        }

        // Built on a fresh client with a Stetho network interceptor and a 15-second read timeout,
        // and tagged with the application context.
        Request req = new Request.Builder()
                .url(url)
                .post(requestBody.build())
                .tag(getApplicationContext())
                .build();
        // readTimeout("请求超时时间" , 时间单位);
        client.newBuilder().addNetworkInterceptor(new StethoInterceptor()).readTimeout(15 * 1000, TimeUnit.MILLISECONDS).build()
                .newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure, like any storage answer but 204, is reported as the final
                // failure (index 3), as after the last Qiniu retry.
                for (int i = mediaList.size() - 1; i >= 0; i--) {
                    if (mediaList.get(i).getCutPath().equals(cutPath)) {
                        mediaList.remove(i);
                        cutPathList.remove(cutPath);
                        uploadingPaths.remove(cutPath);
                        PhotoUploadProgressEvent photoUploadProgressEvent = new PhotoUploadProgressEvent();
                        photoUploadProgressEvent.setUuid(cutPath);
                        photoUploadProgressEvent.setIndex(3);
                        photoUploadProgressEvent.setFailed(true);
                        EventBus.getDefault().post(photoUploadProgressEvent);
                        if (mediaList.size() <= 0) {
                            stopUpload();
                        }
                        break;
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                String re = response.toString();

                // OkHttp's Response.toString() holds "code=204, ..."; the four characters after
                // "code=" are "204,". S3 answers a form upload with 204 by default, and only then
                // is the item done, its local record deleted and the backend notified.
                if (!TextUtils.isEmpty(re) && re.contains("code")) {
                    // The four characters after "code=" are taken, so an answer such as
                    // "code=204," passes the check below.
                    int codeIndex = re.indexOf("code");
                    String cs = re.substring(codeIndex + 5, codeIndex + 9);
                    if (cs.contains("204")) {
                        PhotoUploadProgressEvent photoUploadProgressEvent = new PhotoUploadProgressEvent();
                        photoUploadProgressEvent.setIndex(1);
                        photoUploadProgressEvent.setUuid(cutPath);
                        photoUploadProgressEvent.setFailed(false);
                        photoUploadProgressEvent.setOk(true);
                        if (photoUploadProgressEvent.isOk()) {
                            for (int i = mediaList.size() - 1; i >= 0; i--) {
                                LocalMedia m = mediaList.get(i);
                                if (m.getCutPath().equals(cutPath)) {
                                    mediaList.remove(i);
                                    uploadingPaths.remove(cutPath);
                                    break;
                                }
                            }
                        }
                        // refresh and uploading follow the same rule as on the Qiniu success path.
                        if (mediaList.size() <= 0) {
                            photoUploadProgressEvent.setRefresh(true);
                            uploading = false;
                        } else {
                            photoUploadProgressEvent.setRefresh(false);
                            uploading = true;
                        }
                        EventBus.getDefault().post(photoUploadProgressEvent);
                        if (mediaList.size() <= 0) {
                            stopUpload();
                        }

                        /**
                         * 上传成功之后删除本地数据
                         */
                        try {
                            // The local record keyed by the cut path is deleted only after a 204
                            // answer. A SQL failure is just printed, and the broadcast and backend
                            // callback still go out.
                            daoManager.deleteRecordUploadByUUID(cutPath);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        /**
                         * 下达刷新数据指令
                         */
                        sendBroadcast(new Intent("com.draralia.teacher.refresh"));
                        postCallback(uploadPhotoRsp);
                        return;
                    }
                }
                onFailure(call, new IOException(re));
            }
        });
    }


    /**
     * Creates the DAO, the Qiniu client and the empty shared lists. Android runs onCreate before
     * the first onStartCommand, which reads them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        daoManager = DAOManager.getInstance(getApplicationContext());
        uploadManager = new UploadManager();
        mediaList = new ArrayList<>();
        cutPathList = new ArrayList<>();
        uploadingPaths = new ArrayList<>();
        retryCounts = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Takes items from the "uploadRecordPhotoList" extra, queues those whose cut paths are new and
     * starts them. Each such intent overwrites batchId. Intents without the extra change nothing,
     * and the start mode is the one Service returns by default.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<LocalMedia> list = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            batchId = intent.getLongExtra("batch_id", -1);
            int i = list.size();
            if (list != null) {
                for (LocalMedia m : list) {
                    String cutPath = m.getCutPath();
                    // A cut path accepted earlier in this service's life is ignored, even when its
                    // upload already succeeded. For example, sending the same list twice queues
                    // each item only once.
                    if (!cutPathList.contains(cutPath)) {
                        mediaList.add(m);
                        cutPathList.add(cutPath);
                    }
                }
                uploadPending();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Start-only service; binding returns null, so clients cannot bind to it.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
