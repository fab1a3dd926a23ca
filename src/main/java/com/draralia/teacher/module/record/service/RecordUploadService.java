/*
 * Background service that uploads record photos to cloud storage. onStartCommand queues photos by
 * uuid and startUploads walks the queue. A photo with batch id -1 (and a network) fetches a batch
 * and registers through image_upload_v2; any other photo registers through qiniu_img. Each reply
 * leads, maybe via a compress task, to a storage put or an AWS form post, and each outcome posts a
 * PhotoUploadProgressEvent. The four collections are shared by all these callbacks. The service
 * stops itself when the queue empties or the network is lost, and clearing the uploading flag
 * cancels puts in flight.
 */
package com.draralia.teacher.module.record.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.PhotoUploadProgressEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.moment.receiver.NetworkReceiver;
import com.draralia.teacher.module.moment.service.NetworkChangeListener;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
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
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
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
 * @Description 记录照片上传服务
 */

public class RecordUploadService extends Service implements NetworkChangeListener {

    /**
     * Shared by both storage put methods; created in onCreate.
     */
    private UploadManager uploadManager;

    /**
     * Connectivity broadcasts go to networkReceiver, which is built with this service as its
     * NetworkChangeListener.
     */
    private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    private NetworkReceiver networkReceiver;

    /**
     * Photos not yet finished. An entry leaves only when its upload succeeds or it is given up
     * (retries run out, or a put is cancelled or refused).
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Every uuid ever accepted, used to drop duplicates in onStartCommand. A uuid leaves this list
     * only when its photo is given up, so a photo that uploaded successfully is skipped if sent
     * again while the service lives.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Uuids whose upload has started, so startUploads never starts the same photo twice. An entry
     * leaves only on storage success or when its photo is given up.
     */
    private ArrayList<String> activeUuids;
    /**
     * Per-uuid retry count shared by both storage puts and uploadToAws. Nothing shown removes an
     * entry, so a photo given up and queued again starts from its old count.
     */
    private Map<String, Integer> retryCounts;
    /**
     * False means stopped: each put's cancellation signal reads it, and onNetworkChanged skips
     * startUploads while it is true. It is volatile because isCancelled reads it without the
     * service lock.
     */
    private volatile boolean uploading = false;

    /**
     * The put handlers delete a photo's stored row through this once its storage put succeeds.
     */
    protected DAOManager daoManager;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns nothing.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // All queue state lives in memory for this instance only, starting empty.
        uploadManager = new UploadManager();
        pendingPhotos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        activeUuids = new ArrayList<>();
        retryCounts = new HashMap<>();

        networkReceiver = new NetworkReceiver(this);
        // The overload with an export flag exists only from API 33 (TIRAMISU); older versions use
        // the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, connectivityFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, connectivityFilter);
        }
        daoManager = DAOManager.getInstance(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, or one without the list extra queues nothing.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> uploadPhotoList = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            uploadPhotoList.size();
            if (uploadPhotoList != null) {
                for (RecordUploadPhoto uploadPhoto : uploadPhotoList) {
                    String uuid = uploadPhoto.getUuid();
                    // A uuid already in queuedUuids is skipped. For example, if none has finished,
                    // sending [A, B] and then [B, C] leaves pending as [A, B, C].
                    if (queuedUuids.contains(uuid)) {
                        continue;
                    }
                    pendingPhotos.add(uploadPhoto);
                    queuedUuids.add(uuid);
                }
                // Runs after every accepted list even when nothing new was queued; activeUuids
                // keeps photos already started from starting again.
                startUploads();
            }
        }
        // The default result is START_STICKY (START_STICKY_COMPATIBILITY on old targets), so the
        // system may restart the service with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Starts each queued photo that is not yet active. It shares the service lock with the put
     * methods, uploadQiniuImage, uploadImageV2, stopUploads and giveUpUpload.
     */
    public synchronized void startUploads() {
        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            // Set as soon as the queue has photos, even if every one is already active.
            uploading = true;
            for (int i = 0; i < pendingPhotos.size(); i++) {
                final RecordUploadPhoto photo = pendingPhotos.get(i);
                final String uuid = photo.getUuid();
                if (activeUuids.contains(uuid)) {
                    continue;
                }
                // The mark is set before any request goes out, so a second startUploads during the
                // wait skips this photo.
                activeUuids.add(uuid);

                final long batchId = photo.getBatchId();
                final String takenLocation = photo.getLocation();
                final String takenComment = photo.getDesc();
                final String takenDate = photo.getTakenDate();
                final String takenTitle = photo.getTitle();

                // The storage key is built from the photo's own uuid and the source extension, e.g.
                // "media_<uuid>.jpg", so photos of one pass never share a key. It is computed
                // before any compression, so it keeps the original extension.
                String takenFile = String.format("media_%s.%s", uuid, FileUtils.getFileExtension(photo.getPhotoUri()));
                // without a batch id, request a new one first
                if (batchId == -1 && NetworkUtils.isNetworkAvailable()) {
                    // A null batch response does nothing, and the photo stays in activeUuids; a
                    // failed request gives the photo up.
                    HttpClient.get(AppPaths.baseUrl + "/api/photobatch/", this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                        @Override
                        public NetworkBean.GetBatchIdRsp parseResponse(String json) {
                            return JsonUtils.fromJsonString(json, NetworkBean.GetBatchIdRsp.class);
                        }

                        @Override
                        public void onSuccess(NetworkBean.GetBatchIdRsp response) {
                            if (response != null) {
                                final long newId = response.id;
                                // The new id is sent only as upload_flag; the photo object keeps
                                // batch id -1.
                                uploadImageV2(photo, newId, takenLocation, takenComment, takenDate, takenTitle, takenFile);
                            }
                        }

                        @Override
                        public void onError(int code, String errorMessage, String serverMessage) {
                            giveUpUpload(uuid);
                        }
                    });
                } else {
                    // index is the 1-based position in pendingPhotos at this pass, so the third
                    // queued photo gets 3.
                    uploadQiniuImage(photo, i + 1, batchId, takenLocation, takenComment, takenDate, takenTitle, takenFile);
                }
            }
        } else {
            // An empty queue only clears the flag; it does not stop the service.
            uploading = false;
        }
    }

    /**
     * Clearing uploading makes any put in progress report itself cancelled through its
     * UpCancellationSignal. A cancelled put then ends in giveUpUpload. The call also cancels this
     * service's HttpClient requests and stops the service. It is reached when the queue empties or
     * a network change is not Wi-Fi or mobile.
     */
    public synchronized void stopUploads() {
        uploading = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }


    /**
     * Judges by the path's exact lowercase ending only. For example, "a.jpg" counts, but "a.JPG"
     * and "a.mp4" do not, so those files are never compressed.
     */
    final boolean isImageFile(String filePath) {
        if (filePath.endsWith(".jpeg") || filePath.endsWith(".jpg") || filePath.endsWith(".png"))
            return true;
        return false;
    }

    /**
     * Registers a photo that already has a batch id. PostQiniuHandler takes the reply, which
     * carries the storage key and token for uploadWithQiniuRsp. Unlike uploadImageV2, empty text
     * fields are sent as they are and no file_size is sent.
     */
    private synchronized void uploadQiniuImage(final RecordUploadPhoto photo, final int index, final long uploadFlag, final String takenLocation,
                                               final String takenComment, final String takenDate, final String takenTitle, final String takenFile) {
        String url = AppPaths.baseUrl + "/api/photo/qiniu_img/";
        JsonObject params = new JsonObject();
        LogKt.logMessage("photobatch(uplodflag):" + uploadFlag);

        params.addProperty("upload_flag", uploadFlag);
        params.addProperty("location", takenLocation);
        params.addProperty("title", takenTitle);
        params.addProperty("comments_and_observations", takenComment);
        params.addProperty("back_date", takenDate);
        params.addProperty("qiniu_key", takenFile);
        params.addProperty("upload_type", "galleryv2");

        params.addProperty("center_tag_id", photo.getCenter_tag_id());
        params.addProperty("assessment_subject_id", photo.getAssessment_subject_id());
        params.addProperty("batch_number", photo.getBatch_number());
        LogKt.logMessage("xyz params:" + params.toString());
        System.out.println(params.toString());
        HttpClient.postJson(url, params, this, new PostQiniuHandler(this, photo, index));
    }


    /**
     * Registers a photo under a newly fetched batch id. UploadPhotoHandler reads the reply's type
     * to choose between an AWS form post and a storage put.
     */
    private synchronized void uploadImageV2(final RecordUploadPhoto photo, final long uploadFlag, final String location,
                                            final String takenComment,
                                            final String takenDate, final String takenTitle, final String takenFile) {
        String url = AppPaths.baseUrl + "/api/photo/image_upload_v2/";
        JsonObject params = new JsonObject();
        params.addProperty("upload_flag", uploadFlag);

        String title = takenTitle;
        String backDate = takenDate;
        String takenLocation = location;
        String comments_and_observations = takenComment;
        // An empty title, location or comment becomes a single space. An empty date becomes today
        // as yyyy-MM-dd in the device's default time zone. For example, a null title is sent as "
        // ".
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        if (TextUtils.isEmpty(backDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            backDate = sdf.format(new Date(System.currentTimeMillis()));
        }

        if (TextUtils.isEmpty(takenLocation)) {
            takenLocation = " ";
        }
        if (TextUtils.isEmpty(comments_and_observations)) {
            comments_and_observations = " ";
        }
        params.addProperty("title", title);
        params.addProperty("back_date", backDate);
        params.addProperty("location", takenLocation);
        params.addProperty("comments_and_observations", comments_and_observations);
        params.addProperty("qiniu_key", takenFile);
        params.addProperty("upload_type", "galleryv2");

        params.addProperty("center_tag_id", photo.getCenter_tag_id());
        params.addProperty("assessment_subject_id", photo.getAssessment_subject_id());
        params.addProperty("batch_number", photo.getBatch_number());

        String photoUri = photo.getPhotoUri();
        // The length in bytes of the file at the photo's current uri, read before any compression;
        // a missing file gives 0.
        long fileSize = new File(photoUri).length();
        params.addProperty("file_size", fileSize);

        System.out.println(params.toString());
        HttpClient.postJson(url, params, this, new UploadPhotoHandler(this, photo));
    }


    /**
     * Puts the photo's current file under the key and token from an image_upload_v2 reply. The
     * completion handler retries retryable failures by calling this method again and gives the
     * photo up once its count passes 3. On success it removes the photo from pendingPhotos and
     * activeUuids, posts progress, deletes the stored row and stops the service when nothing
     * remains.
     */
    final synchronized void uploadWithPhotoRsp(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(),
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        final String photoId = photo.getUuid();
                        // The count starts at 0 and rises by one per retry. Failures at counts 0
                        // to 3 retry, and a failure at count 4 gives up, so a photo is put at most
                        // five times.
                        if (info.needRetry()) {
                            if (!retryCounts.containsKey(photoId)) {
                                retryCounts.put(photoId, 0);
                            }
                            int retryCount = retryCounts.get(photoId);
                            // These steps match giveUpUpload: report failure with index 3, drop
                            // the uuid from both lists and pendingPhotos, post the event, and stop
                            // if nothing remains.
                            if (retryCount > 3) {
                                PhotoUploadProgressEvent messageEvent = new PhotoUploadProgressEvent();
                                messageEvent.setUuid(photoId);
                                messageEvent.setIndex(3);
                                messageEvent.setFailed(true);
                                queuedUuids.remove(photoId);
                                activeUuids.remove(photoId);
                                for (int j = pendingPhotos.size() - 1; j >= 0; j--) {
                                    final RecordUploadPhoto item = pendingPhotos.get(j);
                                    if (item.getUuid().equals(photoId)) {
                                        pendingPhotos.remove(j);
                                        break;
                                    }
                                }
                                EventBus.getDefault().post(messageEvent);
                                if (pendingPhotos.size() <= 0) {
                                    stopUploads();
                                }
                                return;
                            }
                            retryCounts.put(photoId, retryCount + 1);
                            // A new put with the same key and token, started from inside this
                            // completion callback.
                            uploadWithPhotoRsp(photo, rsp);
                            return;
                        }


                        // Index 1 is the finished state; every failure event in this class uses 3.
                        PhotoUploadProgressEvent messageEvent = new PhotoUploadProgressEvent();
                        messageEvent.setIndex(1);
                        messageEvent.setUuid(photoId);
                        messageEvent.setFailed(false);
                        // Status 579 is counted as success alongside isOK.
                        messageEvent.setOk(info.isOK() || info.statusCode == 579);
                        // A put that is neither OK nor retryable (cancelled, or refused by storage)
                        // gives the photo up. Its database row stays for a later resume.
                        if (!messageEvent.isOk()) {
                            giveUpUpload(photoId);
                            return;
                        }
                        if (messageEvent.isOk()) {
                            for (int j = pendingPhotos.size() - 1; j >= 0; j--) {
                                final RecordUploadPhoto item = pendingPhotos.get(j);
                                if (item.getUuid().equals(photoId)) {
                                    pendingPhotos.remove(j);
                                    activeUuids.remove(photoId);
                                    break;
                                }
                            }
                        }
                        // refresh is true only on the event for the last photo left. uploading is
                        // kept in step so onNetworkChanged knows whether to restart.
                        if (pendingPhotos.size() <= 0) {
                            messageEvent.setRefresh(true);
                            uploading = false;
                        } else {
                            messageEvent.setRefresh(false);
                            uploading = true;
                        }
                        EventBus.getDefault().post(messageEvent);
                        // The stored row is deleted once the put has succeeded. A SQLException is
                        // only printed.
                        try {
                            daoManager.deleteRecordUploadByUUID(photoId);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        // This runs after the event and the row delete, so the last photo's row is
                        // removed before the service stops.
                        if (pendingPhotos.size() <= 0) {
                            stopUploads();
                        }
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    int lastPercent = 0;

                    @Override
                    public void progress(String key, double percent) {
                        if (percent * 100 / 10 <= lastPercent) {
                            return;
                        }
                        lastPercent = (int) (percent * 100 / 5);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        // Once stopUploads clears uploading, the library treats this put as
                        // cancelled.
                        return !uploading;
                    }
                }));
    }

    /**
     * Same flow as uploadWithPhotoRsp, but for a qiniu_img reply whose key and token are public
     * fields. index is only passed on to the retry call.
     */
    final synchronized void uploadWithQiniuRsp(final RecordUploadPhoto photo, final int index, final NetworkBean.PostToGetQiNiuRsp rsp) {
        uploadManager.put(photo.getPhotoUri(), rsp.qiniu_key, rsp.uptoken,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        final String photoId = photo.getUuid();
                        if (info.needRetry()) {
                            if (!retryCounts.containsKey(photoId)) {
                                retryCounts.put(photoId, 0);
                            }
                            int retryCount = retryCounts.get(photoId);
                            if (retryCount > 3) {
                                PhotoUploadProgressEvent messageEvent = new PhotoUploadProgressEvent();
                                messageEvent.setUuid(photoId);
                                messageEvent.setIndex(3);
                                messageEvent.setFailed(true);
                                queuedUuids.remove(photoId);
                                activeUuids.remove(photoId);

                                for (int j = pendingPhotos.size() - 1; j >= 0; j--) {
                                    final RecordUploadPhoto item = pendingPhotos.get(j);
                                    if (item.getUuid().equals(photoId)) {
                                        pendingPhotos.remove(j);
                                        break;
                                    }
                                }

                                EventBus.getDefault().post(messageEvent);
                                if (pendingPhotos.size() <= 0) {
                                    stopUploads();
                                }
                                return;
                            }
                            retryCounts.put(photoId, retryCount + 1);
                            // The retry puts the photo's current uri again, which is the
                            // compressed copy when CompressQiniuTask ran.
                            uploadWithQiniuRsp(photo, index, rsp);

                        } else {
                            // A non-retryable result finishes the photo on success or 579 and
                            // gives it up on anything else, as in uploadWithPhotoRsp.
                            PhotoUploadProgressEvent messageEvent = new PhotoUploadProgressEvent();
                            messageEvent.setIndex(1);
                            messageEvent.setUuid(photoId);
                            messageEvent.setFailed(false);
                            messageEvent.setOk(info.isOK() || info.statusCode == 579);
                            if (!messageEvent.isOk()) {
                                giveUpUpload(photoId);
                                return;
                            }
                            if (messageEvent.isOk()) {
                                for (int j = pendingPhotos.size() - 1; j >= 0; j--) {
                                    final RecordUploadPhoto item = pendingPhotos.get(j);
                                    if (item.getUuid().equals(photoId)) {
                                        pendingPhotos.remove(j);
                                        activeUuids.remove(photoId);
                                        break;
                                    }
                                }
                            }

                            if (pendingPhotos.size() <= 0) {
                                messageEvent.setRefresh(true);
                                uploading = false;
                            } else {
                                messageEvent.setRefresh(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(messageEvent);
                            try {
                                daoManager.deleteRecordUploadByUUID(photoId);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }

                            if (pendingPhotos.size() <= 0) {
                                stopUploads();
                            }
                        }
                    }
                },
                new UploadOptions(null, null, false, new UpProgressHandler() {
                    int lastPercent = 0;

                    @Override
                    public void progress(String key, double percent) {
                        if (percent * 100 / 10 <= lastPercent) {
                            return;
                        }
                        lastPercent = (int) (percent * 100 / 5);
                    }
                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return !uploading;
                    }
                }));
    }


    /**
     * Posts the photo as a multipart form to the action URL in the reply's credentials, with the
     * credential fields first and the file part last. A reply whose status text holds 204 finishes
     * the photo and notifies the server's callback URL. Other replies give the photo up, and
     * transport failures retry.
     */
    protected void uploadToAws(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String url = rsp.getCredentials().getAction();
        HashMap<String, String> params = new HashMap<>();
        final List<UploadPhotoRsp.CredentialsBean.FieldsBean> bodyPatams = rsp.getCredentials().getFields();

        for (UploadPhotoRsp.CredentialsBean.FieldsBean patama : bodyPatams) {
            params.put(patama.getName(), patama.getValue());
        }

        // The photo's current uri, which is the compressed copy when CompressAwsTask ran.
        File photoFile = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();

        if (rsp != null) {
            String photoPath = photoFile.getAbsolutePath();
            // Videos are sent as video/mp4, and every other file, including .jpg, as image/png.
            MediaType expectedMediaType = FileUtils.isVideoFile(photoPath) ? MediaType.parse("video/mp4") : MediaType.parse("image/png");
            RequestBody requestBody = RequestBody.create(expectedMediaType, photoFile);
            String fileName = photoFile.getName();
            List<UploadPhotoRsp.CredentialsBean.FieldsBean> fields = rsp.getCredentials().getFields();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : fields) {
                multipartBuilder.addFormDataPart(field.getName(), field.getValue());
            }
            multipartBuilder.addFormDataPart("file", fileName, new ProgressRequestBody(requestBody, new ProgressListener() {

                int lastPercent = 0;

                @Override
                public void onProgress(long progress, long total, boolean done) {
                    // Done means the request body has been fully written, not that the server
                    // accepted it; the photo is done only once storage answers (see onResponse).
                    if (!done) {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        double lastLength = Math.round(progress * 100);
                        double percent = lastLength / total;
                        if (percent / 10 <= lastPercent) {
                            return;
                        }
                        lastPercent = (int) (percent / 5);
                    }
                }
            }));
        }

        final Request request = new Request.Builder()
                .url(url)
                .post(multipartBuilder.build())
                .tag(getApplicationContext())
                .build();
        // A new client is built on each call, with a 15-second read timeout and the Stetho network
        // interceptor; this request does not go through HttpClient.
        final OkHttpClient okHttpClient = client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();


        // Both callbacks run on OkHttp's background threads.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure starts the whole upload again, at most 4 times as the
                // storage puts do; then the photo is given up.
                int retryCount = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                if (retryCount > 3) {
                    giveUpUpload(uuid);
                    return;
                }
                retryCounts.put(uuid, retryCount + 1);
                // The retry reuses the same credentials, and the photo's current uri selects the
                // file.
                uploadToAws(photo, rsp);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // the status code is read from Response.toString(), e.g. "code=204"
                String ret = response.toString();
                if (!TextUtils.isEmpty(ret)) {
                    if (ret.contains("code")) {
                        int index = ret.indexOf("code");
                        // Takes the four characters after "code=". For "code=204, message=..."
                        // this gives "204,". Only 204 finishes the photo and triggers the server
                        // callback; any other code gives the photo up.
                        String retCode = ret.substring(index + 5, index + 9);
                        if (retCode.contains("204")) {
                            PhotoUploadProgressEvent messageEvent = new PhotoUploadProgressEvent();
                            messageEvent.setIndex(1);
                            messageEvent.setUuid(uuid);
                            messageEvent.setFailed(false);
                            messageEvent.setOk(true);
                            if (messageEvent.isOk()) {
                                for (int j = pendingPhotos.size() - 1; j >= 0; j--) {
                                    final RecordUploadPhoto item = pendingPhotos.get(j);
                                    if (item.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(j);
                                        activeUuids.remove(uuid);
                                        break;
                                    }
                                }
                            }
                            if (pendingPhotos.size() <= 0) {
                                messageEvent.setRefresh(true);
                                uploading = false;
                            } else {
                                messageEvent.setRefresh(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(messageEvent);

                            if (pendingPhotos.size() <= 0) {
                                stopUploads();
                            }

                            // Broadcasts the refresh action after every accepted upload, whether or
                            // not the queue emptied.
                            Intent intent = new Intent("com.draralia.teacher.refresh");
                            sendBroadcast(intent);

                            // Posts the callback data from the registration reply to tell the
                            // server that the file is stored.
                            notifyCallback(rsp);
                            return;
                        }
                    }
                }
                // Reached for an empty response description, one without "code", or any code other
                // than 204.
                giveUpUpload(uuid);
            }
        });
    }

    /**
     * Reports the photo as failed (index 3) and drops it, as the storage puts do once their
     * retries run out.
     */
    synchronized void giveUpUpload(String uuid) {
        PhotoUploadProgressEvent messageEvent = new PhotoUploadProgressEvent();
        messageEvent.setUuid(uuid);
        messageEvent.setIndex(3);
        messageEvent.setFailed(true);
        // Removing the uuid from queuedUuids lets a later onStartCommand queue the photo again;
        // retryCounts keeps its count.
        queuedUuids.remove(uuid);
        activeUuids.remove(uuid);
        for (int j = pendingPhotos.size() - 1; j >= 0; j--) {
            if (pendingPhotos.get(j).getUuid().equals(uuid)) {
                pendingPhotos.remove(j);
                break;
            }
        }
        EventBus.getDefault().post(messageEvent);
        // When the last photo is given up, the service stops just as it does after the last
        // success.
        if (pendingPhotos.size() <= 0) {
            stopUploads();
        }
    }

    /**
     * Posts {"data": callback_url_data} to baseUrl plus callback_url. echo returns the reply text
     * unchanged as the parsed value.
     */
    private void notifyCallback(final UploadPhotoRsp rsp) {
        String url = AppPaths.baseUrl + rsp.getCallback_url();
        JsonObject params = new JsonObject();
        params.addProperty("data", rsp.getCallback_url_data());

        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                return echo(response);
            }

            @Override
            public void onSuccess(String response) {
                if (response.contains("id")) {
                } else {
                }
            }
        });
    }


    private String echo(String response) {
        return response;
    }

    @Override
    public void onNetworkChanged(boolean isAvailable, int networkType) {
        if (isAvailable && (networkType == ConnectivityManager.TYPE_WIFI || networkType == ConnectivityManager.TYPE_MOBILE)) {
            if (uploading) {
                return;
            }
            startUploads();
        } else {
            stopUploads();
        }
    }
}
