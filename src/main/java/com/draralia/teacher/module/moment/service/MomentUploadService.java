/*
 * Runs as a started Android service that uploads queued photos and videos in the background.
 * onStartCommand adds UploadPhoto items, deduplicated by uuid, to pendingPhotos and calls
 * startUpload. startUpload fetches a batch id if one is needed and then posts each photo's
 * metadata; UploadTokenCallback picks S3 or Qiniu, possibly after compression, and calls back into
 * uploadToS3 or uploadToQiniu. Both upload paths post PhotoUploadProgressEvent on EventBus (index
 * 2 for progress, 1 for completion, 3 for a Qiniu failure), drop finished photos from the lists
 * and their database rows, and call stopUpload once nothing is pending. A registered connectivity
 * receiver restarts or stops the work through onNetworkChanged, and the volatile uploading flag
 * doubles as the Qiniu cancellation signal.
 */
package com.draralia.teacher.module.moment.service;

import android.app.Service;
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
import com.draralia.teacher.model.Album;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.orm.bean.LearnDomainBean;
import com.draralia.teacher.module.moment.receiver.NetworkReceiver;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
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

public class MomentUploadService extends Service implements NetworkChangeListener {
    /**
     * Read from Qiniu's uploader threads through the cancellation signal, so it is volatile.
     * Setting it false cancels every Qiniu put in flight and lets onNetworkChanged start a new
     * pass.
     */
    private volatile boolean uploading = false;
    /**
     * Photos not yet finished. An entry is removed only on success or when a Qiniu put fails for
     * good.
     */
    private ArrayList<UploadPhoto> pendingPhotos;
    /**
     * Every uuid accepted by onStartCommand. It shrinks only when a Qiniu put fails for good, so
     * only such a photo can be queued again.
     */
    private ArrayList<String> queuedUuids;
    /**
     * Uuids already dispatched by startUpload. A uuid stays here until its upload finishes, so
     * repeated startUpload calls skip it.
     */
    private ArrayList<String> uploadingUuids;
    /**
     * Per-uuid count of Qiniu retries. An entry is created on the first retryable failure and is
     * never removed.
     */
    private Map<String, Integer> retryCounts;

    private UploadManager uploadManager;
    private NetworkReceiver networkReceiver;
    /**
     * Matches the system connectivity-change broadcast delivered to networkReceiver.
     */
    private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    protected DAOManager daoManager;

    /**
     * Tells the server that an S3 upload finished by posting the callback data to the
     * server-relative callback URL from the upload response. The reply is passed through unparsed
     * and is not acted on.
     */
    private void notifyUploadCallback(UploadPhotoRsp uploadPhotoRsp){
        String callbackUrl = AppPaths.baseUrl + uploadPhotoRsp.getCallback_url();
        JsonObject jo = new JsonObject();
        jo.addProperty("data", uploadPhotoRsp.getCallback_url_data());

        HttpClient.postJson(callbackUrl, jo, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String responseString) {
                return passThrough(responseString);
            }

            @Override
            public void onSuccess(String response) {
                handleSuccess(response);
            }

            public void handleSuccess(String response) {
                if (response.contains("id")) {

                }

            }

            public String passThrough(String response) {
                return response;
            }

        });

    }

    /**
     * Case-sensitive suffix check: only lowercase .jpeg, .jpg and .png paths count, so
     * UploadTokenCallback never compresses a .JPG file.
     */
    final boolean isImageFile(String filePath) {
        return filePath.endsWith(".jpeg") || filePath.endsWith(".jpg") || filePath.endsWith(".png");
    }

    /**
     * Posts one photo's metadata to the image upload endpoint. UploadTokenCallback handles the
     * reply, which carries the S3 or Qiniu credentials for the file itself. The method is
     * synchronized on the service, like the other upload methods.
     */
    private synchronized void submitPhotoInfo(UploadPhoto photo, long batchID, String location, String desc, String takenDate, String title, String key, String[] albumIds, String[] studentIds) {
        String url = AppPaths.baseUrl + "/api/photo/image_upload_v2/";
        JsonObject photoObj = new JsonObject();
        photoObj.addProperty("upload_flag", batchID);
        // An empty title, location or description is sent as a single space rather than omitted.
        if (TextUtils.isEmpty(title)) {
            title = " ";
        }
        if (TextUtils.isEmpty(takenDate)) {
            // Without a taken date, the current day is sent, formatted as year-month-day.
            takenDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        }
        if (TextUtils.isEmpty(location)) {
            location = " ";
        }
        if (TextUtils.isEmpty(desc)) {
            desc = " ";
        }

        photoObj.addProperty("title", title);
        photoObj.addProperty("back_date", takenDate);
        photoObj.addProperty("location", location);


        photoObj.addProperty("qiniu_key", key);
        // The description value "others" switches the upload type to others and blanks the
        // comment. Any other text becomes the comment on a gallery upload.
        if (desc.equals("others")) {
            photoObj.addProperty("upload_type", "others");
            photoObj.addProperty("comments_and_observations", " ");
        }else {
            photoObj.addProperty("comments_and_observations", desc);
            photoObj.addProperty("upload_type", "gallery");
        }

        // Learning domains are sent only when the photo has at least one, as their ids converted
        // to strings.
        if (photo.getIds() != null && photo.getIds().size() > 0) {
            JsonArray ids = new JsonArray();
            List<LearnDomainBean> weeklyMoments = photo.getIds();
            for (int i = 0; i < weeklyMoments.size(); i++) {
                LearnDomainBean bean = weeklyMoments.get(i);
                ids.add(String.valueOf(bean.getLearndomainId()));
            }
            photoObj.add("learning_domains", ids);
        }

        String imgUrl = photo.getPhotoUri();
        // The size is measured before any compression, because compression runs only after this
        // request succeeds. File.length gives 0 for a missing file.
        long fileSize = new File(imgUrl).length();
        photoObj.addProperty("file_size", fileSize);
        JsonArray albums = new JsonArray();
        JsonArray students = new JsonArray();
        for (int i = 0; i < albumIds.length; i++) {
            albums.add(albumIds[i]);
        }
        for (int i = 0; i < studentIds.length; i++) {
            students.add(studentIds[i]);
        }
        photoObj.add("albums", albums);
        photoObj.add("students", students);

        System.out.println("zkf   " + photoObj.toString() );

        // The sharing flag is added only in isStudy mode, and after the debug print, so it never
        // appears in that output.
        if (PreferenceFacade.getBoolean("isStudy")) {
            photoObj.addProperty("share_to_parent", PreferenceFacade.getInt("share_to_parent", 0));
        }

        HttpClient.postJson(url, photoObj, this, new UploadTokenCallback(this, photo));
    }

    /**
     * Uploads the file at the photo's current path to Qiniu under the key and token from the
     * server reply, posting progress events and a final event. Retryable failures re-enter this
     * method from the completion handler.
     */
    final synchronized void uploadToQiniu(UploadPhoto photo, UploadPhotoRsp rsp) {
        uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                final String uuid = photo.getUuid();

                // Retry limit: counts 0 to 3 each allow another attempt, so with repeated
                // retryable failures the put runs five times in all. The fifth failure finds a
                // count of 4 and gives the photo up as index 3.
                if (info.needRetry()) {
                    if (!retryCounts.containsKey(uuid)) {
                        retryCounts.put(uuid, 0);
                    }
                    int retriedCount = retryCounts.get(uuid);
                    if (retriedCount > 3) {
                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setUuid(uuid);
                        event.setIndex(3);
                        event.setFailed(true);
                        // A given-up photo leaves queuedUuids, so a later onStartCommand can queue
                        // it again. Unlike the non-retryable branch, this branch keeps its
                        // database row.
                        queuedUuids.remove(uuid);
                        uploadingUuids.remove(uuid);
                        for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                            if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                pendingPhotos.remove(i);
                                break;
                            }
                        }
                        EventBus.getDefault().post(event);
                        // Stops the service once this was the last pending photo.
                        if (pendingPhotos.size() <= 0) stopUpload();
                    } else {
                        retryCounts.put(uuid, (retriedCount + 1));
                        uploadToQiniu(photo, rsp);
                    }
                } else {
                    PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                    event.setIndex(1);
                    event.setUuid(uuid);
                    event.setFailed(false);
                    // Status 579 is accepted as success alongside isOK().
                    event.setOk(info.isOK() || info.statusCode == 579);
                    // A non-retryable failure gives the photo up: reported as failed (index 3)
                    // and dropped from every list. Its database row is still deleted below.
                    if (!event.isOk()) {
                        event.setIndex(3);
                        event.setFailed(true);
                        queuedUuids.remove(uuid);
                    }
                    for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                        if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                            pendingPhotos.remove(i);
                            uploadingUuids.remove(uuid);
                            break;
                        }
                    }

                    // Refresh is set only on the event for the last pending photo, which tells
                    // listeners that the whole queue has drained.
                    if (pendingPhotos.size() <= 0) {
                        event.setRefresh(true);
                        uploading = false;
                    } else {
                        event.setRefresh(false);
                        uploading = true;
                    }
                    EventBus.getDefault().post(event);
                    try {
                        daoManager.deleteUploadByUUID(uuid);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Stopping happens after the event is posted and the row deleted, so
                    // subscribers see the final event first.
                    if (pendingPhotos.size() <= 0) {
                        stopUpload();
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            // Throttle state for this one put. A new UpProgressHandler is made per call, so each
            // retry starts again from 0.
            int lastPercent = 0;

            @Override
            public void progress(String key, double percent) {
                // throttle progress events
                percent = percent * 100;
                // Example: lastPercent starts at 0, so an event at 25% passes and sets lastPercent
                // to 5. The next event then needs percent/10 above 5, that is, more than 50%.
                if ((percent / 10.0) <= lastPercent) return;
                lastPercent = (int) (percent / 5);

                String uuid = photo.getUuid();

                PhotoUploadProgressEvent e = new PhotoUploadProgressEvent();
                e.setIndex(2);
                e.setUuid(uuid);
                e.setFailed(false);
                e.setPercent((int) percent);
                EventBus.getDefault().post(e);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Qiniu polls this. Clearing uploading, through stopUpload or a lost connection,
                // aborts the transfer.
                return !uploading;
            }
        }));
    }

    @Override
    public void onNetworkChanged(boolean connected, int type) {
        // Only a connected mobile or Wi-Fi network starts uploads, and not while a pass is marked
        // running. Any other report stops the service through stopUpload.
        if (connected && (type == ConnectivityManager.TYPE_MOBILE || type == ConnectivityManager.TYPE_WIFI)) {
            if(uploading)return;
            startUpload();
        } else {
            stopUpload();
        }
    }

    /**
     * Dispatches every pending photo not yet in uploadingUuids. The Qiniu key is built once per
     * dispatch from the photo's uuid and the file extension.
     */
    public synchronized void startUpload() {
        // With nothing to send, the flag is cleared but the service keeps running.
        if (pendingPhotos==null || pendingPhotos.size() <= 0) {
            uploading = false;
        } else {
            LogKt.logError("startUpload开始执行");
            uploading = true;
            for (int i = 0; i < pendingPhotos.size(); i++) {

                UploadPhoto photo = pendingPhotos.get(i);

                LogKt.logMessage("photobatch(photo.getID):" + photo.getBatchId());

                final String uuid = photo.getUuid();
                // Dispatched photos are skipped, so a photo is submitted once while its uuid stays
                // in uploadingUuids.
                if (!uploadingUuids.contains(uuid)) {
                    uploadingUuids.add(uuid);

                    final long batchId = photo.getBatchId();
                    final String location = photo.getLocation();
                    final String desc = photo.getDesc();
                    final String takenDate = photo.getTakenDate();
                    final String title = photo.getTitle();

                    // This key goes to the server as qiniu_key. The Qiniu put itself uses the key
                    // returned in the reply.
                    final String key = String.format("media_%s.%s", uuid, FileUtils.getFileExtension(photo.getPhotoUri()));
                    List<Album> albums = photo.getAlbums();
                    // Album and student ids are flattened to string arrays here because the
                    // callbacks below run later and capture them.
                    String[] albumIds = new String[albums.size()];
                    for (int j=0; j<albums.size(); j++) {
                        albumIds[j] = String.valueOf(albums.get(j).getAlbumId());
                    }
                    List<Student> students = photo.getStudents();
                    String[] studentIds = new String[students.size()];
                    for (int j=0; j<students.size(); j++) {
                        studentIds[j] = String.valueOf(students.get(j).getStudentId());
                    }

                    // A batch id of -1 means the photo has no batch, so a new one is fetched from
                    // the photobatch endpoint first. When offline, the photo is submitted with -1.
                    if (batchId == -1 && NetworkUtils.isNetworkAvailable()) {
                        //photobatch
                        String url = AppPaths.baseUrl + "/api/photobatch/";
                        HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp> callback;
                        HttpClient.get(url, this, callback = new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                            @Override
                            public NetworkBean.GetBatchIdRsp parseResponse(String responseString) {
                                LogKt.logError("Moment Upload 1 >" + responseString);
                                return JsonUtils.fromJsonString(responseString, NetworkBean.GetBatchIdRsp.class);
                            }

                            @Override
                            public void onSuccess(NetworkBean.GetBatchIdRsp batchIdRsp) {
                                // A null parsed reply submits nothing. The uuid stays in
                                // uploadingUuids, so later startUpload calls skip this photo.
                                if (batchIdRsp != null) {
                                    submitPhotoInfo(photo, batchIdRsp.id, location, desc, takenDate, title, key,  albumIds, studentIds);
                                }
                            }
                        });
                    } else {
                        submitPhotoInfo(photo, batchId, location, desc, takenDate, title, key, albumIds, studentIds);
                    }
                }

            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These lists must exist before onStartCommand runs; the service lifecycle ensures this by
        // calling onCreate first.
        uploadManager = new UploadManager();
        pendingPhotos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();

        networkReceiver = new NetworkReceiver(this);

        daoManager = DAOManager.getInstance(getApplicationContext());
        // The registerReceiver overload with an export flag exists from API 33 (TIRAMISU). Older
        // versions use the plain form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, connectivityFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, connectivityFilter);
        }

    }

    @Override
    public void onDestroy() {
        // Matches the registration made in onCreate.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Photos arrive as a parcelable list under "uploadPhotoList". Any other start only logs.
        if (intent != null && intent.hasExtra("uploadPhotoList")) {
            ArrayList<UploadPhoto> newPhotoList = intent.getParcelableArrayListExtra("uploadPhotoList");
            LogKt.logMessage("zkf newPhotoList : " + newPhotoList.size());

            if (newPhotoList != null) {
                for (UploadPhoto photo : newPhotoList) {
                    final String uuid = photo.getUuid();
                    // Deduplicates by uuid against every uuid ever queued, not just the pending
                    // ones, so a finished photo sent again is ignored.
                    if (queuedUuids.contains(uuid)) continue;
                    pendingPhotos.add(photo);
                    queuedUuids.add(uuid);
                }

                // Called once per delivered list, even when every photo in it was a duplicate.
                startUpload();
            }
        } else {
            LogKt.logMessage("zkf null ");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service: binding is not supported.
        return null;
    }

    /**
     * Ends all upload work. Clearing the flag cancels Qiniu puts through their cancellation
     * signal, HttpClient requests tagged with this service are cancelled, and the service asks to
     * stop.
     */
    public synchronized void stopUpload() {
        uploading = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * Uploads the file to S3 as a multipart form POST to the action URL from the credentials. On
     * finishing, the photo is dropped from the queue and its row deleted, and a 204 reply triggers
     * notifyUploadCallback.
     */
    protected void uploadToS3(final UploadPhoto photo, final UploadPhotoRsp rsp){
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String uploadUrl = rsp.getCredentials().getAction();

        Map<String, String> formDataMap = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean: rsp.getCredentials().getFields()){
            formDataMap.put(fieldsBean.getName(), fieldsBean.getValue());
        }


        File file = new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();

        if (rsp != null) {
            RequestBody fileBody;
            // Every non-video file, including JPEG, is labelled image/png.
            if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String filename = file.getName();
            // The credential fields come before the file part, because S3 form POST uploads
            // require the file to be the last field.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean: rsp.getCredentials().getFields()){
                builder.addFormDataPart(fieldsBean.getName(), fieldsBean.getValue());
            }
            builder.addFormDataPart("file", filename, new ProgressRequestBody(fileBody, new ProgressListener() {
                int lastPercent = 0;

                @Override
                public void onProgress(long bytesWritten, long totalBytes,  boolean done) {
                    // Completion comes from the progress listener's done flag, not from the S3
                    // reply. The photo is removed and its row deleted whatever the response
                    // status.
                    if (done) {
                        PhotoUploadProgressEvent event = new PhotoUploadProgressEvent();
                        event.setIndex(1);
                        event.setUuid(uuid);
                        event.setFailed(false);
                        event.setOk(done);
                        if (event.isOk()) {
                            for (int i = pendingPhotos.size() - 1; i >= 0; i--) {
                                if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                    pendingPhotos.remove(i);
                                    uploadingUuids.remove(uuid);
                                    break;
                                }
                            }
                        }

                        if (pendingPhotos.size() <= 0) {
                            event.setRefresh(true);
                            uploading = false;
                        } else {
                            event.setRefresh(false);
                            uploading = true;
                        }
                        EventBus.getDefault().post(event);
                        try {
                            daoManager.deleteUploadByUUID(uuid);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                        if (pendingPhotos.size() <= 0) {
                            stopUpload();
                        }
                        // Sent after every completion, the last or not, so receivers of this
                        // action can reload.
                        sendBroadcast(new Intent("com.draralia.teacher.refresh"));
                    } else {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(2);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // Percent of bytes written: for example, 512 of 2048 bytes gives 51200 /
                        // 2048 = 25.0.
                        double percent = Math.round(bytesWritten * 100) / (double) totalBytes;

                        // throttle progress events
                        if ((percent / 10.0) <= lastPercent) return;
                        // Same rule as the Qiniu path: after an event at 25%, lastPercent is 5, so
                        // the next event needs more than 50%.
                        lastPercent = (int) (percent / 5);

                        PhotoUploadProgressEvent e = new PhotoUploadProgressEvent();
                        e.setIndex(2);
                        e.setUuid(uuid);
                        e.setFailed(false);
                        e.setPercent((int) percent);
                        EventBus.getDefault().post(e);
                    }
                }
            }));
        }

        Request request = new Request.Builder()
                .url(uploadUrl)
                .post(builder.build())
                .tag(getApplicationContext())
                .build();
        // Builds a fresh client with the Stetho network interceptor and a 15-second read timeout.
        OkHttpClient s3Client = client
                .newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
        s3Client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // retry the upload on every failure
                uploadToS3(photo, rsp);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp's Response.toString has the form Response{protocol=…, code=204, …}.
                // Skipping 5 characters past "code" lands after "code=", and the next four
                // characters, such as "204,", are checked for 204.
                String resp = response.toString();
                if (!TextUtils.isEmpty(resp) &&  resp.contains("code")){
                    int code = resp.indexOf("code") + 5;
                    String resultcode = resp.substring(code, code + 4);
                    if (resultcode.contains("204")) {
                        notifyUploadCallback(rsp);
                    }
                }
            }
        });
    }
}
