/*
 * Keeps an in-memory queue of photos handed in through start intents and uploads them one after
 * another, always working on the head of the queue. Each head photo is first registered with the
 * server's image_upload_v2 endpoint. A photo whose batch id is -1 while the network is up gets a
 * new photo batch before that. The server's reply then picks either a Qiniu put or a multipart
 * form POST, and large images are compressed first through the Compress task classes. All paths
 * share photos, uuids, uploadingUuids, retryCounts and the uploading flag: a finished or abandoned
 * photo is removed, an ObserverProgressEvent is posted on EventBus (sequence 1 on completion, 2
 * for progress, 3 for failure), and then uploadNextPhoto or stopUpload runs. Connectivity
 * broadcasts stop the work when the link drops and restart it from the head when Wi-Fi or mobile
 * data returns.
 */
package com.draralia.teacher.module.observation.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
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
import java.text.DateFormat;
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

public class AnalysisUploadNewService extends Service implements NetworkChangeListener {
    /** Whether uploads are running; Qiniu uploads are cancelled when this is false. */
    private volatile boolean uploading;

    /** Qiniu upload manager. */
    private UploadManager uploadManager;
    /** Pending upload queue. */
    private ArrayList<RecordUploadPhoto> photos;
    /** Uuids already queued. */
    ArrayList<String> uuids;
    /** Uuids whose upload has been started. */
    ArrayList<String> uploadingUuids;
    /**
     * Retries made so far per uuid, shared by the Qiniu and form-POST paths. A missing entry
     * counts as 0, and a photo is given up when a failure finds a count above 3. So counts 0
     * through 3 each allow one retry, and the fifth failed attempt ends it.
     */
    private Map<String,Integer> retryCounts;

    /**
     * Registered in onCreate with this service as its NetworkChangeListener and unregistered in
     * onDestroy.
     */
    private NetworkReceiver networkReceiver;
    private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    public AnalysisUploadNewService() {
        String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * Called once a form POST has been accepted: posts {"data": callback_url_data} to baseUrl plus
     * the reply's callback_url. Nothing in this callback touches the queue, so the photo's result
     * is already settled when it runs.
     */
    private void notifyCallbackUrl(UploadPhotoRsp rsp) {
        final String url = AppPaths.baseUrl + rsp.getCallback_url();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("data",rsp.getCallback_url_data());
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                echo(response);
                return response;
            }

            @Override
            public void onSuccess(String response) {
                checkId(response);
            }

            public void checkId(String str){
                if(!str.contains("id")){}
            }

            public String echo(String str){
                return  str;
            }
        });
    }

    /**
     * Case-insensitive suffix test: "IMG_1.JPG" and "a.png" match, while "clip.mp4" and "pic.webp"
     * do not. The upload callbacks pair it with a size limit to decide whether to compress before
     * uploading.
     */
    final boolean isCompressibleImage(String path) {
        return path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".png");
    }

    /**
     * Registers an observation-path photo as an "observationrecord" upload. It sends the batch id
     * as upload_flag, plus the comments, the storage key, the batch number and the student ids.
     * The ObservationUploadCallback built here carries sourceType and performs the actual file
     * upload once the server answers.
     */
    private synchronized void uploadObservationPhoto(final RecordUploadPhoto rupp, final int sourceType, final long photoBatchId, final String location, final String comments_and_observations, final String takendate, final String photoTitle, final String key, String[] studentTags, Integer[] centerTags, int documentTagId) {
        String url = AppPaths.baseUrl + "/api/photo/image_upload_v2/";

        JsonObject jsonObject = new JsonObject();
        LogKt.logMessage("photobatch(uplodflag):" + photoBatchId);
        jsonObject.addProperty("upload_flag", photoBatchId);
        jsonObject.addProperty("comments_and_observations", comments_and_observations);
        jsonObject.addProperty("qiniu_key", key);
        jsonObject.addProperty("upload_type", "observationrecord");
        jsonObject.addProperty("batch_number", rupp.getBatch_number());
        JsonArray jsonarr = new JsonArray();
        // A null or empty tag array still sends "students" as an empty JSON array.
        if(studentTags != null && studentTags.length > 0){
            for(String studentTag : studentTags){
                jsonarr.add(studentTag);
            }
        }
        jsonObject.add("students", jsonarr);

        System.out.println(jsonObject.toString());

        // This same service object is what stopUpload hands to HttpClient.cancelRequests.
        HttpClient.postJson(url,jsonObject,this, new ObservationUploadCallback(this,rupp,sourceType));
    }

    /**
     * Registers a gallery-path photo as a "galleryv2" upload under the batch id that
     * uploadNextPhoto has just created. It adds title, date, location, center tag, assessment
     * subject and the current file size, and GalleryUploadCallback then performs the file upload.
     * student_ids must not be null; uploadNextPhoto always passes an array sized to the photo's
     * student list.
     */
    private synchronized void uploadGalleryPhoto(final RecordUploadPhoto rupp, final long photoBatchId, final String location, final String comments_and_observations, final String takendate, final String photoTitle, final String qiniu_key, String[] student_ids) {

        String url = AppPaths.baseUrl + "/api/photo/image_upload_v2/";

        JsonObject jsonObject = new JsonObject();
        String tmp_photo_title=photoTitle;
        String tmp_taken_date=takendate;
        String tmp_location=location;
        String tmp_comments_and_observations=comments_and_observations;

        jsonObject.addProperty("upload_flag", photoBatchId);
        // Blank text fields are sent as a single space and a blank taken date as today's local
        // date in yyyy-MM-dd form, so every field in the body is present and non-empty.
        if (TextUtils.isEmpty(tmp_photo_title)) {
            tmp_photo_title=" ";
        }
        if (TextUtils.isEmpty(tmp_taken_date)) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            tmp_taken_date=dateFormat.format(new Date(System.currentTimeMillis()));
        }
        if (TextUtils.isEmpty(tmp_location)) {
            tmp_location=" ";
        }
        if (TextUtils.isEmpty(tmp_comments_and_observations)) {
            tmp_comments_and_observations=" ";
        }

        jsonObject.addProperty("title", tmp_photo_title);
        jsonObject.addProperty("back_date", tmp_taken_date);
        jsonObject.addProperty("location", tmp_location);

        jsonObject.addProperty("comments_and_observations", tmp_comments_and_observations);

        jsonObject.addProperty("qiniu_key", qiniu_key);
        jsonObject.addProperty("upload_type", "galleryv2");
        jsonObject.addProperty("center_tag_id", rupp.getCenter_tag_id());
        jsonObject.addProperty("assessment_subject_id", rupp.getAssessment_subject_id());
        jsonObject.addProperty("batch_number", rupp.getBatch_number());

        JsonArray jsonarr = new JsonArray();
        for(String studentTag : student_ids){
            jsonarr.add(studentTag);
        }
        jsonObject.add("students", jsonarr);

        // The size is read from the current photoUri, which after the re-save in uploadNextPhoto
        // is the rotated copy; File.length() gives 0 when the file does not exist.
        String photofile= rupp.getPhotoUri();
        File rfile=new File(photofile);
        Long tsLong = rfile.length();
        jsonObject.addProperty("file_size", tsLong);
        System.out.println(jsonObject.toString());
        HttpClient.postJson(url,jsonObject,this, new GalleryUploadCallback(this,rupp));
    }

    /**
     * Qiniu upload for the gallery path. Only ResponseInfo.needRetry() results are retried. Unlike
     * uploadToQiniuWithProgress, no progress events are sent.
     */
    final synchronized void uploadToQiniu(final RecordUploadPhoto photo, final UploadPhotoRsp rsp) {

        uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String uuid = photo.getUuid();
                // needRetry() results are retried with the same key and token by starting a new
                // put from inside this completion handler; every other outcome goes to the else
                // branch.
                if (info.needRetry()) {
                    if (!retryCounts.containsKey(uuid)) {
                        retryCounts.put(uuid,0);
                    }
                    int retryCount = retryCounts.get(uuid);
                    // A count above 3 means four retries have already failed. The photo is then
                    // reported with sequence 3 and dropped from all three lists, and the queue
                    // moves on, or the service stops once the queue is empty.
                    if (retryCount > 3) {
                        ObserverProgressEvent event = new ObserverProgressEvent();
                        event.setUuid(uuid);
                        event.setSequence(3);
                        event.setFailed(true);

                        uuids.remove(uuid);
                        uploadingUuids.remove(uuid);

                        // Scanning from the end and stopping at the first match removes a single
                        // entry; enqueueing skips uuids already known, so one entry per uuid is
                        // expected.
                        for (int i =photos.size()-1; i >= 0; i--) {
                            if (photos.get(i).getUuid().equals(uuid)) {
                                photos.remove(i);
                                break;
                            }
                        }

                        EventBus.getDefault().post(event);
                        if (photos.size() <= 0) {
                            stopUpload();
                        } else {
                            uploadNextPhoto();
                        }
                        return;
                    }
                    retryCounts.put(uuid, retryCount + 1);
                    uploadToQiniu(photo, rsp);
                } else {
                    ObserverProgressEvent event = new ObserverProgressEvent();
                    event.setSequence(1);
                    event.setUuid(uuid);
                    event.setFailed(false);
                    // Status 579 is counted as success along with isOK().
                    event.setOk(info.isOK() || info.statusCode == 579);

                    // Only a successful photo leaves photos and uploadingUuids; refresh on the
                    // event is true exactly when the queue has become empty.
                    if (event.isOk()) {
                        for (int i =photos.size()-1; i >= 0; i--) {
                            if (photos.get(i).getUuid().equals(uuid)) {
                                photos.remove(i);
                                uploadingUuids.remove(uuid);
                                break;
                            }
                        }
                    }
                    if (photos.size() <= 0) {
                        event.setRefresh(true);
                        uploading = false;
                    } else {
                        event.setRefresh(false);
                        uploading = true;
                    }
                    EventBus.getDefault().post(event);
                    if (photos.size() <= 0) {
                        stopUpload();
                    } else if (event.isOk()) {
                        uploadNextPhoto();
                    }
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            int lastPercent = 0;
            @Override
            public void progress(String key, double percent) {
                double dpercent = percent * 100;
                if (dpercent/10 <= lastPercent) {
                    return;
                }
                lastPercent = (int) (dpercent/5);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // The put polls this signal, so once stopUpload or an emptied queue clears
                // uploading, the transfer is cancelled.
                return !uploading;
            }
        }));
    }

    /**
     * Qiniu put for the observation path, which also posts sequence 2 progress events. A result
     * counts as success on isOK() or status 201. Every other result, not only needRetry() ones, is
     * retried under the shared retry counts, and sourceType is only carried through to those
     * retries.
     */
    final synchronized void uploadToQiniuWithProgress(final RecordUploadPhoto rupload, final int sourceType, final UploadPhotoRsp rsp) {
        uploadManager.put(rupload.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                String uuid = rupload.getUuid();
                if (info.isOK() || info.statusCode == 201) {
                    ObserverProgressEvent event = new ObserverProgressEvent();
                    event.setSequence(1);
                    event.setUuid(uuid);
                    event.setFailed(false);
                    event.setOk(info.isOK() || info.statusCode == 201);
                    for (int i =photos.size()-1; i >= 0; i--) {
                        if (photos.get(i).getUuid().equals(uuid)) {
                            photos.remove(i);
                            uploadingUuids.remove(uuid);

                            break;
                        }
                    }
                    if (photos.size() <= 0) {
                        event.setRefresh(true);
                        uploading = false;
                    } else {
                        // The finished photo was removed just above, so this starts the new head
                        // before this photo's completion event is posted.
                        uploadNextPhoto();
                        event.setRefresh(false);
                        uploading = true;
                    }
                    EventBus.getDefault().post(event);
                } else {
                    if (!retryCounts.containsKey(uuid)) {
                        retryCounts.put(uuid,0);
                    }
                    int retryCount = retryCounts.get(uuid);
                    if (retryCount > 3) {
                        ObserverProgressEvent event = new ObserverProgressEvent();
                        event.setUuid(uuid);
                        event.setSequence(3);
                        event.setFailed(true);

                        uuids.remove(uuid);
                        uploadingUuids.remove(uuid);

                        for (int i =photos.size()-1; i >= 0; i--) {
                            if (photos.get(i).getUuid().equals(uuid)) {
                                photos.remove(i);
                                break;
                            }
                        }
                        EventBus.getDefault().post(event);
                        if (photos.size() <= 0) {
                            stopUpload();
                        } else {
                            uploadNextPhoto();
                        }
                        return;
                    }
                    retryCounts.put(uuid, retryCount + 1);
                    uploadToQiniuWithProgress(rupload, sourceType, rsp);
                }
                // Reached after the success branch and after scheduling a retry; in the retry case
                // the photo is still queued, so only an emptied queue stops the service here.
                if (photos.size() <= 0) {
                    stopUpload();
                }
            }
        }, new UploadOptions(null, null, false, new UpProgressHandler() {
            int lastPercent = 0;

            @Override
            public void progress(String key, double percent) {
                double dpercent = percent * 100;
                // Throttles progress events: a report sets lastPercent to a fifth of its percent,
                // and the next report must exceed ten times that. For example, 5% sets 1 so the
                // next needs more than 10%; 12% sets 2 (next above 20%); 21% sets 4 (above 40%);
                // 41% sets 8 (above 80%). Then 81% sets 16, after which no further events are
                // posted.
                if (dpercent/10 <= lastPercent) {
                    return;
                }
                lastPercent = (int) (dpercent/5);
                String uuid = rupload.getUuid();
                ObserverProgressEvent event = new ObserverProgressEvent();
                event.setSequence(2);
                event.setUuid(uuid);
                event.setFailed(false);
                // The percent is truncated to a whole number, so 41.7% is sent as 41.
                event.setPercent((int) dpercent);
                EventBus.getDefault().post(event);
            }
        }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                // Shares the uploading flag with every other put, so stopping the service cancels
                // this transfer as well.
                return !uploading;
            }
        }));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding returns null, so the service is driven only by start intents and ends itself
        // through stopUpload.
        return null;
    }

    @Override
    public void onNetworkChanged(boolean isConnected, int networkType) {
        if (!isConnected || (networkType != ConnectivityManager.TYPE_WIFI && networkType != ConnectivityManager.TYPE_MOBILE)) {
            stopUpload();
            return;
        }
        if (uploading) {
            return;
        }
        uploadNextPhoto();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadManager = new UploadManager();
        photos = new ArrayList<>();
        uuids = new ArrayList<>();
        uploadingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();

        networkReceiver = new NetworkReceiver(this);
        // API 33 and later use the overload that takes an export flag; older releases use the
        // two-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, connectivityFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, connectivityFilter);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("uploadRecordPhotoList")) {
                ArrayList<RecordUploadPhoto> data = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
                int l = data.size();
                if (data != null) {
                    for(int i = 0; i < data.size(); i++) {
                        RecordUploadPhoto rup = data.get(i);
                        String uuid = rup.getUuid();
                        // Uuids already queued are skipped, including repeats within the same
                        // list: with A already queued, a list A, B, A appends only B.
                        if (uuids.contains(uuid)) {
                            continue;
                        }
                        photos.add(rup);
                        uuids.add(uuid);
                    }
                    // If the head is already in flight this returns at once, so a second intent
                    // does not start a parallel upload.
                    uploadNextPhoto();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts the head photo: marks it as started, builds the student id array and storage key,
     * re-saves images upright, then registers the photo with the server. Everything afterwards
     * continues in the callbacks, which call back here once the head has been removed.
     */
    public synchronized void uploadNextPhoto() {
        if (photos == null || photos.size() <= 0) {
            uploading = false;
            return;
        }
        // Set before the in-flight check, so a call that finds the head already started leaves the
        // flag true for that upload's cancellation signal.
        uploading = true;
        final RecordUploadPhoto rupload = photos.get(0);

        final String uuid = rupload.getUuid();
        // A head photo that was already started is still in flight; its completion goes on with
        // the next one.
        if(uploadingUuids.contains(uuid)) {
            return;
        }
        uploadingUuids.add(uuid);

        long photoBatchId = rupload.getBatchId();
        final String location = rupload.getLocation();
        final String comments_and_observations = rupload.getDesc();
        final String takendate = rupload.getTakenDate();
        final String photoTitle = rupload.getTitle();

        final int documentTagId = rupload.getAlbumId();

        List<Student> studentVos = rupload.getStudents();

        LogKt.logMessage("dev studentVos size:" + studentVos.size());

        List<Integer> center_tags = rupload.getCenter_tag_ids();

        // Student ids are sent as strings; centerTags only fixes the array size and is filled by
        // toArray in the observation call.
        String[] studentTags = new String[studentVos.size()];
        Integer[] centerTags= new Integer[center_tags.size()];

        for(int i = 0; i < studentVos.size(); i++){
            studentTags[i] = String.valueOf((studentVos.get(i)).getStudentId());
        }

        // The key keeps the original file name: ".../IMG_1.jpg" becomes "media_IMG_1.jpg" when
        // getFileExtension yields "jpg". It is built before the re-save, so the new path does not
        // change it. The file name must contain a dot after its last slash, or substring throws.
        String key = String.format("media_%s.%s", rupload.getPhotoUri().substring(rupload.getPhotoUri().lastIndexOf("/") + 1, rupload.getPhotoUri().lastIndexOf(".")),
                FileUtils.getFileExtension(rupload.getPhotoUri()));

        // Images are re-saved with their orientation applied before uploading.
        if (FileUtils.isImageFile(rupload.getPhotoUri())) {
            File outputDir = new File(AppPaths.filterImageDir);
            if (!outputDir.exists()) {
                outputDir.mkdirs();
            }

            // The copy is named after the current time and always ends in .jpg, so later suffix
            // checks see .jpg even for a PNG source.
            String filterPath = AppPaths.filterImageDir + System.currentTimeMillis() + ".jpg";
            Bitmap bitmap = ImageUtils.decodeBitmap(rupload.getPhotoUri());
            Bitmap rotatedBitmap  = ImageUtils.rotateBitmap(bitmap,ImageUtils.readRotationDegrees(rupload.getPhotoUri()));
            ImageUtils.saveBitmap(rotatedBitmap, filterPath);
            File uploadFile = new File(filterPath);
            // If saving produced no file, the photo keeps its original path and is uploaded
            // unrotated.
            if (uploadFile.exists()) {
                rupload.setPhotoUri(filterPath);
            }
        }

        // Batch id -1 while connected creates a batch and takes the gallery path. Otherwise the
        // observation path runs, including -1 while offline. A null batch response uploads
        // nothing, and the photo stays queued and marked as started; a failed request gives the
        // photo up.
        if (photoBatchId == -1L && NetworkUtils.isNetworkAvailable()) {
            String url = AppPaths.baseUrl + "/api/photobatch/";
            HttpClient.get(url,this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                @Override
                public NetworkBean.GetBatchIdRsp parseResponse(String response) {
                    return JsonUtils.fromJsonString(response, NetworkBean.GetBatchIdRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.GetBatchIdRsp result) {
                    if (result != null) {
                        // The key computed above goes out as qiniu_key; the put itself later uses
                        // the key from the server's reply.
                        uploadGalleryPhoto(rupload, result.id, location, comments_and_observations, takendate, photoTitle, key, studentTags);
                    }
                }

                @Override
                public void onError(int status, String message, String error) {
                    giveUpUpload(uuid);
                }
            });
        } else {
            // The observation path always passes sourceType 1, and the batch id is sent unchanged,
            // -1 included.
            uploadObservationPhoto(rupload, 1, photoBatchId, location, comments_and_observations, takendate, photoTitle, key, studentTags, center_tags.toArray(centerTags), documentTagId);
        }

    }

    /**
     * Reports the photo as failed (sequence 3) and drops it from the queue, as the storage puts do
     * once their retries run out, then goes on with the next photo.
     */
    synchronized void giveUpUpload(String uuid) {
        ObserverProgressEvent event = new ObserverProgressEvent();
        event.setUuid(uuid);
        event.setSequence(3);
        event.setFailed(true);
        uuids.remove(uuid);
        uploadingUuids.remove(uuid);
        for (int i = photos.size() - 1; i >= 0; i--) {
            if (photos.get(i).getUuid().equals(uuid)) {
                photos.remove(i);
                break;
            }
        }
        EventBus.getDefault().post(event);
        if (photos.size() <= 0) {
            stopUpload();
        } else {
            uploadNextPhoto();
        }
    }

    /**
     * Clearing uploading cancels any Qiniu put through its signal, cancelRequests(this) targets
     * HTTP calls started with this service, and stopSelf ends the service. Photos still queued
     * exist only in this instance's lists.
     */
    public synchronized void stopUpload() {
        uploading = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    /**
     * Uploads through the reply's credentials in one multipart POST to the credentials' action
     * URL: every credential field becomes a form part in the reply's order, followed by the file
     * as part "file". Videos are labelled video/mp4 and everything else image/png. A failure or a
     * non-204 answer restarts the whole request with the same credentials and uses the per-uuid
     * retry count shared with the Qiniu puts.
     */
    protected void uploadToAws(RecordUploadPhoto uploadPhoto,final UploadPhotoRsp rsp) {
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        String actionUrl = rsp.getCredentials().getAction();
        Map<String,String> contentTypes = new HashMap<>();
        for(UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : rsp.getCredentials().getFields()){
            contentTypes.put(fieldsBean.getName(),fieldsBean.getValue());
        }
        File file = new File(uploadPhoto.getPhotoUri());
        final String uuid = uploadPhoto.getUuid();

        if(rsp!=null){
            RequestBody fileBody;
            if (FileUtils.isVideoFile(file.getAbsolutePath())) {
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            }else {
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            String fileName = file.getName();
            for(UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean : rsp.getCredentials().getFields()){
                builder.addFormDataPart(fieldsBean.getName(), fieldsBean.getValue());
            }
            builder.addFormDataPart("file", fileName, new ProgressRequestBody(fileBody, new ProgressListener() {
                int lastPercent = 0;

                @Override
                public void onProgress(long progress, long total, boolean done) {
                    if (!done) {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(R.attr.scale);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // For example, 512 of 2048 bytes gives 51200 / 2048 = 25.0.
                        double percent = ((double) Math.round(progress * 100)) / total;
                        if (percent/10 <= lastPercent) {
                            return;
                        }
                        lastPercent = (int) (percent/5);
                    }
                }
            }));
        }

        Request request = new Request.Builder()
                .url(actionUrl)
                .post(builder.build())
                .tag(getApplicationContext())
                .build();

        // The rebuilt client has a 15-second read timeout and a Stetho network interceptor; the
        // request is tagged with the application context.
        client = client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                .build();
        // Both callbacks run on OkHttp's worker threads, not on the main thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Retries with the same credentials, at most 4 times as the storage puts do; then
                // the photo is given up.
                int retryCount = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                if (retryCount > 3) {
                    giveUpUpload(uuid);
                    return;
                }
                retryCounts.put(uuid, retryCount + 1);
                uploadToAws(uploadPhoto,rsp);    // 出现异常时重新上传

            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkHttp's Response.toString() has the form "Response{protocol=..., code=204,
                // message=..., url=...}". The four characters after "code=" are tested, so "204,"
                // passes while "200," does not.
                String sResonse = response.toString();
                boolean accepted = false;

                if(!TextUtils.isEmpty(sResonse)){
                    if(sResonse.contains("code")){
                        int code_key_start=sResonse.indexOf("code");
                        String resultCode=sResonse.substring(code_key_start+5,code_key_start+9);
                        if(resultCode.contains("204")){
                            // Upload accepted: notify the callback url
                            notifyCallbackUrl(rsp);
                            accepted = true;
                        }

                    }
                }
                if (accepted) { // Upload finished: dequeue the photo and continue with the next one
                    ObserverProgressEvent event = new ObserverProgressEvent();
                    event.setSequence(1);
                    event.setUuid(uuid);
                    event.setFailed(false);
                    event.setOk(true);
                    for (int i =photos.size()-1; i >= 0; i--) {
                        if (photos.get(i).getUuid().equals(uuid)) {
                            photos.remove(i);
                            uploadingUuids.remove(uuid);
                            break;
                        }
                    }
                    if (photos.size() <= 0) {
                        event.setRefresh(true);
                        uploading = false;
                    } else {
                        event.setRefresh(false);
                        uploading = true;
                    }
                    EventBus.getDefault().post(event);
                    if (photos.size() <= 0) {
                        stopUpload();
                    } else {
                        uploadNextPhoto();
                    }
                    // The refresh broadcast goes out only for accepted form uploads, after the
                    // next upload has started or the service has been told to stop.
                    sendBroadcast(new Intent("com.draralia.teacher.refresh"));
                } else {
                    // A non-204 answer is retried like a network failure and uses the same retry
                    // count.
                    int retryCount = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                    if (retryCount > 3) {
                        giveUpUpload(uuid);
                        return;
                    }
                    retryCounts.put(uuid, retryCount + 1);
                    uploadToAws(uploadPhoto,rsp);
                }

            }
        });
    }
}
