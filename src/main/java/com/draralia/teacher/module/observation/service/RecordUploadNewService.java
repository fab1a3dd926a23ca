/*
 * Runs a background service that uploads queued photos one at a time and reports progress over
 * EventBus. onStartCommand queues photos whose uuids are new. uploadNext takes the queue head and
 * registers it with the server (gallery v2 after fetching a batch id, otherwise v3), and the
 * registration callback then sends the file to Qiniu or AWS. Each finished or abandoned transfer
 * removes the photo, posts an event and calls uploadNext; an empty queue ends in stopUpload, which
 * stops the service. Network changes either stop the service or restart the queue, and the
 * volatile uploading flag also cancels Qiniu puts.
 */
package com.draralia.teacher.module.observation.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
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
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.moment.receiver.NetworkReceiver;
import com.draralia.teacher.module.moment.service.NetworkChangeListener;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonArray;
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
 * 相册批量上传监听上传状态的Service
 */

public class RecordUploadNewService extends Service implements NetworkChangeListener {

    /**
     * Qiniu client shared by both Qiniu upload paths; it is created in onCreate.
     */
    private UploadManager uploadManager;

    /**
     * Upload queue in arrival order. Index 0 is the photo being worked on, and entries leave only
     * when they finish or are given up.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * Every uuid queued while this instance lives, used by onStartCommand to skip repeats. A
     * failure removes the uuid so it can be sent again; a success keeps it.
     */
    ArrayList<String> uploadedUuids;
    /**
     * Uuids whose upload uploadNext has started; a head photo listed here is not started a second
     * time.
     */
    ArrayList<String> uploadingUuids;
    private IntentFilter networkChangeFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * True while the queue is being worked. The Qiniu cancellation signals read it from upload
     * threads, so clearing it aborts puts already in flight.
     */
    private volatile boolean uploading = false;
    /**
     * Failure counts per uuid, shared by both Qiniu paths and the AWS path. A photo is retried
     * until its count goes above 3.
     */
    private Map<String, Integer> retryCounts;

    private NetworkReceiver networkReceiver;

    public RecordUploadNewService() {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers drive the service only through start intents.
        return null;
    }

    /**
     * 上传成功，通知服务器更新数据。
     */
    private void sendCallback(UploadPhotoRsp listResp) {
        // The reply's callback_url is relative to baseUrl, and the body sent is {"data":
        // callback_url_data}.
        String url = AppPaths.baseUrl + listResp.getCallback_url();
        JsonObject params = new JsonObject();
        params.addProperty("data", listResp.getCallback_url_data());

        // Passes this service as the request tag, the same tag that stopUpload hands to
        // HttpClient.cancelRequests.
        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String rspBody) {
                return rspBody;
            }

            @Override
            public void onSuccess(String mResp) {
                mResp.contains("id");
            }
        });
    }


    /**
     * Checks suffixes in any case, so "IMG.JPG" counts as an image but a .heic or .mp4 file does
     * not; non-images skip compression in the callbacks.
     */
    final boolean isImageFile(String photoUrl) {
        if (photoUrl.toLowerCase().endsWith(".jpeg") ||
                photoUrl.toLowerCase().endsWith(".jpg") ||
                photoUrl.toLowerCase().endsWith(".png")) {
            return true;
        }
        return false;
    }


    /**
     * Registers one photo into an existing batch (gallery v3), and RecordUploadCallback starts the
     * transfer from the reply. arr must not be null; studentIds may be null or empty, which gives
     * an empty students array.
     */
    private synchronized void uploadGalleryV3(
            RecordUploadPhoto uploadPhoto,
            final int isFromBatch,
            long batchId,
            final String location,
            final String description,
            final String obdDate,
            final String title,
            String mediaName,
            String[] studentIds,
            Integer[] arr,
            int awsBucket) {

        String url = AppPaths.baseUrl + "/api/photo/image_upload_v2/";

        JsonObject params = new JsonObject();
        LogKt.logMessage("photobatch(uplodflag):" + batchId);
        params.addProperty("upload_flag", batchId);
        params.addProperty("location", location);
        params.addProperty("title", title);
        params.addProperty("comments_and_observations", description);
        String st = "";
        // Without a taken date, the photo is dated today in yyyy-MM-dd form.
        if(TextUtils.isEmpty(obdDate)){
            SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy-MM-dd");
            st = myFmt1.format(new Date(System.currentTimeMillis()));
        }else{
            st = obdDate;
        }
        params.addProperty("back_date", st);
        params.addProperty("qiniu_key", mediaName);
        params.addProperty("upload_type", "galleryv3");
        params.addProperty("assessment_subject_id", uploadPhoto.getAssessment_subject_id());
        params.addProperty("batch_number", uploadPhoto.getBatch_number());

        JsonArray jsonArray3 = new JsonArray();
        // The album id is sent as a one-element albums array.
        jsonArray3.add(awsBucket);
        params.add("albums", jsonArray3);

        JsonArray jsonArray2 = new JsonArray();
        if (studentIds != null && studentIds.length > 0) {
            for (String id : studentIds) {
                jsonArray2.add(id);
            }
        }
        params.add("students", jsonArray2);

        JsonArray jsonArray = new JsonArray();
        for (Integer id : arr) {
            jsonArray.add(id);
        }
        params.add("tags_array", jsonArray);
        LogKt.logMessage("zkf params:" + params.toString());

        System.out.println(params.toString());

        // isFromBatch becomes the callback's type, which is later passed to
        // uploadToQiniuWithRetry.
        HttpClient.postJson(url, params, this, new RecordUploadCallback(this, uploadPhoto, isFromBatch
        ));
    }


    /**
     * Registers a photo under a freshly fetched batch id (gallery v2), and the reply goes to
     * BatchPhotoCallback. studentIds must not be null here.
     */
    private synchronized void uploadGalleryV2(
            RecordUploadPhoto uploadPhoto,
            long batchId,
            final String location,
            final String description,
            final String obdDate,
            final String title,
            String mediaName,
            String[] studentIds
    ) {

        String url = AppPaths.baseUrl + "/api/photo/image_upload_v2/";

        JsonObject params = new JsonObject();

        params.addProperty("upload_flag", batchId);

        // An empty or null title, location or comment is sent as a single space.
        String title2 = title;
        if (TextUtils.isEmpty(title)) {
            title2 = " ";
        }
        String obdate = obdDate;
        if (TextUtils.isEmpty(obdate)) {
            SimpleDateFormat myFmt1 = new SimpleDateFormat("yyyy-MM-dd");
            obdate = myFmt1.format(new Date(System.currentTimeMillis()));
        }
        String loc = location;
        if (TextUtils.isEmpty(location)) {
            loc = " ";
        }
        String comment = description;
        if (TextUtils.isEmpty(description)) {
            comment = " ";
        }
        params.addProperty("title", title2);
        params.addProperty("back_date", obdate);
        params.addProperty("location", loc);
        params.addProperty("comments_and_observations", comment);
        params.addProperty("qiniu_key", mediaName);
        params.addProperty("upload_type", "galleryv2");
        params.addProperty("center_tag_id", uploadPhoto.getCenter_tag_id());
        params.addProperty("assessment_subject_id", uploadPhoto.getAssessment_subject_id());
        params.addProperty("batch_number", uploadPhoto.getBatch_number());


        JsonArray jsonArray2 = new JsonArray();
        for (String id : studentIds) {
            jsonArray2.add(id);
        }
        params.add("students", jsonArray2);
        String photoUri = uploadPhoto.getPhotoUri();

        File uploadFile = new File(photoUri);
        // This is the file's current length, which is 0 when the file does not exist.
        params.addProperty("file_size", uploadFile.length());

        System.out.println(params.toString());

        HttpClient.postJson(url, params, this, new BatchPhotoCallback(this, uploadPhoto));
    }

    /**
     * Puts the file to Qiniu. Only results flagged needRetry are retried. Any other failure leaves
     * the photo queued, and the next photo is started from here only after a success.
     */
    final synchronized void uploadToQiniu(final RecordUploadPhoto photo, final UploadPhotoRsp listResp) {
        // 上传图片
        uploadManager.put(photo.getPhotoUri(), listResp.getQiniu_key(), listResp.getUptoken(),
                new UpCompletionHandler() {

                    @Override
                    public void complete(String s, ResponseInfo info, JSONObject jsonObject) {

                        String uuid = photo.getUuid();


                        // A retryable result resends the same file and key. The count starts at 0
                        // and the photo is dropped only once the count is above 3, so it gets 4
                        // resends, 5 puts in all.
                        if (info.needRetry()) {
                            if (!retryCounts.containsKey(uuid)) {
                                retryCounts.put(uuid, 0);
                            }
                            int tryTimes = retryCounts.get(uuid);
                            if (tryTimes > 3) {
                                //重试次数大于3次，停止上传
                                PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                                event.setUuid(uuid);
                                event.setIndex(3);
                                event.setFailed(true);
                                uploadedUuids.remove(uuid);
                                uploadingUuids.remove(uuid);
                                // onStartCommand keeps one entry per uuid, so removing the first
                                // match found from the end clears it.
                                for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                    RecordUploadPhoto urp = pendingPhotos.get(i);
                                    if (urp.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(i);
                                        break;
                                    }
                                }

                                EventBus.getDefault().post(event);
                                if (pendingPhotos.size() <= 0) {
                                    stopUpload();
                                } else {
                                    // After giving up, the next photo is started so one bad file
                                    // does not hold up the rest of the queue.
                                    uploadNext();
                                }
                                return;
                            } else {
                                tryTimes++;
                                //重试
                                retryCounts.put(uuid, tryTimes);
                            }
                            // Starts a fresh put for the same photo; this completion handler then
                            // ends without touching the queue.
                            uploadToQiniu(photo, listResp);
                        } else {
                            PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                            event.setIndex(1);
                            event.setUuid(uuid);
                            event.setFailed(false);

                            // Status 579 is accepted as success alongside isOK().
                            boolean isSucceed = info.isOK() || info.statusCode == 579;

                            event.setOk(isSucceed);

                            if (isSucceed) {
                                for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                    RecordUploadPhoto urp = pendingPhotos.get(i);
                                    if (urp.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(i);
                                        uploadingUuids.remove(uuid);
                                        break;
                                    }

                                }
                            }

                            // refresh is true only on the event that empties the queue.
                            if (pendingPhotos.size() <= 0) {
                                event.setRefresh(true);
                                uploading = false;
                            } else {
                                event.setRefresh(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(event);
                            if (pendingPhotos.size() <= 0) {
                                stopUpload();
                            } else if (isSucceed) {
                                uploadNext();
                            }
                        }

                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    int lastStep = 0;

                    @Override
                    public void progress(String key, double percent) {
                        percent *= 100;
                        if (percent / 10 <= lastStep) {
                            return;
                        }
                        lastStep = (int) (percent / 5);
                    }

                }, new UpCancellationSignal() {
                    // Returning true once uploading is cleared makes Qiniu abort this put, so
                    // stopUpload also stops transfers in flight.
                    @Override
                    public boolean isCancelled() {
                        return !uploading;
                    }
                }));

    }


    /**
     * Puts the file to Qiniu for v3 registrations. Status 201 counts like isOK(), and every other
     * result is retried, not only those flagged needRetry, with the same limit of 4 resends before
     * the photo is given up.
     */
    final synchronized void uploadToQiniuWithRetry(final RecordUploadPhoto photo, final int type, final UploadPhotoRsp listResp) {
        // 上传图片
        uploadManager.put(photo.getPhotoUri(), listResp.getQiniu_key(), listResp.getUptoken(),
                new UpCompletionHandler() {

                    @Override
                    public void complete(String s, ResponseInfo info, JSONObject jsonObject) {

                        String uuid = photo.getUuid();

                        if (info.isOK() || info.statusCode == 201) {
                            PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                            event.setIndex(1);
                            event.setUuid(uuid);
                            event.setFailed(false);

                            boolean isSucceed = info.isOK() || info.statusCode == 201;
                            event.setOk(isSucceed);

                            for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                RecordUploadPhoto urp = pendingPhotos.get(i);
                                if (urp.getUuid().equals(uuid)) {
                                    pendingPhotos.remove(i);
                                    uploadingUuids.remove(uuid);
                                    break;
                                }
                            }


                            if (pendingPhotos.size() <= 0) {
                                event.setRefresh(true);
                                uploading = false;
                            } else {
                                // The next photo is started before this event is posted, so its
                                // registration may already be under way when listeners see
                                // refresh=false.
                                uploadNext();
                                event.setRefresh(false);
                                uploading = true;
                            }
                            EventBus.getDefault().post(event);
                        } else {
                            // Counting works as in uploadToQiniu: after 4 resends the photo is
                            // reported failed, dropped, and the queue moves on.
                            if (!retryCounts.containsKey(uuid)) {
                                retryCounts.put(uuid, 0);
                            }
                            int tryTimes = retryCounts.get(uuid);
                            if (tryTimes > 3) {
                                //重试次数大于3次，停止上传
                                PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                                event.setUuid(uuid);
                                event.setIndex(3);
                                event.setFailed(true);
                                uploadedUuids.remove(uuid);
                                uploadingUuids.remove(uuid);
                                for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                    RecordUploadPhoto urp = pendingPhotos.get(i);
                                    if (urp.getUuid().equals(uuid)) {
                                        pendingPhotos.remove(i);
                                        break;
                                    }
                                }

                                EventBus.getDefault().post(event);
                                if (pendingPhotos.size() <= 0) {
                                    stopUpload();
                                } else {
                                    uploadNext();
                                }
                                return;
                            } else {
                                tryTimes++;
                                //重试
                                retryCounts.put(uuid, tryTimes);
                            }
                            uploadToQiniuWithRetry(photo, type, listResp);
                        }


                        // A success that emptied the queue stops the service here; while a retry
                        // is pending the photo is still queued, so this check does nothing.
                        if (pendingPhotos.size() <= 0) {

                            stopUpload();
                        }
                    }
                }, new UploadOptions(null, null, false, new UpProgressHandler() {
                    int lastStep = 0;

                    @Override
                    public void progress(String key, double percent) {
                        percent *= 100;
                        if (percent / 10 <= lastStep) {
                            return;
                        }
                        lastStep = (int) (percent / 5);
                        String uuid = photo.getUuid();

                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setIndex(2);
                        event.setUuid(uuid);
                        event.setFailed(false);
                        event.setPercent((int) percent);
                        EventBus.getDefault().post(event);

                    }

                }, new UpCancellationSignal() {
                    @Override
                    public boolean isCancelled() {
                        return !uploading;
                    }
                }));

    }

    @Override
    public void onNetworkChanged(boolean connected, int type) {
        // Losing the connection, or a connection that is neither Wi-Fi nor mobile, stops the
        // service, and with it this instance's in-memory queue.
        if (!connected || (type != ConnectivityManager.TYPE_WIFI && type != ConnectivityManager.TYPE_MOBILE)) {
            stopUpload();
            return;
        } else {
            // While uploading is true, the current transfer's completion will call uploadNext, so
            // it is not called here.
            if (uploading) {
                return;
            }
            uploadNext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadManager = new UploadManager();
        pendingPhotos = new ArrayList<>();
        uploadedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();

        // The receiver reports back through onNetworkChanged, and onDestroy unregisters it.
        networkReceiver = new NetworkReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, networkChangeFilter, Context.RECEIVER_EXPORTED);//Android 13 上注册监听广播的时候，需要声明接受所有广播 Context.RECEIVER_EXPORTED即可
        } else {
            registerReceiver(networkReceiver, networkChangeFilter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, which the system can deliver when it restarts a service after the default
        // sticky result, queues nothing; neither does an intent without the list.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> newPendingPhotos = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            newPendingPhotos.size();
            if (newPendingPhotos != null) {
                for (RecordUploadPhoto photo : newPendingPhotos) {
                    String uuid = photo.getUuid();
                    // Uuids this instance has already seen are skipped, even when their earlier
                    // upload succeeded.
                    if (uploadedUuids.contains(uuid)) {
                        continue;
                    } else {
                        pendingPhotos.add(photo);
                        uploadedUuids.add(uuid);
                    }
                }
                // Starts the queue head; one already in flight is left to finish.
                uploadNext();
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts work on the queue head by turning the photo into a registration request; the transfer
     * and the next call follow from that request's callbacks. With an empty or missing queue, it
     * only clears uploading.
     */
    public synchronized void uploadNext() {
        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            uploading = true;
            final RecordUploadPhoto photo = pendingPhotos.get(0);
            String uuid = photo.getUuid();
            // A head photo that was already started is still in flight; its completion goes on
            // with the next one.
            if (uploadingUuids.contains(uuid)) {
                return;
            }
            // The uuid is marked before any request, so another call made during the same upload
            // returns early.
            uploadingUuids.add(uuid);

            long batchId = photo.getBatchId();
            final String location = photo.getLocation();
            final String description = photo.getDesc();
            final String obdDate = photo.getTakenDate();
            final String title3 = photo.getTitle();
            int bucketId = photo.getAlbumId();
            // getStudents() and getCenter_tag_ids() must be non-null; they become the string id
            // array and the Integer tag array of the request.
            List<Student> studentVos = photo.getStudents();
            LogKt.logMessage("zkf studentVos size:"+studentVos.size());
            List<Integer> arrTag_ids = photo.getCenter_tag_ids();
            String[] studentIds = new String[studentVos.size()];
            Integer[] arr = new Integer[arrTag_ids.size()];
            for (int j = 0; j < studentVos.size(); j++) {
                studentIds[j] = String.valueOf(studentVos.get(j).getStudentId());
            }
            // The key name is media_ plus the file's base name and extension, taken before any
            // rotation: for /sdcard/DCIM/IMG_1.jpg the base is IMG_1. The path needs a '.' after
            // its last '/'.
            String filename = String.format("media_%s.%s", photo.getPhotoUri().substring(photo.getPhotoUri().lastIndexOf("/") + 1, photo.getPhotoUri().lastIndexOf(".")), FileUtils.getFileExtension(photo.getPhotoUri()));
            // A photo that needs rotation is redrawn upright into filterImageDir under a
            // millisecond-timestamp name. The queued photo then points at that copy if it was
            // written; otherwise the original is sent.
            if (FileUtils.needsRotation(photo.getPhotoUri())) {
                File filterFile = new File(AppPaths.filterImageDir);
                if (!filterFile.exists()) {
                    //创建文件夹
                    filterFile.mkdirs();
                }

                //保存的路径
                String savePath = AppPaths.filterImageDir + System.currentTimeMillis() + ".jpg";
                //写入
                ImageUtils.saveBitmap(ImageUtils.rotateBitmap(ImageUtils.decodeBitmap(photo.getPhotoUri()), ImageUtils.readRotationDegrees(photo.getPhotoUri())), savePath);
                if (new File(savePath).exists()) {
                    photo.setPhotoUri(savePath);
                }
            }
            // A batchId of -1 means there is no batch yet. With a network, a new id is fetched and
            // the v2 registration is used; without one, the photo goes through v3 with -1 as its
            // upload_flag.
            if (batchId == -1 && NetworkUtils.isNetworkAvailable()) {

                String url = AppPaths.baseUrl + "/api/photobatch/";
                HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                    @Override
                    public NetworkBean.GetBatchIdRsp parseResponse(String rspBody) {
                        return JsonUtils.fromJsonString(rspBody, NetworkBean.GetBatchIdRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetBatchIdRsp getBatchIdRsp) {
                        // A null parse result starts no registration.
                        if (getBatchIdRsp != null) {
                            //需要获取新的batchId的请求方式
                            uploadGalleryV2(photo, getBatchIdRsp.id, location, description, obdDate, title3, filename, studentIds);
                        }
                    }

                    @Override
                    public void onError(int code, String msg, String errDetail) {
                        giveUpUpload(uuid);
                    }

                });
            } else {
                // Here isFromBatch is 1, and the tag list is copied into arr, which was sized to
                // fit.
                uploadGalleryV3(photo, 1, batchId, location, description, obdDate, title3, filename, studentIds, arrTag_ids.toArray(arr), bucketId);
            }
        } else {
            uploading = false;
        }
    }

    /**
     * Reports the photo as failed (index 3) and drops it from the queue, as the Qiniu paths do once
     * their retries run out, then goes on with the next photo.
     */
    synchronized void giveUpUpload(String uuid) {
        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
        event.setUuid(uuid);
        event.setIndex(3);
        event.setFailed(true);
        // Removing the uuid from uploadedUuids lets a later intent queue the same photo again.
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
            stopUpload();
        } else {
            uploadNext();
        }
    }

    /**
     * Clearing uploading first makes any Qiniu put in flight cancel itself. cancelRequests drops
     * HttpClient requests tagged with this service, and stopSelf ends the service along with its
     * queue.
     */
    public synchronized void stopUpload() {
        uploading = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }


    /**
     * Posts the file as a multipart form to the credentials' action URL, for aws3 replies. The
     * credential fields are added first and the file part last, under the name "file" with the
     * file's own name.
     */
    protected void uploadToAws(final RecordUploadPhoto photo, final UploadPhotoRsp listResp) {
        final OkHttpClient okHttpClient = new OkHttpClient();
        final MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String actionUrl = listResp.getCredentials().getAction();


        Map<String, String> paramMap = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean fb : listResp.getCredentials().getFields()) {
            paramMap.put(fb.getName(), fb.getValue());
        }
        String photoUri = photo.getPhotoUri();
        final File uploadFile = new File(photoUri);

        final String uuid = photo.getUuid();

        if (listResp != null) {


            MediaType MEDIA_TYPE_JPG = null;
            RequestBody fileBody = null;
            // Videos are sent as video/mp4, and everything else, .jpg included, as image/png.
            if (FileUtils.isVideoFile(uploadFile.getAbsolutePath())) {
                MEDIA_TYPE_JPG = MediaType.parse("video/mp4");
                fileBody = RequestBody.create(MEDIA_TYPE_JPG, uploadFile);
            } else {
                MEDIA_TYPE_JPG = MediaType.parse("image/png");
                fileBody = RequestBody.create(MEDIA_TYPE_JPG, uploadFile);
            }

            String filename2 = uploadFile.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean fb : listResp.getCredentials().getFields()) {

                builder.addFormDataPart(fb.getName(), fb.getValue());
            }
            builder.addFormDataPart("file", filename2, new ProgressRequestBody(fileBody, new ProgressListener() {
                int lastStep = 0;

                @Override
                public void onProgress(long currentBytesCount, long totalBytesCount, boolean done) {
                    // The queue is updated from onResponse once the server has accepted the file,
                    // not from the progress listener.
                    if (done) {
                        return;
                    }else {
                        DecimalFormat df= (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);

                        // For 300 of 1,000 bytes, Math.round(30000) / 1000 gives 30.0 percent.
                        double percent = (double) Math.round(currentBytesCount*100) / totalBytesCount;

                        if (percent / 10 <= lastStep) {
                            return;
                        }
                        lastStep = (int) (percent / 5);



                    }

                }
            }));
        }


        Request.Builder requestBuilder = new Request.Builder()
                .url(actionUrl)
                .post(builder.build())
                .tag(this.getApplicationContext());
        // Each call derives a client from a new OkHttpClient with a 15-second read timeout; the
        // request is tagged with the application context.
        okHttpClient.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor()).readTimeout(15L * 1000, TimeUnit.MILLISECONDS).build().newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An I/O failure resends the whole form, at most 4 times as the Qiniu paths do;
                // then the photo is given up.
                String uuid = photo.getUuid();
                // retryCounts is shared with the Qiniu paths, so failures of one uuid on any path
                // count toward the same limit.
                int tryTimes = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                if (tryTimes > 3) {
                    giveUpUpload(uuid);
                    return;
                }
                retryCounts.put(uuid, tryTimes + 1);
                uploadToAws(photo, listResp);
            }

            /**
             * 上传图片成功回调
             */
            @Override
            public void onResponse(Call call, Response response) {
                // A rejected upload is given up; only an accepted one is removed as finished.
                if (!response.isSuccessful()) {
                    giveUpUpload(uuid);
                    return;
                }
                PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                event.setIndex(1);
                event.setUuid(uuid);
                event.setFailed(false);

                event.setOk(true);

                if (event.isOk()) {
                    for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                        RecordUploadPhoto urp = pendingPhotos.get(i);
                        if (urp.getUuid().equals(uuid)) {
                            pendingPhotos.remove(i);
                            uploadingUuids.remove(uuid);
                            break;
                        }
                    }
                }

                // As in the Qiniu paths, refresh marks the event that empties the queue; the
                // service then stops or moves on to the next photo.
                if (pendingPhotos.size() <= 0) {
                    event.setRefresh(true);
                    uploading = false;
                } else {
                    event.setRefresh(false);
                    uploading = true;
                }
                EventBus.getDefault().post(event);
                if (pendingPhotos.size() <= 0) {
                    stopUpload();
                } else {
                    uploadNext();
                }
                // A refresh broadcast goes out after every accepted upload, including when the
                // queue has just been emptied and the service stopped above.
                Intent intent = new Intent("com.draralia.teacher.refresh");
                sendBroadcast(intent);

                // Response.toString() holds the status as code=NNN. index + 5 skips "code=", and
                // the next four characters are checked, so "code=204," gives "204," and the
                // server's callback URL is then notified.
                String responseBody = response.toString();
                if (!TextUtils.isEmpty(responseBody) && responseBody.contains("code")) {
                    int index = responseBody.indexOf("code");
                    String code = responseBody.substring(index + 5, index + 9);
                    if (code.contains("204")) {
                        sendCallback(listResp);
                    }
                }

            }
        });
    }
}
