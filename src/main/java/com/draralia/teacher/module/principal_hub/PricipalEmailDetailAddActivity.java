/*
 * Builds a reply of text plus optional picked media and posts it to the feedback reply endpoint,
 * then closes the screen. Pressing next requires non-empty text. With no media it posts at once.
 * With media, each compressed file path is saved with a random UUID into the local database off
 * the main thread, and that list is then handed to PricipalmageService. Every
 * StudyFeedBackImageEvent that arrives on the main thread is collected. Once their count equals
 * the number of saved records, the reply is posted with each event's key. The three lists are
 * shared between the click handler, the background task and the event handler, and are reset on
 * each press.
 */
package com.draralia.teacher.module.principal_hub;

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
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PricipalEmailDetailAddActivity extends BaseActivity implements FamilyTaskGridImageAdapter.GridImageListener {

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
    private FamilyTaskGridImageAdapter adapter;
    /**
     * The same list instance is passed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the grid.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private DAOManager daoManager5;
    /**
     * One record per selected item. Its size is the number of upload events that must arrive
     * before the reply is sent.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Upload results for the current submission. Their keys become the reply's "images" array.
     */
    private ArrayList<StudyFeedBackImageEvent> uploadedEvents = new ArrayList<>();


    private void submitReply() {
        JsonObject jsonObject = new JsonObject();
        // The mailbox id comes from the "task_id" extra and is 0 when that extra is absent.
        jsonObject.addProperty("mail_box_id", getIntent().getIntExtra("task_id", 0));
        jsonObject.addProperty("content", atRelationship.getText().toString().trim());
        JsonArray arImage = new JsonArray();
        // With nothing selected, "images" is sent as an empty array.
        if (selectedMedia != null && !selectedMedia.isEmpty()) {
            for (StudyFeedBackImageEvent uploadedPhoto : uploadedEvents) {
                arImage.add(uploadedPhoto.getKey());
            }
        }
        jsonObject.add("images", arImage);
        HttpClient.postJson("/api/feedback/reply/", jsonObject, this, new HttpClient.ResponseCallback<CalendarNumBean>() {
            @Override
            public CalendarNumBean parseResponse(String json) {
                try {
                    return JsonUtils.fromJsonString(json, CalendarNumBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse failure yields null, and onSuccess then leaves the screen open.
                return null;
            }

            @Override public void onError(int errCode, String errMsg, String responseJson) {
                super.onError(errCode, errMsg, responseJson);
            }

            @Override public void onFinish() {
                // The loading indicator shown before uploading or posting is hidden here.
                hideLoading();
            }

            @Override public void onSuccess(CalendarNumBean jsonObject) {
                if (jsonObject != null) {
                    finish();
                }
            }

        });
    }

    private void initPictureList() {
        adapter = new FamilyTaskGridImageAdapter(this);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        dpToPx(128);
        // Each item is half of the screen width minus 128dp. For example, with a 1080 px screen at
        // density 3: 1080 - 384 = 696, so each item is 348 px, in a three-column grid.
        int adapterWidth = screenWidth - dpToPx(128);
        adapter.setItemWidth(adapterWidth / 2);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(gridLayoutManager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        adapter.setData(selectedMedia);
        rvPictureList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void openPictureSelector(int type, int selectNum) {
        if (selectedMedia.size() > 0) {
            // If the first selected item has mime type "8000", the picker is not opened. Which
            // message is shown depends on whether more than one item may be picked.
            if ("8000".equals(selectedMedia.get(0).getMimeType())) {
                if (selectNum > 1) {
                    showToastText(getResources().getString(R.string.not_all_1));
                } else {
                    showToastText(getResources().getString(R.string.not_all_2));
                }
                return;
            }
        }
        // The current selection is passed in so it is preselected. Request code 189 is matched in
        // onActivityResult.
        PictureSelector.create(hostActivity)
                .openGallery(type)
                .imageEngine(GlideImageEngine.getInstance())
                .theme(R.style.picture_default_style)
                .maxSelectNum(selectNum).minSelectNum(1).imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE).previewImage(true)
                .previewVideo(true).enablePreviewAudio(false)
                .isCamera(true).isZoomAnim(true).enableCrop(false)
                .compress(true).videoMaxSecond(300).synOrAsy(true)
                .isGif(true).openClickSound(false)
                .selectionMedia(selectedMedia).minimumCompressSize(100)
                .forResult(189);
    }

    @SuppressLint("StaticFieldLeak")
    private void saveAndUploadPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the main thread, so the records exist before doInBackground
                // writes them.
                for (LocalMedia media : selectedMedia) {
                    RecordUploadPhoto uploadPhoto = new RecordUploadPhoto();
                    uploadPhoto.setUuid(UUID.randomUUID().toString());
                    uploadPhoto.setPhotoUri(media.getCompressPath());
                    uploadPhotos.add(uploadPhoto);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                // The database write runs on the background thread.
                daoManager5.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs on the main thread after the insert has finished, so the service is started
                // only once the records are stored.
                startUploadService();
            }
        }.execute(null, null, null);
    }

    private void startUploadService() {
        Intent intent = new Intent(hostActivity, PricipalmageService.class);
        // The service receives the same records, with their UUIDs, that were written to the
        // database.
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        hostActivity.startService(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        daoManager5 = DAOManager.getInstance(this);
        // Clears any upload records left from an earlier session before new ones are added.
        daoManager5.deleteAllRecordUploadPhotos();
        initTitleBar();
        initPictureList();
    }



    @Override
    protected void onResume() {
        super.onResume();

    }
    public int dpToPx(float value) {
        // Rounds to the nearest pixel. For example, 128dp at density 2.75 gives 352 + 0.5 = 352.5,
        // which truncates to 352.
        return (int) (value * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
    @Override
    public void onPreviewClick(int postion) {

    }

    @Override
    public void onDeleteClick(int position) {
        // The position indexes the list the adapter shares, so the grid drops the same item.
        selectedMedia.remove(position);
        adapter.notifyDataSetChanged();
    }

    protected void initTitleBar() {
        titleBar.setTitle(getResources().getString(R.string.principal_hub));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 相册选择回调
                case 189:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    ArrayList<LocalMedia> addTaskPhotoList = new ArrayList<>();
                    ArrayList<LocalMedia> selected = new ArrayList<>();
                    selected.addAll(selectList);
                    // If the first result is a video, only that one item is kept; otherwise every
                    // picked item is kept. Each kept item gets a fresh UUID as its cut path.
                    if (PictureMimeType.isHasVideo(selected.get(0).getMimeType())) {
                        selected.get(0).setCutPath(UUID.randomUUID().toString());
                        addTaskPhotoList.add(selected.get(0));
                    } else {
                        for (LocalMedia media : selected) {
                            media.setCutPath(UUID.randomUUID().toString());
                            addTaskPhotoList.add(media);
                        }
                    }
                    // Replaces the selection rather than appending to it, since the picker was
                    // opened with the previous selection already checked.
                    selectedMedia.clear();
                    selectedMedia.addAll(addTaskPhotoList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @OnClick({R.id.img_select_pic, R.id.btn_next})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.img_select_pic:
                // Opens the picker for images only, with up to nine items.
                openPictureSelector(PictureMimeType.ofImage(), 9);
                break;
            case R.id.btn_next:
                if (TextUtils.isEmpty(atRelationship.getText().toString().trim())) {
                    showToastText(getResources().getString(R.string.please_input_desc));
                    return;
                }
                // Both lists are reset so the count compared in refreshPhotoDone covers only this
                // submission.
                uploadedEvents.clear();
                uploadPhotos.clear();
                if (selectedMedia != null && !selectedMedia.isEmpty()) {
                    showLoading();
                    saveAndUploadPhotos();
                } else {
                    showLoading();
                    submitReply();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(StudyFeedBackImageEvent studyFeedBackImageEvent) {
        // a photo that was not stored stops the reply; pressing the button again uploads anew
        if (!studyFeedBackImageEvent.isOk()) {
            hideLoading();
            showToast(R.string.toast_no_commbook);
            return;
        }
        uploadedEvents.add(studyFeedBackImageEvent);
        // For example, with 3 records the third successful event triggers the post. Until then,
        // each event is only stored.
        if (uploadedEvents.size() == uploadPhotos.size()) {
            submitReply();
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_email_detail_add;
    }

}
