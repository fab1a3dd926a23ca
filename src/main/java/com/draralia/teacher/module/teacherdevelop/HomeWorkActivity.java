/*
 * Lets a teacher write a homework answer, attach up to nine pictures or a single video, and submit
 * it. initViews fills the header from the launching intent and then sets up the picture grid, the
 * text watcher and the discard dialog. selectedMedia is the one list shared by the grid adapter,
 * the gallery picker, the delete and event handlers and the upload step. The submit button is
 * enabled while either the trimmed text or selectedMedia is non-empty. Submitting posts the text
 * as JSON first; only when the reply carries a homework_id are the attached files recorded in the
 * local database and handed to WorkUploadService under that ID.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.orm.DAOManager;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.teacherdevelop.adapter.NewFaceGridImageAdapter;
import com.draralia.teacher.module.teacherdevelop.d.CountHolder;
import com.draralia.teacher.module.teacherdevelop.event.HomeworkSubmitEvent;
import com.draralia.teacher.module.teacherdevelop.service.WorkUploadService;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonElement;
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

public class HomeWorkActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_lesson_name)
    TextView tvLessonName;
    @BindView(R.id.tv_lesson_require)
    TextView tvLessonRequire;
    @BindView(R.id.tv_require)
    TextView tvRequire;
    @BindView(R.id.et_homework)
    EditText etHomework;
    @BindView(R.id.rv_add_picture)
    RecyclerView rvAddPicture;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_status)
    TextView tvStatus;

    private NewFaceGridImageAdapter imageAdapter;
    /**
     * The current picks in grid order. initPictureGrid gives the adapter this same list object, so
     * each change here must be followed by notifyDataSetChanged and updateButtonState.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    private AlertDialog exitDialog;
    private String lessonName;
    /**
     * Rebuilt on every image tap to hand the viewer one path per picked item.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Filled in the submit callback and written to the database on a worker thread.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    protected DAOManager daoManager7;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_work;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initData();
        initPictureGrid();
        initView();
        initExitDialog();
        daoManager7 = DAOManager.getInstance(this);
        titleBar.setLeftAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before this check, so an answer of only spaces with no media
                // closes at once. Any typed text or any picked item brings up the confirmation
                // dialog instead.
                if (etHomework.getText().toString().trim().length() > 0 || selectedMedia.size() > 0) {
                    exitDialog.show();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * A trimmed copy of the answer text, kept current by the watcher in initView.
     * updateButtonState reads this copy rather than the EditText.
     */
    private String content = "";

    private void initView() {
        etHomework.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the button changes state as soon as the first non-space
                // character appears or the last one is removed.
                content = s.toString().trim();
                updateButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Enables submit when there is trimmed text or at least one media item. For example, content
     * "" with no picks disables it, while a single picked photo with empty text enables it.
     */
    private void updateButtonState() {
        if (content.length() == 0 && selectedMedia.size() == 0) {
            tvButton.setEnabled(false);
        } else {
            tvButton.setEnabled(true);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        titleBar.setTitle(getResources().getString(R.string.string_homework));
        lessonName = intent.getStringExtra("name");

        // Kind "1" shows the course name with the lesson in brackets, so course_name "Art" and
        // name "Week 2" become "Art(Week 2)". Any other kind, including a missing one, shows the
        // name alone.
        if ("1".equals(getIntent().getStringExtra("kind"))) {
            tvLessonName.setText(getIntent().getStringExtra("course_name") + "(" + lessonName + ")");
        } else {
            tvLessonName.setText(lessonName);
        }
        // A missing status reads as -1 and takes the else branch, which shows the submission-time
        // label with nothing after it. Not submitted is 0 in a course's homework tab and 5 in
        // My homework.
        if (getIntent().getIntExtra("status", -1) == 0 || getIntent().getIntExtra("status", -1) == 5) {
            tvStatus.setText(getResources().getString(R.string.homework_no_commit));
        } else {
            tvStatus.setText(getResources().getString(R.string.submission_time) + " : ");
        }
        // The requirement text comes straight from the "homework" extra.
        tvRequire.setText(getIntent().getStringExtra("homework"));
    }


    /**
     * Built once here and shown by the back action. Confirming finishes the activity and drops the
     * draft; cancelling only dismisses the dialog.
     */
    private void initExitDialog() {
        exitDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.txt_hint_back)
                .setNegativeButton(R.string.txt_hint_cancel, null)
                .setPositiveButton(R.string.txt_hint_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create();
    }

    /**
     * Lays out the picks in two columns, each cell half of the screen width less 128dp. For
     * example, a 1080px screen at density 3 gives 1080 - 384 = 696, so cells are 348px.
     */
    private void initPictureGrid() {
        imageAdapter = new NewFaceGridImageAdapter(this, addPictureListener);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        dp2px(128.0F);
        int width = screenWidth - dp2px(128.0F);
        imageAdapter.setImageSize(width / 2);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        rvAddPicture.setLayoutManager(layoutManager);
        rvAddPicture.setNestedScrollingEnabled(false);
        // Keeps the grid limit equal to maxSelectNum(9) in openGallery.
        imageAdapter.setMaxCount(9);
        rvAddPicture.setNestedScrollingEnabled(false);
        // The adapter holds selectedMedia itself, so later edits to that list appear after a
        // notify call.
        imageAdapter.setMediaList(selectedMedia);
        rvAddPicture.setAdapter(imageAdapter);
        imageAdapter.setItemClickListener(new NewFaceGridImageAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Only the first item decides the mode. onActivityResult keeps a lone item when it
                // is a video, so tapping any cell plays that one clip in CameraPreviewActivity.
                if (PictureMimeType.isHasVideo(selectedMedia.get(0).getMimeType())) {
                    Intent intent = new Intent(hostActivity, CameraPreviewActivity.class);
                    intent.putExtra("url", selectedMedia.get(0).getPath());
                    hostActivity.startActivity(intent);
                } else {
                    // Otherwise every item is an image. The viewer gets the tapped index and all
                    // paths, using the compressed file wherever one was produced.
                    Intent intent = new Intent(hostActivity, RecordPhotoActivity.class);
                    intent.putExtra("index", position);
                    photoPaths.clear();
                    for (LocalMedia media : selectedMedia) {
                        if (media.isCompressed()) {
                            photoPaths.add(media.getCompressPath());
                        } else {
                            photoPaths.add(media.getPath());
                        }
                    }
                    intent.putStringArrayListExtra("photos", photoPaths);
                    startActivity(intent);
                }
            }
        });
        imageAdapter.setDeleteListener(new NewFaceGridImageAdapter.DeleteClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Removes by position and then refreshes the button and grid, so deleting the last
                // item disables submit.
                selectedMedia.remove(position);
                updateButtonState();
                imageAdapter.notifyDataSetChanged();
            }
        });
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Converts dp to pixels with the system display density, rounding by adding 0.5 before
     * truncating. For example, 128dp at density 2.75 gives 352 + 0.5 = 352.5, which becomes 352.
     */
    public int dp2px(float value) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (value * scale + 0.5f);
    }

    /**
     * Tapping the grid's add cell opens the picker.
     */
    private NewFaceGridImageAdapter.AddClickListener addPictureListener = new NewFaceGridImageAdapter.AddClickListener() {
        @Override
        public void onAddClick() {
            openGallery();
        }
    };

    /**
     * Opens the picker for images and videos with the camera, GIFs and compression turned on.
     * selectionMedia pre-checks what is already chosen, and the result comes back to
     * onActivityResult under CHOOSE_REQUEST.
     */
    private void openGallery() {

        PictureSelector.create(hostActivity)
                .openGallery(PictureMimeType.ofAll())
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
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                List<LocalMedia> templist = new ArrayList<>();
                ArrayList<LocalMedia> moveLocalMedia = new ArrayList<>();
                templist.addAll(list);
                // If the first result is a video, only that video is kept and any other picks are
                // dropped; otherwise every result is kept.
                if (PictureMimeType.isHasVideo(templist.get(0).getMimeType())) {
                    LocalMedia localMedia = templist.get(0);
                    // Each kept item gets a fresh random UUID in its cut-path slot. The submit
                    // step later uses it as the upload record's uuid, so each file carries its own
                    // key.
                    localMedia.setCutPath(UUID.randomUUID().toString());
                    moveLocalMedia.add(localMedia);
                } else {
                    for (LocalMedia localMedia : templist) {
                        localMedia.setCutPath(UUID.randomUUID().toString());
                        moveLocalMedia.add(localMedia);
                    }
                }
                // Clearing before adding makes the picker result the whole new selection rather
                // than an addition. This matches the picker having been seeded with the old picks.
                selectedMedia.clear();
                selectedMedia.addAll(moveLocalMedia);
                updateButtonState();
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and the tv_button click handler to this activity.
        ButterKnife.bind(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoEvent(CountHolder holder) {
        selectedMedia.remove(holder.getCount());
        updateButtonState();
        imageAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.tv_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_button:
                JsonObject params = new JsonObject();
                // A missing lesson_id extra is sent as -1. kind is passed on as the string it
                // arrived as, and the text is trimmed.
                params.addProperty("lesson_id", getIntent().getIntExtra("lesson_id", -1));
                params.addProperty("kind", getIntent().getStringExtra("kind"));
                params.addProperty("text", etHomework.getText().toString().trim());
                HttpClient.postJson("/api/staffdevelopment/traincourse/submit_or_update_homework/", params,
                        hostActivity, new HttpClient.ResponseCallback<Long>() {
                            @Override
                            public Long parseResponse(String response) {
                                // A reply object with homework_id yields that ID; any other object
                                // yields -1, which onSuccess treats as finished with nothing to
                                // upload.
                                JsonElement jsonElement = new JsonParser().parse(response);
                                if (jsonElement.getAsJsonObject().has("homework_id")) {
                                    return jsonElement.getAsJsonObject().get("homework_id").getAsLong();
                                } else {
                                    return new Long(-1);
                                }
                            }

                            @Override
                            public void onSuccess(Long batchId) {
                                // Listeners hear of the submission first, whether or not files
                                // follow.
                                postEvent(new HomeworkSubmitEvent());
                                if (batchId == -1) {
                                    finish();
                                } else {
                                    if (selectedMedia.size() > 0) {
                                        for (LocalMedia localMedia : selectedMedia) {
                                            RecordUploadPhoto uploadPhoto = new RecordUploadPhoto();
                                            uploadPhoto.setUuid(localMedia.getCutPath());
                                            if (localMedia.isCompressed()) {
                                                uploadPhoto.setPhotoUri(localMedia.getCompressPath());
                                            } else {
                                                uploadPhoto.setPhotoUri(localMedia.getPath());
                                            }
                                            uploadPhotos.add(uploadPhoto);
                                        }
                                        // The database write runs on a new thread, and the upload
                                        // service starts right after it without waiting for that
                                        // thread.
                                        Thread mThread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                daoManager7.insertRecordPhotoUpload(uploadPhotos);
                                            }
                                        });
                                        mThread.start();
                                        startUploadService(batchId);
                                    } else {
                                        finish();
                                    }
                                }
                            }
                        });

                break;
            default:
                break;
        }
    }

    /**
     * Passes the picked media and the server's homework ID, as a primitive long, to
     * WorkUploadService, then closes the screen and leaves the upload to the service.
     */
    private void startUploadService(Long batchId) {
        Intent workloadServiceIntent = new Intent(hostActivity, WorkUploadService.class);
        workloadServiceIntent.putParcelableArrayListExtra("uploadRecordPhotoList", selectedMedia);
        workloadServiceIntent.putExtra("batch_id", batchId.longValue());
        hostActivity.startService(workloadServiceIntent);
        finish();
    }
}
