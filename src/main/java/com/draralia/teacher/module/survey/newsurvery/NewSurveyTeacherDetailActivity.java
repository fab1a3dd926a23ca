/*
 * Shows one survey as a scrolling form of question widgets, collects the answers and posts them as
 * JSON. initViews reads the intent extras, then either asks the server whether a teacher-picking
 * dialog must come first or goes straight to loadSurvey. The dialog path runs through
 * loadPopStatus, loadPrincipalTeacherList, showTeacherListDialog and submitEvaluation. loadSurvey
 * builds one widget per question and stores each in a list for its kind. Submitting starts in
 * click: when any attachment question holds images, they are queued in uploadPhotoFiles and handed
 * to SurveyUploadService, and refreshPhotoDone calls submitSurvey once every upload event has
 * arrived; otherwise submitSurvey runs at once. The isFill extra turns the whole screen into a
 * read-only view of an answered survey.
 */
package com.draralia.teacher.module.survey.newsurvery;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.model.StudyFeedBackImageEvent;
import com.draralia.teacher.model.SurveyWriteDetail;
import com.draralia.teacher.model.newsurvey.IsPopBean;
import com.draralia.teacher.model.newsurvey.IsPopListBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.PhotoAndVideoPreviewActivity;
import com.draralia.teacher.module.survey.adapter.ClassSelectAdapter;
import com.draralia.teacher.module.survey.adapter.SurveryGridImageAdapter;
import com.draralia.teacher.module.survey.service.SurveyUploadService;
import com.draralia.teacher.module.survey.widget.NEWWriteTeacherSurveySingleChoiceItem;
import com.draralia.teacher.module.survey.widget.NewSurveyMultiChoiceItem;
import com.draralia.teacher.module.survey.widget.NewSurveySingleChoiceItem;
import com.draralia.teacher.module.survey.widget.NewWriteTeacherSurveyItem;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.recyclerview.FullyGridLayoutManager;
import com.draralia.teacher.view.survey.WriteTeacherSurveyItem;
import com.draralia.teacher.view.survey.WriteTeacherSurveyMultiChoiceItem;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewSurveyTeacherDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.text_survey_title)
    CustomerTextView textSurveyTitle;
    @BindView(R.id.check_anonymity)
    CheckBox checkAnonymity;
    @BindView(R.id.scroll_question)
    ScrollView scrollQuestion;
    /**
     * Stays -1 until initViews reads the surveyId extra. Only a value above 0, on a survey that is
     * not yet filled, leads to the pop-status check.
     */
    private int surveyId = -1;
    /**
     * Each of the six widget lists gets one entry per question of its kind from the matching add
     * method in loadSurvey. submitSurvey walks these lists in a fixed order to build the questions
     * array, so only widgets held here have their answers sent.
     */
    private ArrayList<NEWWriteTeacherSurveySingleChoiceItem> newSingleChoiceItems = new ArrayList<>();
    private ArrayList<WriteTeacherSurveyMultiChoiceItem> writeMultiChoiceItems = new ArrayList<>();
    private ArrayList<WriteTeacherSurveyItem> writeTextItems = new ArrayList<>();
    private ArrayList<NewSurveySingleChoiceItem> singleChoiceItems = new ArrayList<>();
    private ArrayList<NewSurveyMultiChoiceItem> multiChoiceItems = new ArrayList<>();
    private ArrayList<NewWriteTeacherSurveyItem> newWriteTextItems = new ArrayList<>();
    @BindView(R.id.text_survey_description)
    CustomerTextView textSurveyDescription;
    @BindView(R.id.ll_survey_detail)
    LinearLayout llSurveyDetail;
    @BindView(R.id.activity_survey_detail)
    RelativeLayout rlSurveyDetail;
    @BindView(R.id.rl_survey_submit)
    RelativeLayout rlSurveySubmit;
    @BindView(R.id.text_survey_submit)
    CustomerTextView textSurveySubmit;

    /**
     * Overwritten for every question in loadSurvey, so it ends up holding the flag of the last
     * question in the response. For example, if only the last of three questions has need_sign
     * false, it ends up false.
     */
    private boolean needSign;

    /**
     * Added in initViews only when the survey is not filled, and removed in onDestroy under the
     * same condition. It runs on every layout pass, so the submit bar follows the form's height as
     * questions are added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            int detailHeight = rlSurveyDetail.getHeight();
            // The threshold is 80% of the system display height, not this window's height.
            // Example: on a 2000 px tall display the threshold is 1600 px, so a 1700 px form shows
            // the submit bar and a 1500 px form hides it.
            float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels * 0.8f;
            if (detailHeight > screenHeight) {
                rlSurveySubmit.setVisibility(View.VISIBLE);
            } else {
                rlSurveySubmit.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Holds only the image-upload questions (type 4), in the order they were built. click,
     * onActivityResult, uploadPhotoFiles and submitSurvey all iterate over it.
     */
    private ArrayList<SurveyWriteDetail> surveyDetails = new ArrayList<>();
    /**
     * One record per selected image, rebuilt in uploadPhotoFiles. Its size is the count that
     * refreshPhotoDone waits for.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Successful upload events collected by refreshPhotoDone. submitSurvey assigns them to a
     * question by matching the question id against each event's batch id.
     */
    private ArrayList<StudyFeedBackImageEvent> uploadedImageEvents = new ArrayList<>();

    /**
     * Read-only mode from the surveyFill extra. It hides the submit bar, the picture button and
     * the image delete buttons, and fills the image grids from the server's files.
     */
    private boolean isFill;
    /**
     * When true, failures to load or to submit send the handler message that sets the title bar's
     * back icon.
     */
    private boolean isMandatory;
    /**
     * Attach index of the question whose picture button was tapped last. onActivityResult needs it
     * to find which question receives the picker result, because the result intent carries no
     * question.
     */
    private int attachIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_teacher_survey_detail;
    }

    @Override
    protected void initViews() {

        // The survey_type extra picks the title. Values 0 and 1 have their own strings; any other
        // value, or a missing extra (default -1), falls back to the generic detail title.
        if (getIntent().getIntExtra("survey_type", -1) == 0) {
            titleBar.setTitle(R.string.title_survey_type);
        } else if (getIntent().getIntExtra("survey_type", -1) == 1) {
            titleBar.setTitle(R.string.title_consent_type);
        } else {
            titleBar.setTitle(R.string.title_survey_detail);
        }

        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        surveyId = getIntent().getIntExtra("surveyId", -1);
        getIntent().getIntExtra("survey_student_id", -1);

        // The mandatory flag is read before any request, because the load and submit callbacks
        // consult it.
        isMandatory = getIntent().getBooleanExtra("survey_is_mandatory", false);
        String surveyTitle = getIntent().getStringExtra("surveyTitle");
        String surveyDescription = getIntent().getStringExtra("surveyDescription");
        textSurveyTitle.setText(surveyTitle);
        textSurveyDescription.setText(surveyDescription);

        isFill = getIntent().getBooleanExtra("surveyFill", false);
        // The layout listener is only added in the fillable state. onDestroy repeats this test so
        // that it removes exactly what was added.
        if (isFill) {
            //已填写状态 隐藏提交按钮
            rlSurveySubmit.setVisibility(View.GONE);
        } else {
            rlSurveyDetail.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        // A filled survey, or one without a positive id, skips the pop-status request and loads
        // the questions at once.
        if (surveyId > 0 && !isFill) {
            loadPopStatus();
        } else {
            loadSurvey();
        }
    }

    /**
     * Each add method creates one widget and binds it with its display index and the read-only
     * flag. It then stores the widget in its list for submitSurvey and appends it to
     * llSurveyDetail, so form order equals response order. This one handles multi-choice questions
     * whose check_post is true; submitSurvey reads their answers per post.
     */
    private void addMultiChoiceItem(int questionIndex, SurveyWriteDetail detail) {
        NewSurveyMultiChoiceItem choiceView = new NewSurveyMultiChoiceItem(this);
        choiceView.bindData(questionIndex, isFill, detail);
        multiChoiceItems.add(choiceView);
        llSurveyDetail.addView(choiceView);
    }

    /**
     * Handles fill-in questions with check_post true. submitSurvey sends each post's typed content
     * as a separate entry.
     */
    private void addNewWriteItem(int questionIndex, SurveyWriteDetail detail) {
        NewWriteTeacherSurveyItem writeTeacherSurveyItem = new NewWriteTeacherSurveyItem(this);
        writeTeacherSurveyItem.bindData(questionIndex, isFill, detail);
        newWriteTextItems.add(writeTeacherSurveyItem);
        llSurveyDetail.addView(writeTeacherSurveyItem);
    }

    /**
     * Handles single-choice questions with check_post true. Answers are read per post from each
     * option's RadioGroup.
     */
    private void addSingleChoiceItem(int questionIndex, SurveyWriteDetail detail) {
        NewSurveySingleChoiceItem choiceView = new NewSurveySingleChoiceItem(this);
        choiceView.bindData(questionIndex, isFill, detail);
        singleChoiceItems.add(choiceView);
        llSurveyDetail.addView(choiceView);
    }

    /**
     * Handles multi-choice questions with check_post false. submitSurvey sends the checked option
     * ids as one comma-joined answer.
     */
    private void addWriteMultiChoiceItem(int questionIndex, SurveyWriteDetail detail) {
        WriteTeacherSurveyMultiChoiceItem writeTeacherSurveyMultiChoiceItem = new WriteTeacherSurveyMultiChoiceItem(this);
        writeTeacherSurveyMultiChoiceItem.bindData(questionIndex, isFill, detail);
        writeMultiChoiceItems.add(writeTeacherSurveyMultiChoiceItem);
        llSurveyDetail.addView(writeTeacherSurveyMultiChoiceItem);
    }

    /**
     * Handles fill-in questions with check_post false. The answer is a single text.
     */
    private void addWriteTextItem(int questionIndex, SurveyWriteDetail detail) {
        WriteTeacherSurveyItem writeTeacherSurveyItem = new WriteTeacherSurveyItem(this);
        writeTeacherSurveyItem.bindData(questionIndex, isFill, detail);
        writeTextItems.add(writeTeacherSurveyItem);
        //添加到父容器中
        llSurveyDetail.addView(writeTeacherSurveyItem);
    }

    /**
     * Handles single-choice questions with check_post false. The answer is the id of the checked
     * option.
     */
    private void addNewWriteSingleChoiceItem(int questionIndex, SurveyWriteDetail detail) {
        NEWWriteTeacherSurveySingleChoiceItem writeTeacherSurveyItem = new NEWWriteTeacherSurveySingleChoiceItem(this);
        writeTeacherSurveyItem.bindData(questionIndex, isFill, detail);
        newSingleChoiceItems.add(writeTeacherSurveyItem);
        //添加到父容器中
        llSurveyDetail.addView(writeTeacherSurveyItem);
    }


    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can update
     * the title bar. Only message code 1012 is acted on; loadSurvey and submitSurvey send it for
     * mandatory surveys.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1012) {
                titleBar.setLeftIcon(R.drawable.ic_action_back, null);
            }
        }
    };


    private void loadPopStatus() {
        // Asks whether this survey needs the teacher-picking dialog first. The reply decides
        // between loadPrincipalTeacherList and loadSurvey.
        String url = AppPaths.baseUrl + "/api/new_app_survey/diishier_pop/";
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("survey", String.valueOf(surveyId));
        HttpClient.get(url, param, hostActivity, new HttpClient.ResponseCallback<IsPopBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(int errorCode, String msg, String fullUrl) {
                super.onError(errorCode, msg, fullUrl);
                // Only the error path hides the loading indicator here. On success, control passes
                // to the next request, whose onFinish hides it.
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();

            }

            @Override
            public IsPopBean parseResponse(String result) {
                IsPopBean bean = JsonUtils.fromJsonString(result, IsPopBean.class);
                return bean;
            }

            @Override
            public void onSuccess(IsPopBean o) {
                // A null bean leads to neither request, so the form stays empty.
                if (o != null) {
                    if (o.isPop()) {
                        loadPrincipalTeacherList();
                    } else {
                        loadSurvey();
                    }
                }
            }
        });
    }


    private void loadPrincipalTeacherList() {

        // Fetches the teachers shown in the selection dialog. No query parameters are sent.
        String url = AppPaths.baseUrl + "/api/vehiclevenue/vehicle_application/principal_teacher_list/";
        ArrayMap<String, String> param = new ArrayMap<>();
        HttpClient.get(url, param, hostActivity, new HttpClient.ResponseCallback<IsPopListBean>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg, String fullUrl) {
                super.onError(errorCode, msg, fullUrl);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public IsPopListBean parseResponse(String result) {
                IsPopListBean bean = JsonUtils.fromJsonString(result, IsPopListBean.class);
                return bean;
            }

            @Override
            public void onSuccess(IsPopListBean o) {
                // The dialog opens only for status 1. Any other status leaves the screen without
                // questions, because loadSurvey is not called on this path.
                if (o != null && o.getStatus() == 1) {
                    showTeacherListDialog(o);
                }
            }
        });
    }


    /**
     * Builds the three-column image grid for one attachment question. It stores the adapter on the
     * detail so the delete handler and onActivityResult can refresh the grid later.
     */
    private void setupImageGrid(RecyclerView rvPictureList, SurveyWriteDetail detail) {
        SurveryGridImageAdapter surveryGridImageAdapter = new SurveryGridImageAdapter();
        surveryGridImageAdapter.setListener(new SurveryGridImageAdapter.GridImageListener() {
            @Override
            public void onDelete(int position) {
                // Removes the item from the detail's own selection list, which is the list that
                // gets uploaded and submitted. The list is then handed back to the adapter and the
                // grid is redrawn.
                detail.getSelectList().remove(position);
                detail.getSurveryGridImageAdapter().setMediaList(detail.getSelectList());
                detail.getSurveryGridImageAdapter().notifyDataSetChanged();
            }

            @Override
            public void onImageClick(int position) {
                // Only http items, the server files loaded in read-only mode, go into the preview;
                // local picks are skipped. If no item is http, the tap does nothing. The position
                // passed on is the tapped grid position.
                ArrayList<Photo> photos = new ArrayList<>();
                //图片浏览
                for (LocalMedia localMedia : detail.getSelectList()) {
                    if (localMedia.isHttp()) {
                        Photo photo = new Photo();
                        photo.setPhoto(localMedia.getPath());
                        photo.setPhoto_url(localMedia.getPath());
                        photo.setThumb(localMedia.getPath());
                        photos.add(photo);
                    }
                }
                if (!photos.isEmpty()) {
                    Intent intent = new Intent(hostActivity, PhotoAndVideoPreviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", position);
                    bundle.putParcelableArrayList("photos", photos);
                    bundle.putBoolean("hide_text", true);
                    bundle.putBoolean("family_task_hide_share", true);
                    intent.putExtras(bundle);
                    hostActivity.startActivity(intent);
                }
            }
        });
        // Read-only mode hides the delete buttons, so server files cannot be removed from the
        // grid.
        if (isFill) surveryGridImageAdapter.setDeleteHidden(true);//已填写状态隐藏删除按钮
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        // Example: a 1080 px wide display at density 3 gives dp2px(128) = 384, so each image is
        // sized (1080 - 384) / 2 = 348 px.
        int widthPixels = (width - dp2px(128)) / 2;
        surveryGridImageAdapter.setImageSize(widthPixels);
        // Three columns, laid out vertically. Nested scrolling is turned off so scroll gestures go
        // to the outer ScrollView.
        rvPictureList.setLayoutManager(new FullyGridLayoutManager(this, 3,
                RecyclerView.VERTICAL, false));
        rvPictureList.setNestedScrollingEnabled(false);
        rvPictureList.setNestedScrollingEnabled(false);
        surveryGridImageAdapter.setMediaList(detail.getSelectList());
        rvPictureList.setAdapter(surveryGridImageAdapter);
        surveryGridImageAdapter.notifyDataSetChanged();
        // This reference is required: the delete callback above and onActivityResult refresh the
        // grid through detail.getSurveryGridImageAdapter().
        detail.setSurveryGridImageAdapter(surveryGridImageAdapter);
    }

    /**
     * Converts dp to px using the system display density, rounding to the nearest pixel by adding
     * 0.5 before truncating. For example, 10.3 dp at density 3 is 30.9 + 0.5 = 31.4, which becomes
     * 31.
     */
    public int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void loadSurvey() {

        // Without a network, nothing is requested and no loading indicator is shown. A mandatory
        // survey still gets the back-icon message.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (isMandatory) {
                handler.sendEmptyMessage(1012);
            }
            return;
        }
        ArrayMap<String, String> param = new ArrayMap<>();
        param.put("survey", String.valueOf(surveyId));
        // Entering from the parent side adds the student_id extra to the query.
        if (getIntent().getBooleanExtra("isFromParent", false)) {
            param.put("student_id", getIntent().getStringExtra("student_id"));
        }
        // show_attachment is always sent as 1.
        param.put("show_attachment", String.valueOf(1));
        HttpClient.get("/api/new_app_survey/view_survey/", param, this, new HttpClient.ResponseCallback<ArrayList<SurveyWriteDetail>>() {

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg, String fullUrl) {
                // On error, only mandatory surveys react, through the handler message.
                if (isMandatory) {
                    handler.sendEmptyMessage(1012);
                }
            }


            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<SurveyWriteDetail> parseResponse(String result) {
                LogKt.logMessage("survey list=" + result);
                // The response must be a bare JSON array of questions; Gson fills the list through
                // the TypeToken.
                ArrayList<SurveyWriteDetail> surveyList = (ArrayList<SurveyWriteDetail>) JsonUtils.fromJsonStringType(result, new TypeToken<ArrayList<SurveyWriteDetail>>() {
                }.getType());
                return surveyList;
            }

            @Override
            public void onSuccess(ArrayList<SurveyWriteDetail> o) {
                // A null or empty list adds nothing, and the parent signature block is skipped as
                // well.
                if (o != null && o.size() != 0) {

                    // First pass numbers every question except type 3, which keeps whatever index
                    // it came with. Example: types [0, 3, 1, 4] get my_index 0, unchanged, 1, 2,
                    // and the numbered widgets show 1., 2., 3.
                    int question_index = 0;
                    for (int i = 0; i < o.size(); i++) {
                        SurveyWriteDetail detail = o.get(i);
                        if (detail.getType() != 3) {
                            detail.setMy_index(question_index);
                            question_index++;
                        }
                    }
                    // Second pass builds the views once numbering is complete. Response order
                    // becomes the child order of llSurveyDetail, which is also the order
                    // submitSurvey validates in.
                    for (int i = 0; i < o.size(); i++) {
                        SurveyWriteDetail detail = o.get(i);
                        // Any single question with is_realname hides the anonymity box, and
                        // nothing here shows it again. is_anonymous is still sent from the box's
                        // checked state.
                        if (detail.isIs_realname()) {
                            checkAnonymity.setVisibility(View.GONE);
                        }
                        needSign = detail.isNeed_sign();
                        //0单选，1多选，2填空，3签名，4图片上传
                        switch (detail.getType()) {
                            case 0:
                                // For types 0 to 2, check_post true selects widgets whose answers
                                // are sent per post (post_answers). False selects widgets whose
                                // answer is sent as one value.
                                if (detail.isCheck_post()) {
                                    addSingleChoiceItem(detail.getMy_index(), detail);
                                } else {
                                    addNewWriteSingleChoiceItem(detail.getMy_index(), detail);
                                }
                                break;
                            case 1:
                                if (detail.isCheck_post()) {
                                    addMultiChoiceItem(detail.getMy_index(), detail);
                                } else {
                                    addWriteMultiChoiceItem(detail.getMy_index(), detail);
                                }
                                break;
                            case 2:
                                if (detail.isCheck_post()) {
                                    addNewWriteItem(detail.getMy_index(), detail);
                                } else {
                                    addWriteTextItem(detail.getMy_index(), detail);
                                }
                                break;
                            case 3:
                                // Type 3 renders only its title: the signing area and required
                                // marker of the signature layout are hidden. It is added to no
                                // list, so it is never submitted.
                                View signatureLayout = LayoutInflater.from(hostActivity).inflate(R.layout.activity_survey_signature, llSurveyDetail, false);
                                TextView remarkText = signatureLayout.findViewById(R.id.iv_remark);
                                TextView text_require_indicator = signatureLayout.findViewById(R.id.text_require_indicator);
                                RelativeLayout sign_rl = signatureLayout.findViewById(R.id.sign_rl);
                                sign_rl.setVisibility(View.GONE);
                                text_require_indicator.setVisibility(View.GONE);
                                remarkText.setText(detail.getTitle());
                                llSurveyDetail.addView(signatureLayout);
                                break;
                            case 4:
                                // Type 4 builds an attachment block and registers the detail in
                                // surveyDetails. That list drives image picking, uploading and the
                                // files part of the submission.
                                View attachLayout = LayoutInflater.from(hostActivity).inflate(R.layout.layout_new_survey_attachment, llSurveyDetail, false);
                                RecyclerView rvPictureList = attachLayout.findViewById(R.id.rv_picture_list);
                                ImageView imgSelectPic = attachLayout.findViewById(R.id.img_select_pic);
                                TextView textRequireIndicator = attachLayout.findViewById(R.id.text_require_indicator);
                                TextView textQuestionIndex = attachLayout.findViewById(R.id.text_question_index);
                                TextView textItemTitle = attachLayout.findViewById(R.id.text_item_title);
                                TextView tvAttachmentDesc = attachLayout.findViewById(R.id.tv_attachment_desc);
                                if (detail.isRequired()) {
                                    textRequireIndicator.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE rather than GONE keeps the marker's width, so
                                    // titles line up with those of required questions.
                                    textRequireIndicator.setVisibility(View.INVISIBLE);//占位
                                }
                                textItemTitle.setText(detail.getTitle());
                                tvAttachmentDesc.setText(detail.getRemark_title());
                                // Shows the 1-based number, e.g. my_index 1 shows 2. The two ints
                                // are added before the string is appended, because the expression
                                // is evaluated left to right.
                                textQuestionIndex.setText(detail.getMy_index() + 1 + ".");
                                // attach_index is the position in the full response list, not the
                                // display number. Example: for types [3, 0, 4], the attachment
                                // gets attach_index 2 but shows as 2. because its my_index is 1.
                                // onActivityResult matches attachIndex against this value.
                                detail.setAttach_index(i);
                                // In read-only mode the picker button is hidden, and the server
                                // files become http LocalMedia entries appended to the selection
                                // list. Each uses the file url as both path and compress path, so
                                // the grid and the preview can show it.
                                if (isFill) {
                                    imgSelectPic.setVisibility(View.GONE);
                                    if (detail.getFiles() != null && !detail.getFiles().isEmpty()) {
                                        for (SurveyWriteDetail.Option mFile : detail.getFiles()) {
                                            LocalMedia localMedia = new LocalMedia();
                                            localMedia.setImageId(mFile.getId());
                                            localMedia.setCompressPath(mFile.getFile_url());
                                            localMedia.setPath(mFile.getFile_url());
                                            localMedia.setHttp(true);
                                            detail.getSelectList().add(localMedia);
                                        }
                                    }
                                }

                                // Must run after the selection list is filled, so the adapter
                                // starts with the server files.
                                setupImageGrid(rvPictureList, detail);
                                imgSelectPic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Records which question opened the picker before
                                        // launching it, because the result arrives later in
                                        // onActivityResult with no question attached. At most 9
                                        // images can be picked.
                                        attachIndex = detail.getAttach_index();
                                        openPictureSelector(PictureMimeType.ofImage(), 9, detail);
                                    }
                                });
                                // The attachment view is kept on the detail so that validation can
                                // scroll to it and flash its title and number.
                                detail.setAttachment(attachLayout);
                                surveyDetails.add(detail);
                                llSurveyDetail.addView(attachLayout);
                                break;
                            default:
                                break;
                        }
                    }

                    // Parent entry adds one signature block at the end when needSign, taken from
                    // the last question, is true.
                    if (getIntent().getBooleanExtra("isFromParent", false)) {
                        //如果是从家长端进入填写的话，最后再添加一个签名按钮
                        if (needSign) {
                            View signatureLayout = LayoutInflater.from(hostActivity).inflate(R.layout.activity_survey_signature, llSurveyDetail, false);
                            ImageView show_sign_image = signatureLayout.findViewById(R.id.iv_show);
                            // Kept in the signatureImage field as the target for the stored
                            // signature image.
                            signatureImage = show_sign_image;
                            TextView text_require_indicator = signatureLayout.findViewById(R.id.text_require_indicator);
                            if (needSign) {
                                text_require_indicator.setVisibility(View.VISIBLE);
                            }
                            RelativeLayout sign_rl = signatureLayout.findViewById(R.id.sign_rl);

                            // The stored signature url is read from the first question only. When
                            // it is present, the image is loaded fitted to center without
                            // animation, and the signing area is disabled.
                            if (!o.isEmpty()) {
                                SurveyWriteDetail writeDetail = o.get(0);
                                if (!TextUtils.isEmpty(writeDetail.getSignature())) {
                                    Glide.with(hostActivity)
                                            .asBitmap()
                                            .load(writeDetail.getSignature())
                                            .apply(new RequestOptions().fitCenter().dontAnimate())
                                            .into(signatureImage);
                                    sign_rl.setEnabled(false);
                                }

                            }

                            llSurveyDetail.addView(signatureLayout);
                        }
                    }
                }
            }
        });
    }

    /**
     * Entry point for submitting. Picked images force the upload path first, because submitSurvey
     * builds the files list from uploadedImageEvents, which only upload events fill.
     */
    @OnClick(R.id.text_survey_submit)
    void click(View v) {
        switch (v.getId()) {
            case R.id.text_survey_submit:
                // hasPic becomes true when any attachment question holds at least one image.
                boolean hasPic = false;
                for (SurveyWriteDetail detail : surveyDetails) {
                    if (!detail.getSelectList().isEmpty()) {
                        hasPic = true;
                    }
                }
                if (hasPic) {
                    for (SurveyWriteDetail detail : surveyDetails) {
                        // Checked before uploading, so an empty required attachment stops the flow
                        // before any file is sent. The first such question in surveyDetails order
                        // is the one shown.
                        if (detail.isRequired() && detail.getSelectList().isEmpty()) {
                            try {
                                scrollToView(detail.getAttachment());
                                // Posted so the flash runs on a later main-thread pass, after this
                                // click handler returns.
                                detail.getAttachment().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        View View = detail.getAttachment();
                                        TextView textQuestionIndex = View.findViewById(R.id.text_question_index);
                                        TextView textItemTitle = View.findViewById(R.id.text_item_title);

                                        // ArgbEvaluator makes the int animation blend each color
                                        // channel separately instead of interpolating the raw
                                        // integer. At 399 ms with repeat count 3, it plays four
                                        // times in total, about 1.6 s. Each run restarts from the
                                        // first color and ends on opaque black.
                                        ObjectAnimator red2Black = ObjectAnimator.ofInt(textItemTitle, "textColor", 0xFFF96F14, 0xFF000000);
                                        red2Black.setEvaluator(new ArgbEvaluator());
                                        red2Black.setDuration(399);
                                        red2Black.setRepeatCount(3);
                                        red2Black.setRepeatMode(ValueAnimator.RESTART);
                                        red2Black.start();

                                        ObjectAnimator Index2Black = ObjectAnimator.ofInt(textQuestionIndex, "textColor", 0xFFF96F14, 0xFF000000);
                                        Index2Black.setEvaluator(new ArgbEvaluator());
                                        Index2Black.setDuration(399);
                                        Index2Black.setRepeatCount(3);
                                        Index2Black.setRepeatMode(ValueAnimator.RESTART);
                                        Index2Black.start();
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                    // The indicator stays up through the upload. refreshPhotoDone hides it on
                    // failure or once all uploads are done.
                    showLoading();
                    uploadPhotoFiles();
                } else {
                    submitSurvey();
                }
                break;
        }
    }


    private void scrollToView(View v) {
        /**
         * 滚动到指定view：
         * 获取scrollView到父view的顶部距离，再减去titlebar高度
         */
        int[] viewLocation = new int[2];
        v.getLocationInWindow(viewLocation);
        float currentScroll = scrollQuestion.getScrollY();
        // Example: scrollY 500, a view top at 900 px in the window and a 100 px title bar give a
        // target of 500 + 900 - 110 = 1290. The 1.1 factor leaves the view slightly below the bar.
        scrollQuestion.smoothScrollTo(0, (int) (currentScroll + viewLocation[1] - 1.1f * titleBar.getHeight()));
    }

    /**
     * Opens nothing when the first item already selected has a mime type equal to the string form
     * of 8000. The toast text depends on whether more than one item may be picked.
     */
    private void openPictureSelector(int chooseMode, int maxSelectNum, SurveyWriteDetail detail) {
        if (detail.getSelectList().size() > 0 && String.valueOf(8000).equals(detail.getSelectList().get(0).getMimeType())) {
            if (maxSelectNum > 1) {
                showToastText(getResources().getString(R.string.not_all_1));
            } else {
                showToastText(getResources().getString(R.string.not_all_2));
            }
            return;
        }

        // The current selection is passed in as preselected media. The result comes back in
        // onActivityResult under request code 189, which must match the check there.
        PictureSelector.create(hostActivity)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .imageEngine(GlideImageEngine.getInstance())//图片加载方式，可自定义
                .theme(R.style.picture_default_style)//主题样式设置
                .maxSelectNum(maxSelectNum)//最大图片选择数量，int
                .minSelectNum(1)//最小选择数量，int
                .imageSpanCount(4)// 每行显示个数，int
                .selectionMode(PictureConfig.MULTIPLE)//多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .videoMaxSecond(300)//显示多少秒以内的视频or音频也可适用，int
                .synOrAsy(true)//同步false或异步true 压缩
                .isGif(true)// 是否显示gif图片
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(detail.getSelectList())// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(189);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the selection unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 189) {
                // If the first returned item is a video, only that item is kept; otherwise every
                // item is kept. Each kept item gets a random UUID string as its cut path.
                List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                List<LocalMedia> temps = new ArrayList<>();
                temps.addAll(result);
                ArrayList<LocalMedia> selectList = new ArrayList<>();
                if (PictureMimeType.isHasVideo(temps.get(0).getMimeType())) {
                    LocalMedia localMedia = temps.get(0);
                    localMedia.setCutPath(UUID.randomUUID().toString());
                    selectList.add(localMedia);
                } else {
                    for (LocalMedia localMedia : temps) {
                        localMedia.setCutPath(UUID.randomUUID().toString());
                        selectList.add(localMedia);
                    }
                }
                // The question whose attach index matches gets its whole selection replaced by the
                // new list, and its grid is redrawn.
                for (SurveyWriteDetail detail : surveyDetails) {
                    if (attachIndex == detail.getAttach_index()) {
                        detail.setSelectList(selectList);
                        detail.getSurveryGridImageAdapter().setMediaList(detail.getSelectList());
                        detail.getSurveryGridImageAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Mirrors initViews, which added the listener only when the survey was not filled.
        if (!isFill) {
            rlSurveyDetail.getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
        }
        super.onDestroy();
    }

    /**
     * 提交评价页面
     */
    private void submitEvaluation(JsonArray evaluationObjects) {
        // Sends the survey id and the ids of the teachers chosen in the dialog as
        // evaluation_objects.
        JsonObject param = new JsonObject();
        param.addProperty("survey", surveyId);
        param.add("evaluation_objects", evaluationObjects);

        HttpClient.postJson("/api/new_app_survey/diishier_set/", param, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String msg, String fullUrl) {
            }

            @Override
            public void onStart() {
                showLoading();
            }


            @Override
            public String parseResponse(String result) {
                LogKt.logMessage("submitSurveyAnswer>>" + result);
                return result;
            }

            @Override
            public void onSuccess(String o) {
                // The reply is parsed as a JSON object. Only a status field equal to 1 triggers
                // loadSurvey, which this path has not run yet; any other reply leaves the form
                // empty.
                JsonObject result = new JsonParser().parse(o).getAsJsonObject();
                if (result.has("status")) {
                    int status = result.get("status").getAsInt();
                    if (status == 1) {
                        //提交成功后更新状态
                        loadSurvey();
                    }
                }
            }
        });
    }


    /**
     * Validates in three stages before posting: the widgets in llSurveyDetail in screen order, the
     * fill-in lists again while their answers are built, then the attachment questions. The first
     * failing question is scrolled to and flashed, and the method returns without sending
     * anything.
     */
    private void submitSurvey() {
        //检查必填题型，如果有空白题，则提示填写
        int childCount = llSurveyDetail.getChildCount();

        // Children that are not question widgets, such as signature and attachment blocks, match
        // no branch and are skipped here.
        for (int k = 0; k < childCount; k++) {
            View itemView = llSurveyDetail.getChildAt(k);
            if (itemView instanceof NEWWriteTeacherSurveySingleChoiceItem) {
                //新单选
                NEWWriteTeacherSurveySingleChoiceItem singleChoiceItem = (NEWWriteTeacherSurveySingleChoiceItem) itemView;
                if (!singleChoiceItem.isRequiredFilled()) {
                    scrollToView(itemView);
                    singleChoiceItem.startBlink();
                    return;
                }
            } else if (itemView instanceof NewSurveySingleChoiceItem) {
                //单选
                NewSurveySingleChoiceItem singleChoiceItem = (NewSurveySingleChoiceItem) itemView;
                if (!singleChoiceItem.isRequiredFilled()) {
                    scrollToView(itemView);
                    singleChoiceItem.startBlink();
                    return;
                }
            } else if (itemView instanceof NewSurveyMultiChoiceItem) {
                //多选
                NewSurveyMultiChoiceItem multiChoiceItem = (NewSurveyMultiChoiceItem) itemView;
                if (!multiChoiceItem.isRequiredFilled()) {
                    scrollToView(itemView);
                    multiChoiceItem.startBlink();
                    return;
                }
            } else if (itemView instanceof WriteTeacherSurveyMultiChoiceItem) {
                //多选
                WriteTeacherSurveyMultiChoiceItem multiChoiceItem = (WriteTeacherSurveyMultiChoiceItem) itemView;
                if (!multiChoiceItem.isRequiredFilled()) {
                    scrollToView(itemView);
                    multiChoiceItem.startBlink();
                    return;
                }
            } else if (itemView instanceof WriteTeacherSurveyItem) {
                //填空
                WriteTeacherSurveyItem writeTextItem = (WriteTeacherSurveyItem) itemView;
                if (!writeTextItem.isRequiredFilled()) {
                    scrollToView(itemView);
                    writeTextItem.startBlink();
                    return;
                }
            } else if (itemView instanceof NewWriteTeacherSurveyItem) {
                //填空
                NewWriteTeacherSurveyItem writeTextItem = (NewWriteTeacherSurveyItem) itemView;
                if (!writeTextItem.isRequiredFilled()) {
                    scrollToView(itemView);
                    writeTextItem.startBlink();
                    return;
                }
            }
        }

        // The payload holds the survey id, the anonymity choice and a questions array. Questions
        // are added grouped by widget kind in a fixed order, not in screen order.
        JsonObject param = new JsonObject();
        param.addProperty("survey", surveyId);
        param.addProperty("is_anonymous", checkAnonymity.isChecked());
        JsonArray array = new JsonArray();
        for (NewSurveySingleChoiceItem singleChoiceItem : singleChoiceItems) {
            JsonObject item = new JsonObject();
            SurveyWriteDetail detail = singleChoiceItem.getDetail();
            // A negative value from getIsOneNoChoice means nothing is picked, so the question is
            // left out of questions.
            int checkId = singleChoiceItem.getIsOneNoChoice();
            if (checkId < 0) {
                //此条目内没有被选中的item,则不提交该项
            } else {
                item.addProperty("id", detail.getId());
                item.addProperty("type", detail.getType());
                item.addProperty("is_required", detail.isRequired());
                JsonArray array_1 = new JsonArray();
                for (SurveyWriteDetail.Option option : detail.getPosts()) {
                    JsonObject obj = new JsonObject();
                    //单选
                    RadioGroup radioGroup = option.getRadioGroup();
                    // The child index of a checked RadioButton is used as an index into
                    // detail.getOptions(), so each button's child index must equal its option's
                    // index. Example: with the third button of a post checked, the entry sends the
                    // id of options[2], with that post's id as evaluation_object.
                    for (int i = 0; i < radioGroup.getChildCount(); i++) {
                        View v = radioGroup.getChildAt(i);
                        if (v instanceof RadioButton) {
                            if (((RadioButton) v).isChecked()) {
                                obj.addProperty("option_id", detail.getOptions().get(i).getId());
                                obj.addProperty("post", 0);
                                obj.addProperty("evaluation_object", option.getId());
                                obj.addProperty("option_answer_remark", option.getOption_answer_remark());
                                array_1.add(obj);
                            }
                        }
                    }
                }
                item.add("post_answers", array_1);
                array.add(item);
            }
        }

        for (NEWWriteTeacherSurveySingleChoiceItem singleChoiceItem : newSingleChoiceItems) {
            JsonObject item = new JsonObject();
            SurveyWriteDetail detail = singleChoiceItem.getDetail();
            // The question's answer is the checked option id itself.
            int checkId = singleChoiceItem.getCheckedOptionId();
            if (checkId < 0) {
                //此条目内没有被选中的item,则不提交该项
            } else {
                //新单选
                item.addProperty("answer", singleChoiceItem.getCheckedOptionId());
                item.addProperty("id", detail.getId());
                item.addProperty("type", detail.getType());
                item.addProperty("is_required", detail.isRequired());
                List<SurveyWriteDetail.Option> options = detail.getOptions();

                // Every option with a non-empty remark writes the same option_answer_remark key,
                // so the last one wins. For example, remarks [empty, a, b] send b.
                for (int i = 0; i < options.size(); i++) {
                    SurveyWriteDetail.Option option = options.get(i);
                    //其他、单选、填空可以跟主题备注同级
                    if (!TextUtils.isEmpty(option.getOption_answer_remark())) {
                        item.addProperty("option_answer_remark", option.getOption_answer_remark());
                    }
                }

                array.add(item);
            }
        }

        for (NewSurveyMultiChoiceItem multiChoiceItem : multiChoiceItems) {
            JsonObject item = new JsonObject();
            SurveyWriteDetail detail = multiChoiceItem.getDetail();
            // A negative value means no box is checked in any post, so the question is skipped.
            int checkId = multiChoiceItem.getIsOneNoChoice();
            if (checkId < 0) {
                //此条目内没有被选中的item,则不提交该项
            } else {
                item.addProperty("id", detail.getId());
                item.addProperty("type", detail.getType());
                item.addProperty("is_required", detail.isRequired());
                JsonArray array_1 = new JsonArray();
                for (SurveyWriteDetail.Option option : detail.getPosts()) {
                    JsonObject obj = new JsonObject();
                    StringBuilder sb = new StringBuilder();
                    //多选
                    ViewGroup multiChoiceLayout = option.getMuiti();
                    // Checked boxes are joined with commas in child order, using the same
                    // child-index-to-option mapping as the single-choice case. Example: boxes 0
                    // and 2 checked, with option ids 11 and 13, give "11,13". A post with no
                    // checked box adds no entry.
                    for (int i = 0; i < multiChoiceLayout.getChildCount(); i++) {
                        View view = multiChoiceLayout.getChildAt(i);
                        if (view instanceof CheckBox) {
                            if (((CheckBox) view).isChecked()) {
                                if (sb.length() > 0) {
                                    sb.append(",");
                                }
                                sb.append(detail.getOptions().get(i).getId());
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(sb.toString())) {
                        obj.addProperty("option_id", sb.toString());
                        obj.addProperty("post", 0);
                        obj.addProperty("evaluation_object", option.getId());
                        array_1.add(obj);
                    }

                }
                item.add("post_answers", array_1);
                array.add(item);
            }
        }

        for (WriteTeacherSurveyMultiChoiceItem writeTeacherSurveyMultiChoiceItem : writeMultiChoiceItems) {
            JsonObject item = new JsonObject();
            SurveyWriteDetail detail = writeTeacherSurveyMultiChoiceItem.getDetail();
            // An empty list means nothing was checked, so the question is skipped. Otherwise the
            // ids are comma-joined in list order, e.g. [4, 7] gives 4,7.
            ArrayList<Integer> checkoptions = writeTeacherSurveyMultiChoiceItem.getCheckedOptionIdList();
            if (checkoptions.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Integer id : checkoptions) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(id);
                }
                item.addProperty("answer", sb.toString());
                item.addProperty("id", detail.getId());
                item.addProperty("type", detail.getType());
                item.addProperty("is_required", detail.isRequired());
                array.add(item);
            }
        }

        for (NewWriteTeacherSurveyItem writeTextItem : newWriteTextItems) {
            // Required fill-in widgets are checked again here. A failure stops submission after
            // the choice questions are built but before anything is posted.
            if (!writeTextItem.isRequiredFilled()) {
                scrollToView(writeTextItem);
                writeTextItem.startBlink();
                return;
            }
            JsonObject item = new JsonObject();
            SurveyWriteDetail detail = writeTextItem.getDetail();
            // False means no post of this question holds text, so the question is skipped.
            boolean hasOneNoFill = writeTextItem.getIsOneNoFill();
            if (!hasOneNoFill) {
                //此条目内没有被填写的option,则不提交该项
            } else {
                item.addProperty("id", detail.getId());
                item.addProperty("type", detail.getType());
                item.addProperty("is_required", detail.isRequired());
                JsonArray array_1 = new JsonArray();
                for (SurveyWriteDetail.Option option : detail.getPosts()) {
                    JsonObject obj = new JsonObject();
                    //  输入框
                    if (!TextUtils.isEmpty(option.getContent())) {
                        obj.addProperty("content", option.getContent() == null ? "" : option.getContent());
                        obj.addProperty("post", 0);
                        obj.addProperty("evaluation_object", option.getId());
                        array_1.add(obj);
                    }
                }
                item.add("post_answers", array_1);
                array.add(item);
            }
        }

        for (WriteTeacherSurveyItem writeTextItem : writeTextItems) {
            if (!writeTextItem.isRequiredFilled()) {
                scrollToView(writeTextItem);
                writeTextItem.startBlink();
                return;
            }
            JsonObject item = new JsonObject();
            SurveyWriteDetail detail = writeTextItem.getDetail();
            // A blank or whitespace-only answer skips the question. Otherwise the answer is sent
            // exactly as typed, without trimming.
            if (!TextUtils.isEmpty(writeTextItem.getAnswer().trim())) {
                //填空
                item.addProperty("id", detail.getId());
                item.addProperty("type", detail.getType());
                item.addProperty("is_required", detail.isRequired());
                item.addProperty("answer", writeTextItem.getAnswer());
                array.add(item);
            } else {
                //填空--没有任何填写
            }
        }

        // Attachment questions are checked in surveyDetails order, and a required one without
        // images stops everything. Every other attachment question is sent, with an empty files
        // array when no images were picked.
        for (SurveyWriteDetail detail : surveyDetails) {
            if (detail.isRequired() && detail.getSelectList().isEmpty()) {
                try {
                    scrollToView(detail.getAttachment());
                    detail.getAttachment().post(new Runnable() {
                        @Override
                        public void run() {
                            View view = detail.getAttachment();
                            TextView textQuestionIndex = view.findViewById(R.id.text_question_index);
                            TextView textItemTitle = view.findViewById(R.id.text_item_title);

                            ObjectAnimator itemTitle2Black = ObjectAnimator.ofInt(textItemTitle, "textColor", 0xFFF96F14, 0xFF000000);
                            itemTitle2Black.setEvaluator(new ArgbEvaluator());
                            itemTitle2Black.setDuration(399);
                            itemTitle2Black.setRepeatCount(3);
                            itemTitle2Black.setRepeatMode(ValueAnimator.RESTART);
                            itemTitle2Black.start();

                            ObjectAnimator Index2Black = ObjectAnimator.ofInt(textQuestionIndex, "textColor", 0xFFF96F14, 0xFF000000);
                            Index2Black.setEvaluator(new ArgbEvaluator());
                            Index2Black.setDuration(399);
                            Index2Black.setRepeatCount(3);
                            Index2Black.setRepeatMode(ValueAnimator.RESTART);
                            Index2Black.start();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } else {
                JsonObject item = new JsonObject();
                item.addProperty("id", detail.getId());
                item.addProperty("type", detail.getType());
                item.addProperty("is_required", detail.isRequired());

                JsonArray file_photo = new JsonArray();
                if (detail.getSelectList() != null && !detail.getSelectList().isEmpty()) {
                    // Each upload record was created with its question's id as batch id. Events
                    // whose batch id equals this question's id become its files, with the event's
                    // name as file_name and its key as file_url.
                    for (StudyFeedBackImageEvent images : uploadedImageEvents) {
                        if (detail.getId() == images.getBatchId()) {
                            JsonObject imageJson = new JsonObject();
                            imageJson.addProperty("file_name", images.getName());
                            imageJson.addProperty("file_url", images.getKey());
                            file_photo.add(imageJson);
                        }
                    }
                }
                item.add("files", file_photo);
                array.add(item);
            }
        }

        param.add("questions", array);

        LogKt.logMessage("/api/new_app_survey/submit_survey/>>" + param.toString());
        // A reply with status 1 sets RESULT_OK, and onFinish then closes the screen. Status 2 also
        // sets RESULT_OK, but clears the success flag and shows the already-filled toast. Any
        // other status, or a missing status field, clears the flag and shows the save-failed
        // toast.
        HttpClient.postJson("/api/new_app_survey/submit_survey/", param, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                hideLoading();
                // isSuccess() reflects the flag that onSuccess may have cleared. When it is false,
                // the screen stays open and a mandatory survey gets the back-icon message.
                if (isSuccess()) {
                    finish();
                } else {
                    if (isMandatory) {
                        handler.sendEmptyMessage(1012);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg, String fullUrl) {

                if (isMandatory) {
                    handler.sendEmptyMessage(1012);
                }
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public String parseResponse(String result) {
                LogKt.logMessage("submitSurveyAnswer>>" + result);
                return result;
            }

            @Override
            public void onSuccess(String o) {
                JsonObject result = new JsonParser().parse(o).getAsJsonObject();
                if (result.has("status")) {
                    int status = result.get("status").getAsInt();
                    if (status == 1) {
                        setResult(RESULT_OK);
                    } else if (status == 2) {
                        setSuccess(false);
                        setResult(RESULT_OK);
                        showToast(R.string.survey_has_filled);
                    } else {
                        setSuccess(false);
                        showToast(R.string.survey_save_failed);
                    }
                } else {
                    setSuccess(false);
                    showToast(R.string.survey_save_failed);
                }
            }
        });
    }

    /**
     * The work happens in onPreExecute on the main thread, and doInBackground returns straight
     * away. So the upload list is complete when onPostExecute starts the service.
     */
    @SuppressLint("StaticFieldLeak")
    private void uploadPhotoFiles() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPostExecute(Void aVoid) {
                startUploadService();
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Both lists are cleared first, so a resubmission after a failed upload starts
                // counting from zero.
                uploadPhotos.clear();
                uploadedImageEvents.clear();
                //前置预处理压缩片
                for (SurveyWriteDetail detail : surveyDetails) {
                    if (!detail.getSelectList().isEmpty()) {
                        for (LocalMedia localMedia : detail.getSelectList()) {
                            RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                            // The question id becomes the batch id, which submitSurvey uses later
                            // to assign uploaded files to their question.
                            recordUploadPhoto.setBatchId(detail.getId());
                            //表示完成的重命名结果，用于local和上传服务回调匹配
                            recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                            // The compressed path is the file handed to the upload service.
                            recordUploadPhoto.setPhotoUri(localMedia.getCompressPath());
                            uploadPhotos.add(recordUploadPhoto);
                        }
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }
        }.execute(null, null, null);
    }

    private void startUploadService() {
        Intent intent = new Intent(hostActivity, SurveyUploadService.class);
        // The service receives the whole current queue. Each finished upload comes back as a
        // StudyFeedBackImageEvent, which refreshPhotoDone collects.
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        // Called from onPostExecute, after uploadPhotos has been rebuilt.
        hostActivity.startService(intent);
    }

    /**
     * Bottom dialog listing teachers. Tapping a row toggles its choice flag. Confirm sends the
     * chosen ids through submitEvaluation; cancel closes both the dialog and the activity.
     */
    private void showTeacherListDialog(IsPopListBean onClassBean) {
        final Dialog select = new Dialog(hostActivity, R.style.AlertPopDialog);
        LinearLayout selectTeacher = (LinearLayout) LayoutInflater.from(hostActivity).inflate(R.layout.list_teacher_list, null);
        // phoneWidth is read from preferences. When it is 0 (unset), a quarter of the screen width
        // is computed and saved, e.g. 270 for a 1080 px wide screen.
        int screenWidth = PreferenceFacade.getInt("phoneWidth");
        if (screenWidth == 0) {
            screenWidth = ViewUtils.getScreenWidth(hostActivity) / 4;
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(hostActivity) / 4);
        }

        RecyclerView recycler = selectTeacher.findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        recycler.setNestedScrollingEnabled(false);

        // A copy of the server list. The adapter and the confirm handler share these same DataBean
        // objects, so the choice flags set by taps are what confirm reads.
        List<IsPopListBean.DataBean> dataList = new ArrayList<>();
        if (onClassBean.getData() != null) {
            dataList.addAll(onClassBean.getData());
        }
        ClassSelectAdapter xssaTeacherListAdapter = new ClassSelectAdapter(R.layout.list_teacher_list_item, dataList, hostActivity);
        recycler.setAdapter(xssaTeacherListAdapter);
        xssaTeacherListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                IsPopListBean.DataBean dataBean = (IsPopListBean.DataBean) adapter.getItem(position);
                if (dataBean.isChoice()) {
                    dataBean.setChoice(false);
                } else {
                    dataBean.setChoice(true);

                }
                // Redraws all rows so the toggled state shows.
                adapter.notifyDataSetChanged();
            }
        });

        TextView cancle = selectTeacher.findViewById(R.id.btn_cancle);
        TextView confirm = selectTeacher.findViewById(R.id.btn_confirm);
        // Extends the cancel button's touch area beyond its visible bounds.
        ViewUtils.expandTouchArea(cancle, 10, 10, 50, 10);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select.dismiss();
                finish();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonArray selectedIds = new JsonArray();
                for (IsPopListBean.DataBean dataBean : dataList) {
                    if (dataBean.isChoice()) {
                        selectedIds.add(dataBean.getId());
                    }
                }
                // With no teacher chosen, the tap does nothing and the dialog stays open.
                if (selectedIds.size() == 0) {
                    return;
                }
                submitEvaluation(selectedIds);
                select.dismiss();
            }
        });


        select.setContentView(selectTeacher);
        Window dialogWindow = select.getWindow();
        // The window sits at the bottom, spans the display width and has a fixed height of 1000
        // px.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        selectTeacher.measure(0, 0);
        lp.height = 1000;
        lp.alpha = 9f;

        dialogWindow.setAttributes(lp);

        select.show();
    }


    /**
     * EventBus delivers upload results here on the main thread, while this activity is registered
     * with the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPhotoDone(StudyFeedBackImageEvent event) {
        // A failed upload stops the submission, so no answer is sent with a file that was not
        // stored; the teacher can submit again, which uploads the photos anew.
        if (!event.isOk()) {
            hideLoading();
            showToast(R.string.survey_save_failed);
            return;
        }
        uploadedImageEvents.add(event);
        // Submission waits until one upload event has arrived for every queued photo record. Both
        // lists are reset when an upload starts, and the two counts are compared across all
        // attachment questions together, not per question.
        if (uploadedImageEvents.size() == uploadPhotos.size()) {
            hideLoading();
            // submitSurvey then builds the files entries from the collected events. Its own
            // validation still runs, and a failure there ends the flow with the indicator already
            // hidden.
            submitSurvey();
        }
    }

    /**
     * Set in loadSurvey when the parent-side signature block is built. The stored signature image
     * is loaded into it.
     */
    ImageView signatureImage;


}
