/*
 * Lets a user write feedback, give a contact number and attach picked images, then posts it all as
 * JSON to the feedback endpoint. When images are selected, pressing the next button first turns
 * each image's compressed path into a RecordUploadPhoto. It stores that list through the DAO on a
 * background thread and then starts PricipalmageService with it. refreshPhotoDone collects one
 * StudyFeedBackImageEvent per upload result and calls submitFeedback once the success count
 * matches, which sends the collected keys as "images"; without images submitFeedback runs at once.
 * selectedMedia is shared by the grid adapter, the picker (as its preselection) and the submit
 * path, while uploadPhotos and uploadedEvents are cleared on each press.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.StudyFeedBackImageEvent;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.FamilyTaskGridImageAdapter;
import com.draralia.teacher.module.principal_hub.PricipalmageService;
import com.draralia.teacher.util.AppInfo;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackAddActivity extends BaseActivity implements FamilyTaskGridImageAdapter.GridImageListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;


    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.feedback_content)
    EditText content;
    @BindView(R.id.feedback_tel)
    EditText tel;
    @BindView(R.id.img_select_pic)
    ImageView imgSelectPic;
    @BindView(R.id.btn_next)
    Button btnNext;

    private FamilyTaskGridImageAdapter imageAdapter;
    /**
     * The same list instance is handed to the adapter and to the picker, so it is only changed in
     * place with clear, addAll and remove and never reassigned; a new list here would leave the
     * grid showing the old one.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private List<String> tagStrings = new ArrayList<>();
    private List<String> photos = new ArrayList<>();
    private DAOManager daoManager2;
    /**
     * Photos handed to the upload service for the current submit; its size is the number of
     * success events refreshPhotoDone waits for before posting.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Success events received for the current submit, in arrival order; their keys become the
     * images array of the request.
     */
    private ArrayList<StudyFeedBackImageEvent> uploadedEvents = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_new_add;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        daoManager2 = DAOManager.getInstance(this);
        // Deletes every stored upload record before the screen is set up, so records from earlier
        // runs are not left in the DAO.
        daoManager2.deleteAllRecordUploadPhotos();
        initTitleBar();
        // Creates imageAdapter, which onDeleteClick and onActivityResult use to redraw the grid.
        setupPictureList();
    }

    /**
     * Builds the request from the form fields plus device model, OS release, app version and app
     * name, and posts it. The images array is filled only when media is selected, from
     * uploadedEvents in arrival order; with no images an empty array is sent.
     */
    private void submitFeedback() {
        String url = AppPaths.baseUrl + "/api/feedback/submit_feedback/";
        JsonObject params = new JsonObject();
        params.addProperty("app_name", 1);
        params.addProperty("content", content.getText().toString());
        params.addProperty("contact_no", tel.getText().toString());
        params.addProperty("device_version", Build.MODEL);
        params.addProperty("os_version", Build.VERSION.RELEASE);
        params.addProperty("app_version", AppInfo.getVersionName(hostActivity));//appVersion
        params.addProperty("app_custom_name", AppInfo.getAppName(hostActivity));//appCustomName
        JsonArray jsonArray = new JsonArray();
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (StudyFeedBackImageEvent un : uploadedEvents) {
                jsonArray.add(un.getKey());
            }

        }
        params.add("images", jsonArray);

        // The raw response string is passed through unchanged; on success a toast is shown, the
        // feedback list opens and this screen finishes so back does not return to the sent form.
        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String result) {
                return result;
            }

            @Override
            public void onSuccess(String result) {
                showToast(R.string.feedback_submitted);
                Intent intent = new Intent();
                intent.setClass(hostActivity, FeedBackListActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }


    private void setupPictureList() {
        imageAdapter = new FamilyTaskGridImageAdapter(this);

        // Item width is half of the screen width less 128dp; e.g. a 1080px screen at density 2.75
        // gives 128dp = 352px, so (1080 - 352) / 2 = 364px per item.
        Display display = getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int flowWidth = width - dpToPx(128);
        imageAdapter.setItemWidth(flowWidth / 2);

        // Three vertical columns; nested scrolling is off so the grid scrolls with its parent
        // instead of on its own.
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(layoutManager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        // The adapter holds selectedMedia itself, so later in-place changes only need
        // notifyDataSetChanged.
        imageAdapter.setData(selectedMedia);
        rvPictureList.setAdapter(imageAdapter);
        imageAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDeleteClick(int position) {
        // Removes by position in the shared list; the whole grid is redrawn because every later
        // position shifts down by one.
        selectedMedia.remove(position);
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPreviewClick(int position) {
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; e.g. 3dp at density 1.5 is 4.5 +
     * 0.5 = 5.0, giving 5. Uses the system display metrics rather than this activity's resources.
     */
    public int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    protected void initTitleBar() {
        titleBar.setTitle(getResources().getString(R.string.feedback));
        // Opens the feedback list without finishing, so back returns to the unsent form.
        titleBar.setRightText(R.string.string_medicine_history, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(hostActivity, FeedBackListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 189 is the request code passed to forResult in openPictureSelector; other results are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 189) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            ArrayList<LocalMedia> selectMedia = new ArrayList<>();
            ArrayList<LocalMedia> selectCutPathList = new ArrayList<>();
            selectMedia.addAll(selectList);
            // Reads the first item without a size check, relying on the picker returning at least
            // one item as minSelectNum(1) asks. If that item is a video, only it is kept.
            if (PictureMimeType.isHasVideo(selectMedia.get(0).getMimeType())) {//视频和图片不能同时存在
                LocalMedia localMedia = selectMedia.get(0);
                // Each kept item gets a fresh random UUID string as its cut path; crop is disabled
                // in the picker options.
                localMedia.setCutPath(UUID.randomUUID().toString());
                selectCutPathList.add(localMedia);
            } else {
                for (LocalMedia selectMyMedia : selectMedia) {
                    selectMyMedia.setCutPath(UUID.randomUUID().toString());
                    selectCutPathList.add(selectMyMedia);
                }
            }
            // Replaces rather than appends: the picker was given selectedMedia as its
            // preselection, so its result already holds the full chosen set.
            selectedMedia.clear();
            selectedMedia.addAll(selectCutPathList);
            imageAdapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.img_select_pic, R.id.btn_next})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.img_select_pic:
                // Images only, at most nine.
                openPictureSelector(PictureMimeType.ofImage(), 9);
                break;
            case R.id.btn_next:
                // Blank or whitespace-only content stops here with a prompt, and nothing is
                // uploaded or sent.
                if (TextUtils.isEmpty(content.getText().toString().trim())) {
                    showToastText(getResources().getString(R.string.please_fill));
                    break;
                }
                // Clears per-submit state so a second press, e.g. after a failed upload, counts
                // successes from zero against a fresh photo list.
                uploadedEvents.clear();
                uploadPhotos.clear();
                if (selectedMedia != null && !selectedMedia.isEmpty()) {
                    // Loading stays visible until refreshPhotoDone hides it on a failure or the
                    // success path finishes the screen.
                    showLoading();
                    saveAndUploadPhotos();
                } else {
                    showLoading();
                    submitFeedback();
                }

                break;
        }

    }

    /**
     * Picking is refused with one of two messages, chosen by maxSelectNum, when the first selected
     * item's mime type is the string "8000". Otherwise the gallery opens with the current
     * selection preselected and returns to onActivityResult with code 189.
     */
    private void openPictureSelector(int type, int maxSelectNum) {
        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType())) {
            if (maxSelectNum > 1) {
                showToastText(getResources().getString(R.string.not_all_1));
            } else {
                showToastText(getResources().getString(R.string.not_all_2));
            }
            return;
        }
        PictureSelector.create(hostActivity)
                .openGallery(type)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .videoMaxSecond(300)//显示多少秒以内的视频
                .synOrAsy(true)//同步false或异步true 压缩
                .isGif(true)// 是否显示gif图片 true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectedMedia)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)//小于100kb的图片不压缩
                .forResult(189);//结果回调onActivityResult code
    }


    /**
     * The steps run in order: onPreExecute builds uploadPhotos on the main thread, and
     * doInBackground inserts them through the DAO off the main thread. onPostExecute, back on the
     * main thread, starts the service only after the insert has finished.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveAndUploadPhotos() {
        new AsyncTask<Void, Void, Void>() {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                for (LocalMedia localMedia : selectedMedia) {
                    RecordUploadPhoto photo = new RecordUploadPhoto();
                    photo.setUuid(UUID.randomUUID().toString());
                    // Uses the compressed path, not the original one, as the file to upload; each
                    // photo gets its own new UUID.
                    photo.setPhotoUri(localMedia.getCompressPath());
                    uploadPhotos.add(photo);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                daoManager2.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }
        }.execute(null, null, null);
    }


    private void startUploadService() {
        Intent intent = new Intent(hostActivity, PricipalmageService.class);
        // The extra key must match what the service reads; this is the same list whose size
        // refreshPhotoDone compares against.
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        hostActivity.startService(intent);
    }

    /**
     * Runs on the main thread for each upload result. Each success is appended, and the feedback
     * is posted when the count reaches uploadPhotos.size(); e.g. with three photos the third
     * success calls submitFeedback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(StudyFeedBackImageEvent postEvent) {
        // a photo that was not stored stops the feedback; pressing the button again uploads anew
        if (!postEvent.isOk()) {
            hideLoading();
            showToast(R.string.toast_no_commbook);
            return;
        }
        uploadedEvents.add(postEvent);
        if (uploadedEvents.size() == uploadPhotos.size()) {
            submitFeedback();
        }
    }


}
