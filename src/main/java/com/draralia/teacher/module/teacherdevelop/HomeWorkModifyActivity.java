/*
 * Lets a teacher edit and resubmit homework for a training lesson or course: it loads the existing
 * submission, shows its requirement, text and pictures, and sends the edited text back. Intent
 * extras (name, course_name, kind, lesson_id, status) drive both the detail request and the
 * submission. The detail response supplies submitId and, through showHomeworkDetail, downloads
 * earlier pictures into selectedMedia. selectedMedia is the shared state: the gallery picker,
 * downloads, grid deletes and photo events all change it, and each change is followed by
 * refreshSubmitButton and an adapter refresh. Submitting posts the JSON first and, once a homework
 * id comes back, records the pictures in the DAO and hands them to WorkUploadService.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.model.teacherdevelop.HomeworkModel;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.NewFaceGridImageAdapter;
import com.draralia.teacher.module.teacherdevelop.d.CountHolder;
import com.draralia.teacher.module.teacherdevelop.d.PlaceholderModelZero;
import com.draralia.teacher.module.teacherdevelop.service.WorkUploadService;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeWorkModifyActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_lesson_require)
    TextView tvLessonRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    /**
     * Its trimmed text controls whether the submit button is enabled and becomes the text field of
     * the submit request.
     */
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.rv_add_picture)
    RecyclerView rvAddPicture;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.sv_layout)
    ScrollView svLayout;

    private AlertDialog backDialog;
    private String lessonName;
    private int lessonId;
    private NewFaceGridImageAdapter imageAdapter;
    /**
     * Holds the pictures shown in the grid. The adapter receives this list in initImageGrid, and
     * on submit the upload records and the upload service input are built from it.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Scratch list that is rebuilt on every grid item tap and passed to RecordPhotoActivity.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    protected DAOManager daoManager8;
    /**
     * Collects upload records on submit; they are written to the DAO on a background thread.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();

    /**
     * Stays at its initial value until a detail response carries submit_id; the submit request
     * sends whatever value it holds at that point.
     */
    private String submitId = "";
    /**
     * Trimmed copy of the edit text, kept current by the watcher in initView and read by
     * refreshSubmitButton.
     */
    private String homeworkText = "";

    /**
     * Computed once when the class loads, through App.getInstance(), so the application object
     * must exist by then; downloaded homework pictures are saved under this directory.
     */
    public static final String downloadDir = App.getInstance().getExternalFilesDir("").getAbsolutePath() + "/diilight/staffTraining";

    private HomeworkModel homework;

    /**
     * Requested before downloading on Android 6 to 12.
     */
    private String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Requested instead on Android 13 and later, where downloads do not start until these
     * permissions are granted.
     */
    private String[] mediaPermissions = {
            Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reads the intent extras, fills the title and lesson name, and starts the detail request
        // when lesson_id is present.
        loadIntentData();
        initImageGrid();
        initView();
        createBackConfirmDialog();
        daoManager8 = DAOManager.getInstance(this);

        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves at once when nothing is entered, meaning the trimmed text is empty and no
                // picture is selected. Otherwise it asks for confirmation first.
                if (etHomework.getText().toString().trim().length() <= 0 && selectedMedia.size() <= 0)
                    finish();
                else {
                    backDialog.show();
                }
            }
        });

        // Labels the submit button with the resubmit string on this screen.
        tvButton.setText(getResources().getString(R.string.re_submit));
    }

    private NewFaceGridImageAdapter.AddClickListener addPictureListener = new NewFaceGridImageAdapter.AddClickListener() {
        @Override
        public void onAddClick() {
            // The add tile of the grid opens the gallery picker.
            openPictureSelector();
        }
    };

    private void initView() {
        etHomework.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the trimmed text counts, so whitespace alone leaves the button disabled
                // when no picture is selected.
                homeworkText = s.toString().trim();
                refreshSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * The button is enabled when there is trimmed text or at least one picture. For example, empty
     * text with two pictures enables it, and only spaces with no pictures disables it.
     */
    private void refreshSubmitButton() {
        if (homeworkText.length() == 0 && selectedMedia.size() == 0) {
            tvButton.setEnabled(false);
        } else {
            tvButton.setEnabled(true);
        }
    }


    /**
     * 得到作业数据
     */
    private void requestHomeworkDetail() {
        // With kind "1" the id is sent as lesson_id; any other kind, including a missing one,
        // sends it as course_id. The kind parameter itself is always added.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        if ("1".equals(getIntent().getStringExtra("kind"))) {
            arrayMap.put("lesson_id", lessonId + "");
        } else {
            arrayMap.put("course_id", lessonId + "");
        }
        arrayMap.put("kind", getIntent().getStringExtra("kind"));
        HttpClient.get("/api/staffdevelopment/traincourse/click_homework/", arrayMap, hostActivity, new HttpClient.ResponseCallback<HomeworkModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public HomeworkModel parseResponse(String str) {
                // submit_id is read from the top level of the response, outside data, and stored
                // before the model is parsed so that onViewClicked can send it back.
                JsonObject jsonObject = new JsonParser().parse(str).getAsJsonObject();
                if (jsonObject.has("submit_id")) {
                    submitId = jsonObject.get("submit_id").getAsString();
                }
                if (jsonObject.has("data")) {
                    JsonObject result = jsonObject.get("data").getAsJsonObject();
                    // Only the data object is mapped to HomeworkModel. A response without data
                    // yields null, which onSuccess ignores.
                    return JsonUtils.fromJsonElement(result, HomeworkModel.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(HomeworkModel homeworkModel) {

                if (homeworkModel == null) {
                    return;
                }
                homework = homeworkModel;
                showHomeworkDetail();
            }

        });
    }

    private void loadIntentData() {

        Intent intent = getIntent();
        titleBar.setTitle(getResources().getString(R.string.string_homework));
        lessonName = intent.getStringExtra("name");
        if ("1".equals(getIntent().getStringExtra("kind"))) {
            // Kind 1 shows course_name followed by the lesson name in brackets; for example,
            // course Math and lesson Week 1 give "Math(Week 1)".
            tvLessonName.setText(getIntent().getStringExtra("course_name") + "(" + lessonName + ")");
        } else {
            tvLessonName.setText(lessonName);
        }

        // A value of -1 means lesson_id is missing. In that case no detail is requested, and
        // requirement, status and earlier pictures stay empty.
        lessonId = intent.getIntExtra("lesson_id", -1);
        intent.getIntExtra("totalId", -1);
        if (lessonId == -1) {
            return;
        }
        requestHomeworkDetail();
    }

    /**
     * 创建退出确认对话框
     */
    private void createBackConfirmDialog() {
        // Built once and reused by the title bar's back action; only the positive button closes
        // the screen.
        backDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.txt_hint_back)
                .setNegativeButton(R.string.txt_hint_cancel, null)
                .setPositiveButton(R.string.txt_hint_sure, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create();
    }

    private void initImageGrid() {
        imageAdapter = new NewFaceGridImageAdapter(this, addPictureListener);
        // Worked example: a 1080 px screen at density 3 subtracts 384 px and leaves 696 px, so
        // each of the two columns gets 348 px images.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int maxWidth = width - dpToPx(128);
        imageAdapter.setImageSize(maxWidth / 2);
        // Two columns are used, and nested scrolling is turned off so the grid does not scroll
        // separately from the surrounding ScrollView.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvAddPicture.setLayoutManager(manager);
        rvAddPicture.setNestedScrollingEnabled(false);
        // Nine matches maxSelectNum in openPictureSelector.
        imageAdapter.setMaxCount(9);
        rvAddPicture.setNestedScrollingEnabled(false);
        // The adapter gets the selectedMedia reference, and each change to that list in this class
        // is followed by notifyDataSetChanged.
        imageAdapter.setMediaList(selectedMedia);
        rvAddPicture.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(new NewFaceGridImageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The video check looks only at the first selected item, and a video opens the
                // preview with its path. Otherwise the tapped position is passed along with every
                // picture path.
                if (PictureMimeType.isHasVideo(selectedMedia.get(0).getMimeType())) {
                    Intent intent = new Intent(hostActivity, CameraPreviewActivity.class);
                    intent.putExtra("url", selectedMedia.get(0).getPath());
                    hostActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(hostActivity, RecordPhotoActivity.class);
                    intent.putExtra("index", position);
                    photoPaths.clear();
                    for (LocalMedia recordUploadPhoto : selectedMedia) {
                        // Prefers the compressed file when one exists, which is the same choice
                        // the submit step makes for the upload URI.
                        if (recordUploadPhoto.isCompressed()) {
                            photoPaths.add(recordUploadPhoto.getCompressPath());
                        } else {
                            photoPaths.add(recordUploadPhoto.getPath());
                        }
                    }
                    intent.putStringArrayListExtra("photos", photoPaths);
                    startActivity(intent);
                }
            }
        });

        imageAdapter.setDeleteListener(new NewFaceGridImageAdapter.DeleteClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // position is used directly as an index into selectedMedia.
                selectedMedia.remove(position);
                refreshSubmitButton();
                imageAdapter.notifyDataSetChanged();
            }
        });
        imageAdapter.notifyDataSetChanged();
    }


    private void downloadHomeworkImages(List<HomeworkModel.HomeworkImgsBean> urls) {
        // Nothing is fetched when the homework has no pictures.
        if (urls == null || urls.size() <= 0) {
            return;
        }
        // On Android 13 and later without the media permissions, this call only requests them and
        // downloads nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
            if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
            }
        } else {
            // On Android 6 to 12 without the storage permission, the method requests it and
            // returns without downloading.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                PermissionUtils.requestPermissionsWithCode(storagePermissions, hostActivity, 1088);
                return;
            }

            // The list is walked in order with one download request per picture. A picture whose
            // URL cannot be resolved or split ends the loop, so later pictures are not fetched.
            for (int i = 0; i < urls.size(); i++) {
                HomeworkModel.HomeworkImgsBean url = urls.get(i);
                String downloadUrl = FileUtils.getDownloadUrl(url.getFile_url());
                String[] split = FileUtils.splitFileName(url.getFile_url());
                if (TextUtils.isEmpty(downloadUrl) || split == null) {
                    return;
                }
                // The name is built from the index i, the current time and the extension from
                // split[1]. For i = 2 and extension jpg it becomes "/2down_<millis>.jpg", and the
                // leading slash joins it to downloadDir.
                String name = "/" + i + "down_%d.%s";
                final String fileName_ = String.format(name, System.currentTimeMillis(), split[1]);
                HttpClient.download(downloadUrl, hostActivity, downloadDir, fileName_, new HttpClient.DownloadListener() {
                    @Override
                    public void start() {
                    }

                    @Override
                    public void onProgress(long totalSize, long finishSize, double totalRate, boolean finished) {

                        // Acts only on the final progress callback. The file is then wrapped as an
                        // already compressed LocalMedia whose compress path equals its path, so
                        // preview and upload both use the downloaded file.
                        if (finished) {
                            final String path = downloadDir + fileName_;
                            final LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(path);
                            // A fresh UUID in cutPath gives the picture the identifier that is
                            // later stored as its upload record's uuid.
                            localMedia.setCutPath(UUID.randomUUID().toString());
                            localMedia.setCompressed(true);
                            localMedia.setCompressPath(path);
                            selectedMedia.add(localMedia);
                            // The button and grid updates are posted to the UI thread because view
                            // changes must happen there.
                            HomeWorkModifyActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshSubmitButton();
                                    imageAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }


                    @Override
                    public void onError(Exception e) {
                        // A failed picture shows a toast and refreshes the grid; the other
                        // pictures' downloads are separate requests and are not stopped.
                        showToast(R.string.toast_download_fail);
                        HomeWorkModifyActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                });
            }
        }
    }

    private void openPictureSelector() {
        // The picker allows images only, one to nine, with the camera and compression enabled. The
        // current selectedMedia is preselected, so the picker returns the full new set.
        PictureSelector.create(hostActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result leaves the selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> oldSelectedMedia = PictureSelector.obtainMultipleResult(data);
                    List<LocalMedia> dataList = new ArrayList<>();
                    List<LocalMedia> resultList = new ArrayList<>();
                    dataList.addAll(oldSelectedMedia);
                    // If the first picked item is a video, only that item is kept; otherwise every
                    // item is kept. Each kept item gets a new UUID in cutPath, which becomes its
                    // upload uuid.
                    if (PictureMimeType.isHasVideo(dataList.get(0).getMimeType())) {
                        LocalMedia recordUploadPhoto = dataList.get(0);
                        recordUploadPhoto.setCutPath(UUID.randomUUID().toString());
                        resultList.add(recordUploadPhoto);
                    } else {
                        for (LocalMedia localMedia : dataList) {
                            localMedia.setCutPath(UUID.randomUUID().toString());
                            resultList.add(localMedia);
                        }
                    }
                    // The result replaces the list instead of adding to it, because the picker
                    // opened with the previous selection already chosen.
                    selectedMedia.clear();
                    selectedMedia.addAll(resultList);
                    refreshSubmitButton();
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the tv_button click handler.
        ButterKnife.bind(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(CountHolder countHolder) {
        // Delivered on the main thread, so the adapter can be refreshed directly. The entry named
        // by the event's count is removed from selectedMedia.
        selectedMedia.remove(countHolder.getCount());
        refreshSubmitButton();
        imageAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_button:
                // The body carries submit_id from the detail response, the id under lesson_id
                // whatever the kind, the kind, and the trimmed text. Pictures are not part of this
                // request.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("submit_id", submitId);
                jsonObject.addProperty("lesson_id", lessonId);
                jsonObject.addProperty("kind", getIntent().getStringExtra("kind"));
                jsonObject.addProperty("text", etHomework.getText().toString().trim());
                HttpClient.postJson("/api/staffdevelopment/traincourse/submit_or_update_homework/", jsonObject, hostActivity, new HttpClient.ResponseCallback<Long>() {
                    @Override
                    public Long parseResponse(String str) {
                        JsonObject jsonObject = new JsonParser().parse(str).getAsJsonObject();
                        // A missing homework_id maps to -1, which onSuccess treats as nothing to
                        // upload.
                        if (jsonObject.has("homework_id")) {
                            return jsonObject.get("homework_id").getAsLong();
                        }
                        return new Long(-1);
                    }

                    @Override
                    public void onSuccess(Long batchId) {
                        // The event is posted first, whether or not pictures follow.
                        postEvent(new PlaceholderModelZero());
                        // Compares the unboxed value, so -1 closes the screen without uploading.
                        if (batchId == -1) finish();
                        else {
                            if (selectedMedia.size() > 0) {
                                for (LocalMedia localMedia : selectedMedia) {
                                    RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                                    // uuid comes from the cutPath set when the picture was picked
                                    // or downloaded. The URI prefers the compressed file, as the
                                    // grid preview does.
                                    recordUploadPhoto.setUuid(localMedia.getCutPath());
                                    if (localMedia.isCompressed()) {
                                        recordUploadPhoto.setPhotoUri(localMedia.getCompressPath());
                                    } else {
                                        recordUploadPhoto.setPhotoUri(localMedia.getPath());
                                    }
                                    uploadPhotos.add(recordUploadPhoto);
                                }
                                // The DAO insert runs on its own thread, and the upload service
                                // starts without waiting for it.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        daoManager8.insertRecordPhotoUpload(uploadPhotos);
                                    }
                                }).start();
                                startUploadService(batchId);
                            } else {
                                finish();
                            }
                        }
                    }
                });
                break;
        }
    }


    private void showHomeworkDetail() {
        // Fills the requirement and the earlier text. When the watcher from initView is
        // registered, setting the text also updates homeworkText and the button.
        tvRequire.setText(homework.getHomework());
        etHomework.setText(homework.getText());
        // A status extra of 0 shows the not-submitted text. Any other value, including -1 for a
        // missing extra, shows the submission time from create_time.
        if (getIntent().getIntExtra("status", -1) == 0) {
            tvStatus.setText(getResources().getString(R.string.homework_no_commit));
        } else {
            tvStatus.setText(getResources().getString(R.string.submission_time) + " : " + homework.getCreate_time());
        }
        downloadHomeworkImages(homework.getHomework_imgs());
    }


    private void startUploadService(Long batchId) {
        Intent uploadIntent = new Intent(hostActivity, WorkUploadService.class);
        // The service receives selectedMedia plus batch_id, which is the homework id returned by
        // the submit request; the screen closes right after starting it.
        uploadIntent.putParcelableArrayListExtra("uploadRecordPhotoList", selectedMedia);
        uploadIntent.putExtra("batch_id", batchId.longValue());
        hostActivity.startService(uploadIntent);
        finish();
    }

    /**
     * Rounds to the nearest pixel using the system display metrics rather than this activity's.
     * For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, which is cast to 28.
     */
    public int dpToPx(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
