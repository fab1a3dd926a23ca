/*
 * Shows one medication request for a child, lets a teacher record the next dose with a verifying
 * teacher, a note and photos, and hands those photos to an upload service. initViews reads the
 * intent extras, requests a photo batch, builds the views and starts two loads: the teacher list
 * for the picker, and the medication record. The record callback fills the header, builds one
 * MedicineTime per dose and wires the dose grid, whose clicks switch the shared note, photo and
 * teacher views between editing the next dose and reading a stored one. Submitting posts the
 * record; on status 1 the screen either closes or queues the picked photos through uploadPhotos,
 * which stores them, starts MomentUploadService and closes. batchId, selectList, selectedTeacher,
 * teacherNote, recordTime and canEditNote are shared by these callbacks.
 */
package com.draralia.teacher.module.infant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.MedicineDetail;
import com.draralia.teacher.model.MedicineTime;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.VerifiedTeacher;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.MedicineImageAdapter;
import com.draralia.teacher.module.infant.adapter.MedicineParentsPicAdapter;
import com.draralia.teacher.module.infant.adapter.MedicineTimeAdapter;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.moment.service.MomentUploadService;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.codeboy.android.aligntextview.AlignTextView;

import com.draralia.teacher.util.TimeUtils;
/**
 * Layout comes from getLayoutId, and the BindView fields below are filled from it before initViews
 * runs its setup.
 */
public class NewUIMedicationActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date_new)
    TextView tv_date_new;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_time_define)
    TextView tv_time_define;
    @BindView(R.id.rv_times)
    RecyclerView rv_times;
    @BindView(R.id.tv_medicine_name)
    AlignTextView tv_medicine_name;
    @BindView(R.id.tv_dosage)
    TextView tv_dosage;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_parents_note)
    TextView tv_parents_note;
    @BindView(R.id.recycler_parents_pic)
    RecyclerView recycler_parents_pic;
    @BindView(R.id.tv_administered)
    TextView tv_administered;
    @BindView(R.id.tv_verified)
    TextView tv_verified;
    @BindView(R.id.edt_teacher_note)
    EditText edt_teacher_note;
    @BindView(R.id.linear_teacher_notes)
    LinearLayout linear_teacher_notes;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.relative_select)
    RelativeLayout relative_select;
    @BindView(R.id.tv_wait)
    TextView tv_wait;
    @BindView(R.id.rl_1)
    RelativeLayout rl_1;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_medicine_deal)
    TextView tv_medicine_deal;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.iv_signture)
    ImageView ivSignture;
    @BindView(R.id.rl_time)
    RelativeLayout rl_time;

    /**
     * Rebuilt on every showTeacherPicker call and kept here so the custom Sure and Cancel buttons
     * can reach the current picker.
     */
    private OptionsPickerView pickerView;
    /**
     * Parallel to teacherNames: both are filled in the same loop in loadAdministeredTeachers, so
     * the picker's options1 index picks the same teacher in each.
     */
    private List<VerifiedTeacher.TeacherListBean> teacherList = new ArrayList<>();
    /**
     * Holds one entry per dose; the adapter wraps this same list, so entries changed in place
     * appear after notifyDataSetChanged.
     */
    private List<MedicineTime> timeList = new ArrayList<>();
    private MedicineTimeAdapter timeAdapter = new MedicineTimeAdapter(timeList);
    private List<String> teacherNames = new ArrayList<>();
    /**
     * Stays null until a teacher is picked; submitRecord, uploadPhotos and createBatchThenSubmit
     * all stop without one.
     */
    private VerifiedTeacher.TeacherListBean selectedTeacher;
    /**
     * Read from the "id" extra with a default of 0 and formatted into the record and submit URLs.
     */
    private int medicationId;
    /**
     * Starts as the "times" extra, is replaced by the record's total, and is then capped at 3
     * because it becomes the dose grid's column count.
     */
    private int totalTimes;
    /**
     * Photos picked for the dose being recorded; this is the only list uploadPhotos turns into
     * uploads.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Photos shown for a stored dose, rebuilt whenever one is displayed; onActivityResult also
     * appends picked photos to it.
     */
    private List<LocalMedia> recordImageList = new ArrayList<>();
    private MedicineImageAdapter medicineImageAdapter;
    /**
     * True only while the next dose is being edited; it gates the teacher picker and whether
     * typing updates teacherNote.
     */
    private boolean canEditNote;
    private int studentId;
    /**
     * -1 means no batch yet; only the two batch callbacks assign it. Most checks treat any value
     * of 0 or less as no batch, while submitRecord's success branch tests batchId < 0.
     */
    private long batchId = -1;
    /**
     * Photos written through daoManager and sent to MomentUploadService; filled in doInBackground
     * from pendingUploadPhotos.
     */
    private ArrayList<UploadPhoto> uploadPhotoList = new ArrayList<>();
    /**
     * One UploadPhoto per entry of selectList, built in onPreExecute on the main thread before the
     * background step reads it.
     */
    private ArrayList<UploadPhoto> pendingUploadPhotos = new ArrayList<>();
    /**
     * The parents' request images; the adapter below wraps this same list, so addAll plus notify
     * refreshes the grid.
     */
    private List<MedicineDetail.DataDictBean.RequestImageListBean> requestImageList = new ArrayList<>();
    private MedicineParentsPicAdapter parentsPicAdapter = new MedicineParentsPicAdapter(requestImageList);
    /**
     * Either this flag or isFromHistory makes the title bar show no submit action, both in
     * initView and when the next dose is clicked.
     */
    private boolean isRefuse = false;// 是否已被拒绝
    private boolean isFromHistory = false;// 是否是历史记录
    /**
     * Kept from the record load so dose clicks can read record_list and time_json later; set
     * before setupTimeList wires those clicks.
     */
    private MedicineDetail.DataDictBean medicineDetail;
    /**
     * Local time formatted as yyyy-MM-dd HH:mm:ss and sent as record_time; characters 5 to 15 give
     * the MM-dd HH:mm shown in tv_record_time.
     */
    private String recordTime;
    /**
     * Draft note for the next dose, kept apart from the EditText because stored notes are written
     * into the same field when a past dose is shown.
     */
    private String teacherNote;

    /**
     * 当用户先选图片时确保至少拿到一个 batchId 再上传
     */
    private void ensureBatchId() {
        // Only starts the batch request; batchId is assigned later in the callback, so it can
        // still be -1 right after this returns.
        if (batchId <= 0) {
            createPhotoBatch();
        }
    }

    /**
     * Posts version 2 and a students array holding only studentId to the photo batch endpoint;
     * onSuccess stores the returned id.
     */
    private long createPhotoBatch() {
        String URL = AppPaths.baseUrl + "/api/photobatch/";
        final JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("version", 2);

        JsonArray studentJsonArray = new JsonArray();
        studentJsonArray.add(studentId);

        jsonObject.add("students", studentJsonArray);

        HttpClient.postJson(URL, jsonObject, NewUIMedicationActivity.this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String json) {
                return JsonUtils.fromJsonString(json, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp data) {
                batchId = data.id;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

        // Returns the field as it stands at this point, before or after the callback has assigned
        // it; every shown caller ignores the value.
        return batchId;
    }

    /**
     * 创建 batchId 后再上传图片
     */
    private void createBatchThenSubmit() {
        // Same request body as createPhotoBatch, but the success callback goes straight on to
        // uploadPhotos, which also needs a selected teacher.
        if (selectedTeacher == null) return;

        String URL = AppPaths.baseUrl + "/api/photobatch/";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("version", 2);

        JsonArray studentJsonArray = new JsonArray();
        studentJsonArray.add(studentId);
        jsonObject.add("students", studentJsonArray);

        HttpClient.postJson(URL, jsonObject, NewUIMedicationActivity.this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String json) {
                return JsonUtils.fromJsonString(json, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp data) {
                batchId = data.id;

                // 拿到 batchId 再上传图片
                uploadPhotos();
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Fetches the record and fills every section of the screen; initView must run first because
     * this callback uses medicineImageAdapter.
     */
    private void loadMedicationRecord() {
        String URL = String.format("/api/medication/medication_record/%1$d/show_records/", medicationId);
        HttpClient.get(URL, NewUIMedicationActivity.this, new HttpClient.ResponseCallback<MedicineDetail.DataDictBean>() {
            @Override
            public MedicineDetail.DataDictBean parseResponse(String json) {
                // Returns data_dict only when status is 1; any other status or an absent status
                // yields null, which onSuccess skips.
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status")) {
                    int status = jsonObject.get("status").getAsInt();
                    if (status == 1) {
                        JsonObject dict = jsonObject.get("data_dict").getAsJsonObject();
                        return JsonUtils.fromJsonElement(dict, MedicineDetail.DataDictBean.class);
                    }
                }

                return null;
            }

            @Override
            public void onSuccess(MedicineDetail.DataDictBean data) {
                if (data != null) {
                    medicineDetail = data;
                    tv_name.setText(data.getChild_name());
                    tv_date_new.setText(data.getMedication_batch_date());
                    // Turns an ISO-style UTC string into a space-separated one for
                    // TimeUtils.utcToLocal; substring(5, 16) then keeps the month-day and
                    // hour-minute part, MM-dd HH:mm.
                    String request_time = data.getRequest_time().replace("T", " ").replace("Z", "");
                    String timeStamp = TimeUtils.utcToLocal(request_time);
                    tv_date.setText(timeStamp.substring(5, 16));

                    // When every dose is done, the count turns green and the last record, at index
                    // complete_times - 1, supplies its web_image_url images; the block further
                    // down then replaces them with the first record's images when it has any.
                    if (data.getComplete_times() == data.getTotal_times()) {
                        tv_count.setTextColor(Color.parseColor("#30c422"));
                        if (medicineDetail.getRecord_list().get(data.getComplete_times() - 1).getRecord_image_list() != null) {
                            if (medicineDetail.getRecord_list().get(data.getComplete_times() - 1).getRecord_image_list().size() > 0) {
                                for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean imageBean : medicineDetail.getRecord_list().get(data.getComplete_times() - 1).getRecord_image_list()) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(imageBean.getWeb_image_url());
                                    recordImageList.add(localMedia);
                                }
                                medicineImageAdapter.setList(recordImageList);
                                medicineImageAdapter.notifyDataSetChanged();
                                scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                scrollview.computeScroll();
                            }
                        }
                    } else {
                        tv_count.setTextColor(Color.parseColor("#ff1717"));
                        // time_json is indexed by complete_times, so it shows the label of the
                        // next dose: with 1 of 3 done, get(1) is the second dose's label.
                        if (data.getTime_json() != null && data.getTime_json().size() > 0) {
                            tv_time_define.setText(data.getTime_json().get(data.getComplete_times()));
                        }
                    }

                    tv_count.setText(data.getComplete_times() + "/" + data.getTotal_times());
                    tv_medicine_name.setText(data.getMedicine_name());

                    if (data.getMeasure_type() == 0) {
                        // Strips trailing zeros and then a trailing dot from the printed dosage
                        // before reformatting with one decimal: a value printed as 2.50 becomes
                        // 2.5 and is shown as 2.5, one printed as 5.0 becomes 5 and is shown as
                        // 5.0. A parse failure only logs, leaving tv_dosage unchanged.
                        String ml = String.valueOf(data.getDosage()).replaceAll("0+?$", "").replaceAll("[.]$", "");
                        try {
                            double mlDouble = Double.parseDouble(ml);
                            DecimalFormat format = new DecimalFormat("0.0");
                            tv_dosage.setText(format.format(mlDouble) + getResources().getString(R.string.txt_medicine_ml));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (data.getMeasure_type() == 1) {
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_oz));
                    } else if (data.getMeasure_type() == 2) {
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_tablet));
                    } else if (data.getMeasure_type() == 3) {
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_sachet));
                    } else if (data.getMeasure_type() == 4) {
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_drop));
                    } else if (data.getMeasure_type() == 5) {
                        tv_dosage.setText(data.getDosage() + getResources().getString(R.string.txt_medicine_piece));
                    }

                    tv_time.setText(String.valueOf(data.getTotal_times()));

                    // 0 means oral; every other medicine_type is shown as applied.
                    if (data.getMedicine_type() == 0) {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_oral));
                    } else {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_applied));
                    }

                    tv_parents_note.setText(data.getParent_note());

                    // 0 hides the disposal row and its divider, 1 and 2 show it with the matching
                    // text, and any other value keeps the layout's visibility.
                    switch (data.getRemaining_medicine_disposal()) {
                        case 0:
                            rl_1.setVisibility(View.GONE);
                            view1.setVisibility(View.GONE);
                            break;
                        case 1:
                            rl_1.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                            tv_medicine_deal.setText(R.string.string_medicine_deal_back);
                            break;
                        case 2:
                            rl_1.setVisibility(View.VISIBLE);
                            view1.setVisibility(View.VISIBLE);
                            tv_medicine_deal.setText(R.string.string_medicine_deal_out);
                            break;
                    }

                    // Entries below the number of stored records get (false, false, true), the
                    // entry at exactly that count is the only one built with all three flags true,
                    // and later ones get all false. With 3 doses and 1 record: (1,f,f,t),
                    // (2,t,t,t), (3,f,f,f).
                    for (int i = 0; i < data.getTotal_times(); i++) {
                        if (i < data.getRecord_list().size()) {
                            timeList.add(new MedicineTime(i + 1, false, false, true));
                        } else if (i == data.getRecord_list().size()) {
                            timeList.add(new MedicineTime(i + 1, true, true, true));
                        } else {
                            timeList.add(new MedicineTime(i + 1, false, false, false));
                        }
                    }

                    if (!TextUtils.isEmpty(data.getChild_avatar())) {
                        ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, data.getChild_avatar(), iv_avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
                    }

                    // With every dose done and at least one record, the first dose is preselected
                    // and shown read-only, and the title bar action is cleared with -1.
                    if (data.getComplete_times() == data.getTotal_times() && medicineDetail.getRecord_list().size() > 0) {
                        timeList.get(0).setChecked(true);
                        title_bar.setRightText(-1, null);
                        tv_administered.setText(medicineDetail.getRecord_list().get(0).getAdministered_teacher());
                        tv_verified.setText(medicineDetail.getRecord_list().get(0).getVerified_medication_record());
                        Drawable drawable = null;
                        // Passing a null right drawable removes the arrow that marks tv_verified
                        // as pickable.
                        tv_verified.setCompoundDrawables(null, null, drawable, null);
                        if (data.getTime_json() != null && data.getTime_json().size() > 0) {
                            tv_time_define.setText(data.getTime_json().get(0));
                        }
                        if (!TextUtils.isEmpty(medicineDetail.getRecord_list().get(0).getTeacher_note())) {
                            edt_teacher_note.setText(medicineDetail.getRecord_list().get(0).getTeacher_note());
                        } else {
                            edt_teacher_note.setText("  ");
                        }
                        edt_teacher_note.setEnabled(false);
                        String time = medicineDetail.getRecord_list().get(0).getRecord_time().replace("T", " ").replace("Z", "");
                        String recordTimeStamp = TimeUtils.utcToLocal(time);
                        tv_record_time.setText(recordTimeStamp.substring(5, 16));
                        // Set after the note text so the setText call above does not copy a stored
                        // note into teacherNote.
                        canEditNote = false;
                        if (medicineDetail.getRecord_list().get(0).getRecord_image_list() != null) {
                            if (medicineDetail.getRecord_list().get(0).getRecord_image_list().size() > 0) {
                                if (recordImageList.size() > 0) {
                                    recordImageList.clear();
                                }
                                for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean imageBean : medicineDetail.getRecord_list().get(0).getRecord_image_list()) {
                                    LocalMedia localMedia = new LocalMedia();
                                    localMedia.setPath(imageBean.getImage_url());
                                    recordImageList.add(localMedia);
                                }
                                medicineImageAdapter.setList(recordImageList);
                                medicineImageAdapter.notifyDataSetChanged();
                                scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                scrollview.computeScroll();
                            }
                        }
                    } else {
                        canEditNote = true;
                    }

                    // These steps must follow the timeList and medicineDetail writes above,
                    // because setupTimeList's click handler reads both.
                    timeAdapter.notifyDataSetChanged();


                    requestImageList.addAll(data.getRequest_image_list());
                    parentsPicAdapter.notifyDataSetChanged();

                    // Overwrites the intent's "times" value with the record's own total before
                    // setupTimeList caps it.
                    totalTimes = data.getTotal_times();

                    setupTimeList();

                    // The signature view stays in its layout state unless the record carries a
                    // signature URL.
                    if (!TextUtils.isEmpty(data.getSignature())) {
                        ivSignture.setVisibility(View.VISIBLE);
                        Glide.with(hostActivity)
                                .asBitmap()
                                .load(data.getSignature())
                                .apply(new RequestOptions().fitCenter().dontAnimate())
                                .into(ivSignture);
                    }
                }
            }
        });
    }

    /**
     * Shows the loading view for the request; parseResponse returns the teacher_list array only
     * when status is 1, and onSuccess ignores null or empty lists.
     */
    private void loadAdministeredTeachers() {
        String URL = "/api/medication/medication_record/get_administered_teachers/";
        HttpClient.get(URL, NewUIMedicationActivity.this, new HttpClient.ResponseCallback<List<VerifiedTeacher.TeacherListBean>>() {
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
            public List<VerifiedTeacher.TeacherListBean> parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status")) {
                    int status = jsonObject.get("status").getAsInt();
                    if (status == 1) {
                        JsonArray teacherArray = jsonObject.get("teacher_list").getAsJsonArray();
                        VerifiedTeacher.TeacherListBean[] clazzes = JsonUtils.fromJsonElement(teacherArray, VerifiedTeacher.TeacherListBean[].class);
                        return Arrays.asList(clazzes);
                    }
                }

                return null;
            }

            @Override
            public void onSuccess(List<VerifiedTeacher.TeacherListBean> teacherBean) {
                if (teacherBean != null && teacherBean.size() > 0) {
                    // Both lists are appended in one pass so their indexes stay aligned for the
                    // picker.
                    teacherList.addAll(teacherBean);
                    for (VerifiedTeacher.TeacherListBean bean : teacherBean) {
                        teacherNames.add(bean.getName());
                    }
                }
            }
        });
    }

    private void setupTimeList() {
        // Caps the grid at 3 columns: 5 doses lay out as 3 then 2. The span count must be at least
        // 1, since GridLayoutManager rejects 0.
        if (totalTimes > 3) {
            totalTimes = 3;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, totalTimes);
        rv_times.setLayoutManager(gridLayoutManager);
        rv_times.setAdapter(timeAdapter);

        timeAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // After the loop every entry is unchecked, so the branch below always sets the
                // tapped entry to checked; one dose is selected at a time.
                for (MedicineTime time : timeList) {
                    time.setChecked(false);
                }
                timeAdapter.notifyDataSetChanged();
                if (timeList.get(position).isChecked()) {
                    timeList.get(position).setChecked(false);
                } else {
                    timeList.get(position).setChecked(true);
                }
                timeAdapter.notifyDataSetChanged();
                // isCanEdit is true for the next dose and for earlier doses built from records,
                // with the next-dose entry being the one built with all flags true; this branch
                // sets the shared views up for a new record.
                if (timeList.get(position).isCanEdit()) {
                    canEditNote = true;
                    // A refused request or a history view passes 0 with no listener, so no submit
                    // action is bound.
                    if (isRefuse) {
                        title_bar.setRightText(0, null);
                    } else {
                        if (isFromHistory) {
                            title_bar.setRightText(0, null);
                        } else {
                            // In this handler, a missing batchId only starts batch creation.
                            // With a batch, submitRecord uploads the photos once the record is saved.
                            title_bar.setRightText(R.string.txt_medication_submit, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // submitRecord()里会校验 teacher
                                    submitRecord();

                                    // 即便 batchId 还没到，也先触发创建 batchId
                                    if (batchId <= 0) {
                                        createBatchThenSubmit();
                                    }
                                }
                            });
                        }

                    }
                    // Restores the teacher chosen earlier, or shows an empty field with the arrow
                    // drawable so the row reads as pickable.
                    if (selectedTeacher != null) {
                        Drawable drawable = null;
                        tv_verified.setCompoundDrawables(null, null, drawable, null);
                        tv_verified.setText(selectedTeacher.getName());
                    } else {
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_medicine_next);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tv_verified.setCompoundDrawables(null, null, drawable, null);
                        tv_verified.setText("");
                    }
                    // Puts the draft note back after a stored dose's note was shown; canEditNote
                    // is already true, so the watcher copies the same text back into teacherNote.
                    if (!TextUtils.isEmpty(teacherNote)) {
                        edt_teacher_note.setText(teacherNote);
                    } else {
                        edt_teacher_note.setText("");
                    }

                    // Each switch back to the editable dose resets recordTime to the current local
                    // time, which is what submitRecord then sends.
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    recordTime = sDateFormat.format(new java.util.Date());

                    tv_record_time.setText(recordTime.substring(5, 16));
                    edt_teacher_note.setEnabled(true);
                    // iv_photo's visibility also serves as the image grid's mode: visible means
                    // the grid shows selectList and item clicks open the editable preview.
                    iv_photo.setVisibility(View.VISIBLE);

                    // ===== 关键点 1：用 selectList =====
                    medicineImageAdapter.setList(selectList);
                    medicineImageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    scrollview.computeScroll();

                } else {
                    // Set before the note text is replaced so the watcher does not overwrite the
                    // draft in teacherNote with a stored note.
                    canEditNote = false;
                    title_bar.setRightText(-1, null);
                    // The tapped position indexes record_list directly, matching the order in
                    // which the dose entries were built from the records.
                    tv_administered.setText(medicineDetail.getRecord_list().get(position).getAdministered_teacher());
                    tv_verified.setText(medicineDetail.getRecord_list().get(position).getVerified_medication_record());
                    Drawable drawable = null;
                    tv_verified.setCompoundDrawables(null, null, drawable, null);

                    iv_photo.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(medicineDetail.getRecord_list().get(position).getTeacher_note())) {
                        edt_teacher_note.setText(medicineDetail.getRecord_list().get(position).getTeacher_note());
                    } else {
                        edt_teacher_note.setText("  ");
                    }
                    edt_teacher_note.setEnabled(false);
                    String time = medicineDetail.getRecord_list().get(position).getRecord_time().replace("T", " ").replace("Z", "");
                    String timeStamp = TimeUtils.utcToLocal(time);
                    tv_record_time.setText(timeStamp.substring(5, 16));
                    if (medicineDetail.getRecord_list().get(position).getRecord_image_list() != null
                            && medicineDetail.getRecord_list().get(position).getRecord_image_list().size() > 0) {
                        if (recordImageList.size() > 0) {
                            recordImageList.clear();
                        }
                        List<MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean> recordImageListBeans = medicineDetail.getRecord_list().get(position).getRecord_image_list();
                        for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean imageBean : recordImageListBeans) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(imageBean.getImage_url());
                            recordImageList.add(localMedia);
                        }
                        medicineImageAdapter.setList(recordImageList);
                        medicineImageAdapter.notifyDataSetChanged();
                        scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        scrollview.computeScroll();
                    } else {
                        // With no stored images, the adapter is pointed at recordImageList and the
                        // list is then emptied, so the grid shows nothing.
                        medicineImageAdapter.setList(recordImageList);
                        recordImageList.clear();
                        medicineImageAdapter.notifyDataSetChanged();
                        scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        scrollview.computeScroll();
                    }
                }
                // Runs for both branches, so the time label always follows the tapped position in
                // time_json.
                if (medicineDetail.getTime_json() != null && medicineDetail.getTime_json().size() > 0) {
                    tv_time_define.setText(medicineDetail.getTime_json().get(position));
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadPhotos() {
        // Requires a teacher; onPreExecute builds the uploads on the main thread, doInBackground
        // stores them, and onPostExecute starts the service and closes the screen.
        if (selectedTeacher == null) return;

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Every photo built in onPreExecute is marked as needing upload, so each pending
                // entry is copied across.
                for (UploadPhoto photo : pendingUploadPhotos) {
                    if (photo.isneedUpload()) {
                        uploadPhotoList.add(photo);
                    }
                }
                daoManager.insertPhotoUpload(uploadPhotoList);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                LogKt.logMessage("dev start MomentUploadService");
                Intent intent = new Intent(hostActivity, MomentUploadService.class);
                // The service receives the same list that was stored, passed as parcelable extras.
                intent.putParcelableArrayListExtra("uploadPhotoList", uploadPhotoList);
                hostActivity.startService(intent);
                finish();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Student student = new Student();
                student.setStudentId(studentId);
                ArrayList<Student> students = new ArrayList<>();
                students.add(student);
                // ===== 关键点 2：统一用 selectList 入队 =====
                LogKt.logMessage("dev selectList size :" + selectList.size());
                // Each picked image becomes one upload tagged with the current batchId, the
                // compressed path when one exists, a fresh random UUID, the single student and the
                // description "others".
                for (LocalMedia localMedia : selectList) {
                    UploadPhoto uploadPhoto = new UploadPhoto();
                    uploadPhoto.setBatchId(batchId);
                    if (localMedia.isCompressed()) {
                        uploadPhoto.setPhotoUri(localMedia.getCompressPath());
                    } else {
                        uploadPhoto.setPhotoUri(localMedia.getPath());
                    }
                    uploadPhoto.setUuid(UUID.randomUUID().toString());
                    uploadPhoto.setStudents(students);
                    uploadPhoto.setIsneedUpload(true);
                    uploadPhoto.setDesc("others");
                    pendingUploadPhotos.add(uploadPhoto);
                }
            }
        }.execute(null, null, null);
    }

    private MedicineImageAdapter.ImageAdapterListener adapterListener = new MedicineImageAdapter.ImageAdapterListener() {
    };

    @Override
    protected void initViews() {
        super.initViews();

        Intent intent = getIntent();
        // Missing extras fall back to 0 or false, so medicationId, studentId and the flags must
        // come from the caller.
        medicationId = intent.getIntExtra("id", 0);
        totalTimes = intent.getIntExtra("times", 0);
        studentId = intent.getIntExtra("studentId", 0);
        isRefuse = intent.getBooleanExtra("isRefuse", false);
        isFromHistory = intent.getBooleanExtra("isFromHistory", false);

        // 关键点3：页面进来先创建 batchId
        createPhotoBatch();

        // initView creates medicineImageAdapter, which both load callbacks rely on, so it runs
        // before the loads.
        initView();
        loadAdministeredTeachers();
        loadMedicationRecord();
    }

    private void openPictureSelector() {
        // Opens a multi-select image gallery with compression on and selectList as its current
        // selection; the result comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(hostActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(100)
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
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    private void showTeacherPicker() {
        // options1 indexes teacherList and teacherNames together, so picking a name sets
        // selectedTeacher and hides the arrow.
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                selectedTeacher = teacherList.get(options1);
                tv_verified.setText(teacherNames.get(options1));
                Drawable drawable = null;
                tv_verified.setCompoundDrawables(null, null, drawable, null);
            }
        });
        pickerBuilder
                .setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = v.findViewById(R.id.btnSubmit);
                        btnSubmit.setText(getResources().getString(R.string.txt_alert_sure));
                        final Button btnCancel = v.findViewById(R.id.btnCancel);
                        btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                        btnCancel.setTextColor(getResources().getColor(R.color.theme_color));
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData passes the current wheel position to the select
                                // listener above before the picker closes; Cancel only dismisses
                                // it.
                                pickerView.returnData();
                                pickerView.dismiss();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                });
        pickerBuilder.isDialog(false);
        pickerView = pickerBuilder.build();
        // The picker shows teacherNames as loaded; if the teacher request has not returned yet,
        // the list is empty.
        pickerView.setPicker(this.teacherNames);
        pickerView.show();
    }

    private void submitRecord() {
        // Disabled at once to block repeat taps; the no-teacher branch and onFinish both enable it
        // again.
        title_bar.setRightEnable(false);
        String URL = String.format("/api/medication/medication_record/%1$d/teacher_add_record/", medicationId);
        JsonObject jsonObject = new JsonObject();
        // The note is read before the teacher check, but nothing is sent when that check fails.
        jsonObject.addProperty("teacher_note", edt_teacher_note.getText().toString());
        if (selectedTeacher == null) {
            showToast(R.string.txt_medicine_select_verfied);
            title_bar.setRightEnable(true);
            return;
        }
        jsonObject.addProperty("verified_teacher_id", selectedTeacher.getId());
        jsonObject.addProperty("record_time", recordTime);
        // photobatch is sent only for a positive batchId, and onSuccess later checks this same key
        // to decide whether to queue photos.
        if (batchId > 0) {
            jsonObject.addProperty("photobatch", batchId);
        }
        LogKt.logMessage("dev params:" + jsonObject);
        HttpClient.postJson(URL, jsonObject, NewUIMedicationActivity.this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onFinish() {
                super.onFinish();
                title_bar.setRightEnable(true);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Integer parseResponse(String json) {
                // Maps the reply to 1 for status 1 and to 0 for anything else, so onSuccess acts
                // only on 1.
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status")) {
                    int status = jsonObject.get("status").getAsInt();
                    if (status == 1) {
                        return 1;
                    }
                }
                return 0;
            }

            @Override
            public void onSuccess(Integer data) {
                // Closes here only when no batch exists. A record saved with a batch has its photos
                // queued now, and uploadPhotos closes the screen after handing them to the service.
                if (data == 1 && batchId < 0) {
                    finish();
                } else if (data == 1 && jsonObject.has("photobatch")) {
                    uploadPhotos();
                }
            }
        });
    }

    /**
     * Sets up the title bar, the two image grids and the note watcher; it runs before the loads,
     * and loadMedicationRecord may later replace the title action.
     */
    private void initView() {
        title_bar.setTitle(R.string.txt_medication);
        if (isRefuse) {
            title_bar.setRightText(0, null);
        } else {
            if (isFromHistory) {
                title_bar.setRightText(0, null);
            } else {
                // Same action as in the dose grid: submitRecord posts first, then a batchId of 0
                // or less starts createBatchThenSubmit, whose callback runs uploadPhotos.
                title_bar.setRightText(R.string.txt_medication_submit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // submitRecord()里会校验 teacher
                        submitRecord();
                        LogKt.logMessage("dev mBatchId :" + batchId);
                        if (batchId <= 0) {
                            createBatchThenSubmit();
                        }
                    }
                });
            }
            // The submit color is applied only when the request was not refused, including the
            // history case with no action.
            title_bar.setRightTextColor(getResources().getColor(R.color.medicine_submit));
        }
        // The administering teacher shown for a new record is the signed-in user, taken from
        // GlobalData.
        tv_administered.setText(GlobalData.currentUser.getFirstName());
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        recordTime = sDateFormat.format(new java.util.Date());
        tv_record_time.setText(recordTime.substring(5, 16));
        // Four-column grid for record or picked photos; the adapter is created here, so later code
        // that sets its list depends on this running first.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        medicineImageAdapter = new MedicineImageAdapter(this, adapterListener);
        medicineImageAdapter.setSelectMax(40);
        recyclerView.setAdapter(medicineImageAdapter);
        medicineImageAdapter.setOnItemClickListener(new MedicineImageAdapter.OnImageItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // GONE means a stored dose is shown, so its recordImageList opens in the read-only
                // viewer; otherwise selectList opens in PreviewPicActivity, which returns an
                // edited list under request code 1012.
                if (iv_photo.getVisibility() == View.GONE) {
                    ArrayList<Photo> momentsPhotoLists = new ArrayList<>();
                    for (LocalMedia localMedia : recordImageList) {
                        Photo photo = new Photo();
                        photo.setPhoto(localMedia.getPath());
                        momentsPhotoLists.add(photo);
                    }
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putParcelableArrayList("photos", momentsPhotoLists);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(hostActivity, PreviewPicActivity.class);
                    intent.putExtra("previewSelectList", (Serializable) selectList);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 1012);
                }
            }
        });

        // The parents' images use a plain four-column grid; a tap opens the viewer at that
        // position over all of requestImageList.
        GridLayoutManager parentsManager = new GridLayoutManager(this, 4);
        recycler_parents_pic.setLayoutManager(parentsManager);
        recycler_parents_pic.setAdapter(parentsPicAdapter);

        parentsPicAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ArrayList<Photo> momentsPhotoLists = new ArrayList<>();
                for (MedicineDetail.DataDictBean.RequestImageListBean imageBean : requestImageList) {
                    Photo photo = new Photo();
                    photo.setPhoto(imageBean.getImage_url());
                    momentsPhotoLists.add(photo);
                }
                Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("photos", momentsPhotoLists);
                intent.putExtras(bundle);
                hostActivity.startActivity(intent);
            }
        });

        edt_teacher_note.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing while the next dose is editable updates the draft; text written for
                // a stored dose while canEditNote is false leaves teacherNote unchanged.
                if (canEditNote) {
                    teacherNote = edt_teacher_note.getText().toString();
                }
            }
        });
    }

    @OnClick({R.id.relative_select, R.id.iv_photo})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.relative_select:
                // The teacher picker opens only while a new record is being edited, so stored
                // doses keep their verified teacher.
                if (canEditNote) {
                    showTeacherPicker();
                }
                break;
            case R.id.iv_photo:
                openPictureSelector();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication_new_ui;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled gallery or preview, leaves every
        // list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // selectList is replaced by the gallery result, while recordImageList keeps
                    // its entries and gets the result appended; the screen closes if
                    // recordImageList is still empty.
                    if (selectList.size() > 0) {
                        selectList.clear();
                    }
                    recordImageList.addAll(PictureSelector.obtainMultipleResult(data));
                    selectList.addAll(PictureSelector.obtainMultipleResult(data));
                    if (recordImageList.size() == 0) {
                        finish();
                    }
                    medicineImageAdapter.setList(selectList);
                    medicineImageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    scrollview.computeScroll();

                    // 用户选图后立刻确保 batchId
                    ensureBatchId();
                    break;

                case 1012:
                    // The preview screen returns the full edited selection, which replaces
                    // selectList and redraws the grid.
                    List<LocalMedia> previewSelectList = (List<LocalMedia>) data.getSerializableExtra("previewSelectList");
                    selectList.clear();
                    selectList.addAll(previewSelectList);
                    medicineImageAdapter.setList(selectList);
                    medicineImageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    scrollview.computeScroll();
                    break;
            }
        }
    }
}
