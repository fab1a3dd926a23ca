/*
 * Uploads files named in a start intent through a token-then-form-post flow and reports progress
 * on EventBus as PhotoUploadProgressDetail events. onStartCommand calls startUpload for each file,
 * and startUpload requests upload credentials. On success, compressIfNeeded either runs a
 * MassCompressTask on a worker thread or calls uploadFile directly; both paths end in
 * uploadViaForm. uploadViaForm posts a multipart form to the credential's action URL, emits index
 * 2 events while sending, then index 1 on success or index 3 on failure. No queue is kept: each
 * file is its own chain of callbacks, and the synchronized methods lock on the service instance.
 */
package com.draralia.teacher.module.message.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressDetail;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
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

public class MassImageService extends Service {

    private String DOWNLOAD_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();//下载路径

    /**
     * Last message id and path read or derived in onStartCommand; each loop pass overwrites them,
     * and uploads receive them as arguments, so the fields reflect only the latest file.
     */
    private String messageId;
    private String filePath;
    private IntentFilter myIntentFilter = new IntentFilter(
            "android.net.conn.CONNECTIVITY_CHANGE");//网络改变接收器过滤器

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }


    @Override
    public void onCreate() {

        super.onCreate();
        UploadManager uploadManager = new UploadManager();
        ArrayList<String> filePaths = new ArrayList<>();

        ArrayList<UploadPhotoRsp> tokenList = new ArrayList<>();

        ArrayList<String> mediaIds = new ArrayList<>();

        Map<String, Integer> retryCount = new HashMap<>();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Reads "msgId" and "filepath". When "uploadRecordPhotoList" is present, every photo in it is
     * uploaded, each with an id taken from its own path.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent carries no extras, so nothing is uploaded.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Any exception here is rethrown unchecked and escapes onStartCommand.
        try {
            messageId = intent.getStringExtra("msgId");
            filePath = intent.getStringExtra("filepath");

            // When the list extra is present, the msgId and filepath extras are replaced by each
            // photo's uri and derived id.
            ArrayList<RecordUploadPhoto> uploadRecordPhotoList = intent.getParcelableArrayListExtra("uploadRecordPhotoList");

            //多根发送
            if (uploadRecordPhotoList!=null)
            {
                for (RecordUploadPhoto recordUploadPhoto : uploadRecordPhotoList) {

                    // The id is computed from this photo's own path.
                    String inputFile = recordUploadPhoto.getPhotoUri();
                    filePath = inputFile;
                    messageId = FileUtils.getFileNameFromPath(filePath);
                    startUpload(messageId,filePath );
                }
            }
            else
            {
                // Without a list, the single file named by the extras is uploaded.
                startUpload(messageId,filePath );

            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // Returning the superclass value keeps the default restart behaviour of a started service.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Case-insensitive extension test: "IMG.JPG" and "a.png" pass, "a.gif" and "a.webp" do not, so
     * only jpeg and png files are candidates for compression.
     */
    private boolean isImageFile(String filePath) {
        String lowFilePath = filePath.toLowerCase();
        return lowFilePath.endsWith(".jpeg") || lowFilePath.endsWith(".jpg") || lowFilePath.endsWith(".png");
    }

    /**
     * Asks the server for upload credentials, sending messageId as the file name. On error a
     * toast is shown and this file is reported as failed, without being uploaded.
     */
    private synchronized void requestUploadToken(String messageId, String filePath) {

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("app_name", "commbookv2");
        bodyJson.addProperty("filename", messageId);
        HttpClient.postJson("/api/fileupload/upload_token/", bodyJson, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int errorCode, String errorMessage, String url) {
                Toast.makeText(MassImageService.this, getApplicationContext().getString(R.string.toast_no_commbook), Toast.LENGTH_SHORT).show();
                PhotoUploadProgressDetail data = new PhotoUploadProgressDetail();
                // Index 3 with failed set is the same failure shape uploadViaForm posts; this
                // event carries no path.
                data.setIndex(3);
                data.setFailed(true);
                EventBus.getDefault().post(data);
            }

            @Override
            public UploadPhotoRsp parseResponse(String bodyText) {
                return JsonUtils.fromJsonString(bodyText, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp data) {
                // The credential response travels on, together with the original path, to the size
                // check.
                compressIfNeeded(data, messageId, filePath);
            }
        });

    }

    //上传文件
    final synchronized void uploadFile(UploadPhotoRsp uploadPhotoRsp, String filePath) {
        // Called from compressIfNeeded and from MassCompressCallback after compression; it only
        // enqueues the form upload, so the lock is held briefly.
        uploadViaForm(uploadPhotoRsp, filePath);
    }

    /**
     * Only jpeg or png files larger than 838860.8 bytes are compressed: a 1,000,000-byte photo.jpg
     * goes to a MassCompressTask, while a 500,000-byte jpg or an mp4 of any size is uploaded as
     * is. A missing file has length 0 and is uploaded directly.
     */
    private synchronized void compressIfNeeded(UploadPhotoRsp uploadPhotoRsp, String messageId, String filePath) {
        File file = new File(filePath);
        if (isImageFile(filePath) && file.length() > 838860.8F) {
            //这里是在工作线程中完成的
            ThreadUtils.execute(new MassCompressTask(this, file, uploadPhotoRsp, filePath));
        } else {
            uploadFile(uploadPhotoRsp, filePath);
        }
    }


    /**
     * Public entry point; it only starts the token request, and everything after it runs in that
     * request's callbacks.
     */
    public synchronized void startUpload(String messageId, String filePath) {


        requestUploadToken(messageId, filePath);

    }


    /**
     * Builds and enqueues a multipart POST without blocking the caller; results arrive on OkHttp's
     * callback threads as EventBus events.
     */
    protected void uploadViaForm(UploadPhotoRsp uploadPhotoRsp, String upFile) {
        OkHttpClient httpClient = new OkHttpClient();
        MultipartBody.Builder formDataBuilder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // The action URL and the form fields come from getCredential(), so the token response must
        // carry a credential object.
        String url = uploadPhotoRsp.getCredential().getAction();
        final Map<String, String> clientConfigFields = new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean mValues :
                uploadPhotoRsp.getCredential().getFields()) {
            clientConfigFields.put(mValues.getName(), mValues.getValue());
        }
        File tempFile = new File(upFile);
        if (uploadPhotoRsp != null) {
            RequestBody bodyImage;
            // The content type is chosen by FileUtils.isVideoFile: videos are sent as video/mp4,
            // and every other file, jpeg included, as image/png.
            if (FileUtils.isVideoFile(tempFile.getAbsolutePath())) {
                bodyImage = RequestBody.create(MediaType.parse("video/mp4"), tempFile);
            } else {
                bodyImage = RequestBody.create(MediaType.parse("image/png"), tempFile);
            }
            String fileName = tempFile.getName();
            // Every credential field is added as a form part before the file part, so the file is
            // the last part of the form.
            for (UploadPhotoRsp.CredentialsBean.FieldsBean mValues :
                    uploadPhotoRsp.getCredential().getFields()) {
                formDataBuilder.addFormDataPart(mValues.getName(), mValues.getValue());
            }
            // ProgressRequestBody wraps the file body and passes progress to the listener below.
            formDataBuilder.addFormDataPart("file", fileName, new ProgressRequestBody(bodyImage, //发送消息,用来更新进度
                    new ProgressListener() {
                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {
                            if (done) {
                                //显示最终结果: posted from onResponse once the server replies
                            } else {
                                //显示进度结果
                                DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
                                df.setMaximumFractionDigits(2);
                                df.setRoundingMode(RoundingMode.HALF_UP);
                                //已经上传 的 / 总体 的 比例
                                double percent = (double) bytesWritten / (double) contentLength;
                                LogKt.logMessage("percent" + "upload" + "percent" + "=" + percent);
                                LogKt.logMessage("percent" + "upload"
                                        + "up" + "bytesWritten" + "=" + bytesWritten + ", "
                                        + "contentLength" + "=" + contentLength);
                                // A progress event is posted on every callback, without
                                // throttling.
                                PhotoUploadProgressDetail event = new PhotoUploadProgressDetail();
                                event.setIndex(2);
                                event.setFailed(false);
                                event.setPercent((int) ( percent * 100.0));
                                EventBus.getDefault().post(event);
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
                        // An I/O failure is reported as a failed file instead of being retried.
                        PhotoUploadProgressDetail data = new PhotoUploadProgressDetail();
                        data.setIndex(3);
                        data.setFailed(true);
                        EventBus.getDefault().post(data);
                    }

                    // The final result is posted here, based on the response status code.
                    @Override
                    public void onResponse(Call call, Response response) {
                        PhotoUploadProgressDetail data = new PhotoUploadProgressDetail();
                        // Any 2xx status counts as success and yields index 1 with ok set; any
                        // other status yields index 3 with failed set.
                        data.setIndex(response.isSuccessful() ? 1 : 3);
                        data.setFailed(!response.isSuccessful());
                        // The server key is set as the path, and the path that was actually
                        // uploaded, compressed or original, is passed to ping.
                        data.setPath(uploadPhotoRsp.getKey());
                        data.ping(upFile);
                        data.setOk(response.isSuccessful());
                        EventBus.getDefault().post(data);
                        // Closing the response releases its connection; the body is never read.
                        response.close();
                    }
                });
    }


}
