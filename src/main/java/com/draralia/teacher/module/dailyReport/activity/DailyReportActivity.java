/*
 * Create-or-edit screen for one daily report entry covering a group of children: template-driven
 * fields, notes, a time and photos, sent as JSON to the infant tracking API. In create mode
 * loadTemplate supplies the field list and requestBatchId asks for a photo batch id. In edit mode
 * fillFromMoment and the photo loop in initTitleBar fill the form from the MonentItem passed in
 * the intent. The students, photos and dailyReportModels lists are the same objects the adapters
 * draw from, so every change to them is followed by a notify call. Every finish() on this screen
 * is preceded by setResult with code 1 and a refresh flag.
 */
package com.draralia.teacher.module.dailyReport.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.dailyreport.DailyReportAdapter;
import com.draralia.teacher.event.EmptyEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.DailyReportItemModel;
import com.draralia.teacher.model.DailyReportModel;
import com.draralia.teacher.model.DailyReportModelCommit;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.portfolio.InfantRespanse;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.ChildSelectActivity;
import com.draralia.teacher.module.infant.PreviewPhotoActivity;
import com.draralia.teacher.module.infant.ToiletActivity;
import com.draralia.teacher.module.infant.adapter.ChildListAdapter;
import com.draralia.teacher.module.infant.adapter.PhotoListAdapter;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.view.CustomGridView;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.EditTextWithScrollView;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.draralia.teacher.util.HappeningHolder;
/**
 * @描述:家宝报道 添加、修改
 */

public class DailyReportActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.img_infant_child_modify)
    ImageView imgInfantChildModify;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.gv_photos)
    CustomGridView mGridView;
    @BindView(R.id.btn_study_add_activity)
    CustomerButton btnStudyAddActivity;
    @BindView(R.id.img_infant_time_modify)
    ImageView img_infant_time_modify;
    @BindView(R.id.rv_child_list)
    RecyclerView rvChildList;
    @BindView(R.id.remarks)
    RelativeLayout remarks;
    @BindView(R.id.start_sleep)
    RelativeLayout startSleep;
    @BindView(R.id.start_sleeptime)
    TextView startSleeptime;
    @BindView(R.id.text_infant_sleep_record)
    EditTextWithScrollView textInfantSleepRecord;
    @BindView(R.id.rv_all_set)
    RecyclerView rvAllSet;
    @BindView(R.id.select_child)
    RelativeLayout selectChild;

    /**
     * The same list object is handed to childAdapter on the next line. Code that replaces the
     * selected children clears and refills it in place, then calls notifyItemRangeRemoved and
     * notifyItemRangeInserted, instead of assigning a new list.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private ChildListAdapter childAdapter = new ChildListAdapter(students);

    /**
     * Path of the file the camera writes to, or of the picture chosen from the album. It is saved
     * in onSaveInstanceState so that onActivityResult can still find the camera file if the
     * activity was recreated while the camera app was open.
     */
    private String tempImagePath;
    /**
     * Kept index-aligned with uploadPhotos: addPhoto and the edit-mode loop in initTitleBar append
     * to both together. PreviewHandler reads both lists at the same position.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    private String photoName;
    private PhotoListAdapter photoAdapter;
    private DailyReportAdapter dailyReportAdapter;
    /**
     * Set by PreviewHandler to the photo at the tapped position, whatever the message type.
     */
    private Photo currentPhoto;
    private UploadPhoto currentUploadPhoto;
    /**
     * true means an existing item is edited and saved through submitUpdate. false means a new one
     * is posted through submitNewActivity.
     */
    private boolean isUpdate = false;
    /**
     * Stays -1 unless the screen opens in edit mode with a MonentItem. submitUpdate and
     * deleteActivity put it into their URLs.
     */
    private int activityId = -1;
    private ArrayList<DailyReportModel> dailyReportModels = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_report;
    }

    /**
     * Created with the activity, so its year is the one onTimeSelect puts in front of the picked
     * month, day and time.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * -1 means no batch has been obtained yet. ensureBatchId and the check in the add dialog treat
     * any value of 0 or less as missing.
     */
    private long batchId = -1;
    /**
     * Sent as active_time in "yyyy-MM-dd HH:mm:ss" form. It is set by fillFromMoment or by the
     * time picker, and stays null until one of them runs.
     */
    private String activeTime;

    /**
     * The base class runs this during setup. Views bound with BindView are used right away by
     * initView and initTitleBar.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initView();
        initTitleBar();
    }

    private void initView() {
        // The grid adapter gets a PreviewHandler, which is how taps on a photo's own controls come
        // back to this activity as messages.
        photoAdapter = new PhotoListAdapter(this, photos, new PreviewHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);

        // Field models are shared with DailyReportAdapter by reference, so loadTemplate and
        // fillFromMoment only need to refill the list and call notifyDataSetChanged.
        dailyReportAdapter = new DailyReportAdapter(dailyReportModels, hostActivity);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        layoutManager1.setStackFromEnd(true);
        rvAllSet.setLayoutManager(layoutManager1);
        rvAllSet.setNestedScrollingEnabled(false);
        rvAllSet.setAdapter(dailyReportAdapter);
        dailyReportAdapter.setTextChangeListener(new DailyReportAdapter.OnTextChangeListener() {
            @Override
            public void onTextChanged(int pos, String text) {
                // Writes each edit back into the model, so submitNewActivity and submitUpdate read
                // the current text through getInputText.
                dailyReportModels.get(pos).setInputText(text);
            }
        });
    }

    /**
     * Besides the title, this decides the mode from the launching intent and fills the form. It
     * must run after initView, because the edit path uses photoAdapter and dailyReportAdapter.
     */
    protected void initTitleBar() {
        mTitleBar.setTitle(GlobalData.searchKeyword);
        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChildList.setAdapter(childAdapter);
        // Back from the title bar closes without saving, returning result code 1 with
        // isneedrefresh false.
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("isneedrefresh", false);
                DailyReportActivity.this.setResult(1, intent);
                finish();
            }
        });

        Intent intent = getIntent();
        try {
            isUpdate = intent.getBooleanExtra("infant_update", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean update_from_all = intent.getBooleanExtra("UPDATE_FROM_ALL", false);
        // In edit mode the form is filled only when UPDATE_FROM_ALL is true and UPDATE_MOUNT holds
        // a MonentItem. Otherwise the screen stays empty and no template is loaded.
        if (isUpdate) {
            if (update_from_all) {
                MonentItem monentItem = (MonentItem) intent.getSerializableExtra("UPDATE_MOUNT");
                if (monentItem != null) {
                    fillFromMoment(monentItem);
                    activityId = monentItem.getActivityid();
                    batchId = monentItem.getBanchid();
                    // When can_update is 0 the save button is hidden and no delete icon is added,
                    // so the entry can only be viewed. Otherwise the right title icon is the only
                    // way into showDeleteConfirmDialog.
                    if (monentItem.getCan_update() == 0){
                        btnStudyAddActivity.setVisibility(View.GONE);
                    }else {
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showDeleteConfirmDialog();
                            }
                        });
                    }

                    // Existing photos are rebuilt from their thumbnail URLs. Each one goes into
                    // uploadPhotos and is mirrored as a Photo, which keeps both lists aligned. An
                    // exception here is only printed, leaving whatever photos were added before
                    // it.
                    try {
                        List<MonentItem.MonentPhoto> monentPhotos = monentItem.getMonentPhotos();
                        for (MonentItem.MonentPhoto momPhoto : monentPhotos) {
                            UploadPhoto photo = new UploadPhoto();
                            photo.setPhotoUri(momPhoto.getThumb());
                            uploadPhotos.add(photo);
                        }
                        if (uploadPhotos != null && uploadPhotos.size() > 0) {
                            photos.clear();
                            for (UploadPhoto uploadPhoto : uploadPhotos) {
                                Photo photo = new Photo();
                                photo.setPhoto(uploadPhoto.getPhotoUri());
                                photo.setThumb(uploadPhoto.getPhotoUri());
                                photos.add(photo);
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The create path: fetch the field template, start a batch request, and preselect any
            // children the launching screen passed in extraSelectChildList.
            loadTemplate();
            // On a fresh screen batchId is still -1. requestBatchId starts the batch request, and
            // the field changes when it answers.
            if (batchId < 0) {
                batchId = requestBatchId();
            }
            ArrayList<Student> extraSelectChilds = intent.getParcelableArrayListExtra("extraSelectChildList");
            if (extraSelectChilds != null && extraSelectChilds.size() > 0) {
                setChildList(extraSelectChilds);
            }
        }
    }

    /**
     * Fetches the field template. When the result has at least one field it replaces
     * dailyReportModels. An empty or missing result leaves the current list untouched.
     */
    private void loadTemplate() {
        HttpClient.get("/api/infanttracking/custom/activity/template/view/", hostActivity,
                new HttpClient.ResponseCallback<DailyReportItemModel>() {
                    @Override
                    public DailyReportItemModel parseResponse(String s) {
                        return JsonUtils.fromJsonString(s, DailyReportItemModel.class);
                    }

                    @Override
                    public void onSuccess(DailyReportItemModel drModel) {
                        if (drModel != null && drModel.getResult() != null &&
                                drModel.getResult().getField_list().size() > 0) {
                            dailyReportModels.clear();
                            dailyReportModels.addAll(drModel.getResult().getField_list());
                            // Only type 1 fields get option rows. Each string in values_list
                            // becomes an unselected StringModel in values_list_data, so a template
                            // with options ["A", "B"] shows two unselected choices. Other types
                            // keep their models as received.
                            for (DailyReportModel model : dailyReportModels) {
                                if (model.getType() == 1) {
                                    if (model.getValues_list() != null && model.getValues_list().size() > 0) {
                                        for (String obj : model.getValues_list()) {
                                            DailyReportModel.StringModel stringModel = new DailyReportModel.StringModel();
                                            stringModel.setText(obj);
                                            stringModel.setSelect(false);
                                            model.getValues_list_data().add(stringModel);
                                        }
                                    }
                                }
                            }

                            dailyReportAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Sends the batch request and returns at once with the current batchId. The value from the
     * server arrives later through onSuccess.
     */
    private long requestBatchId() {
        String url = AppPaths.baseUrl + "/api/photobatch/";
        HttpClient.post(url, this,
                new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                    @Override
                    public NetworkBean.GetBatchIdRsp parseResponse(String s) {
                        return JsonUtils.fromJsonString(s, NetworkBean.GetBatchIdRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetBatchIdRsp getBatchIdRsp) {
                        // The only place a server batch id is stored. uploadPendingPhotos stamps
                        // it onto each photo when it runs.
                        batchId = getBatchIdRsp.id;
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }
                });
        return batchId;
    }

    /**
     * Replaces the selected children with the given list. A null argument leaves the current
     * selection in place.
     */
    private void setChildList(ArrayList<Student> extraSelectChilds) {
        int size = students.size();
        if (extraSelectChilds != null) {
            students.clear();
            childAdapter.notifyItemRangeRemoved(0, size);
            students.addAll(extraSelectChilds);
            childAdapter.notifyItemRangeInserted(0, students.size());
        }
    }

    /**
     * Fills the edit form from a saved entry: children (id and avatar only), notes, time and field
     * values. The button text is switched to the keep label.
     */
    private void fillFromMoment(MonentItem monentItem) {
        int size = students.size();

        students.clear();
        childAdapter.notifyItemRangeRemoved(0, size);
        List<MonentItem.StudentInfo> studentInfo = monentItem.getStudentInfo();
        if (monentItem.getStudentInfo() != null && monentItem.getStudentInfo().size() > 0) {
            for (MonentItem.StudentInfo info : studentInfo) {
                Student student = new Student();
                student.setStudentId(info.getId());
                student.setAvatar(info.getAvatar_url());
                students.add(student);
            }
            childAdapter.notifyItemRangeInserted(0, students.size());
        }
        btnStudyAddActivity.setText(R.string.txt_infant_food_keep);
        textInfantSleepRecord.setText(monentItem.getNots());
        // The saved date is expected in ISO form "yyyy-MM-ddTHH:mm...". The first 16 characters
        // with T replaced give "yyyy-MM-dd HH:mm", and ":00" is appended to give the seconds that
        // submit sends.
        activeTime = monentItem.getDate().substring(0, 16).replace("T", " ") + ":00";
        // Characters 5 to 15 give "MM-dd HH:mm", the same shape onTimeSelect shows.
        startSleeptime.setText(monentItem.getDate().substring(5, 16).replace("T", " "));

        // Saved json_datas replace the field list only when present and non-empty. Otherwise the
        // list stays as it is, and no template is fetched in edit mode.
        if(monentItem.getJsonDatas() != null && monentItem.getJsonDatas().size() > 0){
            dailyReportModels.clear();
            dailyReportModels.addAll(monentItem.getJsonDatas());
            for(DailyReportModel model : dailyReportModels){
                if (model.getType() == 1) {
                    if (model.getValues_list() != null && model.getValues_list().size() > 0) {
                        for (String obj : model.getValues_list()) {
                            DailyReportModel.StringModel stringModel = new DailyReportModel.StringModel();
                            stringModel.setText(obj);
                            // The saved answer is matched by exact text. With values "B" and
                            // options ["A", "B"], only "B" is marked selected. If no option
                            // matches, none is selected.
                            if(obj.equals(model.getValues())){
                                stringModel.setSelect(true);
                            }else {
                                stringModel.setSelect(false);
                            }
                            model.getValues_list_data().add(stringModel);
                        }
                    }
                }else {
                    // Non-option fields show their saved value as the current input, which
                    // submitUpdate later reads back through getInputText.
                    model.setInputText(model.getValues());
                }
            }
            dailyReportAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, holding the activity through a WeakReference so queued messages do not keep the
     * screen alive. PhotoListAdapter sends messages whose what is the action and whose obj is the
     * boxed grid position.
     */
    static class PreviewHandler extends Handler {
        private WeakReference<DailyReportActivity> activityRef;

        PreviewHandler(DailyReportActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DailyReportActivity activity = activityRef.get();
            final int actionType = msg.what;
            // The position is used as an index into both photos and uploadPhotos, which relies on
            // the two lists being aligned.
            final int position = (int) msg.obj;
            activity.currentPhoto = activity.photos.get(position);
            activity.currentUploadPhoto = activity.uploadPhotos.get(position);
            // 2: 预览全部照片
            if (actionType == 2) {
                ArrayList<String> photos = new ArrayList<>();
                for (UploadPhoto uploadPhoto : activity.uploadPhotos) {
                    photos.add(uploadPhoto.getPhotoUri());
                }
                Intent intent = new Intent(activity, PreviewPhotoActivity.class);
                intent.putStringArrayListExtra("extraPhotoList", photos);
                intent.putExtra("extraSelectPosition", position);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Request codes for startActivityForResult. onActivityResult switches on these three values.
     */
    public static final int REQUEST_CODE_SELECT_CHILD = 1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 3;
    public static final int IMAGE_FROM_ALBUM = 4;


    /**
     * One ButterKnife handler for the four clickable views: child selection, the time row, the
     * photo button and the submit button.
     */
    @OnClick({R.id.img_infant_child_modify, R.id.iv_photo, R.id.btn_study_add_activity, R.id.start_sleep})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_infant_child_modify:
                Intent intent = new Intent(hostActivity, ChildSelectActivity.class);
                intent.putParcelableArrayListExtra("extraSelectChildList", students);
                startActivityForResult(intent, REQUEST_CODE_SELECT_CHILD);
                break;
            case R.id.start_sleep:
                /**
                 *   时间选择器
                 * */
                TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String temp = format.format(date);
                        startSleeptime.setText(temp.substring(5, 16));
                        StringBuffer sb = new StringBuffer();
                        // The year comes from the field calendar, set when the activity was
                        // created, not from the picked date. temp.substring(4) keeps "-MM-dd
                        // HH:mm:ss", so the result has the same "yyyy-MM-dd HH:mm:ss" shape that
                        // fillFromMoment builds.
                        activeTime = sb.append(calendar.get(Calendar.YEAR)).append(temp.substring(4)).toString();

                    }
                });
                // In the pickerview library's order (year, month, day, hour, minute, second), only
                // month, day, hour and minute are shown. That is why onTimeSelect takes the year
                // from the calendar field.
                pvTime.setType(new boolean[]{false, true, true, true, true, false});
                pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));
                pvTime.setCancelColor(getResources().getColor(R.color.theme_color));
                TimePickerView pickerView = pvTime.build();
                // This local calendar hides the field of the same name. It only opens the picker
                // at the current moment and does not change the year used in onTimeSelect.
                Calendar calendar = Calendar.getInstance();
                pickerView.setDate(calendar);
                pickerView.show();
                break;

            case R.id.iv_photo:
                showPhotoPopup();
                break;
            // The same button submits in both modes. isUpdate chooses between the update and add
            // confirmations.
            case R.id.btn_study_add_activity:
                if (isUpdate) {
                    //修改更新
                    showUpdateConfirmDialog();

                } else {
                    showAddConfirmDialog();
                }
                break;
        }
    }

    /**
     * Shown only from the title bar's delete icon. Confirming calls deleteActivity, and cancelling
     * just closes the dialog.
     */
    private void showDeleteConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_delete);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteActivity();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showAddConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                ensureBatchId();
                // Photos are queued only when a batch id is already known. The request started by
                // ensureBatchId fills batchId later through requestBatchId's callback.
                if (batchId > 0) {
                    uploadPendingPhotos();
                }
                submitNewActivity();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Builds the report body and posts it as a new activity. Its keys are photobatch,
     * activity_type "4" (sent as a string), students (an array of student ids), active_time, notes
     * and json_datas.
     */
    private void submitNewActivity() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("photobatch", batchId);
        String infant_sleep_record = String.valueOf(textInfantSleepRecord.getText());
        JsonArray jsonArray = new JsonArray();
        for (Student student : students) {
            jsonArray.add(student.getStudentId());
        }
        jsonObject.addProperty("activity_type", String.valueOf(4));
        jsonObject.add("students", jsonArray);
        jsonObject.addProperty("active_time", activeTime);
        jsonObject.addProperty("notes", infant_sleep_record);
        ArrayList<DailyReportModelCommit> reportModelCommits = new ArrayList<>();
        // Type 0 fields send the typed text. Every other type sends the chosen option and the full
        // option list. With values_list ["A", "B", "C"] and selectPosition 1, values is "B" and
        // values_list is all three.
        for(DailyReportModel drm : dailyReportModels){
            DailyReportModelCommit commit = new DailyReportModelCommit();
            if(drm.getType() == 0){
                commit.setType(drm.getType());
                commit.setName(drm.getName());
                commit.setValues(drm.getInputText());
            }else {
                commit.setType(drm.getType());
                commit.setName(drm.getName());
                commit.setValues(drm.getValues_list().get(drm.getSelectPosition()));
                commit.setValues_list(drm.getValues_list());
            }
            reportModelCommits.add(commit);
        }
        // The TypeToken tells Gson the element type of the list, so each DailyReportModelCommit is
        // turned into a JSON object in the array.
        JsonArray jsonArr = new Gson().toJsonTree(reportModelCommits,
                new TypeToken<List<DailyReportModelCommit>>(){}.getType()).getAsJsonArray();
        jsonObject.add("json_datas", jsonArr);
        HttpClient.postJson(AppPaths.baseUrl + "/api/infanttracking/activity/", jsonObject, this, new HttpClient.ResponseCallback<InfantRespanse.ToiletResp>() {
            @Override
            public void onFinish() {
                // The screen closes from onSuccess, so a failed post keeps the entered report.
                // parse returns null, so onSuccess receives nothing.
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public InfantRespanse.ToiletResp parseResponse(String s) {
                return null;
            }

            @Override
            public void onError(int code, String msg, String msg2) {
                hideLoading();
            }

            // Runs after a completed post. Because parseResponse returns null, the response is not
            // looked at, and the screen closes with a refresh request.
            @Override
            public void onSuccess(InfantRespanse.ToiletResp response) {
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh", true);
                DailyReportActivity.this.setResult(1, intent);
                finish();
            }
        });

    }

    /**
     * Confirming first starts submitUpdate, then queues photos when a batch id and at least one
     * photo exist. Both are asynchronous, so the queueing does not wait for the update to answer.
     */
    private void showUpdateConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitUpdate();
                if (batchId > 0 && uploadPhotos.size() > 0) {
                    uploadPendingPhotos();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Same body as submitNewActivity, posted to the item's update URL instead.
     */
    private void submitUpdate() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("photobatch", batchId);
        String infant_sleep_record = String.valueOf(textInfantSleepRecord.getText());
        JsonArray jsonArray = new JsonArray();
        for (Student student : students) {
            jsonArray.add(student.getStudentId());
        }
        jsonObject.addProperty("activity_type", String.valueOf(4));
        jsonObject.add("students", jsonArray);
        jsonObject.addProperty("active_time", activeTime);
        jsonObject.addProperty("notes", infant_sleep_record);
        ArrayList<DailyReportModelCommit> reportModelCommits = new ArrayList<>();
        for(DailyReportModel drm : dailyReportModels){
            DailyReportModelCommit commit = new DailyReportModelCommit();
            if(drm.getType() == 0){
                commit.setType(drm.getType());
                commit.setName(drm.getName());
                commit.setValues(drm.getInputText());
            }else {
                commit.setType(drm.getType());
                commit.setName(drm.getName());
                // Same mapping as in submitNewActivity. Both must match how loadTemplate and
                // fillFromMoment fill the models.
                commit.setValues(drm.getValues_list().get(drm.getSelectPosition()));
                commit.setValues_list(drm.getValues_list());
            }
            reportModelCommits.add(commit);
        }
        JsonArray jsonArr = new Gson().toJsonTree(reportModelCommits,
                new TypeToken<List<DailyReportModelCommit>>(){}.getType()).getAsJsonArray();
        jsonObject.add("json_datas", jsonArr);

        LogKt.logMessage(jsonObject.toString());
        // For example, with activityId 42 the URL ends in
        // "/api/infanttracking/activity/42/update/".
        String url = AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/update/";
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<InfantRespanse.FoodResp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public InfantRespanse.FoodResp parseResponse(String s) {
                return JsonUtils.fromJsonString(s, InfantRespanse.FoodResp.class);
            }

            @Override
            public void onSuccess(InfantRespanse.FoodResp response) {
                // The screen closes only when the parsed status is 1. Any other status leaves the
                // form open with its contents.
                if (1 == response.getStatus() && isUpdate) {
                    Intent intent = new Intent();
                    intent.putExtra("is_need_to_refresh", true);
                    DailyReportActivity.this.setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void onError(int code, String msg, String msg2) {
                hideLoading();
            }
        });
    }

    /**
     * Sends a delete for activityId. No context is passed to HttpClient.delete, and the screen
     * closes from onFinish.
     */
    private void deleteActivity() {

        // For example, with activityId 42 this builds "/api/infanttracking/activity/42/delete/".
        String url = AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/" + "delete" + "/";

        HttpClient.delete(url, null, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
            }

            // Result code 1 with is_need_to_refresh true is set in onFinish, not onSuccess, so
            // the caller is told to refresh from here.
            @Override
            public void onFinish() {
                super.onFinish();
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh", true);
                DailyReportActivity.this.setResult(1, intent);
                finish();
            }

            @Override
            public void onError(int code, String msg, String msg2) {
                super.onError(code, msg, msg2);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public Object parseResponse(String s) {
                return null;
            }
        });

    }

    /**
     * Starts a batch request only when no id is known. It does not wait, so callers that check
     * batchId right after may still see the old value.
     */
    private void ensureBatchId() {

        if (batchId <= 0) {
            requestBatchId();
        }
    }


    /**
     * Queues the photos for later upload instead of sending them here. Photos are prepared on the
     * main thread, saved through daoManager on a background thread, and the moment list is then
     * signalled to refresh.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadPendingPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (UploadPhoto uploadPhoto : uploadPhotos) {
                    uploadPhoto.setBatchId(batchId);
                    // A photo without its own children gets this screen's student list, so the
                    // upload can be linked to the children in the report.
                    if (null == uploadPhoto.getStudents() || uploadPhoto.getStudents().size() == 0) {
                        uploadPhoto.setStudents(students);
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Only photos flagged isneedUpload are collected. They are added to the field
                // pendingUploads, which is declared below and never cleared in this class.
                for (UploadPhoto uploadPhoto : uploadPhotos) {
                    if (uploadPhoto.isneedUpload()) {
                        pendingUploads.add(uploadPhoto);
                    }
                }
                daoManager.insertPhotoUpload(pendingUploads);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Sets a shared flag and posts an EmptyEvent, so listeners elsewhere learn that
                // moments changed.
                HappeningHolder.isMomentRefresh = true;
                postEvent(new EmptyEvent());
            }
        }.execute(null, null, null);
    }

    ArrayList<UploadPhoto> pendingUploads = new ArrayList<>();

    /**
     * Only tempImagePath is saved. The other state of the form is not part of this bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tempImagePath", tempImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The saved path is used when present. Otherwise the current value is kept as the default.
        tempImagePath = savedInstanceState.getString("tempImagePath", tempImagePath);
    }

    /**
     * A grid tap opens the full preview in upload mode, passing all upload photos and the tapped
     * position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("loadPhotoType", "typeUpload");
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("schoolDetailPhotoList", uploadPhotos);
        startActivityWithBundle(PreviewPhotoActivity.class, bundle);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code. This includes an aborted
        // camera capture, so no empty photo is added.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Replaces the selection with the list returned by ChildSelectActivity, using the same
            // clear-and-notify steps as setChildList.
            case REQUEST_CODE_SELECT_CHILD:
                ArrayList<Student> extraSelectChilds = data.getParcelableArrayListExtra("extraSelectChildList");
                if (extraSelectChilds != null) {
                    int size = students.size();
                    students.clear();
                    childAdapter.notifyItemRangeRemoved(0, size);
                    students.addAll(extraSelectChilds);
                    childAdapter.notifyItemRangeInserted(0, students.size());
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // tempImagePath was set by takePhoto, or restored from the saved state if the
                // activity was recreated.
                File file = new File(tempImagePath);
                if (file.exists()) {
                    photoName = file.getName();
                    /**
                     *   压缩并旋转图片
                     *
                     * */
                    compressImage(tempImagePath);
                }

                // The photo is added to both lists, a batch id is requested if none is known yet,
                // and the grid is made visible.
                addPhoto(tempImagePath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            case IMAGE_FROM_ALBUM:
                // The album screen returns the chosen file's path in the imagePath extra. That
                // file is compressed and added the same way as a camera picture.
                tempImagePath = (String) data.getCharSequenceExtra("imagePath");
                photoName = FileUtils.getFileNameFromPath(tempImagePath);
                compressImage(tempImagePath);
                addPhoto(tempImagePath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Adds one new local photo to uploadPhotos with a random UUID and the upload flag set, mirrors
     * it as a Photo for the grid, and refreshes the adapter.
     */
    private void addPhoto(String photoUrl, String photoName) {
        UploadPhoto uploadPhoto = new UploadPhoto();
        uploadPhoto.setPhotoName(photoName);
        uploadPhoto.setPhotoUri(photoUrl);
        uploadPhoto.setUuid(UUID.randomUUID().toString());
        uploadPhoto.setIsneedUpload(true);
        uploadPhotos.add(uploadPhoto);
        if (uploadPhoto.isneedUpload()) {
            Photo photo = new Photo();
            photo.setPhoto(uploadPhoto.getPhotoUri());
            photo.setThumb(uploadPhoto.getPhotoUri());
            photos.add(photo);
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the system camera to write a new JPEG under AppPaths.imagesDir. It returns without
     * doing anything when external storage is not mounted.
     */
    private void takePhoto() {
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        File sDir = new File(AppPaths.imagesDir);//新建相册文件夹
        if (!sDir.exists()) {//如果不存在
            sDir.mkdirs();//就新建它
        }
        // The current time in milliseconds makes each capture file name distinct, for example
        // "Draralia" followed by the millisecond count and ".jpg".
        tempImagePath = AppPaths.imagesDir + "Draralia" + System.currentTimeMillis() + ".jpg";
        File out = new File(tempImagePath);//新建文件
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//启动系统相机
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(DailyReportActivity.this,
                    "com.draralia.teacher.avatar.provider", out);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));//将路径传递给Intent
        }
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Shrinks and straightens a picture. One pass reads only its size, a second pass decodes it at
     * a reduced sample size, the EXIF rotation is applied, and the result is saved back to the
     * same path at quality 70.
     */
    public static File compressImage(String file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills in only outWidth and outHeight and returns
        // no pixels, so the first call is cheap.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file, options);
        // The sample size comes from the image bounds and a 480 by 800 target. A value of 2, for
        // example, decodes every second pixel in each direction, giving a quarter of the pixels.
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, options);
        // An unreadable file returns null, and the original file is left as it was.
        if (bitmap == null) {
            return null;
        }
        int exifRotation = ToiletActivity.readExifRotation(file);
        bitmap = ImageUtils.rotateBitmap(bitmap, exifRotation);
        return ImageUtils.saveBitmapToFile(bitmap, file, 70);
    }

    /**
     * Shows a bottom sheet with album, camera and cancel choices. Whichever choice is tapped, the
     * dialog is cancelled after its action.
     */
    private void showPhotoPopup() {
        final View popupLayout = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);
        //创建对话框
        final Dialog dialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
        // The window is anchored to the bottom, its padding is removed and its width is set to
        // match the parent, so the sheet spans the full screen width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.dialogStyle); //添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; //设置宽高
        window.setAttributes(lp);
        dialog.setContentView(popupLayout);
        dialog.show();
        //点击事件
        View.OnClickListener listener = new View.OnClickListener() {
            // Album and camera are started for a result, so the chosen or captured picture arrives
            // in onActivityResult under IMAGE_FROM_ALBUM or REQUEST_CODE_TAKE_PICTURE.
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_select_photo:    //选择照片
                        launchActivity(ImagesActivity.class, null, true, IMAGE_FROM_ALBUM, false);
                        break;
                    case R.id.tv_take_photo:       //拍照
                        takePhoto();
                        break;
                    case R.id.tv_cancel:   //取消，关闭对话框
                        break;
                }
                dialog.cancel();
            }
        };
        TextView tvSelectPhoto = (TextView) popupLayout.findViewById(R.id.tv_select_photo);
        TextView tvTakePhoto = (TextView) popupLayout.findViewById(R.id.tv_take_photo);
        TextView tvCancel = (TextView) popupLayout.findViewById(R.id.tv_cancel);
        tvTakePhoto.setOnClickListener(listener);
        tvSelectPhoto.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);

    }
}
