/*
 * Runs as a started Android service that uploads photo or video files handed to it by intent, one
 * request chain per item. Each new item goes into pendingPhotos, then requestUploadInfo asks the
 * app server for form-upload credentials, compressOrUpload either hands a large image to a
 * PhotoCompressTask or calls startUpload, and uploadFile posts a multipart form to the
 * credential's action URL. A 204 status leads to finishUpload and reportCallback, while a network
 * failure or any other status leads to dropUpload; both post a StudyFeedBackImageEvent over
 * EventBus. The three uuid-tracking lists are shared across these steps under the service's lock,
 * and the service stops itself once pendingPhotos empties.
 */
package com.draralia.teacher.module.principal_hub;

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

public class PricipalmageService  extends Service {
    private IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    private String destDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

    /**
     * Set true when pendingPhotos still holds items after a finish, and false once it is empty.
     */
    private volatile boolean isUploading;//是否在上传中

    private ArrayList<RecordUploadPhoto> pendingPhotos;//待上传图片集合

    /**
     * Entries stay after a successful finish, so a uuid resent in a later intent is ignored;
     * dropUpload removes them so that a failed item can be submitted again.
     */
    private ArrayList<String> seenUuids;//记录已经处理过的uuid，避免重复添加

    private HashMap<String, Object> uploadTaskMap;

    /**
     * Called after a 204 upload: it posts the server-supplied callback_url_data, wrapped under
     * "data", to callback_url, and on success posts an empty PhotoUploadResult over EventBus.
     */
    private void reportCallback(UploadPhotoRsp rsp){
        String url=rsp.getCallback_url();
        JsonObject data=new JsonObject();
        data.addProperty("data",rsp.getCallback_url_data());
        HttpClient.postJson(url, data, PricipalmageService.this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String responseString) {
                return responseString;
            }

            @Override
            public void onSuccess(String response) {
                PhotoUploadResult result=new PhotoUploadResult();
                EventBus.getDefault().post(result);
                response.contains("id");
            }
        });
    }
    /**
     * Matches by extension only and ignores case, so "A.JPG" counts while a .gif or .webp does
     * not; the result decides whether compressOrUpload may compress.
     */
    private boolean isImageFile(String fileName){
        if (fileName.toLowerCase().endsWith(".jpeg") || fileName.toLowerCase().endsWith(".jpg") || fileName.toLowerCase().endsWith(".png")){
            return true;
        }
        return false;
    }

    /**
     * Runs on OkHttp's callback thread after a 204 response. It removes the matching uuid,
     * searching from the end, from pendingPhotos and queuedUuids but keeps it in seenUuids. The
     * event's refresh flag is true only when this removed the last pending item, and the event is
     * posted before shutdown.
     */
    private synchronized void finishUpload(String uuid, String fileName, String key) {
        StudyFeedBackImageEvent feedBackImgEvent=new StudyFeedBackImageEvent();
        feedBackImgEvent.setType(1);
        feedBackImgEvent.setUuid(uuid);
        feedBackImgEvent.setFailed(false);
        feedBackImgEvent.setName(fileName);
        feedBackImgEvent.setKey(key);
        feedBackImgEvent.setOk(true);
        if (feedBackImgEvent.isOk()){
            for (int i=pendingPhotos.size()-1;i>=0;i--){
                RecordUploadPhoto _photo=pendingPhotos.get(i);
                if (_photo.getUuid().equals(uuid)){
                    pendingPhotos.remove(i);
                    queuedUuids.remove(uuid);
                    break;
                }
            }
        }
        if (pendingPhotos.size()<=0){
            feedBackImgEvent.setRefresh(true);
            isUploading =false;
        }else {
            feedBackImgEvent.setRefresh(false);
            isUploading =true;
        }
        EventBus.getDefault().post(feedBackImgEvent);
        if (pendingPhotos.size()<=0){
            shutdown();
        }
    }

    // upload info or upload failed: not retried; the photo leaves the queue, is reported as failed, and an empty queue stops the service
    private synchronized void dropUpload(String uuid) {
        for (int i=pendingPhotos.size()-1;i>=0;i--){
            if (pendingPhotos.get(i).getUuid().equals(uuid)){
                pendingPhotos.remove(i);
                queuedUuids.remove(uuid);
                // Unlike finishUpload, the uuid also leaves seenUuids, so a later intent carrying
                // the same item queues it again.
                seenUuids.remove(uuid);
                StudyFeedBackImageEvent failedEvent=new StudyFeedBackImageEvent();
                failedEvent.setType(1);
                failedEvent.setUuid(uuid);
                failedEvent.setFailed(true);
                EventBus.getDefault().post(failedEvent);
                // Shutdown happens only when the uuid was found; an unknown uuid posts no event
                // and leaves the service running.
                if (pendingPhotos.size()<=0){
                    shutdown();
                }
                break;
            }
        }
    }

    /**
     * Asks the server for upload credentials for one item, sending the filename
     * media_<uuid>.<extension of the photo path>. Success continues the chain with those
     * credentials, while an error drops the item and reports it as failed.
     */
    private synchronized void requestUploadInfo(RecordUploadPhoto photo) {

        JsonObject data = new JsonObject();
        data.addProperty("filename",String.format("media_%s.%s",photo.getUuid(),FileUtils.getFileExtension(photo.getPhotoUri())));
        data.addProperty("app_name", "Diilight");
        String url = "/api/fileupload/s3-info/";
        HttpClient.postJson(url, data, PricipalmageService.this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public UploadPhotoRsp parseResponse(String responseString) {
                return JsonUtils.fromJsonString(responseString, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(UploadPhotoRsp rsp) {
                compressOrUpload(photo,0,rsp);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(int errorNo, String strMsg, String body) {
                dropUpload(photo.getUuid());
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Holds the service lock only while uploadFile builds and enqueues the request; the network
     * transfer itself runs on OkHttp's threads.
     */
    final synchronized void startUpload(RecordUploadPhoto photo,UploadPhotoRsp rsp){
        uploadFile(photo,rsp);
    }
    private synchronized void compressOrUpload(RecordUploadPhoto photo,int index,UploadPhotoRsp rsp){
        File file=new File(photo.getPhotoUri());
        // An image of 900,000 bytes goes to the compress task on ThreadUtils' executor, while a
        // 500,000-byte image or any video is uploaded unchanged.
        if (isImageFile(photo.getPhotoUri())&&file.length()>838860.8F){//压缩图片
            ThreadUtils.execute(new PhotoCompressTask(PricipalmageService.this,file,photo,rsp));
        }else {
            startUpload(photo,rsp);
        }
    }
    private ArrayList<String> queuedUuids;//当前已入队的uuid，查重/退出用
    //为pendingPhotos中尚未入队的任务请求上传信息
    public synchronized void enqueuePending() {
        if (pendingPhotos != null && pendingPhotos.size() > 0) {
            for (int i = 0; i < pendingPhotos.size(); i++) {
                RecordUploadPhoto photo = pendingPhotos.get(i);
                String uuid = photo.getUuid();
                // This check keeps a second onStartCommand from requesting credentials again for
                // items whose chain is already running.
                if (!queuedUuids.contains(uuid)) {
                    queuedUuids.add(uuid);
                    requestUploadInfo(photo);
                }
            }
        }
    }
    public synchronized void shutdown(){
        // callback requests of earlier photos may still be in flight, so they are not cancelled
        stopSelf();
    }
    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public @Nullable
    IBinder onBind(Intent intent) {
        return null;
    }

    UploadManager uploadManager;
    /**
     * Builds a multipart form that holds every credential field, in the order the server sent
     * them, followed by the file under the part name "file". Videos are labelled video/mp4 and
     * every other file is labelled image/png, whatever its extension. The fields map keeps the
     * "key" value for finishUpload.
     */
    protected void uploadFile(RecordUploadPhoto photo,UploadPhotoRsp rsp) {

        OkHttpClient client = new OkHttpClient();
        MultipartBody.Builder requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        // 上传键值
        String url = rsp.getCredential().getAction();
        HashMap<String,String> fields=new HashMap<>();
        for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean:rsp.getCredential().getFields()){
            fields.put(fieldsBean.getName(),fieldsBean.getValue());
        }

        //添加文件
        File file = new File(photo.getPhotoUri());
        String uuid=photo.getUuid();
        if (rsp!=null){
            RequestBody fileBody = null;
            if (FileUtils.isVideoFile(file.getAbsolutePath())) {// 视频文件
                fileBody = RequestBody.create(MediaType.parse("video/mp4"), file);
            } else {// 图片文件
                fileBody = RequestBody.create(MediaType.parse("image/png"), file);
            }
            final String fileName=file.getName();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean fieldsBean:rsp.getCredential().getFields()){
                requestBody.addFormDataPart(fieldsBean.getName(),fieldsBean.getValue());
            }
            RequestBody fileRequestBody = new ProgressRequestBody(fileBody, new ProgressListener() {
                int _progress=0;
                @Override
                public void onProgress(long progress, long max, boolean done) {
                    PhotoUploadResult result;
                    double percent;
                    if (done) { // 数据发送完成，等待服务器确认后再处理
                    }else {//正在上传过程中
                        DecimalFormat d = (DecimalFormat) NumberFormat.getInstance();
                        d.setMaximumFractionDigits(2);//设置保留位数

                        d.setRoundingMode(RoundingMode.HALF_UP);
                        percent = (double)Math.round(progress*100)/max;
                        // A call passes only when percent/10 exceeds _progress, and each pass sets
                        // _progress to percent/5, so a pass needs more than double the last
                        // passing percent. Example: at 30% with _progress 0, 3 > 0 passes and
                        // _progress becomes 6; 50% then gives 5 <= 6 and returns, while 70% gives
                        // 7 > 6 and sets _progress to 14.
                        if (percent / 10 <= _progress) {
                            return;  //进度增长不足时不处理
                        } else {
                            _progress = (int) (percent / 5);
                        }

                        result = new PhotoUploadResult();
                        result.setIndex(2);
                        result.setUuid(uuid);
                        result.setFailed(false);
                        result.setPercent((int) percent);
                    }
                }
            });
            requestBody.addFormDataPart("file", fileName, fileRequestBody);
        }

        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody.build())
                .tag(getApplicationContext())
                .build();
        // The derived client adds Stetho's network interceptor and a 15-second read timeout; the
        // connect and write timeouts keep OkHttp's defaults.
        OkHttpClient client2=client.newBuilder()
                .addNetworkInterceptor(new StethoInterceptor())
                .readTimeout(15000, TimeUnit.MILLISECONDS)
                .build();
        final Call call = client2.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                dropUpload(uuid);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status is read from OkHttp's Response.toString(), which has the form
                // "Response{protocol=..., code=204, message=..., url=...}"; the four characters
                // after "code=" are "204," for a success.
                String s=response.toString();
                // A string without "code" returns without finishing or dropping, so the item stays
                // in pendingPhotos and queuedUuids.
                if (TextUtils.isEmpty(s)||!s.contains("code")){
                    return;
                }

                int indexStart=s.indexOf("code");
                if (s.substring(indexStart+5,indexStart+9).contains("204")){//上传成功
                    // finishUpload runs before reportCallback, so the finish event is posted
                    // before the callback request is sent; if this was the last item, the service
                    // has already been asked to stop.
                    finishUpload(uuid, file.getName(), fields.get("key"));
                    reportCallback(rsp);
                }else {//上传被拒绝，按失败处理
                    dropUpload(uuid);
                }
            }
        });
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // intent can be null when the system restarts the service, because the default
        // onStartCommand return value asks for a sticky restart.
        if (intent!=null&&intent.hasExtra("uploadRecordPhotoList")){
            ArrayList<RecordUploadPhoto> uploadRecordPhotoList=intent.getParcelableArrayListExtra("uploadRecordPhotoList");
            boolean isInterest=intent.getBooleanExtra("isInterest",false);
            int classId=intent.getIntExtra("classId",-1);
            boolean isReply=intent.getBooleanExtra("isReply",false);
            long msgId=intent.getLongExtra("msgId",-1);
            int _size=uploadRecordPhotoList != null ? uploadRecordPhotoList.size() : 0;
            if (uploadRecordPhotoList != null) {
                for (RecordUploadPhoto photo:uploadRecordPhotoList){
                    String uuid = photo.getUuid();
                    // A uuid already seen, whether still pending or already uploaded, is skipped,
                    // so repeated intents do not duplicate work.
                    if (seenUuids.contains(uuid)) {
                        continue;
                    }
                    pendingPhotos.add(photo);
                    seenUuids.add(uuid);
                }
                enqueuePending();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uploadManager=new UploadManager();
        pendingPhotos = new ArrayList<>();
        seenUuids = new ArrayList<>();
        queuedUuids = new ArrayList<>();
        uploadTaskMap = new HashMap<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
