/*
 * Drives the screen that reopens a saved observation record for editing and sends the changes
 * back. initViews reads the moment item, builds the class roster and wires the editors, then
 * starts the address and record requests. bindRecord turns the record into the photo grid and the
 * student strip, and starts an analysis request for each stored answer that matches a student.
 * Text and analysis edits are copied onto the students whose select flag is set. Submitting needs
 * a positive batch id, so createBatch runs first when there is none; uploadRecord then sends a
 * PUT, and on success saveLocalPhotos queues upload rows and unwinds to HomeActivity.
 */
package com.draralia.teacher.module.observation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AlbumModel;
import com.draralia.teacher.model.BatchId;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.observation.AnalysisBean;
import com.draralia.teacher.model.observation.StudyTourDetailBean;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.visitor.VisitorPeopleBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.moment3.event.UploadState;
import com.draralia.teacher.module.observation.adapter.EvaluateInfoAdapter;
import com.draralia.teacher.module.observation.adapter.FaceGridImageAdapter;
import com.draralia.teacher.module.observation.adapter.ObservationStudentChooseAdapter;
import com.draralia.teacher.module.observation.dialog.ObservationHasDataDialog;
import com.draralia.teacher.module.observation.dialog.PicAndVideoDialog;
import com.draralia.teacher.module.observation.service.AlbumProvider;
import com.draralia.teacher.module.observation.service.LabelHolder;
import com.draralia.teacher.module.observation.service.MomentRefreshEvent;
import com.draralia.teacher.module.observation.service.PreviewMediaEvent;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.ImageTextView;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits an existing observation record. It loads the record through the moment item's record id
 * and lets the teacher change photos, students, per-student texts and analysis. It then saves
 * everything through HttpClient.putJson. Per-student values live on the Student objects in
 * selectedStudents.
 */
public class EditObservationActivity extends BaseActivity {

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.rv_student)
    RecyclerView rv_student;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.look_time)
    TextView look_time;
    @BindView(R.id.observation_send)
    TextView title_bar;
    @BindView(R.id.tv_see_more)
    TextView tv_see_more;
    @BindView(R.id.tv_preview)
    TextView tv_preview;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.cb_notification)
    CheckBox checkNotification;
    @BindView(R.id.tv_all_choice)
    CustomerTextView tv_all_choice;
    @BindView(R.id.img_left_icon)
    ImageView img_left_icon;
    @BindView(R.id.edt_speak)
    EditText edt_speak;
    @BindView(R.id.etv_showdetail)
    RelativeLayout etv_showdetail;
    @BindView(R.id.etv)
    TextView etv;
    @BindView(R.id.linear_ability)
    LinearLayout linear_ability;

    @BindView(R.id.look_location)
    TextView look_location;

    @BindView(R.id.tv_record_reason_content)
    ImageTextView tvRecordReasonContent;
    @BindView(R.id.tv_record_analyze_content)
    ImageTextView tvRecordAnalyzeContent;
    @BindView(R.id.tv_record_method_content)
    ImageTextView tvRecordMethodContent;

    /**
     * Read from the "parent_type" preference in bindRecord and handed to the grid adapter as its
     * select count.
     */
    private int parentType = 0;
    /**
     * Sent as "type". A value of 2 highlights the preview button and 1 highlights the save button;
     * bindRecord replaces it with the loaded record's type.
     */
    private int recordType = 2;

    /**
     * True while the photo grid is unfolded; tapping tv_see_more flips it and the adapter's add
     * button along with it.
     */
    private boolean expanded;
    /**
     * Set from the "isVideo" extra. It picks video mode (one compressed item) or image mode (up to
     * 30 images), and both the picker and the grid follow it.
     */
    private boolean isVideo;

    private FaceGridImageAdapter faceGridAdapter;
    /**
     * Entries shown in the photo grid. Photos already on the server have an http path and carry
     * their server id as removeId; newly picked ones hold a local file path.
     */
    ArrayList<RecordMedia> mediaList = new ArrayList<>();

    /**
     * Server photo ids removed during editing, sent as "delete_photos" in the PUT body.
     */
    public List<Long> deletedPhotoIds = new ArrayList<>();
    /**
     * Picker-side twin of mediaList. Entries are added at the same positions, and
     * confirmDeletePhoto removes one index from both lists, so the two lists must stay in the same
     * order. The list is also handed to the picker as its preselection.
     */
    ArrayList<LocalMedia> localMediaList = new ArrayList<>();

    private com.draralia.teacher.model.Class selectedClass;
    private AlbumModel album;
    private MonentItem momentItem;

    private int albumId = 0;

    /**
     * Analysis shown in the summary row. analysisData replaces it and copies it onto selected
     * students, and the record-type row passes it to EditAnalysisActivity.
     */
    private AnalysisBean analysis;
    /**
     * Photo batch id. It starts at -1 and is set from the moment item in initViews and again by
     * createBatch; submitRecord treats any value of zero or below as no batch.
     */
    private long batchId = -1;
    /**
     * Batch number stamped on every upload row, taken from the loaded record and again from
     * createBatch.
     */
    private String batchNumber;
    //Students of whole selected class
    ArrayList<Student> classStudents = new ArrayList<>();
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Mirrors the notification check box. It is sent as "share_to_guardians" on the record and as
     * "shared" when a batch is created.
     */
    private boolean shareToGuardians = true;
    private boolean isFromOther = false;
    private boolean isFromAlbum = false;

    /**
     * Students of the record being edited. Each Student carries its own comment, support,
     * suggestion and rethink text plus its analysis bean. The isSelect flag marks which of them
     * receive edits from the shared editors.
     */
    private ArrayList<Student> selectedStudents = new ArrayList<>();
    private ObservationStudentChooseAdapter studentAdapter = new ObservationStudentChooseAdapter(selectedStudents);
    /**
     * Compared in confirmDeletePhoto. Only its initial value is assigned in this class, because
     * setRecordMode changes the adapter's mode rather than this field.
     */
    private String recordMode = "class";
    /**
     * Minute-precision format used for the initial record time; showTimePicker produces text of
     * the same 16-character shape.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Last text for each of the three detail editors. It is passed as the starting content when
     * RecordContentEditActivity opens and is refreshed from that screen's result or from a tapped
     * student.
     */
    private String supportText = "";
    private String suggestText = "";
    private String thinkText = "";

    /**
     * Server id of the loaded record, set by bindRecord and placed in the PUT url; it stays 0
     * until the record arrives.
     */
    private int observationId = 0;

    /**
     * The grid's add tile opens the media picker.
     */
    private FaceGridImageAdapter.AddClickListener photoAddListener = new FaceGridImageAdapter.AddClickListener() {
        @Override
        public void onAddClick() {
            openPictureSelector();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation;
    }

    /**
     * Addresses and their names are index-aligned because the names are built from visitors in
     * order, so one picker position selects both the label and the id.
     */
    private List<VisitorPeopleBean.DataBean> visitors = new ArrayList<>();
    private List<String> visitorNames = new ArrayList<>();
    /**
     * Sent as "address_id". It is set from the first fetched address, from the loaded record, or
     * by the address picker.
     */
    private int addressId =0;

    @Override
    protected void initViews() {
        super.initViews();
        // INFANT_PHOTO carries the moment being edited; without it initViews returns before any
        // listener or request is set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            momentItem = (MonentItem) bundle.getSerializable("INFANT_PHOTO");
        }
        if(momentItem == null){
            return;
        }
        batchId = momentItem.getPhotobatch();

        // The select-all control is hidden, so selection changes only through taps on single
        // students.
        tv_all_choice.setVisibility(View.GONE);
        // The class extra is required: loadClassStudents and loadAnalysis read its id without a
        // null check.
        selectedClass = getIntent().getParcelableExtra("class");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        isFromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
        if (isFromOther) {
            ArrayList<Student> selectStudents = getIntent().getParcelableArrayListExtra("student");
        }

        if(isFromAlbum){
            album = getIntent().getParcelableExtra("album");
        }
        // Fills classStudents synchronously from the signed-in user's classes, so bindRecord can
        // resolve photo student ids to roster Student objects.
        loadClassStudents();

        title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting requires at least one student on the record; with none, an alert is
                // shown and nothing is sent.
                if(selectedStudents.size() == 0){
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                    builder.setMessage(hostActivity.getResources().getString(R.string.observation_mark_student));
                    builder.setPositiveButton(hostActivity.getResources().getString(R.string.finish), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                    });
                    builder.create().show();
                    return;
                }
                submitRecord();
            }
        });

        img_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving goes through a confirmation dialog.
                showExitDialog();
            }
        });
        init();
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        // Puts the student adapter in "fixed" mode before it is attached to the strip.
        setRecordMode("fixed");
        rv_student.setLayoutManager(layoutManager);
        rv_student.setAdapter(studentAdapter);

        studentAdapter.setItemClickListener(new ItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Tapping an unselected student first marks it selected and counts the selection.
                // If that makes two or more and any selected student (the tapped one included) has
                // text or analysis, a notice is shown and the tap is undone; otherwise the
                // temporary flag is cleared so the toggle below selects it. Example: A is selected
                // with a comment; tapping B gives a count of 2 and hasStudentData returns true, so
                // B stays unselected. Several students can therefore be selected together only
                // while all of them are empty.
                if (!selectedStudents.get(position).isSelect()) {

                    selectedStudents.get(position).setSelect(true);
                    int selectSize = 0;
                    for (Student student : selectedStudents) {
                        if (student.isSelect()) {
                            selectSize++;
                        }
                    }
                    if (selectSize > 1 && hasStudentData()) {

                        ObservationHasDataDialog.Builder builder = new ObservationHasDataDialog.Builder(hostActivity);
                        builder.setNegativeButton(getResources().getString(R.string.cancel), new DismissDialogListener());
                        builder.setMessage(getResources().getString(R.string.observation_hasaddress));
                        builder.setPositiveButton(getResources().getString(R.string.observation_has_know), new DismissDialogListener());
                        builder.create().show();

                        selectedStudents.get(position).setSelect(false);
                        return;
                    } else {
                        selectedStudents.get(position).setSelect(false);
                    }
                }
                // Toggles the flag, so tapping a selected student unselects it.
                if (selectedStudents.get(position).isSelect()) {
                    selectedStudents.get(position).setSelect(false);
                } else {
                    selectedStudents.get(position).setSelect(true);
                }
                studentAdapter.notifyDataSetChanged();
                // A newly selected student's saved values are loaded into the editors, and the
                // text watchers then copy them to every selected student.
                if (selectedStudents.get(position).isSelect()) {
                    fillStudentFields(selectedStudents.get(position));
                }
            }
        });

        // Starts with the current time; bindRecord overwrites it when the record has a record
        // time.
        look_time.setText(dateFormat.format(new Date()));

        loadAddresses();

        // Clears all stored RecordUploadPhoto rows; saveLocalPhotos inserts this edit's rows after
        // a successful submit.
        daoManager.deleteAllRecordUploadPhotos();

        edt_speak.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length out of 500, so "  hi " shows "2/500"; the
                // trimmed text then goes to every selected student.
                String a = s.toString().trim();
                tv_clear.setText(a.length() + "/" + 500);
                syncStudentField(syncStudentContent);

            }
        });

        // Each detail editor writes its trimmed text to the matching field of every selected
        // student whenever the text changes, including changes made through setText.
        tvRecordReasonContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                syncStudentField(syncSupport);
            }
        });
        tvRecordAnalyzeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                syncStudentField(syncSuggset);
            }
        });
        tvRecordMethodContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                syncStudentField(syncThink);
            }
        });
        checkNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareToGuardians = true;
                } else {
                    shareToGuardians = false;
                }
                // syncNotification has no branch in syncStudentField, so this call leaves the
                // students unchanged; only the flag above matters.
                syncStudentField(syncNotification);
            }
        });

        // Requested last. When the response arrives, bindRecord resolves photo student ids against
        // classStudents as it stands at that moment.
        loadRecord();
    }


    /**
     * Called by the event bus and by fillStudentFields. A null holder or analysis hides the
     * summary and clears the field without touching the students. Otherwise the analysis is copied
     * onto the selected students and a summary is built from every selected frame: each
     * evaluate-info title followed by ":", then each selected sub-item title and each selected
     * step-option title, each followed by ",". For example, title T with sub-item S and step
     * option O selected gives "T:S,O,".
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void analysisData(AnalysisHolder analysisHolder){
        if (analysisHolder == null || analysisHolder.getAnalysis() == null){
            etv_showdetail.setVisibility(View.GONE);
            etv.setText("");
            analysis = null;
            return;
        }
        analysis = analysisHolder.getAnalysis();
        syncStudentField(syncAnalysis);
        if (analysis == null){
            return;
        }
        final StringBuilder builder = new StringBuilder();
        final List<AnalysisBean.DataBean.EvaluateInfoBean> metaEvaluateInfoBeanList = new ArrayList<>();
        List<AnalysisBean.DataBean> analysisDataBeanList = analysis.getData();
        for (AnalysisBean.DataBean dataBean:analysisDataBeanList){
            if (dataBean.isSelected()){

                JsonObject studentInfoObject = new JsonObject();
                studentInfoObject.addProperty("frame_id",dataBean.getFrame_id());
                JsonArray studentInfoArray = new JsonArray();
                JsonObject optionObject = new JsonObject();
                JsonArray stepArray = new JsonArray();

                for (AnalysisBean.DataBean.EvaluateInfoBean evaluateInfoBean:dataBean.getEvaluate_info()){
                    builder.append(evaluateInfoBean.getTitle());
                    builder.append(":");

                    // The shown flag is recomputed on every call, so an item is listed in the
                    // detail dialog only if one of its sub-items is selected now.
                    evaluateInfoBean.setShowSelected(false);

                    for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX subBeanX:evaluateInfoBean.getSub()){
                        for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean subBean:subBeanX.getSub()){
                            if (subBean.isSelected()){
                                evaluateInfoBean.setShowSelected(true);
                                builder.append(subBean.getTitle());
                                builder.append(",");

                                JsonObject subBeanObject = new JsonObject();
                                subBeanObject.addProperty("option",subBean.getId());
                                JsonArray subBeanArray = new JsonArray();

                                for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX stepsBeanXX:subBean.getSteps()){
                                    for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX optionsBeanXX:stepsBeanXX.getOptions()){
                                        if (optionsBeanXX.isSelected()){
                                            builder.append(optionsBeanXX.getTitle());
                                            builder.append(",");
                                            subBeanArray.add(optionsBeanXX.getId());
                                        }
                                    }
                                }
                                subBeanObject.add("step",subBeanArray);
                                stepArray.add(subBeanObject);
                            }
                        }
                    }
                }
                optionObject.add("options",stepArray);
                studentInfoArray.add(optionObject);
                studentInfoObject.add("student_infos",studentInfoArray);
                
            }
        }
        // The second pass collects only the items flagged above. The detail dialog lists these,
        // while the summary text also includes titles that have nothing selected.
        for (AnalysisBean.DataBean dataBean : analysisDataBeanList){
            if (dataBean.isSelected()){
                for (AnalysisBean.DataBean.EvaluateInfoBean evaluateInfoBean : dataBean.getEvaluate_info()){
                    if (evaluateInfoBean.isShowSelected()){
                        metaEvaluateInfoBeanList.add(evaluateInfoBean);
                    }
                }
            }
        }

        // The summary and its click handler are applied through a posted runnable, and the handler
        // captures this call's item list.
        etv.post(new Runnable() {
            @Override
            public void run() {
                etv_showdetail.setVisibility(View.VISIBLE);
                final String str = builder.toString().trim();
                etv.setText(str);
                etv_showdetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDetailDialog(metaEvaluateInfoBeanList);
                    }
                });
            }
        });

    }

    /**
     * Shows the given evaluate items in a dialog anchored to the bottom and as wide as the screen.
     * A null list leaves the recycler without an adapter, and the close icon dismisses the dialog.
     */
    final void showDetailDialog(List<AnalysisBean.DataBean.EvaluateInfoBean> dataList){
        final Dialog dialog = new Dialog(hostActivity, R.style.AlertPopDialog);
        LinearLayout serviceTypeView = (LinearLayout) LayoutInflater.from(hostActivity)
                .inflate(R.layout.layout_observation_show_detail, null);

        // Stores a quarter of the screen width under "phoneWidth" only while the stored value is
        // still 0.
        if (PreferenceFacade.getInt("phoneWidth") == 0){
            int promate = ViewUtils.getScreenWidth(hostActivity) / 4;
            PreferenceFacade.putInt("phoneWidth",ViewUtils.getScreenWidth(hostActivity) / 4);
        }

        ImageView start_icon = serviceTypeView.findViewById(R.id.photo_filter);
        RecyclerView rvTypeSelect = serviceTypeView.findViewById(R.id.rvr_type_select2);

        if (dataList != null){
            rvTypeSelect.setAdapter(new EvaluateInfoAdapter(dataList));
            LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
            manager.setAutoMeasureEnabled(true);
            rvTypeSelect.setLayoutManager(manager);
            rvTypeSelect.setNestedScrollingEnabled(false);
        }

        start_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(serviceTypeView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.x = 0;
        lp.y = 0;
        // Full display width, so the sheet spans the screen.
        lp.width = this.getResources().getDisplayMetrics().widthPixels;

        serviceTypeView.measure(0,0);

        lp.alpha = 9f;

        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * A batch id of zero or below means no photo batch exists yet. In that case one is created
     * first and uploadRecord runs from its success callback; otherwise the PUT goes out directly.
     * SubmitRecordListener calls this too.
     */
    final void submitRecord() {
        if (batchId <= 0) {
            createBatch(true);
        } else {
            uploadRecord();
        }
    }

    private void uploadRecord() {
        // Stays disabled until the request fails or saveLocalPhotos finishes, which blocks
        // repeated taps from sending another PUT.
        title_bar.setEnabled(false);
        
        // Uses observationId from bindRecord, which is 0 until the record has loaded.
        String url = String.format("/api/observe_evaluate/observation_record/%1$d/", observationId);

        JsonObject object = new JsonObject();
        object.addProperty("version", 2);
        object.addProperty("photo_batch_id", batchId);
        // Counts every grid entry, server photos and new local ones alike.
        object.addProperty("expected_no_of_photo", mediaList.size());
        // Interest classes also send their id in a one-element "klass_schedules" array; both kinds
        // send "klass_id".
        if (selectedClass != null) {
            if(selectedClass.isInteret()){
                JsonArray klassIds = new JsonArray();
                klassIds.add(selectedClass.getId());
                object.add("klass_schedules",klassIds);
                object.addProperty("klass_id", selectedClass.getId());
            }else{
                object.addProperty("klass_id", selectedClass.getId());
            }
        }

        object.addProperty("address_id",addressId);

        try {
            // Sent exactly as displayed, in yyyy-MM-dd HH:mm form.
            object.addProperty("record_time", look_time.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        object.addProperty("type", recordType);

        object.addProperty("share_to_guardians", shareToGuardians);
        // Every student on the record is listed, whether or not its select flag is set.
        if (selectedStudents.size() > 0) {
            JsonArray studentArray = new JsonArray();
            for (Student student : selectedStudents) {
                studentArray.add(student.getStudentId());
            }
            object.add("record_students", studentArray);
        }

        JsonArray photoArray = new JsonArray();
        // Only photos already on the server (paths containing http) are listed, each with its id
        // and tagged student ids. New local photos go into the upload rows written by
        // saveLocalPhotos.
        for (RecordMedia photo : mediaList) {
            if (!photo.getPath().contains("http")) {
                continue;
            }
            JsonObject obj = new JsonObject();
            JsonArray studentArray2 = new JsonArray();
            for (Student student : photo.getStudentList()) {
                studentArray2.add(student.getStudentId());
            }
            obj.addProperty("id", photo.getRemoveId());
            obj.add("students", studentArray2);
            photoArray.add(obj);
        }
        object.add("photos", photoArray);
        
        JsonArray photoIdArray = new JsonArray();

        for (Long photoId : deletedPhotoIds) {
            photoIdArray.add(photoId);
        }
        object.add("delete_photos", photoIdArray);

        JsonArray studentInfoArray = new JsonArray();

        // One entry per student with that student's own texts, so students on the same record keep
        // different comments.
        for (Student student: selectedStudents){
            JsonObject studentInfoObject = new JsonObject();
            studentInfoObject.addProperty("student_id",student.getStudentId());
            studentInfoObject.addProperty("teacher_rethink",student.getObservationTthink());
            studentInfoObject.addProperty("advice_for_parent",student.getObservationPSuggest());
            studentInfoObject.addProperty("supports_of_teacher",student.getObservationTSupport());
            studentInfoObject.addProperty("comment",student.getObservationContent());

            studentInfoArray.add(studentInfoObject);
        }
        object.add("student_infos",studentInfoArray);

        // Answers are rebuilt from each student's AnalysisBean selection flags, and students
        // without a bean are left out. Every frame of the bean is sent, with an empty options
        // array when nothing in it is selected; each selected sub-item becomes {option,
        // step:[selected step-option ids]}. Example: frame 3 with sub-item 12 and step option 40
        // selected gives {frame_id:3, options:[{option:12, step:[40]}]}.
        JsonArray photoAnswerArray = new JsonArray();
        for (Student photoAnswerStudent:selectedStudents){
            if(photoAnswerStudent.getAnalysisBean() != null){
                JsonObject photoAnswerStudentObject = new JsonObject();
                photoAnswerStudentObject.addProperty("student_id",photoAnswerStudent.getStudentId());
                JsonArray photoAnswerStudentArray = new JsonArray();

                for (AnalysisBean.DataBean dataBean : photoAnswerStudent.getAnalysisBean().getData()){
                    JsonObject photoAnswerDataBeanObject = new JsonObject();
                    photoAnswerDataBeanObject.addProperty("frame_id",dataBean.getFrame_id());
                    JsonArray optionArray = new JsonArray();
                    for (AnalysisBean.DataBean.EvaluateInfoBean evaluateInfoBean:dataBean.getEvaluate_info()){
                        for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX subBeanX: evaluateInfoBean.getSub()){
                            for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean subBean:subBeanX.getSub()){
                                if(subBean.isSelected()){
                                    JsonObject stepObject = new JsonObject();
                                    stepObject.addProperty("option",subBean.getId());
                                    JsonArray stepArray = new JsonArray();
                                    for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX stepsBeanXX:subBean.getSteps()){
                                        for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX optionsBeanXX: stepsBeanXX.getOptions()){
                                            if (optionsBeanXX.isSelected()){
                                                stepArray.add(optionsBeanXX.getId());
                                            }
                                        }
                                    }
                                    stepObject.add("step",stepArray);
                                    optionArray.add(stepObject);
                                }
                            }
                        }
                    }
                    photoAnswerDataBeanObject.add("options",optionArray);
                    photoAnswerStudentArray.add(photoAnswerDataBeanObject);
                }
                photoAnswerStudentObject.add("student_infos",photoAnswerStudentArray);
                photoAnswerArray.add(photoAnswerStudentObject);
            }
        }
        object.add("answers",photoAnswerArray);

        HttpClient.putJson(url,object, this, new HttpClient.ResponseCallback<BatchId>() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public BatchId parseResponse(String json) {
                return JsonUtils.fromJsonString(json, BatchId.class);
            }

            @Override
            public void onSuccess(BatchId result) {
                // batchId is positive on both paths that reach here. Local upload rows are queued,
                // the moment list is told to refresh, and the stack unwinds to HomeActivity; the
                // submit button is re-enabled in saveLocalPhotos, not here.
                if (batchId > 0){
                    saveLocalPhotos();
                    postEvent(new MomentRefreshEvent(true));
                    ActivityStack.getInstance().finishUntil(HomeActivity.class);
                }
            }

            @Override
            public void onError(int code, String msg, String url) {
                super.onError(code, msg, url);
                // Re-enables submit so the teacher can retry.
                title_bar.setEnabled(true);
            }
        });
    }

    /**
     * Removes a grid entry and drops from selectedStudents each student tagged only on that entry,
     * matching by student id; students also tagged on a remaining entry stay. Example: entry 0
     * tags A and B, entry 1 tags B, so removing entry 0 removes only A. When no entries remain,
     * the whole selection is cleared. The caller removes the matching localMediaList entry.
     */
    private void removeMediaAt(int idx) {
        RecordMedia tempMedia = mediaList.get(idx);
        List<Student> deletedStudent = tempMedia.getStudentList();
        mediaList.remove(idx);
        faceGridAdapter.notifyDataSetChanged();

        List<Student> studentListAll = new ArrayList<>();
        for (RecordMedia media1 : mediaList) {
            List<Student> studentList1 = media1.getStudentList();
            studentListAll.addAll(studentList1);
        }
        Set<Student> needRemoveSet = new HashSet<>();
        for (Student student : deletedStudent
        ) {
            for (Student student1 : studentListAll
            ) {
                if (student.getStudentId() == student1.getStudentId()) {
                    needRemoveSet.add(student);
                }
            }

        }
        List<Student> needRemoveList = new ArrayList<>();
        needRemoveList.addAll(deletedStudent);
        if (needRemoveSet.size() > 0) {

            for (Student student : deletedStudent
            ) {
                for (Student student1 : needRemoveSet
                ) {
                    if (student.getStudentId() == student1.getStudentId()) {
                        needRemoveList.remove(student);
                    }
                }
            }
        }
        List<Student> tempSelectedStudent = new ArrayList<>();
        // Iterates a copy so selectedStudents can shrink inside the loop.
        tempSelectedStudent.addAll(selectedStudents);

        for (Student student : needRemoveList
        ) {
            for (Student student1 : tempSelectedStudent
            ) {
                //  如果相同，可以从已选的学生中删除
                if (student.getStudentId() == student1.getStudentId()) {
                    selectedStudents.remove(student1);
                }
            }
        }
        if (mediaList.isEmpty()) {
            selectedStudents.clear();
        }
        studentAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches the class's analysis frames, marks as selected the frames, sub-items and step
     * options named in one stored answer, then attaches the bean to the student. Each call builds
     * a fresh bean, so students never share selection flags. A response whose status is not 1
     * parses to null and leaves the student without analysis. Example: an answer with frame_id 3,
     * option_id 12 and step_ids [40] selects frame 3, sub-item 12 and step option 40.
     */
    private void loadAnalysis(final Student currentStudent, final List<StudyTourDetailBean.AnswersBean.StudentInfosBeanX> studentInfos){
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("klass_id", "" + selectedClass.getId());
        String url = "/api/learning_journey/frame_list/";
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<AnalysisBean>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public AnalysisBean parseResponse(String json) {
                JsonObject obj = new JsonParser().parse(json).getAsJsonObject();
                if (obj.has("status")) {
                    int status = obj.get("status").getAsInt();
                    if (status == 1) {
                        return JsonUtils.fromJsonString(json, AnalysisBean.class);
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(final AnalysisBean result) {
                if (result != null){
                    for (StudyTourDetailBean.AnswersBean.StudentInfosBeanX studentInfosBeanX : studentInfos){
                        if (result.getData() != null){
                            for (AnalysisBean.DataBean dataBean : result.getData()) {
                                if (dataBean.getFrame_id() == studentInfosBeanX.getFrame_id()){
                                    dataBean.setSelected(true);

                                    if (studentInfosBeanX.getOptions() != null){
                                        for (StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX optionsBeanX : studentInfosBeanX.getOptions()){
                                            for (StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX.OptionsBean optionsBean : optionsBeanX.getOptions()){
                                                if (dataBean.getEvaluate_info() != null){
                                                    for (AnalysisBean.DataBean.EvaluateInfoBean evaluateInfoBean : dataBean.getEvaluate_info()){
                                                        for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX subBeanX : evaluateInfoBean.getSub()){
                                                            for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean subBean : subBeanX.getSub()){
                                                                if (optionsBean.getOption_id() == subBean.getId()){
                                                                    subBean.setSelected(true);
                                                                     if (optionsBean.getStep_ids() != null){
                                                                         for (int stepId : optionsBean.getStep_ids()){
                                                                             for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX stepsBeanXX : subBean.getSteps()){
                                                                                 for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX optionsBeanXX : stepsBeanXX.getOptions()){
                                                                                     if (stepId == optionsBeanXX.getId()){
                                                                                         optionsBeanXX.setSelected(true);
                                                                                     }
                                                                                 }
                                                                             }
                                                                         }
                                                                     }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                    // A later response for the same student replaces this bean; the adapter
                    // refresh redraws the student strip.
                    currentStudent.setAnalysisBean(result);

                    studentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * POSTs a new photo batch sized by localMediaList and, when the returned id is positive,
     * chains into uploadRecord. openLoading controls only whether the spinner is shown at the
     * start; onFinish hides it either way.
     */
    private void createBatch(final boolean openLoading) {
        title_bar.setEnabled(false);
        
        JsonObject object = new JsonObject();
        object.addProperty("version", 8);
        object.addProperty("expected_no_of_photo", localMediaList.size());
        object.addProperty("shared", shareToGuardians);
        HttpClient.postJson("/api/photobatch/", object, this, new HttpClient.ResponseCallback<BatchId>() {
            @Override
            public void onStart() {
                if (openLoading) {
                    showLoading();
                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public BatchId parseResponse(String json) {
                return JsonUtils.fromJsonString(json, BatchId.class);
            }

            @Override
            public void onSuccess(BatchId result) {
                // batchId and batchNumber must be set before uploadRecord, whose success path runs
                // saveLocalPhotos, which stamps them onto every upload row while it builds them.
                batchId = result.getId();
                batchNumber = result.getBatch_number();
                if (batchId > 0) {
                    uploadRecord();
                }
            }
            @Override
            public void onError(int code, String msg, String url) {
                super.onError(code,msg,url);
                title_bar.setEnabled(true);
            }
        });
    }

    /**
     * GETs the record named by the moment item's record id with version 2. On success, bindRecord
     * fills the screen and batchNumber is taken from the record.
     */
    private void loadRecord(){

        String url = String.format("/api/observe_evaluate/observation_record/%1$d/",momentItem.getVerified_medication_record_id());
        ArrayMap<String,String> arrayMap = new ArrayMap<>();
        arrayMap.put("version",String.valueOf(2));

        HttpClient.get(url, arrayMap, hostActivity, new HttpClient.ResponseCallback<StudyTourDetailBean>() {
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
            public void onError(int code, String msg, String url) {
                super.onError(code, msg, url);
                hideLoading();
            }

            @Override
            public StudyTourDetailBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json,StudyTourDetailBean.class);
            }

            @Override
            public void onSuccess(StudyTourDetailBean result) {
                if(result != null){
                    bindRecord(result);
                    batchNumber = result.getBatch_number();
                }
            }
        });
    }

    /**
     * GETs the teacher's class schedule with the stored cookie, then appends to classStudents the
     * students of the entry whose class id equals the selected class. No spinner is shown while it
     * runs.
     */
    private void loadKlassSchedule(){
        String url = AppPaths.baseUrl+ "/api/accounts/teacher/klass_schedule/";

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", String.valueOf(1));

        ArrayMap<String, String> header = new ArrayMap<>();
        try {
            // If reading the cookie throws, the error is logged and the request goes out without a
            // Cookie header.
            header.put("Cookie", HttpClient.getCookie(hostActivity,url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, header, params,this, new HttpClient.ResponseCallback<InterestingClass>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public InterestingClass parseResponse(String json) {
                return JsonUtils.fromJsonString(json, InterestingClass.class);
            }

            @Override
            public void onSuccess(InterestingClass result) {
                if(result != null && result.getData() != null){
                    for (InterestingClass.DataBean classBean: result.getData()){
                        if(classBean.getClass_id() == selectedClass.getId()){
                            if(classBean.getStudents() != null){
                                ArrayList<Student> tempStudents = new ArrayList<>();
                               for (InterestingClass.DataBean.StudentsBean studentBean: classBean.getStudents()){
                                   Student student = new Student();
                                   student.setStudentId(studentBean.getId());
                                   student.setClassName(classBean.getClass_name());
                                   student.setAvatar(studentBean.getAvatar());
                                   student.setStudentName(studentBean.getFullname());

                                   tempStudents.add(student);
                               }
                               classStudents.addAll(tempStudents);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(int code, String msg, String url) {
                super.onError(code,msg,url);
            }
        });

    }

    /**
     * Fetches the address list. A body without "data" parses to null and changes nothing; a
     * non-empty list appends the names, and the first address becomes the shown label and
     * addressId.
     */
    private void loadAddresses(){
        String url = AppPaths.baseUrl + "/api/learning_journey/address/";

        ArrayMap<String, String> params = new ArrayMap<>();

        ArrayMap<String, String> header = new ArrayMap<>();
        try {
            header.put("Cookie", HttpClient.getCookie(hostActivity,url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, header, params, hostActivity, new HttpClient.ResponseCallback<VisitorPeopleBean>() {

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
            public VisitorPeopleBean parseResponse(String json) {
                JsonObject jobj = new JsonParser().parse(json).getAsJsonObject();
                if (jobj.has("data")){
                    return JsonUtils.fromJsonString(json,VisitorPeopleBean.class);
                }

                return null;
            }

            @Override
            public void onSuccess(VisitorPeopleBean result) {
                if(result != null){
                    ArrayList<VisitorPeopleBean.DataBean> visitorBeans = (ArrayList<VisitorPeopleBean.DataBean>) result.getData();
                    if(visitorBeans != null && !visitorBeans.isEmpty()){
                        visitors.addAll(visitorBeans);

                        for (VisitorPeopleBean.DataBean dataBean: visitors){
                            visitorNames.add(dataBean.getName());
                        }
                        look_location.setText(visitorNames.get(0));
                        addressId = visitors.get(0).getId();
                    }
                }
            }

            @Override
            public void onError(int code, String msg, String url) {
                super.onError(code, msg, url);
                hideLoading();
            }
        });
    }

    /**
     * Hides the keyboard, then offers visitorNames starting at position 0. The chosen index picks
     * both the label and the id from the aligned lists; a failed lookup is caught and logged, and
     * the previous address is kept.
     */
    private void showAddressPicker(){
        KeyboardUtil.hideKeyboard(hostActivity,edt_speak);
        OptionsPickerBuilder pickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                try{
                    look_location.setText(visitorNames.get(options1));
                    addressId = visitors.get(options1).getId();

                    syncStudentField(syncAddress);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        })
                .setContentTextSize(20)
                .setSelectOptions(0)
                .setTitleBgColor(0xFFFFFFFF)
                .setCancelColor(0xff000000)
                .setSubmitColor(getResources().getColor(R.color.infant_food))
                .setTextColorCenter(0xFF000000)
                .isCenterLabel(false);

        OptionsPickerView pickerView = pickerBuilder.build();

        pickerView.setPicker(visitorNames);
        pickerView.show();
    }

    /**
     * Copies into classStudents the students of the signed-in user's class whose id matches the
     * selected class, then requests the schedule's students, which are appended when that response
     * arrives.
     */
    private void loadClassStudents() {
        for (ClassBean bean : GlobalData.currentUser.getClasses()) {
            if (bean.getClassId() != selectedClass.getId()) {
                continue;
            }
            for (StudentBean sb : bean.getStudents()) {
                Student student = new Student();
                student.setStudentId(sb.getStudentId());
                student.setClassName(bean.getName());
                student.setAvatar(sb.getAvatar());
                student.setStudentName(sb.getFullName());
                classStudents.add(student);
            }
        }
        loadKlassSchedule();
    }

    /**
     * Rebuilds the list through a HashSet, so equality follows the element type's equals and
     * hashCode and the original order is not kept. The same list instance is returned.
     */
    private List removeDuplicates(List list) {
        Set set = new HashSet(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    /**
     * Path used for matching picker items: the real path when it is present, otherwise the plain
     * path.
     */
    private static String localPathOf(LocalMedia localMedia) {
        String realPath = localMedia.getRealPath();
        return TextUtils.isEmpty(realPath) ? localMedia.getPath() : realPath;
    }

    /**
     * Builds one RecordUploadPhoto per grid entry on the UI thread, inserts them on a background
     * thread, then notifies listeners and unwinds to HomeActivity. Each row gets the batch id and
     * number, a random uuid, the current comment text as its description, and albumId.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveLocalPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                String message = edt_speak.getText().toString();
                ArrayList<LocalMedia> photos = new ArrayList<>();
                photos.addAll(localMediaList);

                for (RecordMedia photo : mediaList) {
                    RecordUploadPhoto p = new RecordUploadPhoto();
                    p.setTitle("");
                    p.setDesc(message);
                    p.setBatchId(batchId);
                    p.setUuid(UUID.randomUUID().toString());
                    //Every photo should have its own students and types
                    if (photo.getStudentList().size() > 0) {
                        //0 indicates not need fpp process.
                        p.setRequire_fpp_process(0);
                        p.setStudents(photo.getStudentList());
                    } else {
                        // A photo with no tagged students still skips processing when hasChecked
                        // is set; only untagged, unchecked photos get 1.
                        if (photo.isHasChecked()) {
                            p.setRequire_fpp_process(0);
                        } else {
                            //1 indicates need fpp process.
                            p.setRequire_fpp_process(1);
                        }
                    }

                    // A compressed item uploads the compressed file, and the chosen path goes into
                    // both the Qiuniu flag and the photo uri.
                    if (photo.isCompressed()) {
                        p.setQiuniu_flag(photo.getCompressPath());
                        p.setPhotoUri(photo.getCompressPath());
                    } else {
                        p.setPhotoUri(photo.getPath());
                        p.setQiuniu_flag(photo.getPath());
                    }
                    p.setBatch_number(batchNumber);
                    p.setDesc(String.valueOf(edt_speak.getText()));
                    p.setAlbumId(albumId);
                    uploadPhotos.add(p);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {
                LogKt.logMessage("abc save");
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Sets "uploadType" to 2 and posts a MessageEvent plus an empty AnalysisHolder;
                // this activity's own analysisData treats the empty holder as clearing the
                // analysis.
                PreferenceFacade.putInt("uploadType",2);
                postEvent(new MessageEvent());
                postEvent(new AnalysisHolder());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title_bar.setEnabled(true);
                    }
                });
                ActivityStack.getInstance().finishUntil(HomeActivity.class);
            }
        }.execute(null, null, null);
    }

    /**
     * Opens the gallery with localMediaList preselected, so the result is the full new selection,
     * which onActivityResult compares with the current list. Video mode allows exactly one
     * compressed item; image mode allows one to thirty uncompressed images.
     */
    private void openPictureSelector() {
        // 进入相册
        if (isVideo) {
            PictureSelector.create(hostActivity)
                    .openGallery(PictureMimeType.ofVideo())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)// 主题样式
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .isGif(true)// 是否显示gif图片
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(localMediaList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        } else {
            PictureSelector.create(hostActivity)
                    .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_default_style)// 主题样式
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .maxSelectNum(30)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .isGif(true)// 是否显示gif图片
                    .openClickSound(false)// 是否开启点击声音
                    .selectionMedia(localMediaList)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
        }

    }

    /**
     * Codes for syncStudentField. Only codes 1 to 5 have a branch there; the record type, address,
     * notification and time codes leave the students unchanged.
     */
    private final int syncStudentContent = 1;
    private final int syncAnalysis = 2;
    private final int syncSupport = 3;
    private final int syncSuggset = 4;
    private final int syncThink = 5;
    private final int syncRecordType = 6;
    private final int syncNotification = 8;
    private final int syncAddress = 7;
    private final int syncTime = 9;

    // Copies the edited field to every selected student
    private void syncStudentField(int type) {
        // Values are trimmed before they are stored. For example, with A and B selected, typing
        // "hi " in the comment box gives both the comment "hi", while unselected students keep
        // their own values.
        for (Student student : selectedStudents) {
            if (student.isSelect()) {
                if (type == syncStudentContent) {
                    student.setObservationContent(edt_speak.getText().toString().trim());
                }  else if(type == syncAnalysis){
                    student.setAnalysisBean(analysis);
                } else if (type == syncSupport) {
                    student.setObservationTSupport(tvRecordReasonContent.getText().toString().trim());
                } else if (type == syncSuggset) {
                    student.setObservationPSuggest(tvRecordAnalyzeContent.getText().toString().trim());
                } else if (type == syncThink) {
                    student.setObservationTthink(tvRecordMethodContent.getText().toString().trim());
                }
            }
        }
    }

    /**
     * Changes only the adapter's mode and redraws the strip.
     */
    private void setRecordMode(String mode) {
        studentAdapter.setMode(mode);
        studentAdapter.notifyDataSetChanged();
    }

 

    /**
     * Loads a student's saved values into the editors and the summary. The setText calls fire the
     * text watchers, which write the same values back to every selected student; the click rule in
     * initViews keeps a second student from joining a selection that holds data. The three
     * remembered texts are updated for the next editor launch.
     */
    private void fillStudentFields(Student student) {
        edt_speak.setText(student.getObservationContent());
        analysisData(new AnalysisHolder(student.getAnalysisBean()));
        tvRecordReasonContent.setText(student.getObservationTSupport());
        tvRecordAnalyzeContent.setText(student.getObservationPSuggest());
        tvRecordMethodContent.setText(student.getObservationTthink());
        supportText = student.getObservationTSupport();
        suggestText = student.getObservationPSuggest();
        thinkText = student.getObservationTthink();
    }

    /**
     * Confirming posts UploadState and closes this screen without sending anything; cancelling
     * only dismisses the dialog.
     */
    private void showExitDialog() {
        PicAndVideoDialog.Builder builder = new PicAndVideoDialog.Builder(hostActivity);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setMessage(getResources().getString(R.string.observation_add_edit_back));
        builder.setPositiveButton(getResources().getString(R.string.dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                postEvent(new UploadState());
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void init() {
    }
    private void onSpeechClick() {
    }

    /**
     * True when any selected student has a non-empty comment, support, suggestion or rethink text,
     * or has an analysis bean.
     */
    private boolean hasStudentData() {
        for (Student student : selectedStudents) {
            if (student.isSelect()) {
                if (!TextUtils.isEmpty(student.getObservationContent()) ||
                        !TextUtils.isEmpty(student.getObservationTSupport()) ||
                        !TextUtils.isEmpty(student.getObservationPSuggest()) ||
                        !TextUtils.isEmpty(student.getObservationTthink()) || student.getAnalysisBean() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fills the screen from the loaded record. Photos become parallel localMediaList and mediaList
     * entries, the grid is set up, each student info becomes a Student on the record, and the
     * time, sharing, type and address are copied. Photo student ids are resolved against
     * classStudents as it stands when this runs.
     */
    private void bindRecord(final StudyTourDetailBean bean){
        if (bean != null){
            observationId  = bean.getId();
            
            List<MonentItem.MonentPhoto> monentPhotos = new ArrayList<>();
            if(bean.getPhotos() != null && bean.getPhotos().size() > 0){
                for (StudyTourDetailBean.PhotosBean photo: bean.getPhotos()){
                    MonentItem.MonentPhoto monentPhoto = new MonentItem.MonentPhoto();
                    monentPhoto.setPhoto(photo.getUrl());
                    monentPhoto.setThumb(photo.getUrl());
                    monentPhoto.setStudentIds(photo.getStudents());
                    monentPhoto.setPhotoId(photo.getId());
                    monentPhotos.add(monentPhoto);
                }
            }
            // The server photos replace the moment's own photo list before the grid lists are
            // built from it.
            momentItem.setMonentPhotos(monentPhotos);
            
            for (MonentItem.MonentPhoto photo: momentItem.getMonentPhotos()){
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(photo.getPhoto());
                localMediaList.add(localMedia);
                
                RecordMedia recordMedia = new RecordMedia();
                recordMedia.setPath(photo.getPhoto());
                recordMedia.setRemoveId(photo.getPhotoId());
                ArrayList<Student> tempStu = new ArrayList<>();
                // Resolves each tagged id to a roster Student; ids not found in classStudents are
                // left off the entry.
                for (int stuId: photo.getStudentIds()){
                    for (Student student1: classStudents) {
                        if(stuId == student1.getStudentId()){
                            tempStu.add(student1);
                        }
                    }
                }
                recordMedia.setStudentList(tempStu);
                mediaList.add(recordMedia);
            }
            
            Display display = getWindowManager().getDefaultDisplay();
            int w = display.getWidth();
            faceGridAdapter = new FaceGridImageAdapter(this, photoAddListener);
            // Three columns, each a third of the display width.
            faceGridAdapter.setItemSize(w / 3);
            parentType = PreferenceFacade.getInt("parent_type");

            faceGridAdapter.setSelectCount(parentType);

            FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3,
                    GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(manager);
            recyclerView.addItemDecoration(new DividerItemDecoration(hostActivity, LinearLayout.VERTICAL, 10, R.color.white));

            // Same limits as the picker: one video or thirty images.
            if (isVideo) {
                faceGridAdapter.setMaxCount(1);
            } else {
                faceGridAdapter.setMaxCount(30);
            }

            // Six or more entries show the fold control in its folded state.
            if (mediaList.size() >= 6) {
                tv_see_more.setVisibility(View.VISIBLE);
                tv_see_more.setText(R.string.txt_activity_unfold);
                Drawable drawTop = getResources().getDrawable(R.drawable.expan_down);
                //Add to the left of the text box
                tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawTop, null, null, null);
                tv_see_more.setCompoundDrawablePadding(10);
            } else {
                tv_see_more.setVisibility(View.GONE);
            }

            recyclerView.setNestedScrollingEnabled(false);
            faceGridAdapter.setMediaList(mediaList);

            recyclerView.setAdapter(faceGridAdapter);

            // Tapping a photo opens MarkPictureListActivity with the roster, every entry and the
            // tapped position.
            faceGridAdapter.setOnItemClickCallback(new FaceGridImageAdapter.GridItemClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    Intent intent = new Intent(hostActivity, MarkPictureListActivity.class);
                    intent.putParcelableArrayListExtra("students", classStudents);
                    intent.putParcelableArrayListExtra("uploadPhoto", mediaList);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            });

            faceGridAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object itemTag = v.getTag(R.id.tag_record_position);
                    if (itemTag == null) return;
                    if (!(itemTag instanceof Integer)) return;
                    int position = (int) itemTag;

                }
            });

            // Delete tiles carry their position as a tag; a missing or non-Integer tag is ignored.
            faceGridAdapter.setDeleteClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object itemTag = v.getTag(R.id.tag_record_delete_position);
                    if (itemTag == null) return;
                    if (!(itemTag instanceof Integer)) return;

                    int index = (int) itemTag;

                    confirmDeletePhoto(index);
                }
            });

            faceGridAdapter.notifyDataSetChanged();
            // Each student info becomes a new Student holding its saved texts. Each answer whose
            // student id matches starts an analysis request, which attaches its bean later.
            if (bean.getStudent_infos() != null && !bean.getStudent_infos().isEmpty()){

                for (StudyTourDetailBean.StudentInfosBean studentInfosBean : bean.getStudent_infos()){
                    Student student = new Student();
                    student.setAvatar(studentInfosBean.getStudent_avatar());
                    student.setStudentName(studentInfosBean.getStudent_name());
                    student.setStudentId(studentInfosBean.getStudent_id());
                    student.setObservationContent(studentInfosBean.getStudent_comment());
                    student.setObservationTSupport(studentInfosBean.getSupports_of_teacher());
                    student.setObservationPSuggest(studentInfosBean.getAdvice_for_parent());
                    student.setObservationTthink(studentInfosBean.getTeacher_rethink());

                    List<StudyTourDetailBean.AnswersBean> answersBeanList = new ArrayList<>();
                    if(bean.getAnswers() != null){
                        answersBeanList.addAll(bean.getAnswers());
                    }
                    
                    List<String> strings = new ArrayList<>();
                    List<String> strings2 = new ArrayList<>();
                    List<String> strings3 = new ArrayList<>();

                    for (StudyTourDetailBean.AnswersBean answersBean:answersBeanList){
                        if (studentInfosBean.getStudent_id() == answersBean.getStudent_id()){
                            loadAnalysis(student,answersBean.getStudent_infos());
                        }
                    }
                    selectedStudents.add(student);
                }
            }
            
            studentAdapter.notifyDataSetChanged();

            try {
                if(!TextUtils.isEmpty(bean.getRecord_time())){
                    look_time.setText(bean.getRecord_time());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // setChecked fires the check box listener, which also updates shareToGuardians.
            if (bean.isShare_to_guardians()) {
                checkNotification.setChecked(true);
            } else {
                checkNotification.setChecked(false);
            }
            shareToGuardians = bean.isShare_to_guardians();

            // Type 2 highlights preview and any other type highlights save, matching the choices
            // in onViewClicked.
            if (bean.getType() == 2) {
                tv_preview.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tv_preview.setTextColor(getResources().getColor(R.color.white));
                tv_save.setBackgroundColor(getResources().getColor(R.color.white));
                tv_save.setTextColor(getResources().getColor(R.color.color_666666));
            } else {
                tv_preview.setBackgroundColor(getResources().getColor(R.color.white));
                tv_preview.setTextColor(getResources().getColor(R.color.color_666666));
                tv_save.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tv_save.setTextColor(getResources().getColor(R.color.white));
            }
            recordType = bean.getType();

            look_location.setText(bean.getAddress());
            addressId = bean.getAddress_id();

        }
    }

    /**
     * Asks for confirmation, then removes the entry at index from both media lists, which must be
     * in the same order.
     */
    private void confirmDeletePhoto(final int index) {
        PicAndVideoDialog.Builder builder = new PicAndVideoDialog.Builder(hostActivity);
        builder.setNegativeButton(getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        if (isVideo) {
            builder.setMessage(getResources().getString(R.string.text_sure_delete_video));
        } else {
            builder.setMessage(getResources().getString(R.string.text_sure_delete_pic));
        }
        builder.setPositiveButton(getResources().getString(R.string.text_sure_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // removeMediaAt runs only in "fixed" mode. Because recordMode keeps its initial
                // "class" here, the second branch is the one that runs.
                if (recordMode.equals("fixed")) {

                    removeMediaAt(index);
                    localMediaList.remove(index);
                } else {

                    localMediaList.remove(index);
                    // An http path means the photo is stored on the server, so its id is queued to
                    // be sent for deletion.
                    if (mediaList.get(index).getPath().contains("http")){
                        deletedPhotoIds.add(mediaList.get(index).getRemoveId());
                    }
                    mediaList.remove(index);
                    faceGridAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Routes clicks on the bound views. The three detail rows open the editor with request codes
     * 1001 to 1003, which onActivityResult matches; preview and save set recordType to 2 and 1.
     */
    @OnClick({R.id.ll_record_reason, R.id.ll_record_analyze, R.id.ll_record_method, R.id.tv_preview, R.id.tv_save, R.id.tv_see_more, R.id.iv_speech, R.id.tv_all_choice,
            R.id.tv_quick_mark, R.id.look_time,R.id.look_location,R.id.rl_record_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_record_reason:
                openContentEditor(R.string.text_teacher_support, 1001, supportText);
                break;
            case R.id.ll_record_analyze:
                openContentEditor(R.string.text_parent_support, 1002, suggestText);
                break;
            case R.id.ll_record_method:
                openContentEditor(R.string.text_teacher_think, 1003, thinkText);
                break;
            case R.id.tv_preview:
                tv_preview.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tv_preview.setTextColor(getResources().getColor(R.color.white));
                tv_save.setBackgroundColor(getResources().getColor(R.color.white));
                tv_save.setTextColor(getResources().getColor(R.color.color_666666));
                recordType = 2;
                syncStudentField(syncRecordType);
                break;
            case R.id.tv_save:
                tv_preview.setBackgroundColor(getResources().getColor(R.color.white));
                tv_preview.setTextColor(getResources().getColor(R.color.color_666666));
                tv_save.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tv_save.setTextColor(getResources().getColor(R.color.white));
                recordType = 1;
                syncStudentField(syncRecordType);

                break;
            case R.id.iv_speech:
                onSpeechClick();
                break;
            case R.id.tv_all_choice:
                // Select-all decides by the button label: the "all" label selects everyone and
                // switches to the cancel label, and any other label clears everyone.
                if (tv_all_choice.getText().toString().trim().equals(getResources().getString(R.string.text_all))) {
                    for (Student s : selectedStudents) {
                        s.setSelect(true);
                    }
                    tv_all_choice.setText(getResources().getString(R.string.cancel_select_all));
                } else {
                    for (Student s : selectedStudents) {
                        s.setSelect(false);
                    }
                    tv_all_choice.setText(getResources().getString(R.string.text_all));
                }
                studentAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_see_more:
                if (!expanded) {
                    //Exceed six,haven't expand
                    expanded = true;
                    // Unfolding enables the adapter's add button and folding disables it; the
                    // adapter is redrawn either way.
                    faceGridAdapter.setAddButtonEnabled(true);
                    tv_see_more.setText(R.string.txt_activity_fold);
                    Drawable drawableTop = getResources().getDrawable(R.drawable.expan_up);
                    tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawableTop, null, null, null);
                    tv_see_more.setCompoundDrawablePadding(10);
                    faceGridAdapter.notifyDataSetChanged();
                } else {
                    expanded = false;
                    faceGridAdapter.setAddButtonEnabled(false);
                    tv_see_more.setText(R.string.txt_activity_unfold);
                    Drawable drawTop = getResources().getDrawable(R.drawable.expan_down);
                    tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawTop, null, null, null);
                    tv_see_more.setCompoundDrawablePadding(10);
                    faceGridAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_quick_mark:
                // Quick marking opens MarkStudentActivity with the picker list, the grid entries
                // and the roster.
                Intent intent = new Intent(hostActivity, MarkStudentActivity.class);
                intent.putParcelableArrayListExtra("selectPics", localMediaList);
                intent.putParcelableArrayListExtra("pictures", mediaList);
                intent.putParcelableArrayListExtra("students", classStudents);
                startActivity(intent);
                break;
            case R.id.look_time:
                showTimePicker();
                break;
            case R.id.look_location:
                showAddressPicker();
                break;
            case R.id.rl_record_type:
                // Opens EditAnalysisActivity with the selected class and the current analysis.
                Intent intent1 = new Intent(hostActivity, EditAnalysisActivity.class);
                intent1.putExtra("class", selectedClass);
                Bundle bundle = new Bundle();
                bundle.putSerializable("analysis", analysis);
                intent1.putExtras(bundle);
                startActivity(intent1);

                break;
        }
    }

    /**
     * Offers year through minute (seconds hidden) within the DateUtils2 range, starting at now.
     * The chosen time is formatted with seconds and cut to its first 16 characters, dropping ":ss"
     * to give the same yyyy-MM-dd HH:mm form that dateFormat produces.
     */
    private void showTimePicker(){
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = simpleDateFormat.format(date);
                look_time.setText(time.substring(0,16));
                syncStudentField(syncTime);
            }
        });
        pickerBuilder.setType(new boolean[]{true,true,true,true,true,false});
        pickerBuilder.setCancelColor(getResources().getColor(R.color.theme_color));
        pickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        pickerBuilder.setRangDate(DateUtils2.getDateRange().get("start"),DateUtils2.getDateRange().get("end"));
        pickerBuilder.isDialog(false);
        TimePickerView timePickerView = pickerBuilder.build();
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    /**
     * Opens RecordContentEditActivity in edit mode for a result under requestCode, titled from
     * titleResId and prefilled with the current text.
     */
    private void openContentEditor(int titleResId, int requestCode, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(titleResId));
        bundle.putString("content", content);
        bundle.putBoolean("isEdit", true);

        launchActivity(RecordContentEditActivity.class, bundle, true, requestCode, false);
    }

    /**
     * Replaces mediaList with the "pictures" extra, then keeps only the picker entries whose path
     * matches a kept entry, in the new entry order. Example: entries [a, c] with picker entries
     * [a, b, c] leave [a, c].
     */
    @Override
    protected void onNewIntent(Intent intent) {
        mediaList.clear();
        setIntent(intent);
        ArrayList<RecordMedia> pictures = intent.getParcelableArrayListExtra("pictures");
        mediaList.addAll(pictures);
        faceGridAdapter.notifyDataSetChanged();

        ArrayList<LocalMedia> neededLocalMedia = new ArrayList<>();
        for (RecordMedia media : mediaList) {
            for (LocalMedia localMedia : localMediaList) {
                if (media.getPath().equals(localPathOf(localMedia))) {
                    neededLocalMedia.add(localMedia);
                }
            }
        }
        localMediaList.clear();
        localMediaList.addAll(neededLocalMedia);
    }

    /**
     * Copies student tags from the event's media onto grid entries with the same path. While the
     * ability section is visible, every tagged student not already on the record is appended,
     * deduplicated by id.
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDataList(PreviewMediaEvent event) {
        if (event.getPreviewMedia() == null || event.getPreviewMedia().size() <= 0) {
            return;
        }
        for (RecordMedia media : mediaList) {
            for (RecordMedia mediaSelected : event.getPreviewMedia()) {
                if (media.getPath().equals(mediaSelected.getPath())) {
                    media.setStudentList(mediaSelected.getStudentList());
                }
            }
        }
        faceGridAdapter.notifyDataSetChanged();
        if (linear_ability.getVisibility() == View.VISIBLE) {
            List<Student> students = new ArrayList<>();
            List<Long> students_id = new ArrayList<>();
            for (RecordMedia photo : mediaList) {
                List<Student> photoStudents = photo.getStudentList();
                for (Student student : photoStudents) {
                    if (!students_id.contains(student.getStudentId())) {
                        // New students join unselected, so edits reach them only after they are
                        // tapped.
                        student.setSelect(false);
                        students.add(student);
                        students_id.add(student.getStudentId());
                    }
                }
            }

            students = removeDuplicates(students);

            List<Student> tempStudent = new ArrayList<>();

            tempStudent.addAll(students);

            // Iterates a copy so students already on the record (same id) can be removed from the
            // list being added.
            for (Student student : tempStudent) {
                boolean isRepeat = false;
                for (Student student2 : selectedStudents) {
                    if (student2.getStudentId() == student.getStudentId()) {
                        isRepeat = true;
                    }
                }
                if (isRepeat) {
                    students.remove(student);
                }
            }
            if (students.size() > 0) {
                selectedStudents.addAll(students);
            }
            studentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes every grid entry and every picker entry whose path equals the label; iterating over
     * copies lets the live lists shrink inside the loops. An empty label does nothing.
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteData(LabelHolder labelHolder) {
        if (!TextUtils.isEmpty(labelHolder.getLabel())) {
            ArrayList<RecordMedia> tempData = new ArrayList<>();
            tempData.addAll(mediaList);
            for (RecordMedia media : tempData) {
                if (media.getPath().equals(labelHolder.getLabel())) {
                    mediaList.remove(media);
                }
            }

            ArrayList<LocalMedia> neededLocalMedia = new ArrayList<>();
            neededLocalMedia.addAll(localMediaList);
            for (LocalMedia localMedia : neededLocalMedia) {
                if (localMedia.getPath().equals(labelHolder.getLabel())) {
                    localMediaList.remove(localMedia);
                }
            }
            faceGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the album id for the upload rows that saveLocalPhotos writes.
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAlbumData(AlbumProvider album) {
        if (album.getAlbumModel() != null) {
            albumId = album.getAlbumModel().getId();
        }
    }

    /**
     * Non-OK results are ignored. Picker results are compared by path with localMediaList; codes
     * 1001 to 1003 put the edited text into the matching view, whose watcher then copies it to the
     * selected students.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(intent);
                Log.e("xyz-----", new Gson().toJson(selectList));
                List<LocalMedia> needRemoveLocalMedia = new ArrayList<>();
                List<LocalMedia> needAddLocalMedia = new ArrayList<>();
                // Example: current [a, b] with result [b, c] removes a and adds c.
                for (LocalMedia media : localMediaList) {
                    boolean needRemove = true;
                    for (LocalMedia localMedia1 : selectList) {
                        if (localMedia1.getPath().equals(media.getPath())) {
                            needRemove = false;
                        }
                    }
                    if (needRemove)
                        needRemoveLocalMedia.add(media);
                }
                // Newly selected media
                for (LocalMedia media : selectList) {
                    boolean needAdd = true;
                    for (LocalMedia localMedia1 : localMediaList) {
                        if (localMedia1.getPath().equals(media.getPath())) {
                            needAdd = false;
                        }
                    }
                    if (needAdd)
                        needAddLocalMedia.add(media);
                }

                if (needAddLocalMedia.size() > 0) {
                    for (LocalMedia addLocal : needAddLocalMedia) {
                        // A new entry takes the real path, while the removal step below matches
                        // with localPathOf, which falls back to the plain path when the real path
                        // is empty.
                        RecordMedia media = new RecordMedia();
                        media.setPath(addLocal.getRealPath());
                        media.setCompressed(addLocal.isCompressed());
                        media.setCompressPath(addLocal.getCompressPath());
                        localMediaList.add(addLocal);
                        mediaList.add(media);
                    }
                }
                if (needRemoveLocalMedia.size() > 0) {
                    List<RecordMedia> tempMediaList = new ArrayList<>();
                    tempMediaList.addAll(mediaList);
                    for (RecordMedia media : tempMediaList) {
                        for (LocalMedia localMedia : needRemoveLocalMedia) {
                            if (media.getPath().equals(localPathOf(localMedia))) {
                                mediaList.remove(media);
                                localMediaList.remove(localMedia);
                            }
                        }
                    }
                }
                faceGridAdapter.notifyDataSetChanged();
                boolean hasChecked = false;
                for (RecordMedia recordMedia : mediaList
                ) {
                    if (recordMedia.isHasChecked()) {
                        hasChecked = true;
                    }
                }
                // Same six-entry threshold as bindRecord.
                if (mediaList.size() >= 6) {
                    tv_see_more.setVisibility(View.VISIBLE);
                    tv_see_more.setText(R.string.txt_activity_unfold);
                    Drawable drawTop = getResources().getDrawable(R.drawable.expan_down);
                    //Add to the left of the text box
                    tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawTop, null, null, null);
                    tv_see_more.setCompoundDrawablePadding(10);
                } else {
                    tv_see_more.setVisibility(View.GONE);
                }
                break;
            case 1001:
               supportText = intent.getStringExtra("content");
                tvRecordReasonContent.setText(supportText);
                break;
            case 1002:
                suggestText = intent.getStringExtra("content");
                tvRecordAnalyzeContent.setText(suggestText);
                break;
            case 1003:
                thinkText = intent.getStringExtra("content");
                tvRecordMethodContent.setText(thinkText);
                break;
            default:
                break;
        }
    }
}
