/*
 * Shows one observation record: the summary arrives as a serialized MonentItem under
 * "INFANT_PHOTO", and the full detail is fetched from the server by the record's id. initViews
 * reads the extras, sets the top button for owner or approval mode, fills a five-column student
 * grid with at most five students, and then calls loadDetail. On success the detail is cached in
 * studyTourDetail and bindDetail fills the header, the photo grid and the first student's panels.
 * Tapping a student clears the selection flags, and showStudentDetail rebuilds the feedback and
 * answer panels from the cached detail. The top button opens an edit or delete menu, and
 * add_review posts an audit; deletion or a successful audit finishes the screen.
 */
package com.draralia.teacher.module.observation;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.observation.ObservationRsp;
import com.draralia.teacher.model.observation.StudyTourDetailBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.VideoPlayActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.observation.adapter.CommentPicAdapter;
import com.draralia.teacher.module.observation.adapter.StudentInfoAdapter;
import com.draralia.teacher.module.observation.adapter.StudyTourStudentAdapter;
import com.draralia.teacher.module.observation.adapter.StudyTourAnswerAdapter;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.SpacingItemDecoration;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class ObservationDetailActivity extends BaseActivity {
    @BindView(R.id.tv_theme_name)
    CustomerTextView tvThemeName;
    @BindView(R.id.t_service)
    TextView mServiceTitle;
    @BindView(R.id.ib_right_func)
    ImageButton mEditIB;
    @BindView(R.id.img_activity_list_item_avatar)
    CircleImageView imgActivityListItemAvatar;
    @BindView(R.id.add_review)
    TextView add_review;
    @BindView(R.id.observation_approval)
    TextView observation_approval;
    @BindView(R.id.look_location)
    TextView look_location;
    @BindView(R.id.text_activity_list_item_by)
    CustomerTextView text_activity_list_item_by;
    @BindView(R.id.text_activity_list_item_type)
    CustomerTextView textActivityListItemType;
    @BindView(R.id.text_shared_status)
    CustomerTextView textSharedStatus;
    @BindView(R.id.text_activity_list_item_date)
    CustomerTextView textActivityListItemDate;
    /**
     * Pixel spacing between cells of the photo grid; BindDimen on an int field yields the
     * dimension resource converted to a pixel size.
     */
    @BindDimen(R.dimen.dp3)
    int itemDecoration;
    @BindView(R.id.text_desc)
    LinearLayout textDesc;
    @BindView(R.id.rv_student)
    RecyclerView rvStudent;
    /**
     * Holds a single StudentInfosBean row for the selected student, rebuilt with a new adapter on
     * every selection.
     */
    @BindView(R.id.parent_back)
    RecyclerView parent_back;
    /**
     * Lists every answer option collected for the selected student; the tv_open_close button shows
     * or hides it.
     */
    @BindView(R.id.rv_ability)
    RecyclerView rvAbility;
    /**
     * Fold/unfold toggle for the student grid, made visible only when the record has more than
     * five students.
     */
    @BindView(R.id.tv_student_open)
    TextView tvStudentOpen;
    @BindView(R.id.tv_open_close)
    TextView tv_open_close;
    @BindView(R.id.rv_pic)
    RecyclerView rv_pic;
    @BindView(R.id.tv_suport)
    TextView tvSuport;
    @BindView(R.id.tv_p_suport)
    TextView tvPSuport;
    @BindView(R.id.tv_t_back)
    TextView tvTBack;
    /**
     * Record summary from the intent; its id builds every request URL, and its photos and students
     * feed the photo and student grids.
     */
    private MonentItem moment;
    /**
     * Null until loadDetail succeeds; showStudentDetail returns early while it is null, so taps
     * before loading change only the highlight.
     */
    private StudyTourDetailBean studyTourDetail;
    private CommentPicAdapter commentAdapter;
    private com.draralia.teacher.model.Class classInfo;

    /**
     * This same list instance is handed to StudyTourStudentAdapter, so clearing or refilling it
     * and then calling notifyDataSetChanged redraws the grid; it holds the same StudentsBean
     * objects as the moment, so selection flags set here stay on those objects.
     */
    private List<ObservationRsp.ResultsBean.StudentsBean> students = new ArrayList<>();
    /**
     * Position of the last tapped student in the shown list; because the folded list is the first
     * five entries of the full list, the same index is valid after unfolding.
     */
    private int selectedIndex;

    /**
     * Rebuilds the per-student panels for the student at position in students by matching
     * student_id against the cached detail; if several student_infos share the id, each match
     * overwrites the texts and adapter, so the last match is shown.
     */
    private void showStudentDetail(int position){
        // Nothing to show before the detail arrives or when the record has no students.
        if(students.isEmpty() || studyTourDetail == null){
            return;
        }
        ObservationRsp.ResultsBean.StudentsBean selectedStudent = students.get(position);

        if(studyTourDetail.getStudent_infos()!=null&&!studyTourDetail.getStudent_infos().isEmpty()){
            for(StudyTourDetailBean.StudentInfosBean support:studyTourDetail.getStudent_infos()){
                if(support.getStudent_id()==selectedStudent.getStudent_id()){
                    tvSuport.setText(support.getSupports_of_teacher());
                    tvPSuport.setText(support.getAdvice_for_parent());
                    tvTBack.setText(support.getTeacher_rethink());
                    tvThemeName.setText(support.getStudent_comment());

                    // The adapter takes a list, so the matched entry is wrapped in a one-element
                    // list.
                    List<StudyTourDetailBean.StudentInfosBean> supports = new ArrayList<>();
                    supports.add(support);
                    StudentInfoAdapter areUAdapter = new StudentInfoAdapter(supports);
                    parent_back.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
                    parent_back.setNestedScrollingEnabled(false);
                    parent_back.setAdapter(areUAdapter);
                }
            }
        }

        List<StudyTourDetailBean.AnswersBean> answers = new ArrayList<>();

        if(studyTourDetail.getAnswers() !=null){
            answers.addAll(studyTourDetail.getAnswers());
        }

        // Only areUonMe is filled; the other two lists stay empty.
        List<StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX> areUonMe = new ArrayList<>();
        List<StudyTourDetailBean.AnswersBean> weCanDo = new ArrayList<>();

        List<StudyTourDetailBean.AnswersBean> weOnMe = new ArrayList<>();
        // Options are merged across every answer for the student and every info inside it; for
        // example, two answers for student 7 whose infos hold 2 and 3 options give 5 rows in
        // rvAbility.
        for(StudyTourDetailBean.AnswersBean answer:answers){
            if(answer.getStudent_id()==selectedStudent.getStudent_id()){
                for(StudyTourDetailBean.AnswersBean.StudentInfosBeanX _u: answer.getStudent_infos()){
                    if(_u.getOptions()!=null){
                        areUonMe.addAll(_u.getOptions());
                    }
                }
            }

        }

        // A new adapter and layout manager replace the old ones on each selection, so rows from
        // the previously selected student are dropped.
        StudyTourAnswerAdapter areUAdapter = new StudyTourAnswerAdapter(areUonMe);
        rvAbility.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        rvAbility.setNestedScrollingEnabled(false);
        rvAbility.setAdapter(areUAdapter);
    }

    /**
     * Called from loadDetail only with a non-null result; the date, viewer and share type come
     * from the fetched detail, while the location caption and photos come from the intent's
     * moment.
     */
    private void bindDetail(StudyTourDetailBean observation) {
        if (observation == null) {
            return;
        }

        // An empty or missing record time leaves the date view with its layout text, and any
        // exception here is printed instead of stopping the rest of the binding.
        try {
            if (!TextUtils.isEmpty(observation.getRecord_time())) {
                textActivityListItemDate.setText(observation.getRecord_time());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        text_activity_list_item_by.setText(getResources().getString(R.string.observation_viewer) + observation.getViewer());

        // Type 1 is labelled with the child_send string; every other value, 0 included, gets
        // parent_send.
        if (observation.getType() == 1) {
            textSharedStatus.setText(getResources().getString(R.string.child_send));
        } else {
            textSharedStatus.setText(getResources().getString(R.string.parent_send));
        }
        look_location.setText( getResources().getString(R.string.observation_address) +  moment.getCaption());

        // Three-column grid of the moment's photos; taps are handled below.
        commentAdapter = new CommentPicAdapter(this.hostActivity, moment.getMonentPhotos());
        rv_pic.setLayoutManager(
                new GridLayoutManager(this, 3));
        rv_pic.addItemDecoration(
                new SpacingItemDecoration(
                        itemDecoration));
        rv_pic.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        // Each tap copies the moment's photos into Photo objects for the next screen; whether the
        // record counts as a video is decided only by its first entry.
        commentAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogKt.logMessage("jdoe position:" + position);
                List<MonentItem.MonentPhoto> photoList = moment.getMonentPhotos();
                if (photoList == null) {
                    return;
                }
                ArrayList<Photo> imageUrls =
                        new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {

                    Photo photo = new Photo();
                    photo.setPhoto(photoList.get(i).getPhoto());
                    photo.setCaption(photoList.get(i).getCaption());
                    photo.setComments(photoList.get(i).getComments());
                    photo.setTakendate(photoList.get(i)
                            .getTakendate());
                    imageUrls.add(photo);
                }

                // When the first URL contains "mp4", the first item is played no matter which cell
                // was tapped, and the tapped cell becomes the shared-element view named
                // "sharedView".
                if (imageUrls.get(0)
                        .getPhoto()
                        .contains("mp4")) {
                    Intent intent =
                            new Intent(hostActivity,
                                    VideoPlayActivity.class);

                    intent.putExtra("videoPath",
                            imageUrls.get(0)
                                    .getPhoto());
                    intent.putExtra("thumePath",
                            photoList.get(0)
                                    .getThumb());
                    intent.putExtra("theme", moment.getSubject_name());
                    intent.putExtra("desc", moment.getComments());
                    hostActivity.startActivity(intent,
                            ActivityOptions.makeSceneTransitionAnimation(hostActivity,
                                    view,
                                    "sharedView")
                                    .toBundle());
                } else {
                    // Otherwise the preview opens at the tapped position with the full photo list,
                    // and captions are hidden through "hide_text".
                    Intent intent =
                            new Intent(hostActivity,
                                    PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position",
                            position);
                    bundle.putParcelableArrayList("photos",
                            imageUrls);
                    bundle.putBoolean("hide_text",
                            true);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);
                }

            }
        });

        // Shows the first student's panels, the same work showStudentDetail does for position 0,
        // which matches the selection flag initViews set on index 0.
        if (!students.isEmpty()) {


            ObservationRsp.ResultsBean.StudentsBean selectedStudent = students.get(0);

            if (observation.getStudent_infos() != null && !observation.getStudent_infos().isEmpty()) {
                for (StudyTourDetailBean.StudentInfosBean support :observation.getStudent_infos()){
                    if(support.getStudent_id()==selectedStudent.getStudent_id()){
                        tvSuport.setText(support.getSupports_of_teacher());
                        tvPSuport.setText(support.getAdvice_for_parent());
                        tvTBack.setText(support.getTeacher_rethink());
                        tvThemeName.setText(support.getStudent_comment());

                        List<StudyTourDetailBean.StudentInfosBean> supports = new ArrayList<>();
                        supports.add(support);
                        StudentInfoAdapter areUAdapter = new StudentInfoAdapter(supports);
                        parent_back.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
                        parent_back.setNestedScrollingEnabled(false);
                        parent_back.setAdapter(areUAdapter);
                    }
                }
            }

            List<StudyTourDetailBean.AnswersBean> answers = new ArrayList<>();

            if(observation.getAnswers() !=null){
                answers.addAll(observation.getAnswers());
            }

            List<StudyTourDetailBean.AnswersBean.StudentInfosBeanX.OptionsBeanX> areUonMe = new ArrayList<>();
            List<StudyTourDetailBean.AnswersBean> weCanDo = new ArrayList<>();

            List<StudyTourDetailBean.AnswersBean> weOnMe = new ArrayList<>();

            // Same merging as in showStudentDetail: every option of every matching answer is
            // added, in answer order.
            for(StudyTourDetailBean.AnswersBean answer:answers){
                if(answer.getStudent_id()==selectedStudent.getStudent_id()){
                    for(StudyTourDetailBean.AnswersBean.StudentInfosBeanX _u: answer.getStudent_infos()){
                        if(_u.getOptions()!=null){
                            areUonMe.addAll(_u.getOptions());
                        }
                    }
                }

            }

            StudyTourAnswerAdapter areUAdapter = new StudyTourAnswerAdapter(areUonMe);
            rvAbility.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
            rvAbility.setNestedScrollingEnabled(false);
            rvAbility.setAdapter(areUAdapter);
        }

    }

    /**
     * Back closes the screen, add_review starts the audit request, and tv_open_close toggles the
     * answer list; the label names the action that is now available, so a hidden list shows the
     * "open" text.
     */
    @OnClick({R.id.b_back, R.id.add_review, R.id.tv_open_close})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.b_back:
                finish();
                break;
            case R.id.add_review:
                submitAudit();
                break;
            case R.id.tv_open_close:
                if (rvAbility.getVisibility() == View.VISIBLE) {
                    rvAbility.setVisibility(View.GONE);
                    tv_open_close.setText(R.string.observation_all_open);
                } else {
                    rvAbility.setVisibility(View.VISIBLE);
                    tv_open_close.setText(R.string.observation_all_close);
                }
                break;
        }

    }


    /**
     * Builds a bottom, full-width menu dialog from popup_edit_record; edit, delete and cancel
     * share one listener, which closes the dialog after handling any of them, so cancel only
     * closes it.
     */
    private void showEditDialog() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.popup_edit_record, null);

        final Dialog dialog = new Dialog(this.hostActivity, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();

        window.setGravity(Gravity.BOTTOM);//dialog显示在底部
        window.setWindowAnimations(R.style.dialogStyle); //添加动画
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度按屏幕大小常显
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);

        dialog.show();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {

                    // Opens the editor with the same "INFANT_PHOTO" key and the class extra;
                    // isVideo is decided from the first photo. An exception while building the
                    // intent, such as one from an empty or missing photo list, is printed and the
                    // editor does not open.
                    case R.id.tv_edit:

                        try {
                            Intent intent =
                                    new Intent(hostActivity,
                                            EditObservationActivity.class);
                            if (FileUtils.isVideoFile(moment.getMonentPhotos()
                                    .get(0)
                                    .getPhoto())) {
                                intent.putExtra("isVideo",
                                        true);
                            } else {
                                intent.putExtra("isVideo",
                                        false);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("INFANT_PHOTO",
                                    moment);
                            intent.putExtra("class",
                                    classInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //do edit
                        break;
                    // Deletion needs a second confirmation: only the positive button calls
                    // deleteRecord, and the negative button just lets the alert close.
                    case R.id.tv_delete:
                        new AlertDialog.Builder(hostActivity).setPositiveButton(getResources().getString(R.string.btn_calendar_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        deleteRecord();
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.txt_cancle),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                    int which) {
                                            }
                                        })
                                .setMessage(
                                        getResources().getString(R.string.text_record_delete))
                                .create()
                                .show();
                        //删除
                        // do delete
                        break;

                }
                // Runs after any of the three buttons, so the menu closes while the confirmation
                // alert, if any, stays open.
                dialog.cancel();
            }
        };

        TextView delete = view.findViewById(R.id.tv_delete);
        TextView edit = view.findViewById(R.id.tv_edit);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        edit.setOnClickListener(onClickListener);
        delete.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * Posts an empty JSON body to the record's audit_operation endpoint; the screen finishes only
     * when the response's status field equals 1.
     */
    private void submitAudit() {
        if (moment == null) {
            return;
        }

        // The %1$d placeholder is filled with the record id as a decimal integer; for id 42 the
        // path ends in observation_record/42/audit_operation/.
        String path = String.format(AppPaths.baseUrl + "/api/observe_evaluate/observation_record/%1$d/audit_operation/",
                moment.getVerified_medication_record_id());
        HttpClient.postJson(path,
                new JsonObject(),
                this,
                new HttpClient.ResponseCallback<Integer>() {
                    @Override
                    public void onFinish() {
                        // The loading indicator shown in onStart is hidden here once the request
                        // completes.
                        hideLoading();
                    }

                    @Override
                    public void onError(int status, String message, String url) {
                        super.onError(status,message,url);
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    // Maps the body to 1 only when it has a status field equal to 1; a missing
                    // status or any other value gives 0, which leaves the screen open. Gson's
                    // getAsJsonObject throws if the body is not a JSON object.
                    @Override
                    public Integer parseResponse(String json) {
                        JsonObject jsonObject = new JsonParser().parse(json)
                                .getAsJsonObject();
                        if (jsonObject.has("status")
                                && jsonObject.get("status")
                                .getAsInt() == 1) {
                            return 1;
                        }
                        return 0;
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        if (result == 1) {
                            finish();
                        }
                    }
                });
    }

    /**
     * Sends a DELETE for the record; status 1 in the body counts as success, and anything else
     * shows the loading_error toast and keeps the screen open.
     */
    private void deleteRecord() {
        String path = String.format("/api/observe_evaluate/observation_record/%1$d/",
                moment.getVerified_medication_record_id());
        HttpClient.delete(path, this, new HttpClient.ResponseCallback<Boolean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int status, String message, String url) {
                super.onError(status,message,url);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public Boolean parseResponse(String json) {
                JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
                if (jsonObject.has("status") && jsonObject.get("status").getAsInt() == 1) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {
                if (result) {
                    // Result code 1 and the is_need_to_refresh extra are set before finish, so the
                    // calling screen receives them and can reload its list.
                    Intent data = new Intent();
                    data.putExtra("is_need_to_refresh", true);
                    setResult(1, data);
                    finish();
                } else {
                    showToast(R.string.loading_error);
                }
            }
        });
    }

    /**
     * Fetches the full record with a version query argument; a body that JsonUtils parses to null
     * is ignored, so the screen keeps only what initViews set up.
     */
    private void loadDetail() {
        if (moment == null) {
            return;
        }

        String path = String.format("/api/observe_evaluate/observation_record/%1$d/",
                moment.getVerified_medication_record_id());
        ArrayMap<String, String> args = new ArrayMap<>();
        args.put("version", String.valueOf(2));
        HttpClient.get(path, args, hostActivity, new HttpClient.ResponseCallback<StudyTourDetailBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int status, String message, String url) {
                super.onError(status, message, url);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public StudyTourDetailBean parseResponse(String json) {
                return JsonUtils.fromJsonString(json, StudyTourDetailBean.class);
            }

            @Override
            public void onSuccess(StudyTourDetailBean result) {
                if (result != null) {
                    // Cached before binding so later student taps can rebuild their panels from
                    // it.
                    studyTourDetail = result;
                    bindDetail(result);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_observation_details;
    }

    /**
     * Binds the annotated fields and the OnClick handler to this activity's views after the base
     * class has run its own onCreate.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ButterKnife.bind(this);
    }

    /**
     * Reads the intent extras, sets up the top button and the student grid, and calls loadDetail
     * last, after students has been filled, because bindDetail picks the first of them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        Bundle bundle = this.getIntent()
                .getExtras();

        if (bundle != null) {
            moment =
                    (MonentItem) bundle.getSerializable("INFANT_PHOTO");
        }
        mServiceTitle.setText("");
        classInfo = getIntent().getParcelableExtra("class");
        getIntent().getIntExtra("edit_position",-1);

        // Only the record's owner sees the more button that opens the edit/delete menu.
        if (moment.getOwner_id() == GlobalData.currentUser.getUserId()) {
            mEditIB.setVisibility(View.VISIBLE);
            mEditIB.setImageResource(R.drawable.ic_more);
        } else {
            mEditIB.setVisibility(View.GONE);
        }
        // Enlarges the tappable area of the small icon by 30 units on each side through ViewUtils.
        ViewUtils.expandTouchArea(mEditIB, 30, 30, 30, 30);
        mEditIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                showEditDialog();
            }
        });

        if (moment != null) {
            if(moment.getStatus()==2){
                observation_approval.setVisibility(View.VISIBLE);
            }else{
                observation_approval.setVisibility(View.GONE);
            }

            // In approval mode the review button is shown and the edit button is hidden, even for
            // the owner, which overrides the owner check above.
            if(getIntent().getBooleanExtra("from_approcal", false)){
                add_review.setVisibility(View.VISIBLE);
                mEditIB.setVisibility(View.GONE);
            }else{
                add_review.setVisibility(View.GONE);
            }

            // show at most five students until the list is unfolded
            if(moment.getObservationStudents()!=null){
                // For example, 8 students gives the first 5 plus the unfold button; exactly 5
                // stops at the cap with no button; 3 adds all three with no button.
                for(int i=0;i<moment.getObservationStudents().size();i++){
                    students.add(moment.getObservationStudents().get(i));
                    if (students.size() == 5) {
                        if(moment.getObservationStudents().size()>5){
                            tvStudentOpen.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }

            // Marks the first student so the grid highlight matches the panels bindDetail fills
            // for index 0.
            if(!students.isEmpty()){
                students.get(0).setSelect(true);
            }

            StudyTourStudentAdapter studentAdapter = new StudyTourStudentAdapter(students);
            // Five columns match the five-student cap, so the folded grid is a single row; the
            // grid itself never scrolls vertically.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, 5) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            studentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick( BaseQuickAdapter adapter, View view, int position) {
                    for(ObservationRsp.ResultsBean.StudentsBean s:students){
                        s.setSelect(false);
                    }
                    students.get(position).setSelect(true);
                    selectedIndex= position;
                    studentAdapter.notifyDataSetChanged();
                    showStudentDetail(position);
                }
            });

            rvStudent.setLayoutManager(gridLayoutManager);
            rvStudent.setAdapter(studentAdapter);

            tvStudentOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared list is emptied first and refilled in place, so the adapter keeps
                    // the same instance; the current label text decides whether to unfold or fold.
                    students.clear();
                    if (tvStudentOpen.getText().toString().trim().equals(getResources().getString(R.string.txt_activity_unfold))) {
                        if(moment.getObservationStudents()!=null){
                            // Re-marks the stored selection on the full list's object, so after
                            // unfolding 8 students with selectedIndex 2 the third one is still
                            // highlighted.
                            moment.getObservationStudents().get(selectedIndex).setSelect(true);
                            for(int i=0;i<moment.getObservationStudents().size();i++){
                                students.add(moment.getObservationStudents().get(i));
                            }
                        }
                        tvStudentOpen.setText(getResources().getString(R.string.txt_activity_fold));
                    } else {
                        // Folding refills the first five entries again, the same way as the
                        // initial load.
                        if(moment.getObservationStudents()!=null){
                            for(int i=0;i<moment.getObservationStudents().size();i++){
                                students.add(moment.getObservationStudents().get(i));
                                if (students.size() == 5) {
                                    if(moment.getObservationStudents().size()>5){
                                        tvStudentOpen.setVisibility(View.VISIBLE);
                                    }
                                    break;
                                }
                            }
                        }
                        tvStudentOpen.setText(getResources().getString(R.string.txt_activity_unfold));
                    }
                    studentAdapter.notifyDataSetChanged();
                }
            });
        }
        loadDetail();
    }
}
