/*
 * Lets a teacher prepare photos, or a single video, before they are queued for upload, and then
 * hands them back to the home screen. initData reads the launch extras into photos and
 * uploadPhotos, which stay index-aligned. Later steps fill in shared state: album choices,
 * batch-wide students, per-photo students, per-child descriptions, learning domains, and the
 * description text. Submitting runs checkAndSubmit, then submitUpload, then createBatch when no
 * batch id exists yet, then saveAndUploadPhotos, which stamps every UploadPhoto and stores them
 * through daoManager. The AI buttons call one server endpoint and then post to a URL that endpoint
 * returns, and show each result in a popup.
 */
package com.draralia.teacher.module.moment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.EmptyEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.Album;
import com.draralia.teacher.model.AlbumCheck;
import com.draralia.teacher.model.BaseChooseClassOrStudent;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.LearnDomainRsp;
import com.draralia.teacher.model.MomentNewAiResult;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.orm.bean.LearnDomainBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.home.HomeActivity;
import com.draralia.teacher.module.moment.adapter.ListViewTakePhotoAdapter;
import com.draralia.teacher.util.ActivityStack;
import com.draralia.teacher.util.AlbumHolder;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.CustomGridView;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.draralia.teacher.util.HappeningHolder;
/**
 * Implements OnCompletionListener so the video preview rewinds and shows its play icon when
 * playback ends. It implements OnItemClickListener so tapping a grid cell opens the full-screen
 * photo preview.
 */
public class EditPhotoBeforeUploadActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, AdapterView.OnItemClickListener {
    @BindView(R.id.iv_preview_play)
    ImageView mImagePlay;
    @BindView(R.id.rl_spelling)
    LinearLayout rl_spelling;
    @BindView(R.id.tv_learn)
    RelativeLayout rl_learn;
    @BindView(R.id.iv_ai_input)
    ImageView iv_ai_input;
    @BindView(R.id.tv_ai_tips)
    TextView tv_ai_tips;
    @BindView(R.id.rl_spelling_undo)
    LinearLayout rl_spelling_undo;
    @BindView(R.id.rl_spelling_accept)
    LinearLayout rl_spelling_accept;
    @BindView(R.id.rl_ai_show)
    LinearLayout rl_ai_show;
    @BindView(R.id.id_editor_detail_font_count)
    TextView idEditorDetailFontCount;
    @BindView(R.id.gv_photos)
    CustomGridView mGridView;
    @BindView(R.id.et_title)
    EditText mTitleEt;
    @BindView(R.id.t_service)
    TextView mTitleTv;
    @BindView(R.id.ib_left_func)
    ImageView mBackIb;
    @BindView(R.id.ib_right_func)
    ImageView mDoneIb;
    @BindView(R.id.tv_left_func)
    TextView mBackTv;
    @BindView(R.id.tv_right_func)
    TextView mDoneTv;
    @BindView(R.id.et_description)
    EditText mDesEt;
    @BindView(R.id.et_location)
    EditText mLocationEt;
    @BindView(R.id.tv_label_date)
    TextView mDateTv;
    @BindView(R.id.tv_album_name)
    TextView mAlbumTv;
    @BindView(R.id.tv_student_select)
    TextView mStudentTv;
    @BindColor(R.color.color_gray)
    int colorGray;
    @BindDimen(R.dimen.moment_upload_grid_horizontal_spacing)
    int gridViewHorSpace;
    @BindDimen(R.dimen.moment_upload_grid_vertical_spacing)
    int gridViewVerSpace;
    @BindView(R.id.sv_preview_video)
    SurfaceView surfaceView;
    @BindView(R.id.ll_survey_detail)
    LinearLayout llSurveyDetail;
    @BindView(R.id.rl_preview_video_parent)
    RelativeLayout mRecordPreviewRl;
    @BindView(R.id.tv_label_student)
    CustomerTextView tv_label_student;
    @BindView(R.id.tv_learn_tips)
    RelativeLayout tv_learn_tips;
    @BindView(R.id.tv_learning_name)
    TextView tv_learning_name;
    @BindView(R.id.tv_label_album)
    TextView tv_label_album;
    @BindView(R.id.tv_choice_tips)
    TextView tv_choice_tips;
    @BindView(R.id.rl_gexing)
    RelativeLayout rl_gexing;
    @BindView(R.id.tv_gexing)
    TextView tv_gexing;
    @BindView(R.id.tv_ai_show)
    TextView tv_ai_show;
    @BindView(R.id.tv_spell_show)
    TextView tv_spell_show;
    @BindView(R.id.ai_logo)
    ImageView ai_logo;
    @BindView(R.id.ai_spell)
    ImageView ai_spell;
    /**
     * Display list kept index-aligned with uploadPhotos. initData builds one Photo per
     * UploadPhoto, and UploadHandler, handleEditedImage and the request-23 result all address both
     * lists with the same position.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private ListViewTakePhotoAdapter photoAdapter;
    /**
     * True only when the mediaType extra equals "typeImage". Any other value, or no extras at all,
     * selects the video preview path in initView and initMediaView.
     */
    private boolean isImageMode;
    /**
     * Backs the date label and the initial day of the date picker. saveAndUploadPhotos copies the
     * label text, not this calendar, onto each photo.
     */
    private Calendar dateCalendar;
    /**
     * Stays -1 until createBatch succeeds. submitUpload treats any value at or below zero as
     * having no batch, so a send after a successful batch creation reuses this id instead of
     * creating another.
     */
    private long batchId = -1;
    /**
     * Either 1 or 0. Clicking tv_choice_tips flips it, selected mapping to 0, and every change is
     * written to the "share_to_parent" preference; initData writes the starting value 1.
     */
    private int shareToParent = 1;
    /**
     * Taken from the "uploadPhotos" extra and the list that is finally persisted. Photo editing,
     * per-photo student choice and saving all write into these same objects.
     */
    private ArrayList<UploadPhoto> uploadPhotos;
    /**
     * Rebuilt by checkAndSubmit from the checked album choices, or from AlbumHolder.currentAlbum
     * when there are none, and then assigned to every photo on save.
     */
    private ArrayList<Album> selectedAlbums = new ArrayList<>();
    /**
     * Batch-wide students flattened from chosenTargets at submit time. Only photos with no
     * students of their own receive this list in saveAndUploadPhotos.
     */
    private ArrayList<Student> selectedStudents = new ArrayList<>();
    /**
     * Album choices. initData seeds at most one checked entry, and the result of request 17
     * replaces the whole list.
     */
    private List<AlbumCheck> albumChecks = new ArrayList<>();
    private MediaPlayer videoPlayer;
    /**
     * Raw selection returned by ChooseStudent2Activity for request 18. Type 1 entries are single
     * students and type 2 entries are classes whose members are expanded when needed.
     */
    private List<BaseChooseClassOrStudent> chosenTargets;
    /**
     * Languages picked in LearnDomainActivity (request 25). learnDomains below holds one
     * LearnDomainBean per domain id across all of them, and those are applied only in study mode.
     */
    private ArrayList<LearnDomainRsp.LanguagesBean> learnLanguages = new ArrayList<>();
    private ArrayList<LearnDomainBean> learnDomains = new ArrayList<>();
    private boolean isStudyMode;
    /**
     * Students from chosenTargets, de-duplicated by id and rebuilt by collectStudentsFromChoices.
     */
    private ArrayList<Student> allStudents = new ArrayList<>();
    /**
     * Students chosen for the most recent single photo through request 23, outside study mode.
     */
    private ArrayList<Student> pickedStudents = new ArrayList<>();
    /**
     * Union of allStudents and pickedStudents that is shown as one description row per child;
     * createBatch reads the descriptions from here.
     */
    private ArrayList<Student> displayedStudents = new ArrayList<>();
    /**
     * Both set by UploadHandler before any per-photo action, so the request-23 result knows which
     * entry in each list to update.
     */
    private Photo currentPhoto;
    private UploadPhoto currentUploadPhoto;
    /**
     * One PopupWindow reused by every AI and translation request; it is created on first use, and
     * the request callbacks dismiss it.
     */
    private PopupWindow loadingPopup;

    /**
     * Shows the text returned by the Shorten action. While it is open the host window is dimmed to
     * 70% opacity, and dismissing it restores full opacity. The rl_01 row copies the text into the
     * description; the rl_02 row sends a new Shorten request built from the current description.
     */
    private void showShortenPopup(String str) {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.activity_shorten_pop, null);
        // The popup is focusable, so the back key dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed, so the popup's own views still
                // receive clicks.
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // Dimming is done on the host window's attributes, so the dismiss listener has to set
        // alpha back to 1 or the screen stays dimmed.
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        hostActivity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                hostActivity.getWindow().setAttributes(layoutParams);
            }
        });

        popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        RelativeLayout rl02 = (RelativeLayout) view.findViewById(R.id.rl_02);
        tvContent.setText(str);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // setText runs both description watchers, which recount the text against the 6000
                // limit and re-evaluate whether the AI buttons are enabled.
                mDesEt.setText(str);
                mDesEt.setSelection(mDesEt.length());
            }
        });
        rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Asks again from the description as it stands; the shortened text shown here was
                // never written into it.
                requestAiAction(1);
            }
        });
    }

    /**
     * Offers six target languages. Each row dismisses the popup and calls translateText with a
     * fixed language code, and cancel only dismisses.
     */
    private void showTranslatePopup() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.activity_showtranslate_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        hostActivity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                hostActivity.getWindow().setAttributes(layoutParams);
            }
        });

        popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        RelativeLayout rl02 = (RelativeLayout) view.findViewById(R.id.rl_02);
        RelativeLayout rl03 = (RelativeLayout) view.findViewById(R.id.rl_03);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        RelativeLayout rl04 = (RelativeLayout) view.findViewById(R.id.rl_04);
        RelativeLayout rl05 = (RelativeLayout) view.findViewById(R.id.rl_05);
        RelativeLayout rl06 = (RelativeLayout) view.findViewById(R.id.rl_06);
        rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The code string is sent unchanged as the to_language field; the server is what
                // interprets it.
                translateText("zh-CHS");
            }
        });
        rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                translateText("en");
            }
        });
        rl03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                translateText("ms");
            }
        });
        rl04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                translateText("ta");
            }
        });
        rl05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                translateText("vi");
            }
        });
        rl06.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                translateText("tl");
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Posts the trimmed description and a target language code to the translation endpoint,
     * showing the loading popup in its translation variant (4). parseResponse reduces the reply to
     * its "result" string, or null when the field is absent. A non-empty result closes the loading
     * popup and opens showTransferPopup with it.
     */
    private void translateText(String language) {
        JsonObject body = new JsonObject();
        body.addProperty("content", mDesEt.getText().toString().trim());
        body.addProperty("to_language", language);
        // A relative path, unlike createBatch, which prepends AppPaths.baseUrl itself.
        String url = "/api/core/youdao-translate/";
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onError(int code, String errorResponse, String msg) {
                super.onError(code, errorResponse, msg);
                if (loadingPopup != null && loadingPopup.isShowing()) {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void onStart() {
                showLoadingPopup(4);
            }

            @Override
            public String parseResponse(String rawResponse) {
                // Gson throws here on malformed JSON, and getAsJsonObject throws when the top
                // level is not an object.
                JsonElement jsonElement = new JsonParser().parse(rawResponse);
// 获取第一层的对象
                JsonObject jsonObject = jsonElement.getAsJsonObject();

// 检查是否存在result字段
                if (jsonObject.has("result")) {
                    // getAsString throws for a JSON null or a non-primitive "result" value.
                    String resultValue = jsonObject.get("result").getAsString();
                    return resultValue;
                } else {
                    return null;
                }
            }

            @Override
            public void onSuccess(String response) {
                if (!TextUtils.isEmpty(response)) {
                    String data = response;
                    if (loadingPopup != null && loadingPopup.isShowing()) {
                        loadingPopup.dismiss();
                    }
                    showTransferPopup(data);
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Rebuilds the per-child description rows. A copy of the previous displayed list is taken
     * first so descriptions typed earlier survive the rebuild. The new list is allStudents plus
     * every picked student whose id is not already present; for example, allStudents ids [1,2] and
     * picked ids [2,3] give [1,2,3]. The row container is shown only when that list is non-empty.
     */
    private void refreshChildInfoViews() {
        ArrayList<Student> previousStudents = new ArrayList<>(displayedStudents);
        displayedStudents.clear();
        displayedStudents.addAll(allStudents);

        rl_gexing.setVisibility(View.GONE);
        // All old rows are removed, so each call inflates every row again from the student
        // objects.
        llSurveyDetail.removeAllViews();

        boolean isExit = false;
        for (Student item : pickedStudents) {
            isExit = false;
            for (Student student : displayedStudents) {
                // The loop does not break on a match; it only records that the id was found.
                if (item.getStudentId() == student.getStudentId()) {
                    isExit = true;
                }
            }
            if (!isExit) {
                displayedStudents.add(item);
            }
        }
        if (!displayedStudents.isEmpty()) {
            rl_gexing.setVisibility(View.VISIBLE);
        }
        for (Student student : displayedStudents) {
            for (Student previous : previousStudents) {
                // Restores a previous description by matching ids, and only fills a student whose
                // own value is empty, so a value already on the new object wins.
                if (previous.getStudentId() == student.getStudentId() && TextUtils.isEmpty(student.getBirthday())) {
                    student.setBirthday(previous.getBirthday());
                }
            }
            View view = LayoutInflater.from(hostActivity).inflate(R.layout.moment_every_child_info, llSurveyDetail, false);
            TextView tv_child_select_item_name = view.findViewById(R.id.text_child_select_item_name);
            tv_child_select_item_name.setText(student.getStudentName());
            EditText tv_question_content_detail_01 = view.findViewById(R.id.et_description);
            TextView idEditorDetailFontCount = view.findViewById(R.id.id_editor_detail_font_count);
            CircleImageView im_child_avatar = view.findViewById(R.id.img_child_select_item_avatar);
            // Glide shows icon_avatar both while loading and when the avatar URL fails or is
            // missing.
            Glide.with(hostActivity).load(student.getAvatar())
                    .apply(new RequestOptions().error(R.drawable.icon_avatar).placeholder(R.drawable.icon_avatar)).into(im_child_avatar);
            // Same counting pattern as descTextWatcher, with a 500-character limit. onTextChanged
            // records the trimmed text, and afterTextChanged checks it.
            tv_question_content_detail_01.addTextChangedListener(new TextWatcher() {

                private String beforeEdit;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    beforeEdit = s.toString().trim();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!TextUtils.isEmpty(beforeEdit)) {
                        String str = limitChildDescription(beforeEdit, idEditorDetailFontCount);

                        // Text is rewritten only when the limit actually cut it, so normal typing
                        // never resets the cursor.
                        if (!TextUtils.isEmpty(str) && !str.equals(beforeEdit)) {
                            tv_question_content_detail_01.setText(str);
                            tv_question_content_detail_01.setSelection(str.length());
                        }
                        // The trimmed, possibly cut text is stored in the student's birthday
                        // field, which createBatch sends as that child's description.
                        student.setBirthday(str);
                    } else {
                        // Blank or whitespace-only input resets the counter and clears the stored
                        // value.
                        idEditorDetailFontCount.setText("0/500");
                        student.setBirthday("");
                    }
                }
            });
            // Setting the text after the watcher is attached runs it once, so the counter starts
            // at the restored description's length.
            tv_question_content_detail_01.setText(student.getBirthday());
            llSurveyDetail.addView(view);
        }

    }

    /**
     * Walks the text one UTF-16 unit at a time and updates the counter at each step. When the
     * 501st unit is reached it returns the first 500 units and shows "500/500". For example, 503
     * characters become the first 500. Text of 500 or fewer units is returned unchanged, and the
     * counter then shows its length.
     */
    private String limitChildDescription(String sign, TextView idEditorDetailFontCount) {
        String changeDescribe = sign;
        int strLengh = sign.length();
        int charCount = 0;
        int maxCount = 500;

        for (int i = 0; i < strLengh; ) {
            int tmpLength = i;
            // substring with ++i advances the loop index; a character outside the Basic
            // Multilingual Plane counts as two.
            String oSingle = sign.substring(i, ++i);
            charCount++;
            try {
                idEditorDetailFontCount.setText(charCount + "/" + maxCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (charCount > maxCount) {
                changeDescribe = sign.substring(0, tmpLength);
                idEditorDetailFontCount.setText("" + maxCount + "/" + maxCount);
                break;
            }

        }
        return changeDescribe;
    }

    /**
     * Watches the main description with a 6000-unit limit through limitDescription. Trimmed text
     * is compared so that only a real cut rewrites the field. Blank text just resets the bound
     * counter.
     */
    private TextWatcher descTextWatcher = new TextWatcher() {
        private String beforeEdit;

        @Override

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            beforeEdit = s.toString().trim();

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(beforeEdit)) {
                String str = limitDescription(beforeEdit);

                if (!TextUtils.isEmpty(str) && !str.equals(beforeEdit)) {
                    mDesEt.setText(str);
                    mDesEt.setSelection(str.length());

                }
            } else {
                idEditorDetailFontCount.setText("0/6000");
            }

        }
    };
    /**
     * Description as it was before the first spelling fix in a sequence; the undo button restores
     * it.
     */
    private String originalText = "";

    /**
     * Validates the form and then submits. At least one photo is required. Albums come from the
     * checked album choices, or from AlbumHolder.currentAlbum when there are none. Students come
     * from chosenTargets, with classes expanded to their members. A missing album stops the submit
     * with a dialog, and missing students only ask for confirmation before uploading.
     */
    private void checkAndSubmit() {
        GlobalData.loggedIn = false;
        if (photos.size() < 1) {
            showToast(R.string.toast_select_photo);
            return;
        }

        // A non-empty choice list with nothing checked leaves selectedAlbums empty, which ends in
        // the please_choose_album dialog below.
        if (albumChecks != null && !albumChecks.isEmpty()) {
            selectedAlbums.clear();
            for (AlbumCheck albumCheck : albumChecks) {
                if (albumCheck.isChecked()) {
                    Album album = new Album();
                    album.setAlbumId(albumCheck.id);
                    album.setAlbumName(albumCheck.name);
                    selectedAlbums.add(album);
                }
            }
        } else {
            if (AlbumHolder.currentAlbum != null) {
                selectedAlbums.clear();
                selectedAlbums.add(AlbumHolder.currentAlbum);
            }
        }
        // When chosenTargets is null or empty, selectedStudents keeps whatever an earlier submit
        // attempt put into it.
        if (chosenTargets != null && !chosenTargets.isEmpty()) {
            selectedStudents.clear();
            for (BaseChooseClassOrStudent chooseBean : chosenTargets) {
                if (chooseBean.getType() == 1) { // single student
                    Student student = new Student();
                    student.setStudentId(chooseBean.getId());
                    student.setStudentName(chooseBean.getName());
                    selectedStudents.add(student);
                } else if (chooseBean.getType() == 2) { // class
                    ClassChoose classBean = (ClassChoose) chooseBean;
                    for (StudentChoose studentBean : classBean.getStudents()) {
                        Student student = new Student();
                        student.setStudentId(studentBean.getStudentId());
                        student.setStudentName(chooseBean.getName());
                        selectedStudents.add(student);
                    }
                }
            }
        }
        if (selectedAlbums != null && selectedAlbums.size() > 0) {
            int selectedStudentCount = 0;
            // Counts photos that already have students of their own, for example 1 of 3 tagged
            // photos.
            for (UploadPhoto photo : uploadPhotos) {
                if (photo.getStudents() != null && photo.getStudents().size() > 0) {
                    selectedStudentCount++;
                }
            }
            if (selectedStudentCount > 0) {
                // A confirmation is needed only when some photos are untagged and there are no
                // batch-wide students to fall back on. With 1 of 3 photos tagged and no chosen
                // students the dialog appears; with all 3 tagged it uploads directly.
                if (selectedStudentCount != uploadPhotos.size() &&
                        (selectedStudents == null || selectedStudents.size() <= (0))) {
                    new AlertDialog.Builder(this).setMessage(R.string.some_photo_not_choose_student)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(R.string.continue_upload, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    submitUpload();
                                }
                            }).create().show();
                } else {
                    submitUpload();
                }
            } else {
                // No photo is tagged, so without batch-wide students the photos would carry no
                // students at all; the user must confirm to continue.
                if (selectedStudents == null || selectedStudents.size() <= (0)) {
                    new AlertDialog.Builder(this).setMessage(R.string.not_choose_student)
                            .setNegativeButton(android.R.string.cancel, null)
                            .setPositiveButton(R.string.continue_upload, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    submitUpload();
                                }
                            }).create().show();
                } else {
                    submitUpload();
                }
            }
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.please_choose_album)
                    .setPositiveButton(android.R.string.ok, null).create().show();
        }
    }

    /**
     * Creates a batch only when none exists yet. createBatch continues into saveAndUploadPhotos
     * itself once the server returns the id.
     */
    private void submitUpload() {
        if (batchId <= 0) {
            createBatch();
        } else {
            saveAndUploadPhotos();
        }
    }

    /**
     * Rebuilds allStudents from chosenTargets. Single students take their thumb from the
     * StudentChoose cast, and class members use their full name and thumb. Ids are de-duplicated,
     * so a student chosen both directly and through a class appears once, and the first occurrence
     * wins. When chosenTargets is null, allStudents is left untouched.
     */
    private void collectStudentsFromChoices() {
        if (chosenTargets != null) {
            boolean isExit = false;
            allStudents.clear();
            for (BaseChooseClassOrStudent chooseBean : chosenTargets) {
                if (chooseBean.getType() == 1) {
                    Student item = new Student();
                    item.setStudentId(chooseBean.getId());
                    item.setStudentName(chooseBean.getName());
                    item.setAvatar(((StudentChoose) chooseBean).getThumb());
                    isExit = false;
                    for (Student student : allStudents) {
                        if (item.getStudentId() == student.getStudentId()) {
                            isExit = true;
                        }
                    }
                    if (!isExit) {
                        allStudents.add(item);
                    }
                } else if (chooseBean.getType() == 2) {
                    ClassChoose classBean = (ClassChoose) chooseBean;
                    for (StudentChoose studentBean : classBean.getStudents()) {
                        Student item = new Student();
                        item.setStudentId(studentBean.getStudentId());
                        item.setStudentName(studentBean.getFullName());
                        item.setAvatar(studentBean.getThumb());
                        isExit = false;
                        for (Student student : allStudents) {
                            if (item.getStudentId() == student.getStudentId()) {
                                isExit = true;
                            }
                        }
                        if (!isExit) {
                            allStudents.add(item);
                        }
                    }
                }
            }
        }

    }

    /**
     * Asks the server for a new batch id, sending only the children with a non-empty description
     * under student_descriptions. In study mode no rows are ever built, so the array is sent
     * empty. On success the id is stored in batchId before saving, so a later submit skips this
     * request.
     */
    private void createBatch() {
        final String url = AppPaths.baseUrl + "/api/photobatch/";
        JsonObject body = new JsonObject();
        JsonArray arr = new JsonArray();
        for (Student student : displayedStudents) {
            if (!TextUtils.isEmpty(student.getBirthday())) {
                JsonObject content = new JsonObject();
                content.addProperty("id", student.getStudentId());
                content.addProperty("description", student.getBirthday());
                arr.add(content);
            }
        }
        body.add("student_descriptions", arr);
        HttpClient.postJson(url, body, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String rawResponse) {
                return JsonUtils.fromJsonString(rawResponse, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp response) {
                batchId = response.id;
                saveAndUploadPhotos();
            }
        });
    }

    /**
     * Same walk as limitChildDescription, but with a 6000-unit limit and writing to the main
     * description counter.
     */
    private String limitDescription(String sign) {
        String changeDescribe = sign;
        int strLengh = sign.length();
        int charCount = 0;
        int maxCount = 6000;

        for (int i = 0; i < strLengh; ) {
            int tmpLength = i;
            String oSingle = sign.substring(i, ++i);
            charCount++;
            try {
                idEditorDetailFontCount.setText(charCount + "/" + maxCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (charCount > maxCount) {
                changeDescribe = sign.substring(0, tmpLength);
                idEditorDetailFontCount.setText("" + maxCount + "/" + maxCount);
                break;
            }

        }
        return changeDescribe;

    }

    /**
     * initData must run first because initView and initMediaView branch on isImageMode and
     * isStudyMode, which it sets.
     */
    @Override
    protected void initViews() {
        initData();
        initView();
        initMediaView();
        // The AI rows appear only when the "useai" preference is true, and they start disabled
        // until the description is long enough.
        if (PreferenceFacade.getBoolean("useai")) {
            rl_spelling.setVisibility(View.VISIBLE);
            rl_ai_show.setVisibility(View.VISIBLE);
            rl_ai_show.setEnabled(false);
            rl_spelling.setEnabled(false);
        }
        // Enables the AI rows when the raw, untrimmed description is longer than 5 characters.
        // "hello" (5) keeps them grey, and "hello!" (6) lights them. This watcher is added after
        // descTextWatcher, which initView attached.
        mDesEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 5) {
                    rl_ai_show.setBackgroundResource(R.drawable.bg_btn_refresh_new);
                    rl_ai_show.setEnabled(true);
                    tv_ai_show.setTextColor(getResources().getColor(R.color.white));
                    ai_logo.setImageResource(R.drawable.ai_light);
                    tv_spell_show.setTextColor(getResources().getColor(R.color.theme_color));
                    rl_spelling.setEnabled(true);
                    ai_spell.setImageResource(R.drawable.ai_spell_light);
                } else {
                    rl_ai_show.setBackgroundResource(R.drawable.bg_btn_ai_grey);
                    rl_ai_show.setEnabled(false);
                    tv_ai_show.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                    ai_logo.setImageResource(R.drawable.ai_gray);
                    tv_spell_show.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                    rl_spelling.setEnabled(false);
                    ai_spell.setImageResource(R.drawable.ai_spell_gray);
                }
            }
        });

    }

    /**
     * Reads the launch extras. An album is pre-selected only when albumId is non-zero and
     * albumName is non-empty. The study flag is stored in the "isStudy" preference. Each
     * UploadPhoto gets a display Photo whose photo and thumb are both its URI. Without extras
     * nothing is loaded and the video path is taken.
     */
    protected void initData() {
        Bundle data = getIntent().getExtras();
        if (data != null) {
            long albumId = data.getLong("albumId");
            String albumName = data.getString("albumName");
            if (albumId != 0 && !TextUtils.isEmpty(albumName)) {
                AlbumCheck albumCheck = new AlbumCheck();
                albumCheck.id = albumId;
                albumCheck.name = albumName;
                albumCheck.cover_photo_thumb = "";
                albumCheck.setChecked(true);
                albumChecks.add(albumCheck);
            }
            String mediaType = data.getString("mediaType");
            isImageMode = "typeImage".equals(mediaType);
            photos.clear();
            // Unchecked cast of the Serializable extra; when the extra is absent this stays null
            // and the photos list stays empty.
            uploadPhotos = (ArrayList<UploadPhoto>) data.getSerializable("uploadPhotos");
            isStudyMode = data.getBoolean("study", false);
            PreferenceFacade.putBoolean("isStudy", isStudyMode);
            PreferenceFacade.putInt("share_to_parent", shareToParent);
            LogKt.logMessage("xyz extra :" + data.getBoolean("study"));
            if (uploadPhotos != null && uploadPhotos.size() > 0) {
                for (UploadPhoto photo : uploadPhotos) {
                    Photo first = new Photo();
                    first.setPhoto(photo.getPhotoUri());
                    first.setThumb(photo.getPhotoUri());
                    photos.add(first);
                }
            }
        }
        // chosenTargets is still null at this point, so this clears the student label.
        refreshStudentLabel();
        refreshAlbumLabel();
    }

    /**
     * In image mode, the grid adapter is given an UploadHandler, through which cells send
     * choose-students, preview and edit requests. In video mode, the surface callback starts the
     * preview when the surface is created and again whenever it changes.
     */
    protected void initMediaView() {
        if (isImageMode) { // image mode
            photoAdapter = new ListViewTakePhotoAdapter(this, photos, new UploadHandler(this));
            mGridView.setAdapter(photoAdapter);
            mGridView.setOnItemClickListener(this);
        } else { // video mode
            surfaceView.setVisibility(View.VISIBLE);
            surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    if (holder != null) {
                        startPreview(holder.getSurface());
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                    if (holder != null) {
                        startPreview(holder.getSurface());
                    }

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        }
    }

    /**
     * Configures the header icons and hides its text labels. Study mode swaps the location field
     * for the learning-domain rows. A MediaPlayer is created in both modes so startPreview always
     * has a player to reset.
     */
    protected void initView() {
        if (isStudyMode) {
            mLocationEt.setVisibility(View.GONE);
            rl_learn.setVisibility(View.VISIBLE);
            tv_learn_tips.setVisibility(View.VISIBLE);
        }
        mDesEt.addTextChangedListener(descTextWatcher);
        mTitleTv.setVisibility(View.GONE);
        mBackTv.setVisibility(View.GONE);
        mDoneTv.setVisibility(View.GONE);
        mBackIb.setVisibility(View.VISIBLE);
        mDoneIb.setVisibility(View.VISIBLE);
        mBackIb.setImageResource(R.drawable.nav_return);
        mDoneIb.setImageResource(R.drawable.nav_send);
        videoPlayer = new MediaPlayer();
        if (isImageMode) {
            mGridView.setVisibility(View.VISIBLE);
            mGridView.setHorizontalSpacing(gridViewHorSpace);
            mGridView.setVerticalSpacing(gridViewVerSpace);
            mRecordPreviewRl.setVisibility(View.GONE);
        } else {
            mGridView.setVisibility(View.GONE);
            mRecordPreviewRl.setVisibility(View.VISIBLE);
        }
        dateCalendar = Calendar.getInstance(Locale.getDefault());
        // Calendar.MONTH is zero-based, hence the +1. Fields are not zero-padded, so March shows
        // as 3.
        mDateTv.setText(dateCalendar.get(Calendar.YEAR) + "-" + (dateCalendar.get(Calendar.MONTH) + 1) + "-" + dateCalendar.get(Calendar.DAY_OF_MONTH));
        refreshAlbumLabel();
    }

    /**
     * Index of the photo sent to the image editor. UploadHandler sets it for action 3 and
     * handleEditedImage reads it back.
     */
    private int currentPosition = 0;

    /**
     * Handles results only when resultCode is RESULT_OK. The request codes are 9 for the image
     * editor, 17 for albums, 1 for AI detail text, 23 for one photo's students, 18 for batch-wide
     * students and 25 for learning domains.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    handleEditedImage(data);
                    break;
                case 17:
                    // Replaces the whole list, so choices not returned by ChooseAlbumActivity are
                    // dropped.
                    albumChecks = (List<AlbumCheck>) data.getExtras().getSerializable("AlbumCheck");
                    refreshAlbumLabel();
                    break;
                case 1:
                    if (data != null) {
                        String er = data.getStringExtra("aicontent");
                        if (!TextUtils.isEmpty(er)) {
                            // An empty "aicontent" leaves the description untouched.
                            mDesEt.setText(er);
                        }
                    }
                    break;
                case 23:
                    Bundle bundle23 = data.getExtras();
                    List<BaseChooseClassOrStudent> dataList23 = null;
                    if (bundle23 != null) {
                        dataList23 = (List<BaseChooseClassOrStudent>) bundle23
                                .getSerializable("BaseChooseStudentBean");
                    }
                    // Both per-photo lists are created if missing and emptied before being
                    // refilled. When the bundle carries no list, the else branch below only clears
                    // them.
                    if (dataList23 != null) {
                        if (currentUploadPhoto.getStudents() == null) {
                            currentUploadPhoto.setStudents(new ArrayList<Student>());
                        }
                        if (currentPhoto.getStudents() == null) {
                            currentPhoto.setStudents(new ArrayList<Student>());
                        }
                        currentUploadPhoto.getStudents().clear();
                        currentPhoto.getStudents().clear();

                    }
                    ArrayList<Student> items = new ArrayList<>();
                    if (dataList23 != null) {
                        // Classes are expanded to their members, and no de-duplication is done
                        // here, so a student reached through two entries is added twice.
                        for (BaseChooseClassOrStudent chooseBean : dataList23) {
                            if (chooseBean.getType() == 1) { // single student
                                Student student = new Student();
                                student.setStudentId(chooseBean.getId());
                                student.setStudentName(chooseBean.getName());
                                student.setAvatar(((StudentChoose) chooseBean).getThumb());
                                items.add(student);
                            } else if (chooseBean.getType() == 2) { // class
                                ClassChoose classBean = (ClassChoose) chooseBean;
                                for (StudentChoose studentBean : classBean.getStudents()) {
                                    Student student = new Student();
                                    student.setStudentId(studentBean.getStudentId());
                                    student.setStudentName(studentBean.getFullName());
                                    student.setAvatar(studentBean.getThumb());
                                    items.add(student);
                                }
                            }
                        }
                        currentUploadPhoto.getStudents().addAll(items);
                        currentPhoto.getStudents().addAll(items);
                    } else {
                        if (currentUploadPhoto.getStudents() != null) {
                            currentUploadPhoto.getStudents().clear();
                        }
                        if (currentPhoto.getStudents() != null) {
                            currentPhoto.getStudents().clear();
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                    refreshStudentLabel();
                    // Only currentUploadPhoto is cleared; currentPhoto keeps pointing at the last
                    // edited entry.
                    currentUploadPhoto = null;
                    // Outside study mode the students just chosen for this photo also get
                    // description rows.
                    if (!isStudyMode) {
                        setPickedStudents(items);
                        refreshChildInfoViews();
                    }
                    break;
                case 18:
                    Bundle bundle = data.getExtras();
                    List<BaseChooseClassOrStudent> dataList = null;
                    if (bundle != null) {
                        dataList = (List<BaseChooseClassOrStudent>) bundle
                                .getSerializable("BaseChooseStudentBean");
                    }
                    // Reuses the existing list object when there is one, so the list is updated in
                    // place rather than replaced.
                    if (dataList != null) {
                        if (chosenTargets != null) {
                            chosenTargets.clear();
                            chosenTargets.addAll(dataList);
                        } else {
                            chosenTargets = (List<BaseChooseClassOrStudent>) bundle
                                    .getSerializable("BaseChooseStudentBean");
                        }
                    } else {
                        if (chosenTargets != null) {
                            chosenTargets.clear();
                        }
                    }
                    refreshStudentLabel();
                    // Study mode shows no per-child rows, so allStudents and the rows are only
                    // rebuilt outside it.
                    if (!isStudyMode) {
                        collectStudentsFromChoices();
                        refreshChildInfoViews();
                    }

                    break;
                case 25:
                    // Replaces the language selection, then rebuilds learnDomains from every
                    // domain of every chosen language.
                    if (learnLanguages.size() > 0) {
                        learnLanguages.clear();
                    }
                    Bundle bundle25 = data.getExtras();
                    List<LearnDomainRsp.LanguagesBean> dataList25 = null;
                    if (bundle25 != null) {
                        dataList25 = bundle25.getParcelableArrayList("learns");
                    }
                    if (dataList25 != null && dataList25.size() > 0) {
                        learnLanguages.addAll(dataList25);
                    }
                    learnDomains.clear();
                    StringBuffer curChosenStrings = new StringBuffer();
                    for (LearnDomainRsp.LanguagesBean learn : learnLanguages) {
                        curChosenStrings.append(learn.getName()).append(" ");
                        for (LearnDomainRsp.LanguagesBean.DomainsBean domain : learn.getDomains()) {
                            learnDomains.add(new LearnDomainBean(domain.getId()));
                        }
                    }
                    // The label lists language names separated by spaces; for example, languages A
                    // and B give "A B".
                    tv_learning_name.setText(curChosenStrings.toString().trim());
                    break;
            }
        }
    }

    /**
     * The editor returns its output path under "extra_output" and whether anything changed under
     * "image_is_edit". Only an edited image replaces the path, in both lists at currentPosition.
     * Any failure, such as an index out of range, is printed and ignored.
     */
    private void handleEditedImage(Intent data) {
        String newFilePath = data.getStringExtra("extra_output");
        boolean isImageEdited = data.getBooleanExtra("image_is_edit", false);
        if (isImageEdited) {
            try {
                photos.get(currentPosition).setPhoto(newFilePath);
                photos.get(currentPosition).setThumb(newFilePath);
                uploadPhotos.get(currentPosition).setPhotoUri(newFilePath);
                photoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies into the existing list so pickedStudents keeps its identity.
     */
    private void setPickedStudents(ArrayList<Student> students) {
        pickedStudents.clear();
        pickedStudents.addAll(students);
    }

    /**
     * Routes every bound click. Submit goes through checkAndSubmit, and back goes through the
     * confirmation in onBackPressed.
     */
    @OnClick({R.id.ib_left_func, R.id.ib_right_func, R.id.tv_album, R.id.relative_student, R.id.tv_date, R.id.tv_learn, R.id.iv_every_tips, R.id.tv_ai_tips, R.id.rl_spelling, R.id.iv_ai_input, R.id.rl_spelling_undo, R.id.rl_spelling_accept, R.id.rl_ai_show, R.id.tv_choice_tips, R.id.iv_preview_play})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_left_func:
                onBackPressed();
                break;
            case R.id.ib_right_func:
                checkAndSubmit();
                break;
            // Keeps the corrected text and restores the normal AI rows. Resetting spellApplied
            // makes the next spelling request take a new snapshot.
            case R.id.rl_spelling_accept:
                rl_spelling_accept.setVisibility(View.GONE);
                rl_spelling_undo.setVisibility(View.GONE);
                rl_spelling.setVisibility(View.VISIBLE);
                rl_ai_show.setVisibility(View.VISIBLE);
                spellApplied = false;
                break;
            // Puts back the text captured before the first spelling fix, discarding every
            // correction since.
            case R.id.rl_spelling_undo:
                mDesEt.setText(originalText);
                mDesEt.setSelection(mDesEt.length());
                rl_spelling_accept.setVisibility(View.GONE);
                rl_spelling_undo.setVisibility(View.GONE);
                rl_spelling.setVisibility(View.VISIBLE);
                rl_ai_show.setVisibility(View.VISIBLE);
                spellApplied = false;
                break;
            case R.id.rl_ai_show:
                showAiSelectPopup();
                break;
            // The snapshot is taken only on the first request in a sequence, so after two fixes in
            // a row, undo returns to the text before the first one.
            case R.id.rl_spelling:
                if (spellApplied == false) {
                    originalText = mDesEt.getText().toString().trim();
                    spellApplied = true;

                }
                requestAiAction(3);
                break;
            // Both this button and iv_ai_input open the AI detail screen with the trimmed
            // description. Its result comes back as request 1 under "aicontent".
            case R.id.tv_ai_tips:
                Intent intent = new Intent(hostActivity, MomentAIDetailActvity.class);
                intent.putExtra("input", mDesEt.getText().toString().trim());
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_ai_input:
                Intent intent_ai = new Intent(hostActivity, MomentAIDetailActvity.class);
                intent_ai.putExtra("input", mDesEt.getText().toString().trim());
                startActivityForResult(intent_ai, 1);
                break;
            case R.id.iv_every_tips:

                new AlertDialog.Builder(hostActivity).setMessage(getResources().getText(R.string.moment_every_child_tips2)).setPositiveButton(getResources().getText(R.string.txt_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setCancelable(true).create().show();
                break;
            // Passes the current languages so the picker can show them; the result arrives as
            // request 25.
            case R.id.tv_learn:
                Bundle bundle = new Bundle();
                if (learnLanguages != null) {
                    bundle.putParcelableArrayList("learns", learnLanguages);
                }
                launchActivity(LearnDomainActivity.class, bundle, true, 25, false);
                break;
            // Toggles the checkbox icon. The selected state means shareToParent 0 and unselected
            // means 1, and the value is written to the preference at once.
            case R.id.tv_choice_tips:

                if (choiceSelected) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_select_more_default);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_choice_tips.setCompoundDrawables(drawable, null, null, null);
                    choiceSelected = false;
                    shareToParent = 1;
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_select_more_select);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_choice_tips.setCompoundDrawables(drawable, null, null, null);
                    choiceSelected = true;
                    shareToParent = 0;
                }
                PreferenceFacade.putInt("share_to_parent", shareToParent);

                break;
            case R.id.tv_album:
                Bundle bundle9 = new Bundle();
                if (albumChecks != null) {
                    bundle9.putSerializable("AlbumCheck", (Serializable) albumChecks);
                }
                launchActivity(ChooseAlbumActivity.class, bundle9, true, 17, false);
                break;

            // Passes the current targets and the display photos; the result arrives as request 18.
            case R.id.relative_student:
                Bundle bundle18 = new Bundle();
                if (chosenTargets != null) {
                    bundle18.putSerializable("BaseChooseStudentBean", (Serializable) chosenTargets);
                }
                bundle18.putParcelableArrayList("photos", photos);
                launchActivity(ChooseStudent2Activity.class, bundle18, true, 18, false);
                break;
            case R.id.tv_date:
                showDatePicker();
                break;
            // Hides the play overlay and starts playback unless it is already running;
            // onCompletion shows the overlay again.
            case R.id.iv_preview_play:
                mImagePlay.setVisibility(View.GONE);
                if (videoPlayer != null && !videoPlayer.isPlaying()) {
                    videoPlayer.start();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors the tv_choice_tips checkbox and starts unchecked, matching shareToParent 1.
     */
    private boolean choiceSelected = false;
    /**
     * True from the first spelling request until accept or undo.
     */
    private boolean spellApplied = false;

    /**
     * Opens the picker on the date currently shown and applies the choice only while the picker
     * view is shown. picked keeps the current time of day because set changes only year, month and
     * day, so choosing today gives today either way.
     */
    private void showDatePicker() {
        DatePickerDialog datePicker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                if (view.isShown()) {
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    Calendar picked = Calendar.getInstance(Locale.getDefault());
                    picked.set(year, month, dayOfMonth);
                    // If the picked date lies after the current moment, it is replaced by now.
                    // Otherwise the picked day is applied.
                    if (calendar.before(picked)) {
                        dateCalendar = calendar;
                    } else {
                        dateCalendar = picked;
                    }
                    mDateTv.setText(dateCalendar.get(Calendar.YEAR) + "-" + (dateCalendar.get(Calendar.MONTH) + 1) + "-" + dateCalendar.get(Calendar.DAY_OF_MONTH));
                }
            }
        }, dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH), dateCalendar.get(Calendar.DAY_OF_MONTH));
        datePicker.show();
    }

    /**
     * Resets the old player and creates a new one for the first upload's URI. It attaches the
     * completion listener, routes output to the surface, and seeks to one second so a frame is
     * visible behind the play icon. An empty upload list, or a null from MediaPlayer.create, ends
     * in the catch block with no preview.
     */
    private void startPreview(Surface holder) {
        try {
            videoPlayer.reset();
            Uri uri;
            uri = Uri.parse(uploadPhotos.get(0).getPhotoUri());
            videoPlayer = MediaPlayer.create(hostActivity, uri);
            videoPlayer.setOnCompletionListener(this);
            videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Same one-second position as the seek below and in onCompletion.
                    mp.seekTo(1000);
                    mImagePlay.setVisibility(View.VISIBLE);
                }
            });
            videoPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            videoPlayer.setSurface(holder);
            videoPlayer.setLooping(false);
            videoPlayer.seekTo(1000);
            mImagePlay.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPreExecute runs on the main thread and copies the form onto every UploadPhoto:
     * description, title, location, the date label text, albums, study-mode domain ids, fallback
     * students and the batch id. doInBackground stores the list through
     * daoManager.insertPhotoUpload. onPostExecute flags the moment list for refresh, posts an
     * EmptyEvent, and finishes activities down to HomeActivity.
     */
    @SuppressLint("StaticFieldLeak")
    private void saveAndUploadPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                daoManager.insertPhotoUpload(uploadPhotos);
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                String desc = mDesEt.getText().toString();
                String title = mTitleEt.getText().toString();
                String location = mLocationEt.getText().toString();
                String takenDate = mDateTv.getText().toString();
                for (UploadPhoto photo : uploadPhotos) {
                    photo.setDesc(desc);
                    photo.setTitle(title);
                    photo.setLocation(location);
                    photo.setTakenDate(takenDate);
                    photo.setAlbums(selectedAlbums);
                    if (isStudyMode) {
                        photo.setIds(learnDomains);
                    }
                    // Photos that have their own students keep them; only untagged photos get the
                    // batch-wide list.
                    if (photo.getStudents() == null || photo.getStudents().size() == 0) {
                        photo.setStudents(selectedStudents);
                    }
                    photo.setBatchId(batchId);
                }
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                HappeningHolder.isMomentRefresh = true;
                postEvent(new EmptyEvent());
                ActivityStack.getInstance().finishUntil(HomeActivity.class);
            }
        }.execute(null, null, null);
    }

    /**
     * Holds the activity through a WeakReference. msg.obj carries the grid position as an Integer,
     * and msg.what selects the action. Every action first records the photo at that position in
     * currentPhoto and currentUploadPhoto.
     */
    static class UploadHandler extends Handler {
        private WeakReference<EditPhotoBeforeUploadActivity> activityRef;

        UploadHandler(EditPhotoBeforeUploadActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EditPhotoBeforeUploadActivity activity = activityRef.get();
            int position = (Integer) msg.obj;
            activity.currentPhoto = activity.photos.get(position);
            activity.currentUploadPhoto = activity.uploadPhotos.get(position);
            switch (msg.what) {
                // Pre-checks the photo's current students as type 1 StudentChoose entries that
                // carry only an id. The result returns as request 23.
                case 1: // choose students for a photo
                    Bundle options = new Bundle();
                    if (activity.currentUploadPhoto.getStudents() != null) {
                        ArrayList<BaseChooseClassOrStudent> selectedStudents = new ArrayList<>();
                        for (Student stu : activity.currentUploadPhoto.getStudents()) {
                            StudentChoose choose = new StudentChoose();
                            choose.setChecked(true);
                            choose.setId(stu.getStudentId());
                            choose.setType(1);
                            selectedStudents.add(choose);
                        }
                        options.putSerializable("BaseChooseStudentBean", selectedStudents);
                    }

                    options.putBoolean("isChoiceIntere", true);
                    activity.launchActivity(ChooseStudentActivity.class, options, true, 23, false);
                    break;
                // Same preview as a plain grid-cell tap in onItemClick.
                case 2: // preview a photo
                    Bundle bundle = new Bundle();
                    bundle.putString("loadPhotoType", "typeUpload");
                    bundle.putInt("position", position);
                    bundle.putParcelableArrayList("schoolDetailPhotoList", activity.uploadPhotos);
                    activity.startActivityWithBundle(LocalPhotoActivity.class, bundle);
                    break;
                // Remembers the position for handleEditedImage, makes sure the cache directory
                // exists, and starts the editor with request code 9.
                case 3: // edit a photo
                    activity.currentPosition = position;
                    UploadPhoto photo = activity.uploadPhotos.get(position);
                    File temp = new File(AppPaths.imageCacheDir);
                    if (!temp.exists()) {
                        temp.mkdirs();
                    }
                    // The file name is appended to imageCacheDir with no separator added, and the
                    // current millisecond time keeps successive edits apart.
                    String tempFilePath = AppPaths.imageCacheDir + "Acme" + System.currentTimeMillis() + ".png";
                    EditImageActivity.start(activity, photo.getPhotoUri(), tempFilePath, 9);
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_upload_photo;
    }

    /**
     * Joins the names of checked albums with commas; for example, albums A and B give "A,B". When
     * nothing is checked, the label keeps its previous text. The AlbumHolder fallback applies only
     * when albumChecks is null, which a request-17 result without the list can cause.
     */
    private void refreshAlbumLabel() {
        if (albumChecks != null) {
            StringBuilder builder = new StringBuilder();
            for (AlbumCheck ac : albumChecks) {
                if (ac.isChecked()) {
                    if (builder.length() == 0) {
                        builder.append(ac.name);
                    } else {
                        builder.append(",").append(ac.name);
                    }
                }
            }
            if (builder.length() != 0) {
                mAlbumTv.setText(builder.toString());
                tv_label_album.setTextColor(colorGray);
            }
        } else {
            Album os = AlbumHolder.currentAlbum;
            if (os != null) {
                mAlbumTv.setText(os.getAlbumName());
                tv_label_album.setTextColor(colorGray);
            }
        }
    }

    /**
     * Joins the chosen names with commas and prefixes classes with "*". A class X followed by a
     * student Y shows "*X,Y". An empty selection clears the text but leaves the label colour as it
     * was.
     */
    private void refreshStudentLabel() {
        if (chosenTargets == null || chosenTargets.size() == 0) {
            mStudentTv.setText("");
        } else {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < chosenTargets.size(); i++) {
                BaseChooseClassOrStudent os = chosenTargets.get(i);
                if (i == 0) {
                    builder.append(os.getType() == 2 ? "*" + os.getName() : os.getName());
                } else {
                    builder.append(",").append(os.getType() == 2 ? "*" + os.getName() : os.getName());
                }
            }
            mStudentTv.setText(builder.toString());
            tv_label_student.setTextColor(colorGray);
        }

    }

    /**
     * Rewinds to the same one-second frame used on preview and shows the play icon again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(1000);
        mImagePlay.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the confirmation dialog and releases the player before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.cancel();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Built lazily on the first back press and reused afterwards.
     */
    private DiilightDialog exitDialog;

    /**
     * Back never closes the screen directly; only the positive button clears GlobalData.loggedIn
     * and finishes. super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        if (exitDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(this);
            builder.setMessage(R.string.sure_to_do);
            builder.setNegativeButton(R.string.btn_no, null);
            builder.setPositiveButton(R.string.btn_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    GlobalData.loggedIn = false;
                    finish();
                }
            });
            exitDialog = builder.create();
        }
        if (!exitDialog.isShowing()) {
            exitDialog.show();
        }

    }

    /**
     * Opens the local preview at the tapped position over the whole upload list.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("loadPhotoType", "typeUpload");
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("schoolDetailPhotoList", uploadPhotos);
        startActivityWithBundle(LocalPhotoActivity.class, bundle);
    }

    /**
     * Lets the user add instructions for a rewrite. The field is prefilled with the previous
     * additionalInfo, and confirm is enabled once the text exceeds 5 characters. The counter shows
     * the length against 150 but does not cut the text. Confirm stores the trimmed text and sends
     * the Rewrite request.
     */
    private void showRewriteInputPopup() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.activity_rewrite_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        hostActivity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;

                hostActivity.getWindow().setAttributes(layoutParams);

            }
        });
        popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        EditText editText = (EditText) view.findViewById(R.id.et_description);
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        // Starts disabled; the setText below runs the watcher and sets the real state.
        rl01.setEnabled(false);
        RelativeLayout rl02 = (RelativeLayout) view.findViewById(R.id.rl_02);
        LinearLayout rl_rewrite01 = (LinearLayout) view.findViewById(R.id.rl_rewrite01);
        LinearLayout rl_rewrite02 = (LinearLayout) view.findViewById(R.id.rl_rewrite02);
        LinearLayout rl_emoji = (LinearLayout) view.findViewById(R.id.rl_emoji);
        TextView textCount = (TextView) view.findViewById(R.id.id_editor_detail_font_count);
        TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() > 5) {
                    rl01.setBackgroundResource(R.drawable.bg_btn_refresh_new);
                    rl01.setEnabled(true);
                    tv_agree.setTextColor(getResources().getColor(R.color.white));
                } else {
                    rl01.setBackgroundResource(R.drawable.bg_btn_ai_grey);
                    rl01.setEnabled(false);
                    tv_agree.setTextColor(getResources().getColor(R.color.color_9a));
                }
                textCount.setText(editable.toString().length() + "/150");
            }
        });
        editText.setText(additionalInfo);
        editText.setSelection(editText.length());
        rl_rewrite01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chip adds its phrase once. Empty text becomes just the phrase, and existing
                // text "x" becomes "x,phrase". Text that already contains the phrase is left
                // alone.
                if (!editText.getText().toString().trim().contains(hostActivity.getResources().getString(R.string.ai_tips10))) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editText.setText(hostActivity.getResources().getString(R.string.ai_tips10));
                    } else {
                        editText.setText(editText.getText().toString().trim() + "," + hostActivity.getResources().getString(R.string.ai_tips10));
                    }
                    editText.setSelection(editText.length());
                }


            }
        });
        rl_rewrite02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!editText.getText().toString().trim().contains(hostActivity.getResources().getString(R.string.ai_tips11))) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editText.setText(hostActivity.getResources().getString(R.string.ai_tips11));
                    } else {
                        editText.setText(editText.getText().toString().trim() + "," + hostActivity.getResources().getString(R.string.ai_tips11));
                    }
                    editText.setSelection(editText.length());
                }

            }
        });
        rl_emoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!editText.getText().toString().trim().contains(hostActivity.getResources().getString(R.string.ai_tips13))) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        editText.setText(hostActivity.getResources().getString(R.string.ai_tips13));
                    } else {
                        editText.setText(editText.getText().toString().trim() + "," + hostActivity.getResources().getString(R.string.ai_tips13));
                    }
                    editText.setSelection(editText.length());
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                additionalInfo = editText.getText().toString().trim();
                requestAiAction(2);
            }
        });
        rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Extra rewrite instructions. They are kept when "rewrite again" reopens the input popup, and
     * cleared when Rewrite is chosen fresh from the AI menu.
     */
    private String additionalInfo = "";

    /**
     * Runs an AI text action in two steps. The first request sends the description as prompt with
     * action Shorten (1), Rewrite plus additional_info (2), or spelling and grammar (3); any other
     * num sends no action. Its reply supplies a URL, an authorization value and a payload, which a
     * second OkHttp POST sends. The second reply holds an "output" string that is itself JSON with
     * a "text" field.
     */
    private void requestAiAction(int num) {
        JsonObject body = new JsonObject();
        body.addProperty("prompt", mDesEt.getText().toString().trim());
        if (num == 1) {
            body.addProperty("action", "Shorten");
        } else if (num == 2) {
            body.addProperty("action", "Rewrite");
            body.addProperty("additional_info", additionalInfo);
        } else if (num == 3) {
            body.addProperty("action", "Fix / improve Spelling & Grammar");
        }
        HttpClient.postJson("/api/gen-ai/custom-prompt", body, this, new HttpClient.ResponseCallback<MomentNewAiResult>() {
            @Override
            public void onFinish() {
                super.onFinish();

            }

            @Override
            public void onError(int code, String errorResponse, String msg) {
                super.onError(code, errorResponse, msg);
                if (loadingPopup != null && loadingPopup.isShowing()) {
                    loadingPopup.dismiss();
                }
            }

            @Override
            public void onStart() {
                super.onStart();

                // num also picks which label the loading popup shows.
                showLoadingPopup(num);
            }

            @Override
            public MomentNewAiResult parseResponse(String rawResponse) {
                return JsonUtils.fromJsonString(rawResponse, MomentNewAiResult.class);
            }

            @Override
            public void onSuccess(MomentNewAiResult response) {
                // A new OkHttp client is built for each call.
                OkHttpClient client = new OkHttpClient().newBuilder()
                        .build();
                MediaType mediaType = MediaType.parse("text/plain");
                // The body is JSON text with a single payload field, sent with a text/plain media
                // type.
                RequestBody body = RequestBody.create(mediaType, "{\"payload\": \"" + response.getPayload() + "\"}");
                Request request = new Request.Builder()
                        .url(response.getPost_url())
                        .method("POST", body)
                        .addHeader("Authorization", response.getAuthorization())
                        .addHeader("Content-Type", "text/plain")
                        .build();
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // OkHttp runs its callbacks off the main thread, so popup work is posted
                        // through a view to run on the UI thread.
                        tv_spell_show.post(new Runnable() {
                            @Override
                            public void run() {
                                if (loadingPopup != null && loadingPopup.isShowing()) {
                                    loadingPopup.dismiss();
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) {
                        tv_spell_show.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // body().string() reads the whole reply and can be called only
                                    // once per response.
                                    String resp = response.body().string();
// 解析外层的JSON
                                    JsonParser parser = new JsonParser();
                                    JsonObject outerObj = parser.parse(resp).getAsJsonObject();

// 获取到output字段的字符串
                                    String outputStr = outerObj.get("output").getAsString();

// 解析内层的JSON
                                    JsonObject innerObj = parser.parse(outputStr).getAsJsonObject();

                                    if (loadingPopup != null && loadingPopup.isShowing()) {
                                        loadingPopup.dismiss();
                                    }
                                    // A spelling fix replaces the description at once and swaps
                                    // the AI rows for accept and undo. Shorten and rewrite results
                                    // open a popup instead.
                                    if (num == 3) {
                                        rl_spelling_accept.setVisibility(View.VISIBLE);
                                        rl_spelling_undo.setVisibility(View.VISIBLE);
                                        rl_spelling.setVisibility(View.GONE);
                                        rl_ai_show.setVisibility(View.GONE);
                                        mDesEt.setText(innerObj.get("text").getAsString());
                                        mDesEt.setSelection(mDesEt.length());


                                    } else {
                                        if (num == 1) {
                                            showShortenPopup(innerObj.get("text").getAsString());
                                        } else if (num == 2) {
                                            showRewritePopup(innerObj.get("text").getAsString());
                                        }
                                    }


                                } catch (IOException | RuntimeException e) {
                                    e.printStackTrace();
                                    if (loadingPopup != null && loadingPopup.isShowing()) {
                                        loadingPopup.dismiss();
                                    }
                                }

                            }
                        });
                    }
                });


            }
        });
    }

    /**
     * Shows a rewrite result. The rl_01 row copies it into the description. The rl_02 row reopens
     * the instruction popup with the previous instructions kept.
     */
    private void showRewritePopup(String str) {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.activity_setrewrite_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        hostActivity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                hostActivity.getWindow().setAttributes(layoutParams);

            }
        });
        popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        RelativeLayout rl02 = (RelativeLayout) view.findViewById(R.id.rl_02);
        tvContent.setText(str);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mDesEt.setText(str);
                mDesEt.setSelection(mDesEt.length());
            }
        });
        rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showRewriteInputPopup();
            }
        });


    }

    /**
     * Shows a translation. The rl_01 row copies it into the description. The rl_02 row reopens the
     * language list, which translates the description as it still stands.
     */
    private void showTransferPopup(String str) {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.activity_settransfer_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        hostActivity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                hostActivity.getWindow().setAttributes(layoutParams);
            }
        });

        popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        ImageView cancel = (ImageView) view.findViewById(R.id.cancel);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        RelativeLayout rl02 = (RelativeLayout) view.findViewById(R.id.rl_02);
        tvContent.setText(str);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();

            }
        });
        rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                mDesEt.setText(str);
                mDesEt.setSelection(mDesEt.length());
            }
        });
        rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                showTranslatePopup();
            }
        });


    }

    /**
     * AI action menu. The local variable names are shifted one step against the view ids: rl_01
     * shortens, rl_02 opens a fresh rewrite, rl_03 translates, and rl_04 only closes.
     */
    private void showAiSelectPopup() {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.activity_showaiselect_pop, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        hostActivity.getWindow().setAttributes(layoutParams);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                hostActivity.getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_04);
        RelativeLayout rl02 = (RelativeLayout) view.findViewById(R.id.rl_01);
        RelativeLayout rl03 = (RelativeLayout) view.findViewById(R.id.rl_02);
        RelativeLayout rl04 = (RelativeLayout) view.findViewById(R.id.rl_03);
        rl02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                requestAiAction(1);
            }
        });
        rl03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // A rewrite started from this menu begins with no instructions.
                additionalInfo = "";
                showRewriteInputPopup();
            }
        });
        rl04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Translation is offered only for a non-blank description.
                if (!TextUtils.isEmpty(mDesEt.getText().toString().trim())) {
                    showTranslatePopup();
                }

            }
        });
        rl01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Reuses one PopupWindow but inflates a fresh view on each call and sets it as the content.
     * num 1 to 4 shows the shorten, rewrite, spelling or translation label; any other value leaves
     * the layout's defaults. Each call dims the window again, and dismissal restores it.
     */
    private void showLoadingPopup(int num) {
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.activity_loading_pop, null);
        if (loadingPopup == null) {
            // The view passed here is replaced by setContentView below on every call, including
            // the first.
            loadingPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }

        loadingPopup.setTouchable(true);
        loadingPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        loadingPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingPopup.setFocusable(true);
        WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        hostActivity.getWindow().setAttributes(layoutParams);
        loadingPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = hostActivity.getWindow().getAttributes();
                layoutParams.alpha = 1f;
                hostActivity.getWindow().setAttributes(layoutParams);
            }
        });

        TextView tv_shorten = (CustomerTextView) view.findViewById(R.id.tv_shorten);
        TextView tv_rewrite = (CustomerTextView) view.findViewById(R.id.tv_rewrite);
        TextView tv_translation = (CustomerTextView) view.findViewById(R.id.tv_translation);
        TextView tv_spell = (CustomerTextView) view.findViewById(R.id.tv_spell);
        if (num == 1) {
            tv_shorten.setVisibility(View.VISIBLE);
            tv_rewrite.setVisibility(View.GONE);
            tv_translation.setVisibility(View.GONE);
            tv_spell.setVisibility(View.GONE);
        } else if (num == 2) {
            tv_shorten.setVisibility(View.GONE);
            tv_rewrite.setVisibility(View.VISIBLE);
            tv_translation.setVisibility(View.GONE);
            tv_spell.setVisibility(View.GONE);
        } else if (num == 3) {
            tv_shorten.setVisibility(View.GONE);
            tv_rewrite.setVisibility(View.GONE);
            tv_translation.setVisibility(View.GONE);
            tv_spell.setVisibility(View.VISIBLE);
        } else if (num == 4) {
            tv_shorten.setVisibility(View.GONE);
            tv_rewrite.setVisibility(View.GONE);
            tv_translation.setVisibility(View.VISIBLE);
            tv_spell.setVisibility(View.GONE);
        }
        // The content is swapped before showing, so a popup reused across requests always displays
        // the label for the current one.
        loadingPopup.setContentView(view);

        loadingPopup.showAtLocation(hostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

}
