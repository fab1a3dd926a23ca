/*
 * Background service that uploads chat-group photos. Each start adds the intent's photos to a
 * pending queue, and each pending photo gets a token request to the group-message endpoint, which
 * returns either Qiniu or S3-style credentials. compressThenUpload first shrinks large images on a
 * worker thread through UploadCompressTask and CompressCallback, and only then does uploadToQiniu
 * send the file; when the response type asks for it, uploadToAws posts a multipart form instead.
 * Each stage reports to the UI by posting PhotoUploadProgressSnapshot events on EventBus. All
 * callbacks share the pending, queued and sending lists and the retry counts, and the service
 * stops itself once nothing is pending or the network drops.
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
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressSnapshot;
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

public class GroupMessageImageService extends Service implements NetworkChangeListener {

    private NetworkReceiver networkReceiver;
    /**
     * Filter for the legacy connectivity broadcast; onCreate registers networkReceiver with it.
     */
    private IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

    private UploadManager uploadManager;
    /**
     * Photos not yet finished. An entry leaves when its upload completes, fails for good or is
     * given up after retries, and the service stops itself once this list is empty.
     */
    private ArrayList<RecordUploadPhoto> pendingPhotos;
    /**
     * UUIDs accepted by onStartCommand, used to drop duplicates from later intents. A uuid is
     * removed only when its upload fails or is given up, so a photo that succeeded is still
     * skipped if it is sent again to the same service instance.
     */
    private ArrayList<String> queuedUuids;
    /**
     * UUIDs whose token request has already been issued. uploadPending walks the whole pending
     * list on every call, so this list stops it requesting a second token for a photo already in
     * flight.
     */
    private ArrayList<String> sendingUuids;
    /**
     * Failed attempts per uuid, shared by the Qiniu and AWS retry paths; a missing key counts as
     * zero.
     */
    private Map<String, Integer> retryCounts;
    /**
     * Read by the Qiniu cancellation signal while uploads run, hence volatile. Setting it false,
     * for example through stopUploading, makes running Qiniu uploads report themselves cancelled.
     */
    private volatile boolean uploading = false;

    private long replyMsgId;
    /**
     * Reply settings from the most recent start intent. requestUploadToken reads them when it
     * builds each request, so every token requested after a start uses that start's values.
     */
    private boolean isReply;

    public GroupMessageImageService() {
        Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }


    /**
     * Tells the app server that an S3-style upload finished. It posts {"data": callback_url_data}
     * to baseUrl plus the callback path from the token response, and on success posts an index-1,
     * not-failed snapshot that carries no uuid.
     */
    private void notifyCallback(UploadPhotoRsp rsp) {
        String url = AppPaths.baseUrl +
                rsp.getCallback_url();
        JsonObject res = new JsonObject();
        res.addProperty("data", rsp.getCallback_url_data());
        // Passes this service as the third argument, the same object stopUploading hands to
        // HttpClient.cancelRequests.
        HttpClient.postJson(url, res,this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                return response;
            }

            @Override
            public void onSuccess(String data) {
                PhotoUploadProgressSnapshot progress = new PhotoUploadProgressSnapshot();
                progress.setIndex(1);
                progress.setFailed(false);

                EventBus.getDefault().post(progress);
                data.contains("id");
            }
        });
    }

    /**
     * Case-insensitive extension check: only .jpeg, .jpg and .png paths qualify for compression.
     * For example "IMG_1.JPG" qualifies, while a .gif or .mp4 is uploaded unchanged.
     */
    private boolean isImageFile(String path) {
        if (path.toLowerCase().endsWith(".jpeg") ||
                path.toLowerCase().endsWith(".jpg") ||
                path.toLowerCase().endsWith(".png")) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the server for upload credentials for one photo; the photo id fills both the URL path
     * and group_info_id. On success the parsed UploadPhotoRsp goes to compressThenUpload; on error
     * only a toast is shown.
     */
    private void requestUploadToken(RecordUploadPhoto photo) {
        JsonObject json = new JsonObject();
        json.addProperty("file_name", photo.getPhotoName());
        json.addProperty("content_type", "image");
        json.addProperty("user_id", GlobalData.currentUser.getUserId());
        json.addProperty("upload_type", "commbookv2_group_chat");
        json.addProperty("group_info_id", photo.getPhotoId());

        try{
            // The name is sent under both file_name and filename, and the second key is added only
            // when the name is non-empty.
            if (!TextUtils.isEmpty(photo.getPhotoName()))
            {
                json.addProperty("filename", photo.getPhotoName());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Replies send is_replay 1 and add replay_to only for a positive id, so the -1 default
        // from a missing msgId extra leaves it out; non-replies send 0.
        if (isReply) {
            json.addProperty("is_replay", 1);
            if (replyMsgId > 0) {
                json.addProperty("replay_to", replyMsgId);
            }
        }else{
            json.addProperty("is_replay", 0);
        }
        // The photo id replaces %1$d; for example, id 42 gives baseUrl +
        // "/api/group_messages/42/qiniu_token_v2/".
        HttpClient.postJson(String.format(AppPaths.baseUrl +
                        "/api/group_messages/%1$d/qiniu_token_v2/",
                photo.getPhotoId()), json, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onError(int code, String message, String body) {
                Toast.makeText(GroupMessageImageService.this,
                        getApplicationContext().getString(R.string.toast_send_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public UploadPhotoRsp parseResponse(String rawData) {
                LogKt.logMessage("send photo>" + rawData);
                return JsonUtils.fromJsonString(rawData, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp data) {
                // Credentials enter the upload path here, and every later retry of this photo
                // reuses this same rsp.
                compressThenUpload(photo, 0, data);
            }
        });
    }

    /**
     * Runs one upload attempt with credentials already issued; it is called both directly and from
     * CompressCallback after compression. A type of "aws3" goes to uploadToAws. Any other or empty
     * type sends the file at the photo's current uri through Qiniu, using the response's key and
     * token.
     */
    final synchronized void uploadToQiniu(RecordUploadPhoto photo, UploadPhotoRsp rsp) {
        if (!TextUtils.isEmpty(rsp.getType()) && rsp.getType().equals("aws3")) {
            uploadToAws(photo, rsp);
        } else {
            uploadManager.put(photo.getPhotoUri(), rsp.getQiniu_key(), rsp.getUptoken(),
                    new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject res) {
                            String uuid = photo.getUuid();
                            // Retryable failures are counted per uuid: counts 0 to 3 are raised
                            // and retried, so the fifth retryable failure, seen at count 4, gives
                            // the photo up. A retry goes back through compressThenUpload, where
                            // the uri may already point at the compressed file, which then uploads
                            // directly if it is small enough.
                            if (info.needRetry()) {
                                //retry
                                if (!retryCounts.containsKey(uuid)) {
                                    retryCounts.put(uuid, 0);
                                }
                                int retryCount = retryCounts.get(uuid);
                                // Giving up posts an index-3 failed snapshot and drops the uuid
                                // from all three lists, so a later intent can queue the same photo
                                // again.
                                if (retryCount > 3) {
                                    PhotoUploadProgressSnapshot progress = new PhotoUploadProgressSnapshot();
                                    progress.setUuid(uuid);
                                    progress.setIndex(3);
                                    progress.setFailed(true);
                                    progress.ping(rsp.getQiniu_key());
                                    progress.touch(photo.getPhotoId());

                                    queuedUuids.remove(uuid);
                                    sendingUuids.remove(uuid);
                                    for (int i = pendingPhotos.size() - 1; i >= 0; --i) {
                                        if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                            pendingPhotos.remove(i);
                                            break;
                                        }
                                    }

                                    EventBus.getDefault().post(progress);
                                    if (pendingPhotos.size() > 0) {
                                    } else {
                                        stopUploading();
                                    }
                                    return;
                                }

                                retryCounts.put(uuid, retryCount + 1);
                                compressThenUpload(photo, 0, rsp);
                            } else {
                                //progress done
                                PhotoUploadProgressSnapshot progress = new PhotoUploadProgressSnapshot();
                                progress.setIndex(1);
                                progress.setUuid(uuid);
                                progress.setFailed(false);
                                progress.ping(rsp.getQiniu_key());
                                progress.touch(photo.getPhotoId());
                                // A non-retryable failure gives the photo up: it posts index 3
                                // and leaves every list.
                                progress.setOk(info.isOK()||info.statusCode==579);
                                if(!progress.isOk()){
                                    progress.setIndex(3);
                                    progress.setFailed(true);
                                    queuedUuids.remove(uuid);
                                }
                                // Whatever the outcome, the photo leaves pendingPhotos and
                                // sendingUuids; queuedUuids keeps the uuid only after a success.
                                for (int i = pendingPhotos.size() - 1; i >= 0; --i) {
                                    if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                        pendingPhotos.remove(i);
                                        sendingUuids.remove(uuid);
                                        break;
                                    }
                                }
                                // EventBus: refresh once nothing is pending
                                if (pendingPhotos.size() > 0) {
                                    progress.setRefresh(false);
                                    // uploading stays true while other photos are pending, so
                                    // their cancellation signals keep reporting not cancelled.
                                    uploading = true;
                                } else {
                                    progress.setRefresh(true);
                                    uploading = false;

                                }

                                EventBus.getDefault().post(progress);

                            }

                            // Both branches reach this check, so the service stops after the last
                            // photo whatever the outcome; the give-up branch returns earlier,
                            // after its own identical check.
                            if(pendingPhotos.size()>0){

                            }else {
                                stopUploading();
                            }
                        }
                    }, new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        int p = 0;

                        public void progress(String key, double percent) {
                            //showing Progress
                            double p = percent * 100;
                            if (p / 10 > this.p) {
                                this.p = (int) (p / 5);
                                String uuid = photo.getUuid();

                                PhotoUploadProgressSnapshot progress = new PhotoUploadProgressSnapshot();
                                progress.setIndex(2);
                                progress.setUuid(uuid);
                                progress.setFailed(false);
                                progress.ping(rsp.getQiniu_key());
                                progress.touch(photo.getPhotoId());
                                progress.setPercent((int) p);
                            }
                        }
                    },
                    new UpCancellationSignal() {
                        @Override
                        public boolean isCancelled() {
                            // Qiniu polls this signal, so clearing uploading, for example in
                            // stopUploading, cancels an upload that is still running.
                            return !uploading;
                        }
                    }));
        }
    }

    /**
     * Images over 0.8 MiB (0.8 × 1024 × 1024 = 838,860.8 bytes, so an 838,861-byte .jpg qualifies)
     * are compressed on a ThreadUtils worker, and its CompressCallback then calls uploadToQiniu.
     * Smaller files and non-images upload directly, as does a missing file, whose File.length() is
     * 0.
     */
    private synchronized void compressThenUpload(RecordUploadPhoto photo, int nextAction,
                                                 UploadPhotoRsp rsp) {
        File file = new File(photo.getPhotoUri());
        if (isImageFile(photo.getPhotoUri()) && file.length() > 0.8f * 1024 * 1024) {
            ThreadUtils.execute(new UploadCompressTask(this, file, photo, rsp));
        } else {
            uploadToQiniu(photo, rsp);
        }
    }

    @Override
    public void onNetworkChanged(boolean isConnected, int type) {
        // Only Wi-Fi and mobile connections resume uploads; any other connection type counts as a
        // disconnect and stops the service. If uploading is already true, a reconnect starts
        // nothing new.
        if (isConnected && (type == ConnectivityManager.TYPE_WIFI
                || type == ConnectivityManager.TYPE_MOBILE)
        ) {
            if (!uploading) {
                uploadPending();
            } else {
                //uploading processing
            }
        } else {
            //stop uploading
            stopUploading();
        }
    }

    /**
     * Issues a token request for each pending photo not yet in sendingUuids and marks it as sent.
     * With nothing pending it only clears uploading and leaves the service running.
     */
    public synchronized void uploadPending() {


        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            uploading = true;
            for (int i = 0; i < pendingPhotos.size(); ++i) {
                RecordUploadPhoto photo = pendingPhotos.get(i);
                String uuid = photo.getUuid();
                if (!sendingUuids.contains(uuid)) {
                    sendingUuids.add(uuid);
                    requestUploadToken(photo);
                }
            }
        } else {
            uploading = false;
        }
    }

    /**
     * Clears the flag read by the Qiniu cancellation signals, cancels the HttpClient calls made
     * with this service as their argument, and asks the system to stop the service.
     */
    public synchronized void stopUploading() {
        uploading = false;
        HttpClient.cancelRequests(this);
        stopSelf();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The collections are created here, before any start command reaches onStartCommand. From
        // Android 13 (TIRAMISU) on, registration passes an explicit export flag; older versions
        // use the two-argument form.
        super.onCreate();
        uploadManager = new UploadManager();
        pendingPhotos = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        sendingUuids = new ArrayList<>();
        retryCounts = new HashMap<>();

        networkReceiver = new NetworkReceiver(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkReceiver, connectivityFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkReceiver, connectivityFilter);
        }
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreate; the stopSelf call in stopUploading eventually
        // leads here.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only starts that carry a photo list queue anything, so a start without the extra,
        // including a null intent on restart, queues nothing.
        if (intent != null && intent.hasExtra("uploadRecordPhotoList")) {
            ArrayList<RecordUploadPhoto> records = intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            // These overwrite the service-wide reply settings, even when the list adds no new
            // photos.
            isReply = intent.getBooleanExtra("isReply", false);
            replyMsgId = intent.getLongExtra("msgId",-1l);
            records.size();
            if (records != null) {
                for (RecordUploadPhoto photo : records) {
                    String uuid = photo.getUuid();
                    // Duplicates are skipped, whether they repeat within this intent or match an
                    // earlier start still in queuedUuids.
                    if (queuedUuids.contains(uuid)) {
                        continue;
                    }
                    pendingPhotos.add(photo);
                    queuedUuids.add(uuid);
                }
                uploadPending();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts the file as a multipart form to the credentials' action URL: the credential fields
     * come first, in response order, followed by a "file" part whose body reports progress.
     * Finishing the body write counts as the photo's completion; the server's answer only decides
     * whether notifyCallback runs.
     */
    protected void uploadToAws(RecordUploadPhoto photo, UploadPhotoRsp rsp){
        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder mbody = new MultipartBody.Builder();
        mbody.setType(MultipartBody.FORM);
        String url=rsp.getCredentials().getAction();
        Map<String,String> mapParams = new HashMap<>();
        for(UploadPhotoRsp.CredentialsBean.FieldsBean fs:rsp.getCredentials().getFields()){
            mapParams.put(fs.getName(),fs.getValue());
        }
        File file=new File(photo.getPhotoUri());
        final String uuid = photo.getUuid();
        if (rsp != null) {
            String fname=file.getAbsolutePath();

            RequestBody upbody;
            // The content type follows FileUtils.isVideoFile: video/mp4 for videos and image/png
            // for everything else, .jpg files included.
            if(FileUtils.isVideoFile(fname)) {
                upbody =RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {
                upbody =RequestBody.create(MediaType.parse("image/png"), file);
            }
            String fileName = file.getName();
            for(UploadPhotoRsp.CredentialsBean.FieldsBean fs:rsp.getCredentials().getFields()){

                mbody.addFormDataPart(fs.getName(),fs.getValue());
            }
            mbody.addFormDataPart("file", fileName, new ProgressRequestBody(upbody, new ProgressListener() {
                @Override
                public void onProgress(long bytesRead, long contentLength, boolean isDone) {
                    // On isDone the photo leaves the lists, a completion snapshot is posted, the
                    // service may stop, and a "com.draralia.teacher.refresh" broadcast is sent.
                    if (isDone) {
                        PhotoUploadProgressSnapshot progress = new PhotoUploadProgressSnapshot();
                        progress.setIndex(1);
                        progress.setUuid(uuid);
                        progress.setFailed(false);
                        progress.setOk(isDone);
                        progress.touch(photo.getPhotoId());
                        if(progress.isOk()){
                            for (int i = pendingPhotos.size() - 1; i >= 0; --i) {
                                if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                    pendingPhotos.remove(i);
                                    sendingUuids.remove(uuid);
                                    break;
                                }
                            }
                        }
                        // EventBus: refresh once nothing is pending
                        if (pendingPhotos.size() > 0) {
                            progress.setRefresh(false);
                            uploading = true;
                        } else {
                            progress.setRefresh(true);
                            uploading = false;

                        }

                        EventBus.getDefault().post(progress);
                        if(pendingPhotos.size()>0){
                        }else {
                            stopUploading();
                        }

                        Intent intent = new Intent("com.draralia.teacher.refresh");
                        sendBroadcast(intent);


                    } else {
                        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                        df.setMaximumFractionDigits(2);
                        df.setRoundingMode(RoundingMode.HALF_UP);
                        // For example, 512,000 bytes read of 1,024,000 gives 0.5, which is posted
                        // as percent 50.
                        double percent = ((double) bytesRead) / (double) contentLength;
                        LogKt.logMessage("percentuploadpercent=" + percent);
                        LogKt.logMessage("percentuploadupbytesWritten=" + bytesRead + ", contentLength=" + contentLength);
                        //showing Progress
                        PhotoUploadProgressSnapshot progress = new PhotoUploadProgressSnapshot();
                        progress.setIndex(2);
                        progress.setUuid(uuid);
                        progress.setFailed(false);
                        progress.setPercent((int)(percent*100));

                        EventBus.getDefault().post(progress);
                    }
                }
            }));
        }

        // The request is tagged with the application context rather than the service, and it runs
        // on a client built from the new one with a 15-second (15*1000 ms) read timeout and a
        // Stetho network interceptor.
        final Request request = new Request.Builder()
                .url(url)
                .post(mbody.build())
                .tag(getApplicationContext())
                .build();
        OkHttpClient okHttpClient =  client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15*1000,TimeUnit.MILLISECONDS)
                .build();
        okHttpClient.newCall(request)
                .enqueue(new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // An I/O failure retries with the same credentials up to the Qiniu
                        // branch's attempt count, then gives the photo up as that branch does.
                        int retryCount = retryCounts.containsKey(uuid) ? retryCounts.get(uuid) : 0;
                        if (retryCount > 3) {
                            PhotoUploadProgressSnapshot progress = new PhotoUploadProgressSnapshot();
                            progress.setUuid(uuid);
                            progress.setIndex(3);
                            progress.setFailed(true);
                            progress.touch(photo.getPhotoId());
                            queuedUuids.remove(uuid);
                            sendingUuids.remove(uuid);
                            for (int i = pendingPhotos.size() - 1; i >= 0; --i) {
                                if (pendingPhotos.get(i).getUuid().equals(uuid)) {
                                    pendingPhotos.remove(i);
                                    break;
                                }
                            }
                            EventBus.getDefault().post(progress);
                            if (pendingPhotos.size() <= 0) {
                                stopUploading();
                            }
                            return;
                        }
                        retryCounts.put(uuid, retryCount + 1);
                        // The retry reuses rsp, so the same credential fields are posted again,
                        // and the recursive call builds a fresh client and request.
                        uploadToAws(photo, rsp);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // For example, a string such as "Response{protocol=h2, code=204, message=,
                        // url=...}" has "code" at sind, so sind+5 skips "code=" and the four
                        // characters "204," contain 204. Any other status sends no callback and
                        // posts no event.
                        String res = response.toString();

                        // read the status code from the response's string form
                        if(!TextUtils.isEmpty(res)&&res.contains("code")){
                            int sind = res.indexOf("code");
                            if(res.substring(sind+5,sind+9).contains("204"))
                                notifyCallback(rsp);
                        }
                    }
                });
    }
}
