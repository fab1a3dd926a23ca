/*
 * Screen where a teacher builds an observation record from picked photos or a single video: it
 * loads the class's students and the address list, lets media be tagged with students, collects
 * per-student texts and evaluation choices, and sets time, place, record type and guardian
 * sharing. Media lives in two parallel lists, selectedPics (picker entries) and mediaList (entries
 * with tagged students), which the picker result, deletions and onNewIntent keep in step. Form
 * edits are copied into every student flagged selected through syncStudentField. Submitting
 * ensures a photo batch exists, posts the record JSON and queues upload rows through
 * saveRecordPhotos. EventBus subscribers take evaluation data, removed labels, album ids and
 * tagged-media updates from other screens.
 */
package com.draralia.teacher.module.observation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.MessageEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.AlbumModel;
import com.draralia.teacher.model.BatchId;
import com.draralia.teacher.model.InterestingClass;
import com.draralia.teacher.model.RecordMedia;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.observation.AnalysisBean;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.teacherdevelop.TestExamResultModel;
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
import com.draralia.teacher.module.observation.service.PreviewMediaEvent;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.ImageTextView;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

public class ObservationActivity extends BaseActivity {

    /**
     * Send button; it is disabled while a batch or record post is running and re-enabled by either
     * request's onError or by saveRecordPhotos when the rows are queued.
     */
    @BindView(R.id.observation_send)
    TextView title_bar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Fold/unfold toggle, visible only while mediaList holds 6 or more items; its label and icon
     * are switched in the tv_see_more case of onViewClicked.
     */
    @BindView(R.id.tv_see_more)
    TextView tv_see_more;
    /**
     * Observation text; each edit updates the "n/500" counter in tv_clear and is copied into every
     * selected student as its comment (syncStudentField type 1).
     */
    @BindView(R.id.edt_speak)
    EditText edt_speak;
    @BindView(R.id.tv_clear)
    TextView tv_clear;

    /**
     * Cover made visible in initViews and hidden by receiveDataList once at least one student is
     * in the chooser row.
     */
    @BindView(R.id.rl_cover)
    RelativeLayout rl_cover;

    @BindView(R.id.img_left_icon)
    ImageView img_left_icon;
    @BindView(R.id.tv_preview)
    TextView tv_preview;
    @BindView(R.id.tv_save)
    TextView tv_save;
    @BindView(R.id.look_location)
    TextView look_location;
    @BindView(R.id.etv)
    TextView etv;//评估数据
    /**
     * Row around the evaluation summary; analysisData makes it visible and clickable when analysis
     * data is present and hides it otherwise.
     */
    @BindView(R.id.etv_showdetail)
    RelativeLayout etv_showdetail;

    /**
     * These three views feed syncStudentField types 3, 4 and 5 in this order and are filled from
     * the editor results for request codes 1001, 1002 and 1003.
     */
    @BindView(R.id.tv_record_reason_content)
    ImageTextView tvRecordReasonContent;
    @BindView(R.id.tv_record_analyze_content)
    ImageTextView tvRecordAnalyzeContent;
    @BindView(R.id.tv_record_method_content)
    ImageTextView tvRecordMethodContent;
    /**
     * Its checked state is mirrored into shareToGuardians, which is sent as "shared" when the
     * batch is created and as "share_to_guardians" in the record.
     */
    @BindView(R.id.cb_notification)
    CheckBox checkNotification;

    @BindView(R.id.look_time)
    TextView look_time;
    /**
     * receiveDataList merges tagged students into the chooser row only while this layout is
     * visible.
     */
    @BindView(R.id.linear_ability)
    LinearLayout linear_ability;

    /**
     * Horizontal chooser row over selectedStudents, rendered by chooseAdapter; a tap toggles the
     * tapped student's select flag.
     */
    @BindView(R.id.rv_student)
    RecyclerView rv_student;
    @BindView(R.id.tv_all_choice)
    CustomerTextView tv_all_choice;

    /**
     * Read from preference key "parent_type" in initViews and passed to the face adapter as its
     * select count.
     */
    private int parentType = 0;

    //记录类型 1：保存 2：预览
    private int recordType = 2;

    //专辑Id
    private int albumId = 0;


    /**
     * Class from the "class" extra; it must be present, because initViews and loadClassStudents
     * read its token and id without a fallback.
     */
    private com.draralia.teacher.model.Class currentClass;
    /**
     * Read from the "album" extra only when isFromAlbum is true.
     */
    private AlbumModel album;
    /**
     * Media entries together with their tagged students; package-visible so
     * MarkStudentClickListener can pass it on. In photo mode initViews replaces it with the
     * "pictures" extra before handing it to the adapter, and later code changes it in place so the
     * adapter keeps seeing the same instance.
     */
    ArrayList<RecordMedia> mediaList = new ArrayList<>();
    /**
     * Picker entries parallel to mediaList; taken from the "selectPics" extra, given back to the
     * picker as its preselection, and counted as expected_no_of_photo when a batch is created.
     */
    ArrayList<LocalMedia> selectedPics = new ArrayList<>();

    /**
     * Video mode caps picker and grid at one item and builds mediaList from selectedPics instead
     * of reading the "pictures" extra.
     */
    private boolean isVideo;
    /**
     * Stays -1 until a batch or record response supplies an id; submitRecord creates a batch first
     * whenever the value is 0 or below.
     */
    private long photoBatchId = -1;
    /**
     * Candidate students for tagging: class members added synchronously by loadClassStudents,
     * followed later by schedule students appended when loadScheduleStudents' response arrives.
     */
    ArrayList<Student> studentList = new ArrayList<>();
    /**
     * Collects one row per media entry on each saveRecordPhotos call; the record post's onSuccess
     * saves photos itself only when this list is still empty.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Batch number from the latest batch or record response; written onto every upload row.
     */
    private String batchNumber;
    /**
     * Starts true; the notification checkbox overwrites it on each change.
     */
    private boolean shareToGuardians = true;

    /**
     * When true in video mode, every media entry starts checked and tagged with the list from the
     * "student" extra.
     */
    private boolean isFromOther = false;
    private boolean isFromAlbum = false;
    private ArrayList<Student> fromOtherStudents = new ArrayList<>();
    /**
     * Students shown in the chooser row. Their isSelect flag decides who receives form edits and
     * who is checked by hasStudentData, while every entry, selected or not, is sent on submit.
     */
    private ArrayList<Student> selectedStudents = new ArrayList<>();

    /**
     * Shares the selectedStudents instance, so in-place changes to that list plus
     * notifyDataSetChanged refresh the row; reassigning selectedStudents would detach the adapter
     * from it.
     */
    private ObservationStudentChooseAdapter chooseAdapter = new ObservationStudentChooseAdapter(selectedStudents);
    private FaceGridImageAdapter faceAdapter;

    //是否展开
    private boolean isExpanded;
    /**
     * Chooser mode; initViews sets it to "fixed" through setStudentFilter, and in that mode
     * confirmDeleteMedia also prunes students tied only to the deleted media.
     */
    private String sourceType = "class";
    /**
     * Formats the initial record time; showTimePicker produces the same minute-precision shape by
     * cutting a seconds format to 16 characters.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * These three hold the last texts returned by the editor for codes 1001, 1002 and 1003 and are
     * passed back as initial content when the editor is reopened.
     */
    private String reasonText = "";
    private String analyzeText = "";
    private String methodText = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation;
    }

    /**
     * The add tile of the face grid opens the gallery picker with the current preselection.
     */
    private FaceGridImageAdapter.AddClickListener pictureCallback = new FaceGridImageAdapter.AddClickListener() {
        @Override
        public void onAddClick() {
            openPictureSelector();
        }

    };

    //地点数组
    private List<VisitorPeopleBean.DataBean> visitorPeople = new ArrayList<>();
    /**
     * Picker labels: the name of each visitorPeople entry in the same order, followed by one
     * trailing custom entry, so any index below the last maps to visitorPeople at that index.
     */
    private List<String> addressNames = new ArrayList<>();
    /**
     * Sent as address_id; 0 until the address list loads, then the first address, or the last one
     * after a new address is saved.
     */
    private int addressId = 0;

    //初始化
    private void init() {

    }

    /**
     * Bottom sheet with a text field; confirming with non-blank trimmed text calls saveNewAddress,
     * which closes the sheet only when the server reports status 1. Blank input leaves the sheet
     * open and sends nothing.
     */
    private void showAddAddressDialog() {
        final Dialog dialog = new Dialog(hostActivity,
                R.style.AlertPopDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(hostActivity)
                .inflate(R.layout.layout_add_address, null);
        // On first use, while the stored value is 0, stores a quarter of the screen width under
        // "phoneWidth".
        if (PreferenceFacade.getInt("phoneWidth") == 0) {
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 4);
        }
        TextView tv_commit_comment = (TextView) linearLayout.findViewById(R.id.tv_commit_comment);
        TextView tv_cancel = (TextView) linearLayout.findViewById(R.id.tv_cancel);
        EditText comment_input = (EditText) linearLayout.findViewById(R.id.comment_input);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_commit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(comment_input.getText().toString().trim())) {
                    saveNewAddress(dialog, comment_input.getText().toString().trim());
                }
            }
        });
        dialog.setContentView(linearLayout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // The window takes the full display width, so the sheet anchored at the bottom spans the
        // screen.
        lp.width = getResources().getDisplayMetrics().widthPixels;
        linearLayout.measure(0, 0);
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private AnalysisBean analysisBean;

    /**
     * Bottom sheet listing the evaluation categories passed in; with a null list the RecyclerView
     * gets no adapter and the sheet shows no rows. Only the filter icon dismisses it from inside
     * the sheet.
     */
    final void showEvaluateDetailDialog(List<AnalysisBean.DataBean.EvaluateInfoBean> list) {
        final Dialog dialog = new Dialog(hostActivity,
                R.style.AlertPopDialog);
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(hostActivity)
                .inflate(R.layout.layout_observation_show_detail, null);
        if (PreferenceFacade.getInt("phoneWidth") == 0) {
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 4);
        }
        ImageView photoFilter = (ImageView) linearLayout.findViewById(R.id.photo_filter);
        RecyclerView rvr_type_select2 = (RecyclerView) linearLayout.findViewById(R.id.rvr_type_select2);
        if (list != null) {
            EvaluateInfoAdapter adapter = new EvaluateInfoAdapter(list);
            rvr_type_select2.setAdapter(adapter);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(hostActivity);
            ((LinearLayoutManager) layoutManager).setAutoMeasureEnabled(true);
            rvr_type_select2.setLayoutManager(layoutManager);
            rvr_type_select2.setNestedScrollingEnabled(false);
        }
        photoFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(linearLayout);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        linearLayout.measure(0, 0);
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Without a batch id, createPhotoBatch(true) runs and continues with the photo save and record
     * post from its success callback; with an id both run here directly. Example: a first tap with
     * photoBatchId -1 posts /api/photobatch/, and a reply id of 42 leads to upload rows stamped 42
     * and a record posted with photo_batch_id 42.
     */
    final void submitRecord() {
        if (photoBatchId <= 0) {
            createPhotoBatch(true);
        } else {
            // AsyncTask.execute runs onPreExecute synchronously, so uploadPhotos is filled before
            // the record post starts; with a non-empty mediaList this keeps the post's onSuccess
            // from saving photos again.
            saveRecordPhotos();
            uploadObservationRecord();
        }
    }

    /**
     * Builds the record JSON: version 2, batch id, class, address, time text, record type, sharing
     * flag, student ids, per-student texts and, for students with analysis data, the chosen
     * options and steps, then posts it.
     */
    private void uploadObservationRecord() {
        // Blocks a second submit until onError or the photo save re-enables the button.
        title_bar.setEnabled(false);
        JsonObject ob = new JsonObject();
        ob.addProperty("version", 2);
        ob.addProperty("photo_batch_id", photoBatchId);
        if (currentClass != null) {
            // An interest class sends its id both as the single klass_schedules element and as
            // klass_id; any other class sends only klass_id. A null class sends neither.
            if (currentClass.isInteret()) {
                JsonArray jsonArrays = new JsonArray();
                jsonArrays.add(currentClass.getId());
                ob.add("klass_schedules", jsonArrays);
                ob.addProperty("klass_id", currentClass.getId());
            } else {
                ob.addProperty("klass_id", currentClass.getId());
            }
        }
        //默认传0
        ob.addProperty("address_id", addressId);
        try {
            // Sent as the shown text, "yyyy-MM-dd HH:mm" from either the initial format or the
            // time picker.
            ob.addProperty("record_time", look_time.getText().toString());
        } catch (Exception E) {
            E.printStackTrace();
        }
        ob.addProperty("type", recordType);
        ob.addProperty("share_to_guardians", shareToGuardians);
        // With an empty chooser row record_students is left out, while student_infos and answers
        // are still sent as empty arrays.
        if (selectedStudents.size() > 0) {
            JsonArray jsonArray = new JsonArray();
            for (Student stu : selectedStudents) {
                jsonArray.add(stu.getStudentId());
            }
            ob.add("record_students", jsonArray);
        }
        // One entry per student in the row, regardless of its select flag, carrying the texts
        // syncStudentField stored on that student.
        JsonArray jsonArray = new JsonArray();
        for (Student student : selectedStudents) {
            JsonObject jb = new JsonObject();
            jb.addProperty("student_id", student.getStudentId());
            jb.addProperty("teacher_rethink", student.getObservationTthink());
            jb.addProperty("advice_for_parent", student.getObservationPSuggest());
            jb.addProperty("supports_of_teacher", student.getObservationTSupport());
            jb.addProperty("comment", student.getObservationContent());
            jsonArray.add(jb);
        }
        ob.add("student_infos", jsonArray);

        //概要
        JsonArray answers = new JsonArray();
        //遍历学生
        for (Student base : selectedStudents) {
            // Only students holding an AnalysisBean contribute. Every frame becomes one entry, and
            // each selected option under any category and level becomes {option, step}, where step
            // lists the ids of that option's selected step choices. Example: option 7 with step
            // choices 3 and 5 selected gives {"option":7,"step":[3,5]}; a selected option with no
            // selected steps gives an empty step array.
            if (base.getAnalysisBean() != null) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("student_id", base.getStudentId());
                JsonArray student_infos = new JsonArray();
                //遍历概览
                for (AnalysisBean.DataBean dataBean : base.getAnalysisBean().getData()) {
                    JsonObject student_info = new JsonObject();
                    student_info.addProperty("frame_id", dataBean.getFrame_id());
                    JsonArray options = new JsonArray();
                    //获取分类数据
                    List<AnalysisBean.DataBean.EvaluateInfoBean> evaluateInfoBeans = dataBean.getEvaluate_info();
                    for (AnalysisBean.DataBean.EvaluateInfoBean evalueteBeam : evaluateInfoBeans) {
                        //层次
                        for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX second : evalueteBeam.getSub()) {
                            //获取大标签
                            for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean target_data : second.getSub()) {

                                if (target_data.isSelected()) {
                                    JsonObject jsonObject1 = new JsonObject();
                                    jsonObject1.addProperty("option", target_data.getId());
                                    JsonArray stepsj = new JsonArray();
                                    //获取小标签
                                    for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX stepsBeanXX : target_data.getSteps()) {
                                        //选择项
                                        for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX optionsBeanXX : stepsBeanXX.getOptions()) {
                                            if (optionsBeanXX.isSelected()) {
                                                stepsj.add(optionsBeanXX.getId());
                                            }
                                        }
                                    }
                                    jsonObject1.add("step", stepsj);
                                    options.add(jsonObject1);
                                }

                            }
                        }

                    }

                    student_info.add("options", options);
                    student_infos.add(student_info);
                }
                jsonObject.add("student_infos", student_infos);
                answers.add(jsonObject);
            }
        }
        ob.add("answers", answers);
        // The loading indicator spans the request; on success the button stays disabled, and
        // saveRecordPhotos re-enables it when its rows are stored.
        HttpClient.postJson("/api/observe_evaluate/observation_record/", ob, this, new HttpClient.ResponseCallback<BatchId>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int httpCode, String errorCode, String message) {
                super.onError(httpCode, errorCode, message);
                title_bar.setEnabled(true);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public BatchId parseResponse(String response) {
                return JsonUtils.fromJsonString(response, BatchId.class);
            }

            @Override
            public void onSuccess(BatchId batchId) {
                // The returned id and batch number replace the current ones. A positive id runs
                // saveRecordPhotos with them only when no photos were queued before the post.
                photoBatchId = batchId.getId();
                batchNumber = batchId.getBatch_number();
                if (photoBatchId > 0 && uploadPhotos.isEmpty()) {
                    saveRecordPhotos();
                }
            }
        });
    }

    /**
     * 删除一张图片，并移除不再被任何图片标记的学生
     */
    private void removeMediaGroup(int position) {
        // The removed entry's tagged students are read before it leaves mediaList, so they can be
        // compared with the tags on the remaining media.
        List<Student> listRemover = mediaList.get(position).getStudentList();
        mediaList.remove(position);
        faceAdapter.notifyDataSetChanged();
        //存储剩余图片上标记的所有学生
        List<Student> allSelectedStudent = new ArrayList<>();
        for (RecordMedia media : mediaList) {
            List<Student> ids = media.getStudentList();
            allSelectedStudent.addAll(ids);
        }
        //仍被其他图片标记的学生
        Set<Student> set = new HashSet<>();
        for (Student student : listRemover) {
            for (Student selectStudent : allSelectedStudent) {
                if (student.getStudentId() == selectStudent.getStudentId()) {
                    set.add(student);
                }
            }
        }

        //剔除不需要删除的数据
        List<Student> newAll = new ArrayList<>();
        // Students of the removed entry that another entry still tags, matched by studentId, are
        // taken out of this list, leaving only those to drop. Example: removed photo tags A and B,
        // another photo still tags B, so set holds B, newAll ends as [A], and only A leaves
        // selectedStudents. When set is empty every student of the removed entry is dropped.
        newAll.addAll(listRemover);
        if (set.size() > 0) {
            for (Student student : listRemover) {
                for (Student removeObject : set) {
                    if (student.getStudentId() == removeObject.getStudentId()) {
                        newAll.remove(student);
                    }
                }
            }
        }
        //存储所有的学生
        List<Student> listHolder = new ArrayList<>();
        // The loop iterates this copy because it removes from selectedStudents; removing from the
        // list being iterated would throw ConcurrentModificationException.
        listHolder.addAll(selectedStudents);

        for (Student student1 : newAll) {
            for (Student stu : listHolder) {
                if (student1.getStudentId() == stu.getStudentId()) {
                    selectedStudents.remove(stu);
                }
            }
        }
        //如果没有图片了，清空学生
        if (mediaList.isEmpty()) {
            selectedStudents.clear();
        }
        chooseAdapter.notifyDataSetChanged();
    }


    /**
     * Posts version 8 with the expected photo count taken from selectedPics and the sharing flag.
     * A positive id is stored together with the batch number and leads straight to the photo save
     * and the record post; a zero or negative id stops there.
     */
    private void createPhotoBatch(final boolean shouldUpload) {
        title_bar.setEnabled(false);
        JsonObject ob = new JsonObject();
        ob.addProperty("version", 8);
        ob.addProperty("expected_no_of_photo", selectedPics.size());
        ob.addProperty("shared", shareToGuardians);

        HttpClient.postJson("/api/photobatch/", ob, this, new HttpClient.ResponseCallback<BatchId>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int httpCode, String errorCode, String message) {
                super.onError(httpCode, errorCode, message);
                title_bar.setEnabled(true);
            }

            @Override
            public void onStart() {
                // Loading is shown only when the call is part of an upload; submitRecord is the
                // only caller here and passes true.
                if (shouldUpload) {
                    showLoading();
                }
            }

            @Override
            public BatchId parseResponse(String response) {
                return JsonUtils.fromJsonString(response, BatchId.class);
            }

            @Override
            public void onSuccess(BatchId batchId) {
                photoBatchId = batchId.getId();
                batchNumber = batchId.getBatch_number();
                if (photoBatchId > 0) {
                    saveRecordPhotos();
                    uploadObservationRecord();
                }
            }
        });
    }

    /**
     * Fetches the teacher's schedule classes with is_app=1 and appends to studentList the students
     * of each entry whose class_id equals the current class id. These arrive after
     * loadClassStudents' synchronous additions.
     */
    private void loadScheduleStudents() {
        final String url = AppPaths.baseUrl + "/api/accounts/teacher/klass_schedule/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("is_app", "1");
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            // The cookie is looked up for the full URL; if the lookup throws, the trace is printed
            // and the request goes out without a Cookie header.
            headers.put("Cookie", HttpClient.getCookie(hostActivity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, headers, params, this, new HttpClient.ResponseCallback<InterestingClass>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int httpCode, String errorCode, String message) {
                super.onError(httpCode, errorCode, message);
            }

            @Override
            public void onStart() {
            }

            @Override
            public InterestingClass parseResponse(String response) {
                return JsonUtils.fromJsonString(response, InterestingClass.class);
            }

            @Override
            public void onSuccess(InterestingClass data) {
                if (data != null && data.getData() != null) {
                    for (InterestingClass.DataBean item : data.getData()) {
                        // Every entry matching the class id contributes, each student converted to
                        // a Student with the entry's class name.
                        if (item.getClass_id() == currentClass.getId()) {
                            if (item.getStudents() != null) {
                                List<Student> list = new ArrayList<>();
                                for (InterestingClass.DataBean.StudentsBean sb : item.getStudents()) {
                                    Student st = new Student();
                                    st.setStudentId(sb.getId());
                                    st.setClassName(item.getClass_name());
                                    st.setAvatar(sb.getAvatar());
                                    st.setStudentName(sb.getFullname());
                                    list.add(st);
                                }
                                studentList.addAll(list);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 地点选择
     */
    private void loadAddressList(final boolean isAdding) {
        // Reloads the address labels and ids; isAdding makes the last address current, which
        // saveNewAddress requests after a successful save.
        String url = AppPaths.baseUrl + "/api/learning_journey/address/";
        ArrayMap<String, String> paramsLogin = new ArrayMap<>();
        ArrayMap<String, String> headers = new ArrayMap<>();
        try {
            headers.put("Cookie", HttpClient.getCookie(hostActivity, url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get(url, headers, paramsLogin, hostActivity, new HttpClient.ResponseCallback<VisitorPeopleBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int httpCode, String errorCode, String message) {
                super.onError(httpCode, errorCode, message);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public VisitorPeopleBean parseResponse(String response) {
                // A body without a top-level "data" key yields null, which onSuccess ignores,
                // keeping the previous lists and selection.
                JsonElement jsonElementHelper = new JsonParser().parse(response);
                if (jsonElementHelper.getAsJsonObject().has("data")) {
                    return JsonUtils.fromJsonString(response, VisitorPeopleBean.class);
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(VisitorPeopleBean data2) {
                if (data2 != null) {
                    // Both lists are cleared only for a non-null result; an empty or missing data
                    // array then leaves them empty and the shown address and addressId unchanged.
                    visitorPeople.clear();
                    addressNames.clear();
                    List<VisitorPeopleBean.DataBean> list = data2.getData();
                    if (list == null || list.isEmpty()) {
                    } else {
                        visitorPeople.addAll(list);
                        for (VisitorPeopleBean.DataBean dataBean : visitorPeople) {
                            addressNames.add(dataBean.getName());
                        }

                        // The trailing custom entry follows the device locale, and
                        // showAddressPicker matches either spelling to open the add dialog.
                        if (NetworkUtils.isChineseLocale(hostActivity)) {
                            addressNames.add("自定义");
                        } else {
                            addressNames.add("Customized");
                        }
                        // Without isAdding the first address becomes current.
                        look_location.setText(addressNames.get(0));
                        addressId = visitorPeople.get(0).getId();

                        //已经选择最后
                        if (isAdding) {
                            // Because the custom entry is last, size()-2 is the last real address
                            // and lines up with visitorPeople's last element. Example: 3 addresses
                            // give 4 labels, so label 2 is shown and visitorPeople.get(2) supplies
                            // the id.
                            look_location.setText(addressNames.get(addressNames.size() - 2));
                            addressId = visitorPeople.get(visitorPeople.size() - 1).getId();
                        }
                    }
                }
            }
        });
    }

    /**
     * Single-column picker over addressNames; the custom label opens the add dialog, any other
     * index sets the shown label and addressId from the same index.
     */
    private void showAddressPicker() {
        /**
         * 出入场地列表
         */
        KeyboardUtil.hideKeyboard(hostActivity, edt_speak);
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if ("自定义".equals(addressNames.get(options1)) || "Customized".equals(addressNames.get(options1))) {
                    showAddAddressDialog();
                } else {
                    // An index without a matching visitorPeople entry throws here, and the choice
                    // is dropped after the trace is printed.
                    try {
                        look_location.setText(addressNames.get(options1));
                        addressId = visitorPeople.get(options1).getId();
                        syncStudentField(7);
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            }
        });
        optionsPickerBuilder.setContentTextSize(20);
        optionsPickerBuilder.setSelectOptions(0);
        optionsPickerBuilder.setTitleBgColor(Color.WHITE);
        optionsPickerBuilder.setCancelColor(Color.BLACK);
        optionsPickerBuilder.setSubmitColor(getResources().getColor(R.color.infant_food));
        optionsPickerBuilder.setTextColorCenter(Color.BLACK);
        optionsPickerBuilder.isCenterLabel(false);
        OptionsPickerView pvOptions = optionsPickerBuilder.build();
        pvOptions.setPicker(addressNames);
        pvOptions.show();
    }


    /**
     * 加载全部学生
     */
    private void loadClassStudents() {
        // Builds studentList synchronously from the logged-in user's cached classes whose id
        // equals the current class id, then starts the asynchronous schedule request that appends
        // more students.
        for (ClassBean classBean :
                GlobalData.currentUser.getClasses()) {
            if (classBean.getClassId() == currentClass.getId()) {
                for (StudentBean studentBean :
                        classBean.getStudents()) {
                    Student student = new Student();
                    student.setStudentId(studentBean.getStudentId());
                    student.setClassName(classBean.getName());
                    student.setAvatar(studentBean.getAvatar());
                    student.setStudentName(studentBean.getFullName());
                    studentList.add(student);
                }
            }
        }
        loadScheduleStudents();
    }

    /**
     * 保存一个地点
     */
    private void saveNewAddress(final Dialog dialog, String name) {
        JsonObject ob = new JsonObject();
        ob.addProperty("name", name);
        // Status 1 closes the dialog and reloads the addresses with isAdding true so the new one
        // becomes current; any other status or a null result shows a failure toast and keeps the
        // dialog open.
        HttpClient.postJson("/api/learning_journey/address/", ob, this, new HttpClient.ResponseCallback<TestExamResultModel>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public TestExamResultModel parseResponse(String response) {
                return JsonUtils.fromJsonString(response, TestExamResultModel.class);
            }

            @Override
            public void onSuccess(TestExamResultModel examResultModel) {
                if (examResultModel != null) {
                    if (examResultModel.getStatus() == 1) {
                        dialog.dismiss();
                        loadAddressList(true);
                    } else {
                        showToast(R.string.toast_edit_info_failed);
                    }
                } else {
                    showToast(R.string.toast_edit_info_failed);
                }
            }

            @Override
            public void onError(int httpCode, String errorCode, String message) {

            }


        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reads the launch extras; "class" and "selectPics" have to be present because
        // currentClass and selectedPics are dereferenced below without a fallback.
        currentClass = getIntent().getParcelableExtra("class");
        selectedPics = getIntent().getParcelableArrayListExtra("selectPics");
        isVideo = getIntent().getBooleanExtra("isVideo", false);
        isFromOther = getIntent().getBooleanExtra("isFromOther", false);
        isFromAlbum = getIntent().getBooleanExtra("isFromAlbum", false);
        // The cover stays until receiveDataList finds tagged students to put in the chooser row.
        rl_cover.setVisibility(View.VISIBLE);
        if (isFromOther) {
            fromOtherStudents = getIntent().getParcelableArrayListExtra("student");
        }
        if (isFromAlbum) {
            album = getIntent().getParcelableExtra("album");
        }
        String token = currentClass.getFacepp_faceset_token();

        //加载班级上学生
        loadClassStudents();

        //如果是视频，数据请求视频的数据
        if (isVideo) {

            // Video mode builds one RecordMedia per picked item, tagged with its index; with
            // isFromOther each entry starts checked and all of them share the same
            // fromOtherStudents list instance.
            for (int i = 0; i < selectedPics.size(); i++) {
                LocalMedia media = selectedPics.get(i);
                RecordMedia recordMedia = new RecordMedia();
                recordMedia.setPath(media.getPath());
                recordMedia.setCompressed(media.isCompressed());
                recordMedia.setCompressPath(media.getCompressPath());
                recordMedia.setTag(i);
                if (isFromOther) {
                    recordMedia.setChecked(true);
                    recordMedia.setStudentList(fromOtherStudents);
                }
                mediaList.add(recordMedia);
            }
        } else {
            // Photo mode takes the already-tagged media from the caller; the "pictures" extra must
            // be present because size() is called on it next.
            mediaList = getIntent().getParcelableArrayListExtra("pictures");
        }
        // Six or more items show the toggle in its folded state, e.g. 6 photos show it and 5 hide
        // it.
        if (mediaList.size() >= 6) {
            tv_see_more.setVisibility(View.VISIBLE);
            tv_see_more.setText(R.string.txt_activity_unfold);
            Drawable drawable = getResources().getDrawable(R.drawable.expan_down);
            tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv_see_more.setCompoundDrawablePadding(10);
        } else {
            tv_see_more.setVisibility(View.GONE);
        }

        title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nobody in the chooser row a prompt asks for students to be marked instead
                // of submitting.
                if (selectedStudents.size() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
                    builder.setMessage(hostActivity.getResources().getString(R.string.observation_mark_student));
                    builder.setPositiveButton(hostActivity.getResources().getString(R.string.finish), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    submitRecord();
                }
            }
        });
        img_left_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirm();
            }
        });

        Display display = this.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();

        faceAdapter = new FaceGridImageAdapter(this, pictureCallback);
        // Each grid cell is a third of the display width, matching the three-column layout
        // manager.
        faceAdapter.setItemSize(width / 3);
        parentType = PreferenceFacade.getInt("parent_type");

        faceAdapter.setSelectCount(parentType);

        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(hostActivity, 1, 10, R.color.white));
        // Caps the grid at 1 video or 30 photos, the same limits openPictureSelector passes to the
        // picker.
        if (isVideo) {
            faceAdapter.setMaxCount(1);
        } else {
            faceAdapter.setMaxCount(30);
        }


        //设置不可以滚动 和scrollview 一起使用
        recyclerView.setNestedScrollingEnabled(false);

        // The adapter receives the list instance assigned above; later code changes that list in
        // place and calls notifyDataSetChanged, so the grid keeps showing the current entries.
        faceAdapter.setMediaList(mediaList);
        recyclerView.setAdapter(faceAdapter);


        // Opens the tagging screen at the tapped position with the candidate students and the
        // current media.
        faceAdapter.setOnItemClickCallback(new FaceGridImageAdapter.GridItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                //去标记图片的界面,传递过去的是数据List<RecordMedia>,和数据源List<Student>
                Intent intent = new Intent(hostActivity, MarkPictureListActivity.class);
                intent.putParcelableArrayListExtra("students", studentList);
                //标记好的数据
                intent.putParcelableArrayListExtra("uploadPhoto", mediaList);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        faceAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object o = v.getTag(R.id.tag_record_position);
                if (o == null) {
                    return;
                }

                if (o instanceof Integer == false) {
                    return;
                }

                int position = (Integer) o;
            }
        });
        // Delete icons carry their position as an Integer tag; a missing or non-Integer tag is
        // ignored, otherwise a confirmation dialog follows.
        faceAdapter.setDeleteClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Object tag = v.getTag(R.id.tag_record_delete_position);

                if (tag == null) {
                    return;
                }

                if (tag instanceof Integer == false) {
                    return;
                }
                int position = (Integer) tag;
                confirmDeleteMedia(position);
            }
        });
        faceAdapter.notifyDataSetChanged();

        init();

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);

        // Fixed mode makes media deletion also prune students that only the deleted media tagged.
        setStudentFilter("fixed");

        rv_student.setLayoutManager(layoutManager1);
        rv_student.setAdapter(chooseAdapter);
        chooseAdapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {


                //第一次选中的时候
                if (!selectedStudents.get(position).isSelect()) {

                    selectedStudents.get(position).setSelect(true);
                    // 统计选中的学生数量
                    int count = 0;
                    for (Student selectedStudent : selectedStudents) {
                        if (selectedStudent.isSelect()) {
                            count++;
                        }
                    }
                    if (count > 1) {
                        if (hasStudentData()) {
                            ObservationHasDataDialog.Builder builder = new ObservationHasDataDialog.Builder(hostActivity);
                            builder.setNegativeButton(getResources().getString(R.string.cancel), new DismissClickListener());
                            builder.setMessage(getResources().getString(R.string.observation_hasaddress));
                            builder.setPositiveButton(getResources().getString(R.string.observation_has_know), new CloseClickListener());
                            builder.create().show();
                            selectedStudents.get(position).setSelect(false);
                            return;
                        }
                    }
                    selectedStudents.get(position).setSelect(false);


                }

                if (selectedStudents.get(position).isSelect()) {
                    selectedStudents.get(position).setSelect(false);
                } else {
                    selectedStudents.get(position).setSelect(true);
                }
                chooseAdapter.notifyDataSetChanged();

                // Only a newly selected student loads its stored values into the form;
                // showStudentRecord does the loading.
                if (selectedStudents.get(position).isSelect()) {
                    showStudentRecord(selectedStudents.get(position));
                }

            }
        });
        // The initial record time is the current moment at minute precision.
        look_time.setText(dateFormat.format(new Date()));
        loadAddressList(false);
        daoManager.deleteAllRecordUploadPhotos();
        //edittext 修改事件
        edt_speak.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the trimmed length against 500, e.g. "hello " displays "5/500".
                tv_clear.setText(s.toString().trim().length() + "/500");
                syncStudentField(1);
            }
        });
        //教育支持
        tvRecordReasonContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                syncStudentField(3);
            }
        });
        //家长建议
        tvRecordAnalyzeContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                syncStudentField(4);
            }
        });
        //老师思考
        tvRecordMethodContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                syncStudentField(5);
            }
        });
        //通知监听
        checkNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    shareToGuardians = true;
                } else {
                    shareToGuardians = false;
                }
                syncStudentField(8);
            }
        });
    }

    /**
     * 数据混合分析
     *
     * @param analysisHolder
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void analysisData(final AnalysisHolder analysisHolder) {
        // Shows the evaluation summary for an analysis, either from an event or from
        // showStudentRecord, and stores it in every selected student through type 2. For each
        // selected frame it writes "Category:" per category plus the titles of the selected
        // options and steps, flags categories holding any selected option as showSelected, and
        // gathers those categories for the detail sheet. A null holder or missing analysis hides
        // the row and clears its text.
        if (analysisHolder != null && analysisHolder.getAnalysis() != null) {
            //将数据分发给学生
            analysisBean = analysisHolder.getAnalysis();
            syncStudentField(2);
            if (analysisBean != null) {
                final StringBuilder strData = new StringBuilder();
                final List<AnalysisBean.DataBean.EvaluateInfoBean> evaluateList = new ArrayList<>();
                List<AnalysisBean.DataBean> sData = analysisBean.getData();

                //选择数据之后，小标签需要展示的数据，
                for (AnalysisBean.DataBean mData : sData) {
                    if (mData.isSelected()) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("frame_id", mData.getFrame_id());
                        JsonArray student_infos = new JsonArray();
                        JsonObject student_info = new JsonObject();
                        JsonArray options = new JsonArray();
                        List<AnalysisBean.DataBean.EvaluateInfoBean> evaluateInfoBeans = mData.getEvaluate_info();
                        for (AnalysisBean.DataBean.EvaluateInfoBean evalueteBeam : evaluateInfoBeans) {
                            // Each category of a selected frame adds its title and a colon even
                            // when nothing under it is selected. Example: category "Language" with
                            // option "Listening" and step "Level 2" selected adds
                            // "Language:Listening,Level 2,".
                            strData.append(evalueteBeam.getTitle());
                            strData.append(":");
                            //重置选择
                            evalueteBeam.setShowSelected(false);
                            //层次
                            for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX second : evalueteBeam.getSub()) {
                                for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean target_data : second.getSub()) {
                                    if (target_data.isSelected()) {
                                        evalueteBeam.setShowSelected(true);
                                        strData.append(target_data.getTitle());
                                        strData.append(",");
                                        JsonObject jsonObject1 = new JsonObject();
                                        jsonObject1.addProperty("option", target_data.getId());
                                        JsonArray stepsj = new JsonArray();
                                        for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX stepsBeanXX : target_data.getSteps()) {
                                            for (AnalysisBean.DataBean.EvaluateInfoBean.SubBeanX.SubBean.StepsBeanXX.OptionsBeanXX optionsBeanXX : stepsBeanXX.getOptions()) {
                                                if (optionsBeanXX.isSelected()) {
                                                    strData.append(optionsBeanXX.getTitle());
                                                    strData.append(",");
                                                    stepsj.add(optionsBeanXX.getId());
                                                }
                                            }
                                        }
                                        jsonObject1.add("step", stepsj);
                                        options.add(jsonObject1);
                                    }
                                }
                            }

                        }
                        student_info.add("options", options);
                        student_infos.add(student_info);
                        jsonObject.add("student_infos", student_infos);
                    }

                }


                //遍历获取选择的数据
                for (AnalysisBean.DataBean dataBean : sData) {
                    if (dataBean.isSelected()) {
                        for (AnalysisBean.DataBean.EvaluateInfoBean evaluateInfoBean : dataBean.getEvaluate_info()) {
                            //如果有数据
                            if (evaluateInfoBean.isShowSelected()) {
                                evaluateList.add(evaluateInfoBean);
                            }
                        }
                    }
                }
                // The view update runs as a message posted to etv, and the click handler receives
                // only the categories flagged showSelected above.
                etv.post(new Runnable() {
                    @Override
                    public void run() {
                        etv_showdetail.setVisibility(View.VISIBLE);
                        String strShow = strData.toString().trim();
                        etv.setText(strShow);
                        etv_showdetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEvaluateDetailDialog(evaluateList);
                            }
                        });
                    }
                });
            }
        } else {
            // A holder without analysis data clears the summary but leaves the analysisBean field
            // and the students' stored analysis as they were.
            etv_showdetail.setVisibility(View.GONE);
            etv.setText("");
        }
    }

    /**
     * 图片标签删除,如果有图片，把图片给删掉
     *
     * @param labelHolder
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteData(LabelHolder labelHolder) {
        // Removes every media entry and picker entry whose path equals the label. Copies are
        // iterated so entries can be removed mid-loop. Tagged students are not pruned here, unlike
        // in removeMediaGroup. An empty label changes nothing.
        if (!TextUtils.isEmpty(labelHolder.getLabel())) {
            ArrayList<RecordMedia> holder = new ArrayList<>();
            holder.addAll(mediaList);
            for (RecordMedia media : holder) {
                if (media.getPath().equals(labelHolder.getLabel())) {
                    mediaList.remove(media);
                }
            }

            ArrayList<LocalMedia> holderLocal = new ArrayList<>();
            holderLocal.addAll(selectedPics);
            for (LocalMedia localMedia : holderLocal) {
                if (localMedia.getPath().equals(labelHolder.getLabel())) {
                    selectedPics.remove(localMedia);
                }
            }
            faceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取图册Id
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAlbumData(AlbumProvider albumProvider) {
        // Stores the album id written onto each upload row; a null model keeps the previous id, 0
        // by default.
        if (albumProvider.getAlbumModel() != null) {
            albumId = albumProvider.getAlbumModel().getId();
        }
    }

    /**
     * Copies one form field into every student flagged selected: 1 content, 2 analysis, 3 teacher
     * support, 4 parent suggestion, 5 teacher thinking. Any other value leaves the students
     * unchanged.
     */
    private void syncStudentField(int fieldType) {
        for (Student learningJourneyStudentBean : selectedStudents) {
            if (learningJourneyStudentBean.isSelect()) {//1 内容标签对比 2 数据分析对比 3 支持
                //4 分析,5思考
                if (fieldType == 1) {
                    learningJourneyStudentBean.setObservationContent(edt_speak.getText().toString().trim());
                } else if (fieldType == 2) {
                    learningJourneyStudentBean.setAnalysisBean(analysisBean);
                } else if (fieldType == 3) {
                    learningJourneyStudentBean.setObservationTSupport(tvRecordReasonContent.getText().toString().trim());
                } else if (fieldType == 4) {
                    learningJourneyStudentBean.setObservationPSuggest(tvRecordAnalyzeContent.getText().toString().trim());
                } else if (fieldType == 5) {
                    learningJourneyStudentBean.setObservationTthink(tvRecordMethodContent.getText().toString().trim());
                }
            }
        }
    }

    /**
     * 设置学生列表的模式
     */
    private void setStudentFilter(String mode) {
        // Stores the mode for confirmDeleteMedia and passes it to chooseAdapter before refreshing
        // the row.
        sourceType = mode;
        chooseAdapter.setMode(mode);
        chooseAdapter.notifyDataSetChanged();

    }

    /**
     * 展示学生的数据
     */
    private void showStudentRecord(Student student) {
        // Loads one student's stored values into the form. These setText calls fire the text
        // watchers, and analysisData stores its analysis again, so every student flagged selected
        // receives the same values.
        edt_speak.setText(student.getObservationContent());
        //data bean 的数据
        analysisData(new AnalysisHolder(student.getAnalysisBean()));
        tvRecordReasonContent.setText(student.getObservationTSupport());
        tvRecordAnalyzeContent.setText(student.getObservationPSuggest());
        tvRecordMethodContent.setText(student.getObservationTthink());
    }

    /**
     * 退出确认
     */
    private void showExitConfirm() {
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
                // Posts an UploadState event, then closes the screen without posting the record or
                // storing any rows.
                postEvent(new UploadState());
                finish();
                dialog.dismiss();


            }
        });
        builder.create().show();
    }

    /**
     * 删除图片或者删除视频卡弹
     */
    private void confirmDeleteMedia(final int position) {
        PicAndVideoDialog.Builder builder = new PicAndVideoDialog.Builder(hostActivity);
        builder.setNegativeButton(getResources().getString(R.string.text_cancel), new DismissClickListener());
        if (isVideo) {
            builder.setMessage(getResources().getString(R.string.text_sure_delete_video));
        } else {
            builder.setMessage(getResources().getString(R.string.text_sure_delete_pic));
        }
        builder.setPositiveButton(getResources().getString(R.string.text_sure_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Fixed mode also prunes the students tied only to the deleted entry; both
                // branches remove the same index from selectedPics, relying on selectedPics and
                // mediaList holding matching items at each index.
                if (sourceType.equals("fixed")) {
                    removeMediaGroup(position);
                    selectedPics.remove(position);
                } else {
                    selectedPics.remove(position);
                    mediaList.remove(position);
                    faceAdapter.notifyDataSetChanged();
                }
                dialog.dismiss();


            }
        });
        builder.create().show();
    }


    private void showTimePicker() {
        //时间选择器
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                String time1 = format.format(date);
                // Keeps the first 16 characters, the "yyyy-MM-dd HH:mm" part, so the text matches
                // the initial format and is sent unchanged as record_time.
                time1 = time1.substring(0, 16);
                look_time.setText(time1);
                syncStudentField(9);
            }
        });
        // Year, month, day, hour and minute columns are shown; seconds are hidden.
        timePickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        timePickerBuilder.setCancelColor(getResources().getColor(R.color.theme_color));
        timePickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        timePickerBuilder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        timePickerBuilder.isDialog(false);
        TimePickerView pvTime = timePickerBuilder.build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    /**
     * Launches the editor with a title, the previous text and edit mode; requestId is the code
     * onActivityResult matches to route the returned "content" to the right field.
     */
    private void openContentEditor(final int titleRes, final int requestId, String content) {
        Bundle bundle = new Bundle();
        bundle.putString("title", getResources().getString(titleRes));
        bundle.putString("content", content);
        bundle.putBoolean("isEdit", true);
        launchActivity(RecordContentEditActivity.class, bundle, true, requestId, false);
    }


    @OnClick({R.id.look_time, R.id.look_location, R.id.tv_preview, R.id.tv_all_choice, R.id.tv_save, R.id.ll_record_reason, R.id.ll_record_analyze, R.id.ll_record_method, R.id.tv_see_more, R.id.tv_quick_mark, R.id.rl_record_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.look_time:
                showTimePicker();
                break;


            case R.id.tv_quick_mark:
                Intent intent = new Intent(hostActivity, MarkStudentActivity.class);
                intent.putParcelableArrayListExtra("selectPics", selectedPics);
                intent.putParcelableArrayListExtra("pictures", mediaList);
                intent.putParcelableArrayListExtra("students", studentList);
                startActivity(intent);
                break;
            case R.id.look_location:
                showAddressPicker();
                break;
            case R.id.tv_all_choice:
                // The label decides the direction: if it reads the "all" text every student is
                // selected and the label switches to cancel, otherwise every flag is cleared and
                // the label switches back.
                if (tv_all_choice.getText().toString().trim().equals(getResources().getString(R.string.text_all))) {
                    for (Student student2 : selectedStudents) {
                        student2.setSelect(true);
                    }
                    tv_all_choice.setText(getResources().getString(R.string.cancel_select_all));
                } else {
                    for (Student student2 : selectedStudents) {
                        student2.setSelect(false);
                    }
                    tv_all_choice.setText(getResources().getString(R.string.text_all));
                }
                chooseAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_save:
                tv_preview.setBackgroundColor(getResources().getColor(R.color.white));
                tv_preview.setTextColor(getResources().getColor(R.color.color_666666));
                tv_save.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tv_save.setTextColor(getResources().getColor(R.color.white));
                // Only recordType changes here; the value is read when the record is posted.
                recordType = 1;
                syncStudentField(6);
                break;
            case R.id.tv_preview:
                tv_preview.setBackgroundColor(getResources().getColor(R.color.theme_color));
                tv_preview.setTextColor(getResources().getColor(R.color.white));
                tv_save.setBackgroundColor(getResources().getColor(R.color.white));
                tv_save.setTextColor(getResources().getColor(R.color.color_666666));
                recordType = 2;
                syncStudentField(6);
                break;
            case R.id.ll_record_reason:
                openContentEditor(R.string.text_teacher_support, 1001, reasonText);
                break;
            case R.id.ll_record_analyze:
                openContentEditor(R.string.text_parent_support, 1002, analyzeText);
                break;
            case R.id.ll_record_method:
                openContentEditor(R.string.text_teacher_think, 1003, methodText);
                break;

            case R.id.rl_record_type://评估
                Intent intent2 = new Intent(hostActivity, AnalysisActivity.class);
                intent2.putExtra("class", currentClass);
                startActivity(intent2);
                break;
            //更多的图片
            case R.id.tv_see_more:
                // Flips the expanded state, the adapter's add-button flag and the toggle's label
                // and icon, then redraws the grid.
                if (isExpanded) {
                    isExpanded = false;
                    faceAdapter.setAddButtonEnabled(false);
                    tv_see_more.setText(R.string.txt_activity_unfold);

                    Drawable drawable = getResources().getDrawable(R.drawable.expan_down);
                    tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_see_more.setCompoundDrawablePadding(10);
                    faceAdapter.notifyDataSetChanged();
                } else {
                    isExpanded = true;
                    faceAdapter.setAddButtonEnabled(true);
                    tv_see_more.setText(R.string.txt_activity_fold);

                    Drawable drawable = getResources().getDrawable(R.drawable.expan_up);
                    tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tv_see_more.setCompoundDrawablePadding(10);
                    faceAdapter.notifyDataSetChanged();

                }

                break;
        }
    }

    /**
     * 全部选择之后,需要把图片对应的学生选中
     */
    @Deprecated
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDataList(PreviewMediaEvent event) {
        // Copies student tags from the event onto mediaList entries with equal paths. While
        // linear_ability is visible, each tagged student not yet in the row is appended with its
        // select flag cleared. If the row was empty beforehand, everyone in it is then selected,
        // and a non-empty row hides the cover and shows the select-all control. A null or empty
        // event list does nothing.
        if (event.getPreviewMedia() != null && event.getPreviewMedia().size() > 0) {
            for (RecordMedia holder : mediaList) {
                for (RecordMedia newMedia : event.getPreviewMedia()) {
                    if (holder.getPath().equals(newMedia.getPath())) {
                        holder.setStudentList(newMedia.getStudentList());
                    }
                }
            }
            faceAdapter.notifyDataSetChanged();


            //适配器刷新
            boolean isAllChoice = false;
            if (selectedStudents.size() == 0) {
                isAllChoice = true;
            }
            if (linear_ability.getVisibility() == View.VISIBLE) {
                List<Student> selectContainer = new ArrayList<>();
                List<Long> temCon = new ArrayList<>();
                for (RecordMedia media : mediaList) {
                    List<Student> list = media.getStudentList();
                    for (Student statu : list) {
                        // temCon deduplicates by studentId, keeping the first Student object met
                        // across all media in mediaList order.
                        if (!temCon.contains(statu.getStudentId())) {
                            statu.setSelect(false);
                            selectContainer.add(statu);
                            temCon.add(statu.getStudentId());
                        }
                    }
                }
                //拿到去重之后的数据
                distinctList(selectContainer);

                //如果选中的数据存在别重复的数据，删除掉
                List<Student> all = new ArrayList<>();
                all.addAll(selectContainer);
                // Candidates already in the row with the same id are dropped; example: row [A],
                // media tag A and C, so only C is appended.
                for (Student student : all) {
                    boolean isRemove = false;
                    for (Student targetStudent : selectedStudents) {
                        if (targetStudent.getStudentId() == student.getStudentId()) {
                            isRemove = true;
                        }
                    }
                    if (isRemove) {
                        selectContainer.remove(student);
                    }
                }
                if (selectContainer.size() > 0) {
                    selectedStudents.addAll(selectContainer);
                }

                // Only when the row was empty before this event is everyone selected; otherwise
                // existing flags stay and newcomers arrive unselected.
                if (isAllChoice) {
                    for (Student student : selectedStudents) {
                        student.setSelect(true);
                    }
                }


                if (selectedStudents.size() > 0) {
                    rl_cover.setVisibility(View.GONE);
                    tv_all_choice.setVisibility(View.VISIBLE);
                }
                chooseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Deduplicates in place by the elements' equals and hashCode and returns the same list; order
     * afterwards follows the HashSet, not the input.
     */
    private List distinctList(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    /**
     * 存储待上传的图片
     */
    @SuppressLint("StaticFieldLeak")
    private void saveRecordPhotos() {

        // onPreExecute, on the calling thread, builds one upload row per media entry.
        // doInBackground passes uploadPhotos to daoManager.insertRecordPhotoUpload off the main
        // thread. onPostExecute stores upload type 2, posts MessageEvent and an empty
        // AnalysisHolder, re-enables the send button and calls
        // ActivityStack.finishUntil(HomeActivity.class).
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                LogKt.logMessage("dev save");
                daoManager.insertRecordPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                //标志是记录
                PreferenceFacade.putInt("uploadType", 2);
                postEvent(new MessageEvent());

                postEvent(new AnalysisHolder());
                ObservationActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        title_bar.setEnabled(true);
                    }
                });
                ActivityStack.getInstance().finishUntil(HomeActivity.class);

            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                String text = edt_speak.getText().toString();

                List<LocalMedia> allLocalPhoto = new ArrayList<>();

                allLocalPhoto.addAll(selectedPics);


                for (RecordMedia addedMedia : mediaList) {
                    RecordUploadPhoto photoUpload = new RecordUploadPhoto();
                    photoUpload.setTitle("");
                    photoUpload.setDesc(text);
                    photoUpload.setBatchId(photoBatchId);
                    photoUpload.setUuid(UUID.randomUUID().toString());
                    // Tagged media get Require_fpp_process 0 and carry their students; untagged
                    // media get 0 when marked checked and 1 otherwise.
                    if (addedMedia.getStudentList().size() > 0) {
                        photoUpload.setRequire_fpp_process(0);
                        photoUpload.setStudents(addedMedia.getStudentList());
                    } else {
                        //添加了,并且没有选择
                        if (addedMedia.isHasChecked()) {
                            photoUpload.setRequire_fpp_process(0);
                        } else {//没有添加
                            photoUpload.setRequire_fpp_process(1);
                        }
                    }

                    // Compressed media use the compressed path as both the photo URI and the
                    // Qiuniu_flag; other media use the original path for both.
                    if (addedMedia.isCompressed()) {
                        photoUpload.setQiuniu_flag(addedMedia.getCompressPath());
                        photoUpload.setPhotoUri(addedMedia.getCompressPath());
                    } else {
                        /**
                         * 七牛的key设置为本地图片路径
                         */
                        photoUpload.setPhotoUri(addedMedia.getPath());
                        photoUpload.setQiuniu_flag(addedMedia.getPath());
                    }
                    photoUpload.setBatch_number(batchNumber);
                    photoUpload.setDesc(String.valueOf(edt_speak.getText()));
                    //图册Id,没有设置为0
                    photoUpload.setAlbumId(albumId);
                    uploadPhotos.add(photoUpload);
                }

            }
        }.execute();
    }

    /**
     * 打开图片或视频选择
     */
    private void openPictureSelector() {
        // The picker is preselected with selectedPics, so it returns the full desired set that
        // onActivityResult compares by path. Video mode allows exactly one compressed item, photo
        // mode 1 to 30 uncompressed items.
        if (isVideo) {
            PictureSelector.create(hostActivity)
                    .openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_default_style)
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .maxSelectNum(1)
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
                    .selectionMedia(selectedPics)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        } else {
            PictureSelector.create(hostActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_default_style)
                    .loadImageEngine(GlideImageEngine.getInstance())
                    .maxSelectNum(30)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(true)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(false)
                    .synOrAsy(true)
                    .isGif(true)
                    .openClickSound(false)
                    .selectionMedia(selectedPics)
                    .minimumCompressSize(100)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }

    }


    /**
     * True as soon as any selected student has non-empty content, support, suggestion or thinking
     * text, or an analysis; unselected students are not checked.
     */
    private boolean hasStudentData() {
        boolean hasRecord = false;
        for (Student student : selectedStudents) {
            if (student.isSelect()) {
                if (!TextUtils.isEmpty(student.getObservationContent())
                        || !TextUtils.isEmpty(student.getObservationTSupport())
                        || !TextUtils.isEmpty(student.getObservationPSuggest())
                        || !TextUtils.isEmpty(student.getObservationTthink()) || student.getAnalysisBean() != null) {
                    hasRecord = true;
                    break;
                }
            }
        }
        return hasRecord;
    }



    /********************************结果回调********************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    //图片选择结果回调
                    List<LocalMedia> holder = PictureSelector.obtainMultipleResult(data);
                    // The picker returns the complete new selection: entries absent from it are
                    // removed, new paths are appended to both lists, and entries kept keep their
                    // tags. Example: held [a,b], picker returns [b,c], so a leaves both lists, c
                    // is appended, and b keeps its students.
                    boolean isAdded = false;
                    List<LocalMedia> needRemove = new ArrayList<>();

                    List<LocalMedia> needAdd = new ArrayList<>();
                    //找出需要删除的照片
                    for (LocalMedia media : selectedPics) {
                        boolean isRemove = true;
                        for (LocalMedia newMedia : holder) {
                            if (newMedia.getPath().equals(media.getPath())) {
                                isRemove = false;
                            }
                        }
                        if (isRemove) {
                            needRemove.add(media);
                        }
                    }
                    for (LocalMedia newMedia : holder) {
                        isAdded = true;
                        for (LocalMedia addMedia : selectedPics) {
                            if (addMedia.getPath().equals(newMedia.getPath())) {
                                isAdded = false;
                            }
                        }
                        if (isAdded) {
                            needAdd.add(newMedia);
                        }
                    }

                    if (needAdd.size() > 0) {
                        for (LocalMedia media : needAdd) {
                            RecordMedia newRecordMedia = new RecordMedia();
                            newRecordMedia.setPath(media.getPath());
                            newRecordMedia.setCompressed(media.isCompressed());
                            newRecordMedia.setCompressPath(media.getCompressPath());
                            selectedPics.add(media);
                            mediaList.add(newRecordMedia);
                        }
                    }

                    if (needRemove.size() > 0) {
                        List<RecordMedia> removeHolder = new ArrayList<>();
                        removeHolder.addAll(mediaList);
                        // Iterates a copy because entries are removed from mediaList inside the
                        // loop.
                        for (RecordMedia media : removeHolder) {
                            for (LocalMedia media1 : needRemove) {
                                if (media.getPath().equals(media1.getPath())) {
                                    mediaList.remove(media);
                                    selectedPics.remove(media1);
                                }
                            }
                        }
                    }

                    faceAdapter.notifyDataSetChanged();
                    for (RecordMedia media : mediaList) {
                        media.isHasChecked();
                    }
                    if (mediaList.size() >= 6) {
                        tv_see_more.setVisibility(View.VISIBLE);
                        tv_see_more.setText(R.string.txt_activity_unfold);
                        Drawable drawable = getResources().getDrawable(R.drawable.expan_down);
                        tv_see_more.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                        tv_see_more.setCompoundDrawablePadding(10);
                    } else {
                        tv_see_more.setVisibility(View.GONE);
                    }

                    break;
                // Only RESULT_OK replies reach these cases, and data is read directly, so the
                // editor's reply must carry an intent with "content".
                case 1001:
                    //老师支持返回文本
                    String reasonTxt = data.getStringExtra("content");
                    reasonText = reasonTxt;
                    tvRecordReasonContent.setText(reasonTxt);
                    break;
                case 1002:
                    //家长建议返回文本
                    String analyzeTxt = data.getStringExtra("content");
                    analyzeText = analyzeTxt;
                    tvRecordAnalyzeContent.setText(analyzeTxt);
                    break;
                case 1003:
                    //老师思考返回文本
                    String methodTxt = data.getStringExtra("content");
                    methodText = methodTxt;
                    tvRecordMethodContent.setText(methodTxt);
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Refills mediaList in place from the "pictures" extra, so the adapter keeps the same list
        // instance; the extra must be present because addAll is called on it. selectedPics is then
        // trimmed to the entries whose path still appears in mediaList, taken in mediaList order.
        super.onNewIntent(intent);
        mediaList.clear();
        setIntent(intent);
        ArrayList<RecordMedia> holder = intent.getParcelableArrayListExtra("pictures");
        mediaList.addAll(holder);
        faceAdapter.notifyDataSetChanged();
        ArrayList<LocalMedia> filterData = new ArrayList<>();
        for (RecordMedia recordMedia : mediaList) {
            for (LocalMedia media : selectedPics) {
                if (recordMedia.getPath().equals(media.getPath())) {
                    filterData.add(media);
                }
            }
        }
        selectedPics.clear();
        selectedPics.addAll(filterData);
    }

}
