/*
 * Uploads a portfolio's photos in the background, one by one, from the file names and portfolio id
 * in the start intent. For each file, a form POST to the server returns an upload token and a
 * storage key. The success callback then sends the local file from the screenshot directory to
 * Qiniu storage, and a toast is shown only when that upload fails. Requests are only started
 * inside the loop, so the NameHolder event for the last file is posted without waiting for any
 * server or storage response.
 */
package com.draralia.teacher.module.portfolio.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.NameHolder;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.portfolio.UploadPhoto;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import com.draralia.teacher.util.ToastUtils2;
public class UploadPortfolioService extends IntentService {

    private int portfolioId;
    private ArrayList<String> photoFileNames;

    /**
     * One manager for the service instance, reused by every storage upload it starts.
     */
    UploadManager uploadManager = new UploadManager();

    public UploadPortfolioService() {
        super("UploadPortfolioService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogKt.logMessage("onCreate");
    }

    @Override
    public void onDestroy() {
        LogKt.logMessage("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        photoFileNames = intent.getStringArrayListExtra("photos");
        portfolioId = intent.getIntExtra("imageId",0);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ArrayList<String> photoFileNames = intent.getStringArrayListExtra("photos");
        int portfolioId = intent.getIntExtra("imageId",0);
        // A null list only logs. An id of 0 is also the value when the "imageId" extra is absent,
        // so it ends the work before the toast or any request.
        if(photoFileNames != null){
            if(portfolioId == 0){
                LogKt.logMessage("portfolioId=0");
                return;
            }
            ToastUtils2.showCustomToast("后台上传中...");
            // Each pass starts one asynchronous request. For ["a.jpg", "b.jpg"],
            // NameHolder("b.jpg") is posted right after the second request is issued.
            for (int i = 0; i < photoFileNames.size(); i++) {
                uploadPhoto(portfolioId,photoFileNames.get(i));
                if(i == photoFileNames.size() - 1){
                    EventBus.getDefault().post(new NameHolder(photoFileNames.get(i)));
                }
            }
        }else{
            LogKt.logMessage("imageFileNames is null");
        }

    }

    private void uploadPhoto(int portfolioId,String fileName){
        ArrayMap params = new ArrayMap();
        // The id is sent as text, so 42 becomes "42".
        params.put("ngportfolio_id",  portfolioId+ "");
        params.put("qiniu_key", fileName);
        params.put("upload_date", "");
        HttpClient.postForm(AppPaths.baseUrl + "/api/ngportfolio/photos/upload/", params, UploadPortfolioService.this, new HttpClient.ResponseCallback<UploadPhoto>() {

            @Override
            public UploadPhoto parseResponse(String json) {
                return JsonUtils.fromJsonString(json, UploadPhoto.class);
            }

            @Override
            public void onSuccess(UploadPhoto activityList) {
                // The token is used with every "123:" removed. The object is named by the key the
                // server chose, while the local file name only locates the file on disk.
                String token = activityList.getUptoken().replace("123:", "");
                String qiNiuKey = activityList.getQiniuKey();
                LogKt.logMessage("token: " + token + "\n" + "qiNiuKey: " + qiNiuKey);
                uploadToQiniu(token, qiNiuKey, fileName);
            }
        });
    }
    private void uploadToQiniu(String token,String qiNiuKey,String fileName){
        // The path is plain string concatenation, so the directory value has to end with a
        // separator for the path to resolve.
        String file = AppPaths.screenshotDir + fileName;
        UpCompletionHandler upCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                Log.i("qiniu", key + ",\r\n " + info + ",\r\n " + response);
                // A file that did not reach storage is reported, as the upload screen does.
                if (!info.isOK()) {
                    ToastUtils2.showCustomToast(getString(R.string.uploading_fail));
                }
            }
        };

        // Only a progress handler is supplied, and it just logs each percentage. The remaining
        // options are left null or false.
        UploadOptions options = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        Log.i("qiniu", key + ": " + percent);
                    }
                }, null);
        uploadManager.put(file, qiNiuKey, token, upCompletionHandler, options);
    }
}
