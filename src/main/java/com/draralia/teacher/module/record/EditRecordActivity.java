/*
 * Shows a screen where the user picks up to 40 images or one video, sets a date, theme, students,
 * tag and description, and saves them as one record batch. The picker opens as soon as the views
 * are set up, and the grid adapter shares mediaList with the picker results. On save, the checked
 * radio button is mapped to a tag id, a batch is created on the server if none exists yet, and one
 * upload entry is built for each media item. The entries are written through daoManager on a
 * background thread, handed to RecordUploadService, and the activity stack is then unwound to
 * HomeActivity. Theme and student choices come back from RecordThemeActivity (request 24) and
 * ChooseStudentActivity (request 18) through onActivityResult.
 */
package com.draralia.teacher.module.record;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.BatchId;
import com.draralia.teacher.model.RecordTheme;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.ThemeMoment;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.moment.ChooseStudentActivity;
import com.draralia.teacher.module.record.adapter.GridImageAdapter;
import com.draralia.teacher.module.record.service.RecordUploadService;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class EditRecordActivity extends BaseActivity {
    /**
     * Grid of the picked media; its add tile calls pickerListener, which reopens the picker.
     */
    private GridImageAdapter adapter;

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.linear_all)
    LinearLayout linear_all;
    @BindView(R.id.tv_album_date)
    CustomerTextView tv_album_date;
    @BindView(R.id.tv_album_theme)
    CustomerTextView tv_album_theme;
    @BindView(R.id.tv_album_class)
    CustomerTextView tv_album_class;

    @BindView(R.id.rb_special)
    AppCompatRadioButton rb_special;
    @BindView(R.id.rb_wonderfull)
    AppCompatRadioButton rb_wonderfull;
    @BindView(R.id.rb_my)
    AppCompatRadioButton rb_my;
    @BindView(R.id.edt_speak)
    EditText edt_speak;

    /**
     * Replaced wholesale by each picker result in onActivityResult, so the new list must be passed
     * to the adapter again with setMediaList.
     */
    private List<LocalMedia> mediaList = new ArrayList<>();
    /**
     * Selected students as type-1 entries; their ids go into the batch request and are copied into
     * every upload entry.
     */
    private List<BaseChooseClassOrStudent> students = new ArrayList<>();
    private ThemeMoment.AssessmentSubjectsBean themeBean;
    private RecordTheme.ClassesBean classBean;
    /**
     * -1 means no batch yet; saveRecord treats any value <= 0 that way, so a later save after a
     * successful request reuses this batch.
     */
    private long batchId = -1;
    private int centerTagId;
    private String batchNumber;
    /**
     * Read from the "isShowVideo" extra; it decides grid columns, the item limit, the picker mode
     * and which file path is uploaded.
     */
    private boolean showVideo = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must be read before initView and openMediaPicker, because both branch on it.
        showVideo = getIntent().getBooleanExtra("isShowVideo",false);

        initView();
        // The picker opens right away, so the user lands in the gallery before the form.
        openMediaPicker();
    }

    /**
     * 初始化view
     */
    private void initView() {
        title_bar.setTitle(getResources().getString(R.string.text_record));
        title_bar.setRightText(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is taken from the radio buttons first, so the entries built during
                // upload carry the current choice.
                updateCenterTag();
                saveRecord();
            }
        });

        adapter = new GridImageAdapter(EditRecordActivity.this, pickerListener);

        // These limits match openMediaPicker: 4 columns and 40 images, or 1 column and a single
        // video.
        if (!showVideo){
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(EditRecordActivity.this, 4, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setMaxCount(40);
        }else {
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(EditRecordActivity.this, 1, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            adapter.setMaxCount(1);
        }

        // Nested scrolling is off so that the enclosing ScrollView moves the grid with the rest of
        // the form.
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setMediaList(mediaList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A video opens in the player, and any other item opens the image preview at its
                // position within the whole list.
                if (mediaList.size() > 0) {
                    LocalMedia media = mediaList.get(position);
                    String mimeType = media.getMimeType();
                    if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        PictureSelector.create(EditRecordActivity.this).externalPictureVideo(media.getPath());
                    } else {
                        PictureSelector.create(EditRecordActivity.this)
                                .externalPicturePreview(position, mediaList,0);
                    }
                }
            }
        });

        // The date defaults to today in yyyy-MM-dd form, the same pattern showDatePicker writes
        // and the upload entries send as takenDate.
        String str_date = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        tv_album_date.setText(str_date);

        // The theme is optional; without it, the label keeps its layout text and the entries get
        // no assessment subject id.
        themeBean = getIntent().getParcelableExtra("data");
        if (themeBean != null) {
            tv_album_theme.setText(themeBean.getName());
        }
        classBean = getIntent().getParcelableExtra("class");
        if(classBean != null){
            BaseChooseClassOrStudent baseChooseClassOrStudent = new BaseChooseClassOrStudent();
            baseChooseClassOrStudent.setType(2);
            baseChooseClassOrStudent.setName(classBean.getName());
            baseChooseClassOrStudent.setId(classBean.getId());

            // Each student of the passed class is added as type 1, so the whole class is
            // preselected.
            for (RecordTheme.ClassesBean.StudentsBean studentsBean : classBean.getStudents()){
                BaseChooseClassOrStudent student = new BaseChooseClassOrStudent();
                student.setId(studentsBean.getId());
                student.setName(studentsBean.getFullname());
                student.setType(1);

                students.add(student);
            }
        }
        if (classBean != null) {
            tv_album_class.setText(classBean.getName());
        }

    }

    /**
     * 保存并上传班级相册
     */
    private void saveRecord() {
        // The batch is created lazily; requestBatch calls uploadPhotos itself once the server
        // returns an id above 0.
        if (batchId <= 0) {
            requestBatch(true);
        } else {
            uploadPhotos();
        }
    }

    /**
     * 根据选中的单选按钮设置标签
     */
    private void updateCenterTag() {
        // Wonderful maps to 1 and special to 2; rb_my, or no button checked, maps to 4.
        if (rb_wonderfull.isChecked()) {
            centerTagId = 1;
        } else if (rb_special.isChecked()) {
            centerTagId = 2;
        } else {
            centerTagId = 4;
        }
    }

    /**
     * 发送请求
     */
    private void requestBatch(final boolean showProgress) {
        // For students with ids 7 and 9, the body is {"version":2,"students":[7,9]}.
        JsonObject param = new JsonObject();
        param.addProperty("version", 2);
        JsonArray array = new JsonArray();
        for (BaseChooseClassOrStudent baseChooseClassOrStudent : students){
            array.add(baseChooseClassOrStudent.getId());
        }

        param.add("students", array);

        HttpClient.postJson("/api/photobatch/", param, this, new HttpClient.ResponseCallback<BatchId>() {
            @Override
            public void onStart() {
                if (showProgress) {
                    showLoading();
                }
            }

            @Override
            public void onFinish() {
                // The loading view is hidden on finish even when showProgress was false.
                hideLoading();
            }

            @Override
            public BatchId parseResponse(String json) {
                return JsonUtils.fromJsonString(json, BatchId.class);
            }

            @Override
            public void onSuccess(BatchId data) {
                // Both values are copied into every upload entry. With an id of 0 or less, nothing
                // is uploaded and batchId stays unusable for the next save.
                batchId = data.getId();
                batchNumber = data.getBatch_number();

                if (batchId > 0) {
                    uploadPhotos();
                }
            }
        });
    }


    /**
     * Filled in onPreExecute, written to the database, and then passed to RecordUploadService in
     * the same form.
     */
    private ArrayList<RecordUploadPhoto> photoUploadList = new ArrayList<>();
    /**
     * 上传相册到本地
     */
    private void uploadPhotos() {
        // onPreExecute runs on the UI thread, so the views are read there; only the database
        // insert runs in doInBackground, and onPostExecute is back on the UI thread.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                String title = tv_album_theme.getText().toString();
                String takenDate = tv_album_date.getText().toString();

                // One entry is built per media item, each with its own random UUID. The student
                // list is rebuilt for each entry, so no two entries share a list instance.
                for (LocalMedia localMedia:mediaList){
                    RecordUploadPhoto momentUploadPhoto = new RecordUploadPhoto();
                    momentUploadPhoto.setTitle(title);
                    momentUploadPhoto.setTakenDate(takenDate);
                    momentUploadPhoto.setBatchId(batchId);
                    momentUploadPhoto.setUuid(UUID.randomUUID().toString());

                    ArrayList<Student> studentArrayList = new ArrayList<>();
                    for (BaseChooseClassOrStudent baseChooseClassOrStudent : students){
                        Student student = new Student();
                        student.setStudentId(baseChooseClassOrStudent.getId());
                        student.setStudentName(baseChooseClassOrStudent.getName());
                        studentArrayList.add(student);
                    }

                    momentUploadPhoto.setStudents(studentArrayList);

                    // A video is sent from its original path, while images use the compressed copy
                    // the picker makes because compress(true) is set.
                    if(showVideo){
                        momentUploadPhoto.setPhotoUri(localMedia.getPath());
                    }else {
                        momentUploadPhoto.setPhotoUri(localMedia.getCompressPath());
                    }

                    momentUploadPhoto.setCenter_tag_id(centerTagId);
                    momentUploadPhoto.setBatch_number(batchNumber);
                    // Appending "" turns the Editable into a String.
                    momentUploadPhoto.setDesc(edt_speak.getText() + "");
                    if (themeBean != null) {
                        momentUploadPhoto.setAssessment_subject_id(themeBean.getId());
                    }

                    photoUploadList.add(momentUploadPhoto);
                }

            }

            @Override
            protected Void doInBackground(Void... voids) {
                daoManager.insertRecordPhotoUpload(photoUploadList);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The service starts only after the insert has finished, and then every activity
                // above HomeActivity is closed.
                startUploadService();


                ActivityStack.getInstance().finishUntil(HomeActivity.class);
            }
        };

        asyncTask.execute(null, null, null);
    }

    /**
     * Requests 24 and 18 started here come back in onActivityResult.
     */
    @OnClick({R.id.rl_theme, R.id.rl_album_date, R.id.rl_class,R.id.iv_speech})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_theme:
                Intent intent = new Intent(hostActivity, RecordThemeActivity.class);
                intent.putExtra("chooseTheme", true);
                startActivityForResult(intent, 24);
                break;
            case R.id.rl_class:
                Bundle bundle = new Bundle();

                // The current selection is sent under the same key that the result is read back
                // from.
                if(students != null) bundle.putSerializable("BaseChooseStudentBean",(Serializable) students);

                launchActivity(ChooseStudentActivity.class, bundle, true, 18, false);
                break;
            case R.id.rl_album_date:
                showDatePicker();
                break;
            case R.id.iv_speech:

                break;
        }
    }

    /**
     * Both branches share settings and differ only in media type, maximum count, selection mode
     * and span. Passing mediaList preselects the items already picked.
     */
    private void openMediaPicker() {
        if(showVideo){
            PictureSelector.create(hostActivity)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_default_style)
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .maxSelectNum(1)
                    .minSelectNum(1)
                    .selectionMode(PictureConfig.SINGLE)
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
                    .selectionMedia(mediaList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }else {
            PictureSelector.create(hostActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .maxSelectNum(40)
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
                    .selectionMedia(mediaList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }


    /**
     * 【 图片，视频，音频选择 回调 】
     */
    private GridImageAdapter.OnAddClickListener pickerListener = new GridImageAdapter.OnAddClickListener() {
        @Override
        public void onAddClick() {
            openMediaPicker();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outer switch is on resultCode. Any result other than RESULT_OK, such as a cancelled
        // picker, closes the screen only while nothing has been picked.
        switch (resultCode){
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片、视屏选择结果回调
                        mediaList = PictureSelector.obtainMultipleResult(data);
                        if(mediaList.size() == 0){
                            finish();
                        }

                        for (LocalMedia localMedia : mediaList) {
                            Log.i("图片-----》", localMedia.getPath());
                        }
                        adapter.setMediaList(mediaList);
                        adapter.notifyDataSetChanged();

                        // The ScrollView is given match-parent layout parameters inside the
                        // LinearLayout after the grid changes size.
                        scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        scrollview.computeScroll();
                        break;

                    case 24:
                        // Theme result from RecordThemeActivity, read from the "data" extra.
                        themeBean = data.getParcelableExtra("data");
                        tv_album_theme.setText(themeBean.getName());
                        break;
                    case 18:
                        Bundle bundle1 = data.getExtras();
                        ArrayList<BaseChooseClassOrStudent> baseChooseStudentBeans = null;

                        if(bundle1 != null){
                            baseChooseStudentBeans = (ArrayList<BaseChooseClassOrStudent>)bundle1.getSerializable("BaseChooseStudentBean");
                        }

                        // The contents are replaced in place, so the adapter and other holders of
                        // the list keep a valid reference; a missing result clears the selection.
                        if(baseChooseStudentBeans != null){
                            if(students != null){
                                students.clear();
                                students.addAll(baseChooseStudentBeans);
                            }else {
                                students = (List<BaseChooseClassOrStudent>)bundle1.getSerializable("BaseChooseStudentBean");
                            }
                        }else {
                            if(students != null  ) students.clear();
                        }
                        updateClassLabel();
                        break;

                }
                break;
            default:
                // 未选择任何媒体时关闭页面
                if(mediaList.size() == 0){
                    finish();
                }
                break;
        }

    }

    /**
     * Joins the names with commas, putting a space before the first name when it is a class entry
     * (type 2). For example, class "A" then student "Ann" gives " A,Ann". An empty selection shows
     * the placeholder in the theme color.
     */
    private void updateClassLabel() {
        if (students != null && students.size() != 0) {
            StringBuilder label = new StringBuilder();
            for (int i = 0; i < students.size(); i++) {
                BaseChooseClassOrStudent student = students.get(i);
                if (i == 0) {
                    label.append(student.getType() == 2 ? " " + student.getName() : student.getName());
                } else {
                    label.append(",").append(student.getType() == 2 ? "" + student.getName() : student.getName());
                }
            }

            tv_album_class.setText(label.toString());
        } else {
            tv_album_class.setText(getResources().getString(R.string.label_student));
            tv_album_class.setTextColor(getResources().getColor(R.color.theme_color));
        }
    }

    /**
     * 时间选择器
     */
    private void showDatePicker() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String str_date = new SimpleDateFormat("yyyy-MM-dd").format(date);
                tv_album_date.setText(str_date);
            }
        });

        // Only year, month and day are shown; hour, minute and second are hidden.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        timePickerBuilder.setCancelColor(getResources().getColor(R.color.theme_color));
        TimePickerView datePicker = timePickerBuilder.build();

        // The picker always opens on today, not on the date currently shown.
        Calendar calendar = Calendar.getInstance();
        datePicker.setDate(calendar);
        datePicker.show();
    }

    /**
     * 开启文件上传服务
     */
    private void startUploadService() {
        // The service receives the same entries that were just inserted through daoManager.
        Intent intent = new Intent(hostActivity, RecordUploadService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", photoUploadList);
        hostActivity.startService(intent);
    }
}
