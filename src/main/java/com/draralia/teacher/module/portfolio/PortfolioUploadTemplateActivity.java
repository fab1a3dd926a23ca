/*
 * Lets the user name a drawn template and upload it together with its template JSON and cover
 * path. initViews reads the cache key, image count and JSON from the intent, builds the screenshot
 * paths used for the gallery preview, and fills in the name from a local draft with the same key.
 * The reply is handled in parseResponse: if its body contains "ok", the screen shows a success
 * toast, posts BlankRecord and closes itself and any DrawActivity.
 */
package com.draralia.teacher.module.portfolio;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankRecord;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.LogKt;

import java.util.ArrayList;

public class PortfolioUploadTemplateActivity extends BaseActivity {
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.iv_upload)
    ImageView uploadImageView;
    private String imageCacheKey;
    private int imageCount;
    private String templateJson;
    private DrawsBean localDraw;
    /**
     * Full screenshot paths for the gallery preview, one per image.
     */
    private ArrayList<String> photoUris;
    private String coverUrl;

    /**
     * The cover is the first screenshot. Example: key "k" with count 2 gives screenshotDir +
     * "k_0.jpg" and screenshotDir + "k_1.jpg". Unlike photoUris, coverUrl is kept as a plain path
     * and sent as the "cover" field.
     */
    private void loadPhotos() {
        final String coverName = imageCacheKey + "_0.jpg";
        coverUrl = AppPaths.screenshotDir + coverName;
        ImageLoader.loadThumbnailCenterCrop(this, coverUrl, uploadImageView);
        photoUris = new ArrayList<>();
        for (int i = 0; i < imageCount; i++) {
            final String photoName = imageCacheKey + "_" + i + ".jpg";
            final String photoUriStr = Uri.parse(AppPaths.screenshotDir + photoName).toString();
            photoUris.add(photoUriStr);
        }
    }

    private void uploadTemplate() {
        final String url = AppPaths.baseUrl + "/api/ngportfolio/templates/upload/";
        final String templateName = etName.getText().toString();
        // An empty name stops here with a toast, before the loading indicator is shown.
        if (TextUtils.isEmpty(templateName)) {
            showToast(R.string.enter_gallery_name);
            return;
        }
        showLoading();
        final ArrayMap arrayMap = new ArrayMap();
        arrayMap.put("name", templateName);
        // templateJson comes from the "json" extra and is sent unchanged.
        arrayMap.put("template", templateJson);
        arrayMap.put("cover", coverUrl);
        HttpClient.uploadFile(url, arrayMap, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(final String body) {
                LogKt.logMessage(body);
                // The result is handled here rather than in onSuccess; the UI work is posted with
                // runOnUiThread, and the null return leaves onSuccess nothing to do.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A body without "ok" gives no visible result, and the screen stays open.
                        if (body.contains("ok")) {
                            showToast(R.string.upload_success);
                            postEvent(new BlankRecord());
                            finish();
                            ActivityStack.getInstance().finishAllOf(DrawActivity.class);
                        }
                    }
                });
                return null;
            }

            @Override
            public void onStart() {
                super.onStart();
                hideLoading();
            }

            @Override
            public void onError(int statusCode, String content, String errorMsg) {
                super.onError(statusCode, content, errorMsg);
            }

            @Override
            public void onSuccess(Object bean) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_portfolio_template;
    }

    @Override
    protected void initViews() {
        super.initViews();
        imageCacheKey = getIntent().getStringExtra("imageCache");
        imageCount = getIntent().getIntExtra("imageCount", 0);
        templateJson = getIntent().getStringExtra("json");
        loadPhotos();

        // An existing draft under the same cache key supplies the name shown in the field.
        localDraw = daoManager.queryLocalDraw(imageCacheKey);
        if (localDraw != null) {
            etName.setText(localDraw.getName());
        }
    }


    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_upload:
                final Bundle bundle = new Bundle();
                // The gallery gets the screenshot list plus flags that hide its bottom and info
                // layouts.
                bundle.putStringArrayList("photos", photoUris);
                bundle.putBoolean("hide_bottom_layout", true);
                bundle.putBoolean("hide_info_layout", true);
                startActivityWithBundle(PortfolioGalleryActivity.class, bundle);
                break;
            case R.id.tv_upload:
                EventTracker.trackUploadTemplate();
                uploadTemplate();
                break;
            default:
                break;
        }
    }
}
