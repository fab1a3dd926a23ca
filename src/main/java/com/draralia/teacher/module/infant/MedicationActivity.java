/*
 * Shows one child's medication request from a server record and lets a teacher log the next dose
 * with a verifying teacher, a note and photos. At start it asks for a photo batch id, loads the
 * list of teachers who can verify, and loads the record. From the record it builds one tappable
 * slot per dose. Done slots show their saved record read-only, and the next slot opens the entry
 * form. Submitting posts the dose record. If photos were picked, it then queues them under the
 * batch id, hands them to an upload service and closes the screen.
 */
package com.draralia.teacher.module.infant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.draralia.teacher.module.infant.adapter.NewUIMedicineTimeAdapter;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import me.codeboy.android.aligntextview.AlignTextView;

import com.draralia.teacher.util.TimeUtils;
public class MedicationActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.tv_commit_record)
    TextView tv_commit_record;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.iv_avatar)
    CircleImageView iv_avatar;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_date)
    TextView tv_date;
    @BindView(R.id.tv_date_new)
    TextView tv_date_new;
    @BindView(R.id.tv_request_date)
    TextView tv_request_date;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_type)
    TextView tv_type;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rv_times)
    RecyclerView rv_times;
    @BindView(R.id.tv_medicine_name)
    AlignTextView tv_medicine_name;
    @BindView(R.id.tv_dosage)
    TextView tv_dosage;
    @BindView(R.id.tv_parents_note)
    TextView tv_parents_note;
    @BindView(R.id.tv_administered)
    TextView tv_administered;
    @BindView(R.id.tv_verified)
    TextView tv_verified;
    @BindView(R.id.tv_wait)
    TextView tv_wait;
    @BindView(R.id.tv_record_time)
    TextView tv_record_time;
    @BindView(R.id.edt_teacher_note)
    EditText edt_teacher_note;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.iv_signture)
    ImageView ivSignture;
    @BindView(R.id.recycler_parents_pic)
    RecyclerView recycler_parents_pic;
    @BindView(R.id.relative_select)
    RelativeLayout relative_select;
    @BindView(R.id.linear_teacher_notes)
    LinearLayout linear_teacher_notes;

    /**
     * Record id from the "id" extra, placed into the show_records and teacher_add_record URLs.
     */
    private int recordId;

    /**
     * Starts as the "times" extra but is replaced by the server's total_times before the slot grid
     * is built, where it sets the column count.
     */
    private int totalTimes;
    /**
     * Kept in step with teacherNames, the picker's labels, so one picker index selects the
     * matching entry in both lists.
     */
    private List<VerifiedTeacher.TeacherListBean> teachers = new ArrayList<>();
    private List<MedicineTime> medicineTimes = new ArrayList<>();
    /**
     * The adapter holds this same medicineTimes list, so slots added or flagged in that list show
     * after a notifyDataSetChanged call.
     */
    private NewUIMedicineTimeAdapter timeAdapter = new NewUIMedicineTimeAdapter(medicineTimes);
    private OptionsPickerView teacherPicker;
    private List<String> teacherNames = new ArrayList<>();
    /**
     * Set once the record loads; the read-only branch of a slot tap reads record_list from it, so
     * taps before the load has answered have no data to read.
     */
    private MedicineDetail.DataDictBean medicineDetail;
    /**
     * Local time as "yyyy-MM-dd HH:mm:ss", sent as record_time; substring(5, 16) keeps the month,
     * day, hour and minute for display.
     */
    private String recordTime;

    /**
     * Shows selectedMedia while a dose is being entered and previewMedia while a saved record is
     * viewed.
     */
    private MedicineImageAdapter imageAdapter;
    /**
     * Photos the teacher picked for the dose being entered; these are what startPhotoUpload
     * queues.
     */
    private List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Server image URLs of a saved dose, shown read-only.
     */
    private List<LocalMedia> previewMedia = new ArrayList<>();

    /**
     * Required before a record is posted or photos are queued; submitRecord, submitAfterBatch and
     * startPhotoUpload each stop early while it is null.
     */
    private VerifiedTeacher.TeacherListBean selectedTeacher;
    /**
     * True only while the open slot is the one being entered; it gates the teacher picker and the
     * saving of the note draft.
     */
    private boolean noteEditable;
    /**
     * Keeps the typed note, so returning to the editable slot after viewing a saved one puts the
     * text back.
     */
    private String teacherNoteDraft;

    /**
     * Values of zero or less are treated as having no batch yet; -1 is the starting value.
     */
    private long batchId = -1;

    private int studentId;
    /**
     * The subset of pendingPhotos flagged for upload; stored through daoManager and passed to the
     * upload service.
     */
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    private ArrayList<UploadPhoto> pendingPhotos = new ArrayList<>();

    /**
     * Parent-supplied request images. The parents' adapter is built on this same list, so addAll
     * plus a notify shows them.
     */
    private List<MedicineDetail.DataDictBean.RequestImageListBean> requestImages = new ArrayList<>();
    private MedicineParentsPicAdapter parentsPicAdapter = new MedicineParentsPicAdapter(requestImages);

    /**
     * Asks for a batch only while none is known. It returns before the server answers, so the id
     * lands later in batchId.
     */
    private void ensureBatchId() {
        if (batchId <= 0) {
            requestBatchId();
        }
    }

    /**
     * studentId must be read before requestBatchId because the request body includes it. initView
     * runs before loadMedicationRecord so imageAdapter exists when the record callback fills it.
     */
    @Override
    protected void initViews() {
        super.initViews();
        recordId = getIntent().getIntExtra("id", 0);
        totalTimes = getIntent().getIntExtra("times", 0);
        studentId = getIntent().getIntExtra("studentId", 0);
        requestBatchId();
        initView();
        loadAdministeredTeachers();
        loadMedicationRecord();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medication;
    }

    // The batch id arrives asynchronously, so the returned value is the one known before the request.
    private long requestBatchId() {
        // Body is {"version": 2, "students": [studentId]}; submitAfterBatch sends the identical
        // request.
        String url = AppPaths.baseUrl + "/api/photobatch/";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("version", 2);
        JsonArray jsonStudents = new JsonArray();
        jsonStudents.add(studentId);
        jsonObject.add("students", jsonStudents);

        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String json) {
                return JsonUtils.fromJsonString(json, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp rsp) {
                // Only stores the id. Later reads of batchId decide whether a submit uploads at
                // once or first requests a batch.
                MedicationActivity.this.batchId = rsp.id;
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }
        });

        return batchId;
    }

    /**
     * Used on submit when no batch id has arrived yet: it asks for one, then starts the photo
     * upload from the success callback. It stops at once when no teacher is chosen, matching the
     * guard in startPhotoUpload.
     */
    private void submitAfterBatch() {

        if (selectedTeacher == null) {
            return;
        }

        String url = AppPaths.baseUrl + "/api/photobatch/";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("version", 2);
        JsonArray jsonStudents = new JsonArray();
        jsonStudents.add(studentId);
        jsonObject.add("students", jsonStudents);

        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                    @Override
                    public NetworkBean.GetBatchIdRsp parseResponse(String json) {
                        return JsonUtils.fromJsonString(json, NetworkBean.GetBatchIdRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetBatchIdRsp rsp) {
                        MedicationActivity.this.batchId = rsp.id;
                        // Starting here means each queued UploadPhoto gets the id this response
                        // just stored.
                        startPhotoUpload();
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }

    /**
     * Loads the record and fills the header, dose info and slot list. The parser returns null
     * unless "status" is 1, and a null result leaves the screen unchanged.
     */
    private void loadMedicationRecord() {
        HttpClient.get(String.format("/api/medication/medication_record/%1$d/show_records/", recordId), this, new HttpClient.ResponseCallback<MedicineDetail.DataDictBean>() {

            @Override
            public MedicineDetail.DataDictBean parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return JsonUtils.fromJsonElement(jsonObject.get("data_dict").getAsJsonObject(), MedicineDetail.DataDictBean.class);
                }

                return null;
            }

            @Override
            public void onSuccess(MedicineDetail.DataDictBean dictBean) {
                if (dictBean != null) {
                    medicineDetail = dictBean;
                    tv_name.setText(dictBean.getChild_name());
                    tv_date_new.setText(dictBean.getMedication_batch_date());

                    try {
                        // Turns the server's "T"/"Z" UTC timestamp into a plain "date time" string
                        // for TimeUtils. Any exception there or in the substring only leaves the
                        // request date unset.
                        String requestTime = TimeUtils.utcToLocal(dictBean.getRequest_time().replace("T", " ").replace("Z", ""));
                        // The first 16 characters of the converted time go into the request-time
                        // string resource.
                        tv_request_date.setText(String.format(hostActivity.getResources().getString(R.string.txt_detail_request_time), requestTime.substring(0, 16)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_date.setText(dictBean.getKlass_name());
                    // When every dose is done the count turns green, and the images of the last
                    // record (index complete_times - 1) are loaded as a preview. Otherwise the
                    // count is red.
                    if (dictBean.getComplete_times() == dictBean.getTotal_times()) {
                        tv_count.setTextColor(Color.parseColor("#30c422"));

                        if (medicineDetail.getRecord_list().get(dictBean.getComplete_times() - 1).getRecord_image_list() != null && medicineDetail.getRecord_list().get(dictBean.getComplete_times() - 1).getRecord_image_list().size() > 0) {
                            for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean bean : medicineDetail.getRecord_list().get(dictBean.getComplete_times() - 1).getRecord_image_list()) {
                                LocalMedia localMedia = new LocalMedia();
                                // This block reads web_image_url, while the per-slot views read
                                // image_url.
                                localMedia.setPath(bean.getWeb_image_url());
                                previewMedia.add(localMedia);
                            }
                            imageAdapter.setList(previewMedia);
                            imageAdapter.notifyDataSetChanged();
                            // Resetting the scroll view to match-parent and calling computeScroll
                            // follows each image-list change on this screen, so it relays out with
                            // the grid's new height.
                            scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            scrollview.computeScroll();
                        }

                    } else {
                        tv_count.setTextColor(Color.parseColor("#ff1717"));
                    }

                    // Shown as done over total, for example "2/3".
                    tv_count.setText(dictBean.getComplete_times() + "/" + dictBean.getTotal_times());
                    tv_medicine_name.setText(dictBean.getMedicine_name());

                    // measure_type picks the unit: 0 is ml, 1 is oz, 2 is tablet, and any other
                    // value is sachet.
                    switch (dictBean.getMeasure_type()) {
                        case 0:
                            // Trims trailing zeros and then a trailing dot from the dosage text,
                            // so "2.50" becomes "2.5" and "3.0" becomes "3". Only the ml case
                            // trims.
                            String amount = String.valueOf(dictBean.getDosage()).replaceAll("0+?$", "").replaceAll("[.]$", "");
                            tv_dosage.setText(amount + getResources().getString(R.string.txt_medicine_ml));
                            break;
                        case 1:
                            tv_dosage.setText(String.valueOf(dictBean.getDosage()) + getResources().getString(R.string.txt_medicine_oz));
                            break;
                        case 2:
                            tv_dosage.setText(String.valueOf(dictBean.getDosage()) + getResources().getString(R.string.txt_medicine_tablet));
                            break;
                        default:
                            tv_dosage.setText(String.valueOf(dictBean.getDosage()) + getResources().getString(R.string.txt_medicine_sachet));
                            break;
                    }
                    tv_time.setText(String.valueOf(dictBean.getTotal_times()));
                    // medicine_type 0 shows the oral label; every other value shows the applied
                    // label.
                    if (dictBean.getMedicine_type() == 0) {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_oral));
                    } else {
                        tv_type.setText(getResources().getString(R.string.txt_medicine_applied));
                    }
                    tv_parents_note.setText(dictBean.getParent_note());
                    // Slot i takes its time from time_json[i], so time_json needs at least
                    // total_times entries. Slots below the record count are done; the slot at
                    // index equal to the count gets all three flags true; later slots get all
                    // false. Example: total 3 with 1 record gives done, next, locked.
                    for (int i = 0; i < dictBean.getTotal_times(); i++) {
                        if (i < dictBean.getRecord_list().size()) {
                            medicineTimes.add(new MedicineTime(i + 1, false, false, true, dictBean.getTime_json().get(i)));
                        } else if (i == dictBean.getRecord_list().size()) {
                            medicineTimes.add(new MedicineTime(i + 1, true, true, true, dictBean.getTime_json().get(i)));
                        } else {
                            medicineTimes.add(new MedicineTime(i + 1, false, false, false, dictBean.getTime_json().get(i)));
                        }
                    }
                    if (!TextUtils.isEmpty(dictBean.getChild_avatar())) {
                        ImageLoader.loadCenterInsideWithPlaceholders(hostActivity, dictBean.getChild_avatar(), iv_avatar, R.drawable.icon_avatar, R.drawable.icon_avatar);
                    }
                    // A fully completed record opens on the first slot, read-only: the commit
                    // button is hidden, and the first record's verifier, note, time and images are
                    // shown.
                    if (dictBean.getComplete_times() == dictBean.getTotal_times() && medicineDetail.getRecord_list().size() > 0) {
                        medicineTimes.get(0).setChecked(true);
                        title_bar.setRightText(-1, null);
                        tv_commit_record.setVisibility(View.GONE);
                        tv_verified.setText(medicineDetail.getRecord_list().get(0).getVerified_medication_record());
                        tv_verified.setCompoundDrawables(null, null, null, null);
                        if (!TextUtils.isEmpty(medicineDetail.getRecord_list().get(0).getTeacher_note())) {
                            edt_teacher_note.setText(medicineDetail.getRecord_list().get(0).getTeacher_note());
                        } else {
                            // A note-less record shows two spaces rather than an empty field.
                            edt_teacher_note.setText("  ");
                        }
                        edt_teacher_note.setEnabled(false);
                        // Same UTC-to-local conversion as the request time; substring(5, 16) drops
                        // the year and the seconds.
                        String recordTime = TimeUtils.utcToLocal(medicineDetail.getRecord_list().get(0).getRecord_time().replace("T", " ").replace("Z", ""));
                        tv_record_time.setText(recordTime.substring(5, 16));
                        noteEditable = false;

                        if (medicineDetail.getRecord_list().get(0).getRecord_image_list() != null && medicineDetail.getRecord_list().get(0).getRecord_image_list().size() > 0) {
                            // Clearing first replaces the last record's images, added earlier in
                            // this callback, with the first record's, instead of adding to them.
                            if (previewMedia.size() > 0) {
                                previewMedia.clear();
                            }

                            for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean bean : medicineDetail.getRecord_list().get(0).getRecord_image_list()) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(bean.getImage_url());
                                previewMedia.add(localMedia);
                            }
                            imageAdapter.setList(previewMedia);
                            imageAdapter.notifyDataSetChanged();
                            scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            scrollview.computeScroll();
                        }


                    } else {
                        // Any record with doses left stays editable, so the teacher picker and the
                        // draft saving work.
                        noteEditable = true;
                    }
                    timeAdapter.notifyDataSetChanged();

                    // Expects a non-null request_image_list from the server.
                    requestImages.addAll(dictBean.getRequest_image_list());
                    parentsPicAdapter.notifyDataSetChanged();

                    // Must be set before setupTimeList, because the grid's span count comes from
                    // it.
                    totalTimes = dictBean.getTotal_times();
                    setupTimeList();
                }
            }
        });
    }

    /**
     * Shows the loading indicator around the request. On a status-1 reply the teachers and their
     * names are appended in the same order. A null or empty list leaves the picker with no
     * entries.
     */
    private void loadAdministeredTeachers() {
        HttpClient.get("/api/medication/medication_record/get_administered_teachers/", this, new HttpClient.ResponseCallback<List<VerifiedTeacher.TeacherListBean>>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public List<VerifiedTeacher.TeacherListBean> parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return Arrays.asList(JsonUtils.fromJsonElement(jsonObject.get("teacher_list").getAsJsonArray(), VerifiedTeacher.TeacherListBean[].class));
                }

                return null;
            }

            @Override
            public void onSuccess(List<VerifiedTeacher.TeacherListBean> data) {
                if (data != null && data.size() > 0) {
                    teachers.addAll(data);
                    for (VerifiedTeacher.TeacherListBean bean : data) {
                        teacherNames.add(bean.getName());
                    }
                }
            }
        });
    }

    private void setupTimeList() {
        // One column per dose puts every slot in a single row; GridLayoutManager needs totalTimes
        // to be at least 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, totalTimes);
        rv_times.setLayoutManager(gridLayoutManager);
        rv_times.setAdapter(timeAdapter);
        timeAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single selection: all flags are cleared first. After that the isChecked test
                // below is always false, so a tap always checks the tapped slot.
                for (MedicineTime time : medicineTimes) {
                    time.setChecked(false);
                }

                timeAdapter.notifyDataSetChanged();
                if (medicineTimes.get(position).isChecked()) {
                    medicineTimes.get(position).setChecked(false);
                } else {
                    medicineTimes.get(position).setChecked(true);
                }
                timeAdapter.notifyDataSetChanged();

                // The editable slot restores the entry form: commit button and its handler, the
                // chosen teacher or an arrow prompt, the draft note, a fresh record time, the
                // photo button and the picked photos.
                if (medicineTimes.get(position).isCanEdit()) {
                    noteEditable = true;
                    tv_commit_record.setVisibility(View.VISIBLE);

                    // Same flow as the handler set in initView: post the record, then either
                    // request a batch and upload, or upload at once when a batch id is known.
                    tv_commit_record.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            submitRecord();
                            if (batchId <= 0) {
                                submitAfterBatch();
                            } else {
                                startPhotoUpload();
                            }
                        }

                    });
                    if (selectedTeacher != null) {
                        tv_verified.setCompoundDrawables(null, null, null, null);
                        tv_verified.setText(selectedTeacher.getName());
                    } else {
                        // setCompoundDrawables draws nothing without bounds, so the arrow gets its
                        // intrinsic minimum size first.
                        Drawable drawableRight = getResources().getDrawable(R.drawable.ic_medicine_next);
                        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                        tv_verified.setCompoundDrawables(null, null, drawableRight, null);
                        tv_verified.setText("");
                    }
                    if (!TextUtils.isEmpty(teacherNoteDraft)) {
                        edt_teacher_note.setText(teacherNoteDraft);
                    } else {
                        edt_teacher_note.setText("");
                    }
                    // The record time is reset to now each time the editable slot is opened, so a
                    // submit carries the time of the last opening.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    recordTime = sdf.format(new Date());
                    tv_record_time.setText(recordTime.substring(5, 16));
                    edt_teacher_note.setEnabled(true);
                    iv_photo.setVisibility(View.VISIBLE);
                    imageAdapter.setList(selectedMedia);
                    imageAdapter.notifyDataSetChanged();
                    scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    scrollview.computeScroll();
                } else {
                    // A done slot shows record_list at the same index as the slot, with editing,
                    // the commit button and the photo picker turned off.
                    noteEditable = false;
                    title_bar.setRightText(-1, null);
                    tv_commit_record.setVisibility(View.GONE);
                    tv_verified.setText(medicineDetail.getRecord_list().get(position).getVerified_medication_record());
                    tv_verified.setCompoundDrawables(null, null, null, null);
                    iv_photo.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(medicineDetail.getRecord_list().get(position).getTeacher_note())) {
                        edt_teacher_note.setText(medicineDetail.getRecord_list().get(position).getTeacher_note());
                    } else {
                        edt_teacher_note.setText("  ");
                    }
                    edt_teacher_note.setEnabled(false);


                    String recordTime = TimeUtils.utcToLocal(medicineDetail.getRecord_list().get(position).getRecord_time().replace("T", " ").replace("Z", ""));
                    tv_record_time.setText(recordTime.substring(5, 16));

                    if (medicineDetail.getRecord_list().get(position).getRecord_image_list() != null && medicineDetail.getRecord_list().get(position).getRecord_image_list().size() > 0) {
                        if (previewMedia.size() > 0) {
                            previewMedia.clear();
                        }
                        for (MedicineDetail.DataDictBean.RecordListBean.RecordImageListBean bean : medicineDetail.getRecord_list().get(position).getRecord_image_list()) {
                            LocalMedia localMedia = new LocalMedia();
                            localMedia.setPath(bean.getImage_url());
                            previewMedia.add(localMedia);
                        }
                        imageAdapter.setList(previewMedia);
                        imageAdapter.notifyDataSetChanged();
                        scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        scrollview.computeScroll();
                    } else {
                        // With no images on this record, previewMedia is emptied so images from a
                        // slot viewed earlier do not stay.
                        imageAdapter.setList(previewMedia);
                        previewMedia.clear();
                        imageAdapter.notifyDataSetChanged();
                        scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        scrollview.computeScroll();
                    }

                }
            }
        });
    }


    /**
     * Runs only with a teacher chosen. On the main thread it turns each picked photo into an
     * UploadPhoto. In the background it stores the ones marked for upload. Back on the main thread
     * it starts MomentUploadService with that list and closes the screen.
     */
    @SuppressLint("StaticFieldLeak")
    private void startPhotoUpload() {
        if (selectedTeacher == null) {
            return;
        }
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                Student student = new Student();
                student.setStudentId(studentId);
                ArrayList<Student> studentList = new ArrayList<>();
                studentList.add(student);

                LogKt.logMessage("dev selectList size :" + selectedMedia.size());

                for (LocalMedia media : selectedMedia) {
                    UploadPhoto photo = new UploadPhoto();

                    // batchId is read now, so it must already be set; submitAfterBatch calls this
                    // only after the id arrives.
                    photo.setBatchId(batchId);
                    // The compressed file is used when the picker compressed the image; otherwise
                    // the original path is used.
                    if (media.isCompressed()) {
                        photo.setPhotoUri(media.getCompressPath());
                    } else {
                        photo.setPhotoUri(media.getPath());
                    }
                    // A random UUID gives each queued photo its own key.
                    photo.setUuid(UUID.randomUUID().toString());
                    photo.setStudents(studentList);
                    photo.setIsneedUpload(true);
                    photo.setDesc("others");
                    pendingPhotos.add(photo);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                for (UploadPhoto uploadPhoto : pendingPhotos) {
                    if (uploadPhoto.isneedUpload()) {
                        uploadPhotos.add(uploadPhoto);
                    }
                }
                // The database insert runs on the background thread, off the UI thread.
                daoManager.insertPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                LogKt.logMessage("dev start MomentUploadService");
                Intent intent = new Intent(hostActivity, MomentUploadService.class);
                intent.putParcelableArrayListExtra("uploadPhotoList", uploadPhotos);
                hostActivity.startService(intent);
                // The screen closes right after the service is started; the upload itself is left
                // to MomentUploadService.
                finish();
            }
        }.execute(null, null, null);
    }


    /**
     * Opens a multi-select gallery for images, with camera and compression on. The current
     * selectedMedia is passed in so earlier picks stay checked. The result arrives in
     * onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void openPictureSelector() {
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
                .selectionMedia(selectedMedia)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Builds a new picker on each call from the teacherNames list as it stands. Choosing stores
     * the teacher at the chosen index and shows the name without the arrow.
     */
    private void showTeacherPicker(){
        OptionsPickerBuilder teacherBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                selectedTeacher = teachers.get(options1);
                tv_verified.setText(teacherNames.get(options1));
                tv_verified.setCompoundDrawables(null, null, null, null);
            }
        });
        teacherBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.txt_alert_sure));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.theme_color));

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires the select listener above with the current index;
                        // dismiss then closes the picker.
                        teacherPicker.returnData();
                        teacherPicker.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        teacherPicker.dismiss();
                    }
                });
            }

        });
        teacherBuilder.isDialog(false);
        teacherPicker = teacherBuilder.build();
        teacherPicker.setPicker(teacherNames);
        teacherPicker.show();
    }

    /**
     * Posts the dose with teacher_note, verified_teacher_id and record_time, plus photobatch when
     * a batch id is known. Without a chosen teacher it shows a toast and posts nothing. A status-1
     * reply maps to 1 and anything else to 0.
     */
    private void submitRecord() {
        title_bar.setRightEnable(false);
        String url = String.format("/api/medication/medication_record/%1$d/teacher_add_record/", recordId);

        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("teacher_note", edt_teacher_note.getText().toString());
        if (selectedTeacher == null) {
            showToast(R.string.txt_medicine_select_verfied);
            title_bar.setRightEnable(true);
            return;
        } else {
            jsonObject.addProperty("verified_teacher_id", selectedTeacher.getId());
        }
        jsonObject.addProperty("record_time", recordTime);
        // An unknown batch id is left out of the body instead of being sent as zero or less.
        if (batchId > 0) {
            jsonObject.addProperty("photobatch", batchId);
        }
        LogKt.logMessage("dev params:" + jsonObject);
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<Integer>() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                title_bar.setEnabled(true);
                hideLoading();
            }

            @Override
            public Integer parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return 1;
                } else {
                    return 0;
                }
            }

            @Override
            public void onSuccess(Integer isSuccess) {
                // This closes the screen only when batchId is negative. Otherwise the photo
                // upload's onPostExecute closes it.
                if (isSuccess == 1) {
                    if (batchId < 0) {
                        MedicationActivity.this.finish();
                    }
                }
            }
        });
    }

    /**
     * Sets the initial screen state: the commit button with its handler, the current user's first
     * name, a fresh record time, the photo grid and its preview routing, the parents' photo grid,
     * and a note watcher.
     */
    private void initView() {
        title_bar.setTitle(R.string.txt_medication);
        tv_commit_record.setVisibility(View.VISIBLE);
        tv_commit_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRecord();
                LogKt.logMessage("dev mBatchId :" + batchId);
                if (batchId <= 0) {
                    submitAfterBatch();
                } else {
                    startPhotoUpload();
                }


            }
        });
        // The "administered by" field always shows the signed-in user's first name.
        tv_administered.setText(GlobalData.currentUser.getFirstName());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        recordTime = sdf.format(new Date());
        tv_record_time.setText(recordTime.substring(5, 16));

        // Four-column grid for the dose photos.
        final FullyGridLayoutManager imageLayoutManager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(imageLayoutManager);

        imageAdapter = new MedicineImageAdapter(this, imageAdapterListener);
        imageAdapter.setSelectMax(40);
        recyclerView.setAdapter(imageAdapter);

        imageAdapter.setOnItemClickListener(new MedicineImageAdapter.OnImageItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // A hidden photo button means a saved record is on screen, so taps open the server
                // images in the shared preview. Otherwise they open the picked photos in
                // PreviewPicActivity for a result.
                if (iv_photo.getVisibility() == View.GONE) {
                    List<Photo> photos = new ArrayList<>();

                    for (LocalMedia media : previewMedia) {
                        Photo photo = new Photo();
                        photo.setPhoto(media.getPath());
                        photos.add(photo);
                    }
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    // The cast is sound because photos is an ArrayList, so the list can go into
                    // the bundle as Parcelables.
                    bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photos);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(hostActivity, PreviewPicActivity.class);
                    intent.putExtra("previewSelectList", (Serializable) selectedMedia);
                    intent.putExtra("position", position);
                    // The 1012 result returns the edited selection; onActivityResult replaces
                    // selectedMedia with it.
                    startActivityForResult(intent, 1012);
                }
            }
        });

        final GridLayoutManager parentLayoutManager = new GridLayoutManager(this, 4);
        recycler_parents_pic.setLayoutManager(parentLayoutManager);
        recycler_parents_pic.setAdapter(parentsPicAdapter);
        // Taps open all parent request images in the shared preview, starting at the tapped index.
        parentsPicAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<Photo> photos = new ArrayList<>();

                for (MedicineDetail.DataDictBean.RequestImageListBean bean : requestImages) {
                    Photo photo = new Photo();
                    photo.setPhoto(bean.getImage_url());
                    photos.add(photo);
                }
                Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                bundle.putParcelableArrayList("photos", (ArrayList<? extends Parcelable>) photos);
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
                // Only edits made while the entry slot is open are kept, so the read-only text set
                // for saved records never becomes the draft.
                if (noteEditable) {
                    teacherNoteDraft = edt_teacher_note.getText().toString();
                }
            }
        });

    }


    /**
     * Only RESULT_OK results are handled. A picker result replaces selectedMedia, adds to
     * previewMedia, shows the picks and requests a batch id if none is known yet. A 1012 result
     * replaces selectedMedia with the list from the preview screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 188: result of the picture selector
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                if (selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                // previewMedia is added to while selectedMedia is cleared and refilled. An empty
                // previewMedia after this closes the screen.
                previewMedia.addAll(PictureSelector.obtainMultipleResult(data));
                selectedMedia.addAll(PictureSelector.obtainMultipleResult(data));
                if (previewMedia.size() == 0) {
                    finish();

                }
                imageAdapter.setList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
                scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                scrollview.computeScroll();
                // The batch request is sent while the teacher is still filling the form, so the id
                // is more likely to be known by the time they submit.
                ensureBatchId();
            } else if (requestCode == 1012) {
                // Expects a non-null Intent carrying a serialized LocalMedia list under
                // "previewSelectList".
                List<LocalMedia> previewSelectList = (List<LocalMedia>) data.getSerializableExtra("previewSelectList");
                selectedMedia.clear();
                selectedMedia.addAll(previewSelectList);

                imageAdapter.setList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
                scrollview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                scrollview.computeScroll();
            }
        }
    }


    private MedicineImageAdapter.ImageAdapterListener imageAdapterListener = new MedicineImageAdapter.ImageAdapterListener() {


    };

    /**
     * The photo button opens the gallery. The teacher row opens the picker only while the entry
     * slot is editable.
     */
    @OnClick({R.id.iv_photo, R.id.relative_select})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                openPictureSelector();
                break;
            case R.id.relative_select:
                if (noteEditable) {
                    showTeacherPicker();
                }
                break;
        }
    }
}
