/*
 * Lets the user write a reply to one feedback item, optionally with photos, and posts it. The
 * submit button either posts the text at once, or first stores one RecordUploadPhoto per picked
 * image, hands that list to PricipalmageService and waits for one StudyFeedBackImageEvent per
 * photo. Once every photo has reported success, the keys from those events become the posted
 * images array. selectedMedia is shared by the picker result, the grid adapter and the upload
 * step, while uploadPhotos and imageEvents are emptied on each submit and compared by size to know
 * when the last photo is done. A successful parsed response closes the screen.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.CalendarNumBean;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.StudyFeedBackImageEvent;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.FamilyTaskGridImageAdapter;
import com.draralia.teacher.module.principal_hub.PricipalmageService;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 反馈回复页面
 */
public class FeedBackDetailAddActivity extends BaseActivity implements FamilyTaskGridImageAdapter.GridImageListener {


    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.at_relationship)
    AppCompatEditText atRelationship;
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.img_select_pic)
    ImageView imgSelectPic;

    @BindView(R.id.btn_next)
    Button btnNext;


    private FamilyTaskGridImageAdapter adapter;//跟进照片适配器
    /**
     * The adapter is handed this same list object in initRecyclerView, so it is only changed in
     * place (clear, addAll, remove) and never reassigned.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();//跟进照片


    private DAOManager daoManager3;
    /**
     * One record per selected photo, rebuilt on each submit; its size is the number of success
     * events refreshPhotoDone waits for.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Successful upload events in the order they arrive; their keys go into the images array in
     * that same order.
     */
    private ArrayList<StudyFeedBackImageEvent> imageEvents = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_detail_add;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        daoManager3 = DAOManager.getInstance(this);
        // Every stored upload record is deleted when this page opens, so the table holds only the
        // photos this page adds before submitting.
        daoManager3.deleteAllRecordUploadPhotos();
        //初始化titlebar
        initTitleBar();
        //初始化图片选择
        initRecyclerView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    private void submitFeedback() {
        JsonObject jsonObject = new JsonObject();
        // The reply targets the id passed in as the "task_id" extra; 0 is sent when that extra is
        // missing.
        jsonObject.addProperty("feedback_id", getIntent().getIntExtra("task_id", 0));
        jsonObject.addProperty("content", atRelationship.getText().toString().trim());
        JsonArray jsonArray = new JsonArray();
        // Image keys are added only when photos are selected; otherwise images is posted as an
        // empty array.
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (StudyFeedBackImageEvent studyFeedBackImageEvent : imageEvents) {
                jsonArray.add(studyFeedBackImageEvent.getKey());
            }
        }
        jsonObject.add("images", jsonArray);


        // onFinish hides the loading shown before submitting. The screen closes only when parse
        // returns a bean; a parse exception yields null, so the page stays open.
        HttpClient.postJson("/api/feedback/replay_feedback/", jsonObject, this, new HttpClient.ResponseCallback<CalendarNumBean>() {
            @Override
            public CalendarNumBean parseResponse(String data) {
                try {
                    return JsonUtils.fromJsonString(data, CalendarNumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onFinish() {

                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage, String rawData) {
                super.onError(errorCode, errorMessage, rawData);
            }

            @Override
            public void onSuccess(CalendarNumBean data) {
                if (data != null) {
                    finish();
                }
            }
        });
    }


    //加载上传照片
    private void initRecyclerView() {
        adapter = new FamilyTaskGridImageAdapter(this);
        // Each item is half of the screen width minus 128dp; for example at density 3.0 on a
        // 1080px-wide screen, 1080 - 384 = 696, so each item is 348px wide.
        int width = getWindowManager().getDefaultDisplay().getWidth()
                - dpToPx(128);
        adapter.setItemWidth(width / 2);
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(manager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        // The adapter holds selectedMedia itself, so later changes to the list need only
        // notifyDataSetChanged.
        adapter.setData(selectedMedia);
        rvPictureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 适配不同密度的转化关系
     *
     * @param dpValue dp值，单位dp
     * @return px值，单位px
     */
    public int dpToPx(float dpValue) {
        // Uses the system display density and rounds to the nearest pixel: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public void onDeleteClick(int position) {
        // Removing from the shared list also drops the photo from the next submit.
        selectedMedia.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPreviewClick(int position) {

    }

    protected void initTitleBar() {
        titleBar.setTitle(getResources().getString(R.string.feedback));
    }

    //选择照片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 189 is the request code openPicker passes to forResult.
            if (requestCode == 189) {
                List<LocalMedia> images = com.luck.picturenew.lib.PictureSelector.obtainMultipleResult(data);
                ArrayList<LocalMedia> returnImages = new ArrayList<>();
                ArrayList<LocalMedia> videoLocalMedia = new ArrayList<>();
                returnImages.addAll(images);
                // Only the first returned item's type is checked; if it is a video, just that one
                // item is kept and the rest are dropped.
                if (PictureMimeType.isHasVideo(returnImages.get(0).getMimeType())) {  //是视频，只能拍一个
                    // Each kept item gets a fresh random UUID as its cut path.
                    returnImages.get(0).setCutPath(UUID.randomUUID().toString());
                    videoLocalMedia.add(returnImages.get(0));
                } else {
                    for (LocalMedia mediaLocal : returnImages) {
                        mediaLocal.setCutPath(UUID.randomUUID().toString());
                        videoLocalMedia.add(mediaLocal);
                    }
                }
                // The picker result replaces the whole selection; because openPicker seeds the
                // picker with selectedMedia, earlier choices come back preselected and are not
                // lost.
                selectedMedia.clear();
                selectedMedia.addAll(videoLocalMedia);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @OnClick({R.id.img_select_pic, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_select_pic://选择照片
                // Images only, at most 9 in one pick.
                openPicker(PictureMimeType.ofImage(), 9);
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(atRelationship.getText().toString().trim())) {
                    showToastText(getResources().getString(R.string.please_fill));
                    return;
                }
                // Both lists are emptied so that a retry after a failed upload counts only the
                // events of the new round.
                imageEvents.clear();
                uploadPhotos.clear();

                if (selectedMedia == null || selectedMedia.isEmpty()) {
                    showLoading();
                    submitFeedback();
                } else {
                    //提交跟进：先提交图片记录
                    showLoading();
                    saveAndUploadPhotos();//保存图片并逐个上传
                }
                break;
        }
    }

    /**
     * 打开图片选择器
     */
    private void openPicker(int mimeType, int maxSelectNum) {
        /**
         * 不能既有图片 又有视频
         */
        if (selectedMedia.size() > 0) {
            // When the first selected item has the mime type string "8000", the picker does not
            // open at all; which toast is shown depends on whether more than one item was
            // requested.
            if ("8000".equals(selectedMedia.get(0).getMimeType())) {  //当前是选择了视频
                if (maxSelectNum > 1) {  //当前想要选图片
                    showToastText(getResources().getString(R.string.not_all_1));
                } else {
                    showToastText(getResources().getString(R.string.not_all_2));
                }
                return;
            }
        }

        // The chosen items return to onActivityResult under request code 189; images are
        // compressed, and each item's compress path is what saveAndUploadPhotos records.
        PictureSelector.create(hostActivity)
                .openGallery(mimeType)
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)
                .selectionMode(com.luck.picturenew.lib.config.PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .videoMaxSecond(300)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)//  是否开启点击声音
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(189);
    }

    @SuppressLint("StaticFieldLeak")
    private void saveAndUploadPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // This runs on the main thread before the background step, so uploadPhotos is
                // complete before it is saved, sent to the service and compared by size in
                // refreshPhotoDone.
                for (LocalMedia localMedia : selectedMedia) {
                    RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                    recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                    recordUploadPhoto.setPhotoUri(localMedia.getCompressPath());
                    uploadPhotos.add(recordUploadPhoto);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The database insert is the only step kept off the main thread.
                daoManager3.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The service is started only after the records have been stored.
                startUploadService();
            }
        }.execute(null, null, null);
    }

    //启动上传服务
    private void startUploadService() {

        Intent intent = new Intent(hostActivity, PricipalmageService.class);
        // The service receives the same records, with the same UUIDs, that were just written to
        // the database.
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        hostActivity.startService(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(StudyFeedBackImageEvent event) {
        // a photo that was not stored stops the feedback; pressing the button again uploads anew
        if (!event.isOk()) {
            hideLoading();
            showToast(R.string.toast_no_commbook);
            return;
        }
        imageEvents.add(event);
        // With 3 photos, the third successful event makes the size 3 and triggers the post with
        // all three keys.
        if (imageEvents.size() == uploadPhotos.size()) {//最后一张上传完毕
            submitFeedback();
        }
    }
}
