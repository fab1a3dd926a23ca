/*
 * Lets a teacher compose a family task from these parts: a title, content capped at 500
 * characters, students or classes chosen on another screen, an optional date range, a guardian
 * flag, and either images, one video or one recorded clip. Picker results arrive in
 * onActivityResult and loadRecordedAudio. Both replace selectedMedia and rebuild mediaList so that
 * the two lists stay index-aligned with the grid. Release posts the task as JSON in submitTask. On
 * success with media, savePhotoRecords stores upload rows tagged with the returned id, and
 * uploadAndFinish starts FamilyTaskUploadService before finishing. Without media, a
 * RefreshListEvent is posted and the activity finishes.
 */
package com.draralia.teacher.module.family_task;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.family_task.AddFamilyTaskBean;
import com.draralia.teacher.model.family_task.RecordingItem;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.family_task.adapter.FamilyTaskGridImageAdapter;
import com.draralia.teacher.module.family_task.fragment.PlaybackDialogFragment;
import com.draralia.teacher.module.family_task.fragment.RecordAudioDialogFragment;
import com.draralia.teacher.module.family_task.service.FamilyTaskUploadService;
import com.draralia.teacher.module.teacherdevelop.event.RefreshListEvent;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Delete and preview taps from the media grid arrive through onDeleteClick and onPreviewClick,
 * which act on the same positions the adapter shows.
 */
public class AddFamilyTaskActivity extends BaseActivity implements FamilyTaskGridImageAdapter.GridImageListener,
        RecordAudioDialogFragment.RecordingHost {

    /**
     * Created in initPictureList with selectedMedia as its data; every handler that changes
     * selectedMedia calls notifyDataSetChanged on it afterwards.
     */
    private FamilyTaskGridImageAdapter photoAdapter;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.tv_edit_num)
    TextView tvEditNum;
    @BindView(R.id.tv_select_obj)
    TextView tvSelectObj;
    @BindView(R.id.tv_select_end_time)
    TextView tvSelectEndTime;
    @BindView(R.id.cb_01)
    CheckBox tvSelectSee;
    @BindView(R.id.rv_picture_list)
    RecyclerView rvPictureList;
    @BindView(R.id.rc_object)
    RecyclerView rcObject;
    @BindView(R.id.btn_release)
    Button btnRelease;
    @BindView(R.id.tv_select_start_time)
    TextView tvSelectStartTime;
    @BindView(R.id.tv_select_day)
    TextView tvSelectDay;
    @BindView(R.id.cb_02)
    CheckBox tvSelectMore;
    @BindView(R.id.ll_more_view)
    LinearLayout llMoreView;
    /**
     * Copied as-is into each RecordUploadPhoto row built in savePhotoRecords.
     */
    private String batchNumber;
    /**
     * Read from the "classBean" intent extra. submitTask stops early while it is null, and its id
     * fills the "klass" field and each upload row's class id.
     */
    public com.draralia.teacher.model.Class classBean;
    /**
     * Added to the editable's length to form the counter text, so with 0 the counter equals the
     * current character count.
     */
    private int textOffset = 0;
    /**
     * Must match the 500 used by the LengthFilter in initView and the "/500" counter label;
     * afterTextChanged trims text beyond it.
     */
    private int maxLength = 500;
    /**
     * Set to 0 when the image gallery is opened and to 1 when the video gallery is opened.
     * onViewClicked uses it to decide whether switching media type must first be refused.
     */
    private int pickMode = 0;
    /**
     * The grid's items. Position i here always pairs with position i in mediaList, which is why
     * additions rebuild both lists and deletion removes from both.
     */
    private ArrayList<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Copied into each upload row; nothing in this class changes it from -1.
     */
    private int albumId = -1;
    /**
     * The raw choice returned for request 1001. Release needs it non-empty, and the same list is
     * attached to every RecordMedia.
     */
    private ArrayList<BaseChooseClassOrStudent> selectedObjects = new ArrayList<>();
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * One RecordMedia per selectedMedia entry, carrying the path and compression data that
     * savePhotoRecords turns into upload rows.
     */
    private ArrayList<RecordMedia> mediaList = new ArrayList<>();
    /**
     * The id from a successful task post. onSuccess sets it before savePhotoRecords so each row's
     * batch id points to the created task.
     */
    private int batchId = 0;
    /**
     * Built by loadRecordedAudio and handed to PlaybackDialogFragment when the recorded clip is
     * previewed.
     */
    private RecordingItem audioItem;
    /**
     * Holds a "yyyy-MM-dd" string, or "" after the picker rejects a range; submitTask treats empty
     * as missing when kind is 1.
     */
    private String startDate;
    private String endDate;
    /**
     * Package-private so the $6$1 and $6$2 click listeners can reach it through holder.activity,
     * to return data then dismiss or just dismiss.
     */
    OptionsPickerView optionsPicker;
    /**
     * Filled in initViews with the true and false label strings, in that order.
     */
    private List<String> selectOptions = new ArrayList<>();
    /**
     * Inclusive length of the date range. A daysBetween result of 4 plus 1 gives 5, because both
     * the start and end days count. It is reset to 0 when a range is rejected.
     */
    private long dayCount = 0;
    /**
     * Mirrors the cb_01 checkbox and is sent as "allow_guardian".
     */
    private boolean allowGuardian = false;
    /**
     * 1 while cb_02 is checked, which shows the date section and makes both dates mandatory in
     * submitTask; otherwise 0. It is sent as "kind".
     */
    private int kind = 0;
    /**
     * Flattened from selectedObjects by collectStudents; its ids form the "students" array and its
     * size is the count shown in tvSelectObj.
     */
    private ArrayList<Student> students = new ArrayList<>();
    /**
     * A set, so a class reached through several individually chosen students is sent once in
     * "klasses".
     */
    private HashSet<Integer> classIds = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_family_task;
    }

    /**
     * Must run before any result handler calls photoAdapter.notifyDataSetChanged, since
     * photoAdapter is created here.
     */
    private void initPictureList() {

        photoAdapter = new FamilyTaskGridImageAdapter(this);
        // Item width is half of the screen width minus 128dp. On a 1080px screen at density 3,
        // 128dp is 384px, leaving 696px, so each item is 348px wide, inside a three-column grid.
        int realWidth = getWindowManager().getDefaultDisplay().getWidth() - dpToPx(128);

        photoAdapter.setItemWidth(realWidth / 2);
        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this,
                3, GridLayoutManager.VERTICAL, false);
        rvPictureList.setLayoutManager(gridLayoutManager);
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);

        photoAdapter.setData(selectedMedia);
        rvPictureList.setAdapter(photoAdapter);
        photoAdapter.notifyDataSetChanged();
    }

    @SuppressLint("StaticFieldLeak")
    private void savePhotoRecords() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                LogKt.logMessage("zkf save");
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                uploadAndFinish();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                String title = editName.getText().toString();
                String desc = editContent.getText().toString();

                List<LocalMedia> tempCopyList = new ArrayList<>();
                tempCopyList.addAll(selectedMedia);

                // One row per mediaList entry, each with its own random UUID, sharing title,
                // description, batch id, batch number, class and album.
                for (RecordMedia media : mediaList) {
                    RecordUploadPhoto photo = new RecordUploadPhoto();
                    photo.setTitle(title);
                    photo.setDesc(desc);
                    photo.setBatchId(batchId);
                    photo.setUuid(UUID.randomUUID().toString());

                    // The process flag is 0 when the media carries students or is marked checked,
                    // and 1 only when it has neither.
                    if (media.getStudentList().size() > 0) {
                        photo.setRequire_fpp_process(0);
                        photo.setStudents(media.getStudentList());
                    } else {
                        if (media.isHasChecked()) {
                            photo.setRequire_fpp_process(0);
                        } else {
                            photo.setRequire_fpp_process(1);
                        }
                    }

                    // Uploads the compressed file when the picker produced one, otherwise the
                    // original path.
                    if(media.isCompressed()){
                       photo.setPhotoUri(media.getCompressPath());
                    }else {
                       photo.setPhotoUri(media.getPath());
                    }
                    photo.setBatch_number(batchNumber);
                    photo.setDesc(String.valueOf(editContent.getText()));
                    photo.setCalssId(classBean.getId());
                    photo.setAlbumId(albumId);
                    uploadPhotos.add(photo);

                }
            }
        }.execute(null, null, null);
    }

    private void initHook() {
    }

    /**
     * Uses the system display density and adds 0.5 before truncating, which rounds to nearest. For
     * example, 128dp at density 1.5 gives 192.5, truncated to 192.
     */
    public int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Both date fields share this picker, and timeKey decides which end is set. The selectable
     * range runs from now to the first of December five years after the current year, because
     * parsing "yyyy-MM" yields the first day of that month.
     */
    private void showTimePicker(final String timeKey) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(new Date());
        Date endTime = null;
        int year = startCalendar.get(Calendar.YEAR)+5;
        try {
            endTime = dateFormat.parse(String.valueOf(year)+"-12");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endTime);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String time = formatter.format(date);
                // After one end is set, if the other end exists, a positive compareDate result
                // accepts the range and recomputes dayCount. Otherwise the end just picked, the
                // day label and dayCount are cleared, and the other end is kept.
                if (timeKey.equals("start_time")) {
                    // The formatted time is "yyyy-MM-dd HH:mm:ss", so the first 10 characters are
                    // the date alone.
                    startDate = time.substring(0, 10);
                    tvSelectStartTime.setText(time.substring(0, 10));
                    if(!StringUtils2.isEmpty(endDate)){
                        long spaceDay = DateUtils2.compareDate(startDate, endDate);
                        if (spaceDay > 0) {
                            dayCount = DateUtils2.daysBetween(startDate, endDate, "yyyy-MM-dd")+1;
                            tvSelectDay.setText(String.format(getResources().getString(R.string.family_task_day_format),dayCount));
                        }else {
                            startDate = "";
                            tvSelectStartTime.setText(startDate);
                            tvSelectDay.setText(startDate);
                            dayCount = 0;
                        }
                    }
                } else {
                    endDate = time.substring(0, 10);
                    tvSelectEndTime.setText(time.substring(0, 10));
                    if(!StringUtils2.isEmpty(startDate)){
                        long spaceDay = DateUtils2.compareDate(startDate, endDate);
                        if (spaceDay > 0) {
                            dayCount = DateUtils2.daysBetween(startDate, endDate, "yyyy-MM-dd")+1;
                            tvSelectDay.setText(String.format(getResources().getString(R.string.family_task_day_format),dayCount));
                        }else {
                            endDate = "";
                            tvSelectEndTime.setText(endDate);
                            tvSelectDay.setText(endDate);
                            dayCount = 0;
                        }
                    }
                }


            }
        });

        // Only the year, month and day wheels are shown; hours, minutes and seconds are hidden.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false}).setCancelColor(getResources().getColor(R.color.theme_color)).setSubmitColor(getResources().getColor(R.color.theme_color));
        timePickerBuilder.setRangDate(startCalendar, endCalendar);
        TimePickerView timePickerView = timePickerBuilder.build();
        timePickerView.setDate(Calendar.getInstance());//设置默认时间
        timePickerView.show();
    }

    /**
     * The dialog's cancel listener only dismisses it, and nothing in the selection changes on
     * cancel.
     */
    private void showRecordDialog() {
        final RecordAudioDialogFragment fragment = RecordAudioDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), RecordAudioDialogFragment.class.getSimpleName());
        fragment.setOnCancelListener(new RecordAudioDialogFragment.OnCancelListener() {
            @Override
            public void onCancel() {
                fragment.dismiss();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or chooser returns another code, so earlier selections stay
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picker opened in openPictureSelector. If the first result is a
                // video, only that item is kept; otherwise every image is kept. get(0) relies on
                // minSelectNum(1) giving a non-empty result.
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> tempMedia = PictureSelector.obtainMultipleResult(data);
                    List<LocalMedia> resultMedia = new ArrayList<>();

                    ArrayList<LocalMedia> selectMedia = new ArrayList<>();
                    selectMedia.addAll(tempMedia);
                    if (PictureMimeType.isHasVideo(selectMedia.get(0).getMimeType())) {
                        LocalMedia media = selectMedia.get(0);
                        media.setCutPath(UUID.randomUUID().toString());
                        resultMedia.add(media);
                    } else {
                        for (LocalMedia media : selectMedia) {
                            media.setCutPath(UUID.randomUUID().toString());
                            resultMedia.add(media);
                        }
                    }

                    // Both lists are cleared and rebuilt together to keep positions aligned. The
                    // gallery was opened with the old selection preselected, so its result is the
                    // full new set, not an addition.
                    mediaList.clear();
                    selectedMedia.clear();
                    selectedMedia.addAll(resultMedia);

                    for (LocalMedia media : selectedMedia) {
                        RecordMedia media1 = new RecordMedia();
                        // Gallery items use getRealPath here, while the recorded clip in
                        // loadRecordedAudio uses getPath.
                        media1.setPath(media.getRealPath());
                        media1.setCompressed(media.isCompressed());
                        media1.setCompressPath(media.getCompressPath());
                        media1.setStudents(selectedObjects);
                        mediaList.add(media1);
                    }
                    photoAdapter.notifyDataSetChanged();
                    break;
                // Result of the chooser opened for ll_select_obj. All three collections are
                // cleared first so a new choice replaces the old one. A missing bundle leaves them
                // empty and the label reads "0人".
                case 1001:
                    Bundle bundle = data.getExtras();
                    selectedObjects.clear();
                    students.clear();
                    classIds.clear();
                    if (bundle != null) {
                        selectedObjects.addAll((ArrayList<BaseChooseClassOrStudent>)bundle.getSerializable("BaseChooseStudentBean"));
                    }
                    tvSelectObj.setVisibility(View.VISIBLE);
                    collectStudents(selectedObjects);
                    // Counts flattened students. For example, a class of 20 plus two individually
                    // chosen students shows "22人".
                    tvSelectObj.setText(students.size()+"人");
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Stored upload rows are deleted on entry, before this screen adds its own rows in
        // savePhotoRecords.
        daoManager.deleteAllRecordUploadPhotos();
        selectOptions.add(getResources().getString(R.string.family_task_true));
        selectOptions.add(getResources().getString(R.string.family_task_false));
        initView();
        readClassFromIntent();
        initPictureList();
        initHook();
        setupTextLimit();

        tvSelectSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    allowGuardian = true;

                }else {
                    allowGuardian  = false;
                }
            }
        });

        tvSelectMore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llMoreView.setVisibility(View.VISIBLE);
                    kind = 1;

                } else {
                    llMoreView.setVisibility(View.GONE);
                    kind = 0;
                }
            }
        });
    }

    @OnClick({R.id.ll_select_start_time, R.id.ll_select_end_time, R.id.btn_release,
            R.id.ll_select_obj, R.id.img_select_pic, R.id.img_select_video,
            R.id.img_select_voice})
    public void onViewClicked(View view) {
        // Switching media type is refused while the grid holds images or a video. After images
        // (pickMode 0), the image button reopens the gallery with the current selection, but the
        // video button toasts not_all until the grid is empty. After a video, the reverse holds.
        // openPictureSelector separately refuses when the grid holds the recorded clip.
        switch (view.getId()) {
            case R.id.ll_select_obj:
                startActivityForResult(new Intent(hostActivity, FamilyChooseStudentActivity.class), 1001);
                break;
            case R.id.ll_select_start_time:
                showTimePicker("start_time");
                break;
            case R.id.ll_select_end_time:
                showTimePicker("end_time");
                break;
            case R.id.btn_release:
                // Requires a trimmed title and content plus at least one chosen object. The button
                // is disabled to block repeat posts; the error callback or an early return in
                // submitTask enables it again.
                if(!TextUtils.isEmpty(editName.getText().toString().trim())&&!TextUtils.isEmpty(editContent.getText().toString().trim())&&!selectedObjects.isEmpty()){
                    btnRelease.setEnabled(false);
                    submitTask();

                }else {
                    showToastText(getResources().getString(R.string.family_task_full));
                }

                break;
            case R.id.img_select_pic:
                switch (pickMode) {
                    case 0:
                        pickMode = 0;
                        openPictureSelector(PictureMimeType.ofImage(), 9);
                        break;
                    case 1:
                        if (selectedMedia.size() > 0 && !"8000".equals(selectedMedia.get(0).getMimeType())) {
                            showToastText(getResources().getString(R.string.not_all));
                        } else {
                            pickMode = 0;
                            openPictureSelector(PictureMimeType.ofImage(), 9);
                        }
                        break;
                }
                break;

            case R.id.img_select_video:
                switch (pickMode) {
                    case 0:
                        if (selectedMedia.size() > 0 && !"8000".equals(selectedMedia.get(0).getMimeType())) {
                            showToastText(getResources().getString(R.string.not_all));
                        } else {
                            pickMode = 1;
                            openPictureSelector(PictureMimeType.ofVideo(), 1);
                        }
                        break;
                    case 1:
                        pickMode = 1;
                        openPictureSelector(PictureMimeType.ofVideo(), 1);
                        break;
                }
                break;
            case R.id.img_select_voice:
                showRecordDialog();
                break;


        }
    }

    private void openPictureSelector(int mode, int maxSelect) {
        // The check reads the first item's mime type against "8000", the value loadRecordedAudio
        // gives the recorded clip. A request for up to nine images toasts not_all_1, and a
        // single-video request toasts not_all_2.
        if (selectedMedia.size() > 0 && "8000".equals(selectedMedia.get(0).getMimeType())) {
            if (maxSelect > 1) {
                showToastText(getResources().getString(R.string.not_all_1));
            } else {
                showToastText(getResources().getString(R.string.not_all_2));
            }
        } else {
            PictureSelector.create(hostActivity)
                    .openGallery(mode)
                    .imageEngine(GlideImageEngine.getInstance())
                    .theme(R.style.picture_default_style)
                    .maxSelectNum(maxSelect)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片 true or false
                    .previewVideo(true)// 是否可预览视频 true or false
                    .enablePreviewAudio(false) // 是否可播放音频 true or false
                    .isCamera(true)// 是否显示拍照按钮 true or false
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪 true or false
                    .compress(true)// 是否压缩 true or false
                    .videoMaxSecond(300)// 显示多少秒以内的视频or音频也可适用 int
                    .synOrAsy(true)//同步true或异步false 压缩
                    .isGif(true)// 是否显示gif图片 true or false
                    .openClickSound(false)// 是否开启点击声音 true or false
                    .selectionMedia(selectedMedia)// 是否传入已选图片 List<LocalMedia> list
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }
    }

    private void initView() {

        titleBar.setTitle(R.string.family_task_add_title);
        // Limits input to 500 characters, the same value as maxLength and the counter label.
        editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
    }

    @Override
    public void onDeleteClick(int position) {
        selectedMedia.remove(position);
        mediaList.remove(position);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPreviewClick(int position) {
        List<LocalMedia> list = photoAdapter.getData();
        if (list.size() > 0) {
            String mimeType = list.get(position).getMimeType();
            switch (mimeType) {
                case "8000":
                    PlaybackDialogFragment.newInstance(audioItem).show(getSupportFragmentManager(), PlaybackDialogFragment.class.getSimpleName());
                    break;

            }
        }

    }

    /**
     * The early returns re-enable the button that onViewClicked disabled. An example body with
     * kind 1 is: {date_from, date_to, days_count, description, title, klass: "7", klasses: [7],
     * students: [ids], kind: 1, allow_guardian: false}. The date fields are sent only when kind is
     * 1.
     */
    private void submitTask() {
        JsonObject jsonObject = new JsonObject();
        if (null == classBean) {
            btnRelease.setEnabled(true);
            return;
        }
        if(kind == 1){
            if (StringUtils2.isEmpty(startDate)||StringUtils2.isEmpty(endDate)) {
                btnRelease.setEnabled(true);
                return;
            }
            jsonObject.addProperty("date_from",startDate);
            jsonObject.addProperty("date_to",endDate);
            jsonObject.addProperty("days_count",dayCount);
        }
        jsonObject.addProperty("description", editContent.getText().toString().trim());
        jsonObject.addProperty("title", editName.getText().toString().trim());
        jsonObject.addProperty("klass",String.valueOf(classBean.getId()));
        JsonArray students_json = new JsonArray();
        JsonArray classes_json = new JsonArray();
        for(Student student:students){
            students_json.add(student.getStudentId());
        }
        for (Integer classid:classIds
             ) {
            classes_json.add(classid);
        }
        jsonObject.add("klasses",classes_json);
        jsonObject.add("students",students_json);
        jsonObject.addProperty("kind", kind);
        jsonObject.addProperty("allow_guardian",allowGuardian);
        // showLoading runs in onStart and hideLoading in onFinish. onError also re-enables the
        // release button so the teacher can retry.
        HttpClient.postJson("/api/familytask/task/", jsonObject, this, new HttpClient.ResponseCallback<AddFamilyTaskBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errMsg, String errKey) {
                super.onError(errorCode, errMsg, errKey);
                btnRelease.setEnabled(true);
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
                super.onStart();
            }

            @Override
            public AddFamilyTaskBean parseResponse(String returnBody) {

                return JsonUtils.fromJsonString(returnBody, AddFamilyTaskBean.class);
            }

            @Override
            public void onSuccess(AddFamilyTaskBean model) {
                // A null model ends the flow here, with no upload and no finish.
                if (null == model) {
                    return;
                }

                // Must be set before savePhotoRecords, whose onPreExecute copies batchId into
                // every row.
                batchId = model.getId();
                if (null != selectedMedia && !selectedMedia.isEmpty()) {
                    savePhotoRecords();
                } else {
                    EventBus.getDefault().post(new RefreshListEvent());
                    finish();
                }
            }
        });
    }

    /**
     * Type 1 entries are single students: each adds one Student and its class id. Type 2 entries
     * are classes: each adds its class id and one Student per contained student. Other types are
     * skipped. For example, a class of 3 plus a student from another class gives 4 students and 2
     * class ids. It appends, so callers clear first.
     */
    private void collectStudents(ArrayList<BaseChooseClassOrStudent> baseChooseClassOrStudents){
        Student student ;
        if(null != baseChooseClassOrStudents&&!baseChooseClassOrStudents.isEmpty()){
            for(BaseChooseClassOrStudent chooseClassOrStudent :baseChooseClassOrStudents){
                student = new Student();
                if(chooseClassOrStudent.getType()==1){
                    student.setStudentId(chooseClassOrStudent.getId());
                    student.setStudentName(chooseClassOrStudent.getName());
                    students.add(student);
                    classIds.add(((StudentChoose)chooseClassOrStudent).getClassId());

                }else if(chooseClassOrStudent.getType()==2){
                    List<StudentChoose> list = ((ClassChoose)chooseClassOrStudent).getStudents();
                    classIds.add(((ClassChoose)chooseClassOrStudent).getClassId());
                    for(StudentChoose studentChoose :list){
                        student = new Student();
                        student.setStudentName(studentChoose.getName());
                        student.setStudentId(studentChoose.getStudentId());
                        students.add(student);
                    }
                }
            }
        }
    }

    private void readClassFromIntent() {
        classBean = getIntent().getParcelableExtra("classBean");
    }

    private void setupTextLimit() {
        // onTextChanged keeps the full new text in temp, and afterTextChanged updates the counter
        // and trims text beyond maxLength. At 501 characters with the cursor at 300, characters
        // 299 to 300 are deleted. setText then runs this watcher again, now at 500, so no further
        // trim happens, and the cursor is restored.
        editContent.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, 120 typed characters show "120/500".
                int num = textOffset + editable.length();  //要显示的字数
                tvEditNum.setText(num + "/500");
                //光标开始
                selectionStart = editContent.getSelectionStart();
                //光标结束
                selectionEnd = editContent.getSelectionEnd();
                if (temp.length() > maxLength) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    editContent.setText(editable);
                    editContent.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * Reads the clip's path and length from the "sp_name_audio" preferences under "audio_path" and
     * "elpased", defaulting to "" and 0. Any current grid selection is replaced by a single item
     * marked "8000", and mediaList is rebuilt to match, so images or a video chosen earlier are
     * dropped.
     */
    public void loadRecordedAudio() {
        audioItem = new RecordingItem();
        SharedPreferences share = getSharedPreferences("sp_name_audio", MODE_PRIVATE);
        String filePath = share.getString("audio_path", "");
        long elpased = share.getLong("elpased", 0);

        audioItem.setFilePath(filePath);
        audioItem.setLength(elpased);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setMimeType("8000");
        localMedia.setPath(filePath);
        localMedia.setCompressed(false);
        localMedia.setCompressPath(filePath);
        localMedia.setDuration(elpased);
        List<LocalMedia> list = new ArrayList<>();
        list.add(localMedia);
        mediaList.clear();
        selectedMedia.clear();

        selectedMedia.addAll(list);

        for (LocalMedia media : selectedMedia) {
            RecordMedia media1 = new RecordMedia();
            media1.setPath(media.getPath());
            media1.setCompressed(media.isCompressed());
            media1.setCompressPath(media.getCompressPath());
            media1.setStudents(selectedObjects);
            mediaList.add(media1);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps a running JSON array of photo paths under "save_key_photo". If it already holds ["a"]
     * and there are two rows, it becomes ["a", p1, p2]. The upload service is started only when
     * rows exist, and the activity finishes either way.
     */
    private void uploadAndFinish(){
        List<String> photoUrls = new ArrayList<>();
        String key = "save_key_photo";

        String saveU = PreferenceFacade.getString(key, "");
        if (!TextUtils.isEmpty(saveU)) {
            String[] arrays = JsonUtils.fromJsonString(saveU, String[].class);
            photoUrls.addAll(Arrays.asList(arrays));
        }
        for (RecordUploadPhoto photo : uploadPhotos) {
            photoUrls.add(photo.getPhotoUri());
        }

        String json = new Gson().toJson(photoUrls);
        PreferenceFacade.putString(key, json);
        if (uploadPhotos != null && !uploadPhotos.isEmpty()) {
            Intent uploadFiles = new Intent(hostActivity, FamilyTaskUploadService.class);
            uploadFiles.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
            hostActivity.startService(uploadFiles);
        }
        finish();
    }
}
