/*
 * Shows a single broadcast lesson passed in through the "lesson" extra, lets a user with edit
 * rights change its fields, attendees and cover, and starts, joins or ends its online meeting.
 * Every onResume calls loadSchedule, whose result goes to bindSchedule. bindSchedule fills only
 * views that are still empty, so values typed before a reload survive, and it sets the title bar
 * action and the start and finish buttons. The editing flag and setEditable switch between
 * read-only and edit mode, and a second press of the title bar action uploads the fields, the
 * attendee chosen through an AttendeeInfo event and the first cropped cover. A cover passes from
 * the gallery picker through a system crop intent back to onActivityResult with request code 3,
 * and starting calls createMeeting while meetingModel is null and otherwise requests the meeting
 * tokens on a worker thread.
 */
package com.draralia.teacher.module.onlineteaching;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MeetingModel;
import com.draralia.teacher.model.Schedule;
import com.draralia.teacher.model.ScheduleParam;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.onlineteaching.event.AttendeeInfo;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailOnlineLessonActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_attendee_select)
    LinearLayout llAttendeeSelect;
    @BindView(R.id.et_lesson_name)
    EditText etLessonName;
    @BindView(R.id.tv_lesson_date)
    TextView tvLessonDate;
    @BindView(R.id.tv_lesson_start_time)
    TextView tvLessonStartTime;
    @BindView(R.id.tv_lesson_end_time)
    TextView tvLessonEndTime;
    @BindView(R.id.et_lesson_speaker)
    EditText etLessonSpeaker;
    @BindView(R.id.et_lesson_description)
    EditText etLessonDescription;
    /**
     * tvLessonDescription shows the description in read-only mode and etLessonDescription shows it
     * while editing; setEditable swaps their visibility and copies the text across when edit mode
     * ends.
     */
    @BindView(R.id.tv_lesson_description)
    TextView tvLessonDescription;
    @BindView(R.id.tv_lesson_attendee)
    TextView tvLessonAttendee;
    /**
     * Shows the local cropped cover when one exists and the server cover otherwise; a click opens
     * the picker, and setEditable disables it in read-only mode.
     */
    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.tv_button)
    TextView tvButton;
    @BindView(R.id.tv_button_finish)
    TextView tvButtonFinish;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.rl_help)
    RelativeLayout rlHelp;
    /**
     * Rebuilt by every showHelpPopup call; the rl_help click dismisses it while it is showing and
     * otherwise builds a new one.
     */
    private PopupWindow helpPopup;
    /**
     * The four help values are reset from string resources on each bindSchedule call and then
     * replaced by the schedule's meeting id, password and join URL where those are non-empty;
     * meetingHint is the format string that receives id, password and link in that order.
     */
    private String meetingId;
    private String meetingPassword;
    private String meetingLink;
    private String meetingHint;
    /**
     * The end-meeting confirmation built by showCloseDialog, replaced on every call.
     */
    private DiilightDialog dialog;

    /**
     * Null until createMeeting succeeds or bindSchedule builds it for a status-2 schedule that has
     * a meeting user id; the start button creates a meeting only while it is null.
     */
    private MeetingModel meetingModel;

    /**
     * Parcelable from the "lesson" extra; only its id is read, to build the load, update and end
     * URLs, and loadSchedule does nothing while it is null.
     */
    private Schedule lessonSchedule;

    /**
     * File path the latest crop writes to; startCrop sets it before launching the crop and request
     * code 3 reads it on return.
     */
    private String photoPath;

    /**
     * Holds at most one entry, since the crop result clears the list before adding; the first path
     * is uploaded as "cover" and shown in preference to the server cover.
     */
    private List<String> coverPaths = new ArrayList<>();
    private OptionsPickerView optionsPicker;
    /**
     * Selected wheel positions in hours and minutes, kept so each picker reopens on the last
     * choice; hour index 10 is "10" and minute index 0 is "00", so the first pick starts at 10:00.
     */
    private int startHourIndex = 10;
    private int start_min_index;
    private int endHourIndex = 10;
    private int end_min_index;
    /**
     * Filled once by initTimeOptions and shared by both time pickers; every hour row uses this
     * same minutes list.
     */
    private List<String> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();
    /**
     * False means read-only; flipped at the end of the title bar click, so by the time the save
     * request answers it is already false.
     */
    private boolean editing = false;
    /**
     * Last non-null schedule returned by loadSchedule; createMeeting reads its id, so at least one
     * load must have succeeded first.
     */
    private Schedule latestSchedule;
    /**
     * Attendees in request form, internal ids plus per-class student ids; filled from the server
     * schedule only while null, replaced by onSelect, and required before a save is sent.
     */
    private ScheduleParam.AttendeeBean attendee;
    /**
     * Display names without a trailing comma; bindSchedule shows them again once attendee is set,
     * so a reload does not overwrite a newer selection.
     */
    private String attendeeNames = "";

    /**
     * Set to true once a schedule with a join URL is bound and never reset; it makes the copy
     * button visible in the help popup.
     */
    private boolean hasJoinUrl = false;
    /**
     * HTTP error code of the previous failed createMeeting call, stored at the end of each error
     * callback.
     */
    private int lastErrorCode;


    /**
     * 判断Edittext是否中滚动页面
     *
     * @param editText
     * @return
     */
    private boolean isScrollable(EditText editText) {
        // True when the text can scroll up or down; the edit-mode touch listeners take the gesture
        // away from the parent only in that case.
        if (editText.canScrollVertically(1)
                || editText.canScrollVertically(-1)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_online_lesson;
    }

    /**
     * Builds a crop intent for the picked image at outputUri and writes the result to a new file
     * under AppPaths.imagesDir, whose path stays in photoPath for onActivityResult; a null uri
     * returns before photoPath changes.
     */
    private void startCrop(Uri outputUri) {
        if (outputUri == null) {
            return;
        }
        //  图片裁剪
        photoPath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";

        File outputFile = new File(photoPath);
        // The crop app writes into this file, so its folder has to exist before the crop starts.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(outputUri, "image/*");
        cropIntent.putExtra("crop", "true");
        // Aspect 13:8 with a 260 by 160 output, which is the same ratio, since 260 = 13 × 20 and
        // 160 = 8 × 20.
        cropIntent.putExtra("aspectX", 13);
        cropIntent.putExtra("aspectY", 8);
        cropIntent.putExtra("outputX", 260);
        cropIntent.putExtra("outputY", 160);
        cropIntent.putExtra("return-data", true);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 适配Android 7.0文件权限，通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", outputFile);
        } else {
            uri = Uri.fromFile(outputFile);
        }
        // The format call yields the same authority string, so from API 23 on the output is always
        // a content Uri with read access granted, and only below API 23 does the file Uri from the
        // branch above remain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 给目标应用一个临时授权
            uri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.draralia.teacher"), outputFile);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Each activity that can handle the crop intent gets read and write grants on both the
        // input and the output Uri, because another package cannot open a content Uri without an
        // explicit grant.
        List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Request code 3 is the case onActivityResult uses to take the cropped file.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cropIntent, 3);
    }

    /**
     * Asks the server to end this schedule's meeting with a GET to its end URL; on success it
     * shows a toast and closes the screen. %1$d needs getId to return an integral type, otherwise
     * String.format throws.
     */
    private void endMeeting() {
        String url = String.format(AppPaths.baseUrl + "/api/zoommeeting/meeting/%1$d/end/", lessonSchedule.getId());
        HttpClient.get(url, hostActivity, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(Object o) {
                hideLoading();
                showToastText("End success");
                finish();
            }

            // The body is not needed, so nothing is parsed and onSuccess receives null.
            @Override
            public Object parseResponse(String responseStr) {
                return null;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage, String errorAlert) {
                super.onError(errorCode, errorMessage, errorAlert);
                hideLoading();
            }
        });
    }


    /**
     * Fetches the current schedule by id and passes a non-null result to bindSchedule; called from
     * every onResume.
     */
    private void loadSchedule() {

        if (lessonSchedule == null) {
            return;
        }
        String url = String.format(AppPaths.baseUrl + "/api/broadcasting/schedule/%1$d/", lessonSchedule.getId());
        HttpClient.get(url, hostActivity, new HttpClient.ResponseCallback<Schedule>() {
            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(Schedule schedule) {
                // A null parse result leaves the views and latestSchedule as they were.
                if (schedule != null) {
                    latestSchedule = schedule;
                    bindSchedule(schedule);

                }
                hideLoading();
            }

            @Override
            public Schedule parseResponse(String responseStr) {
                return JsonUtils.fromJsonString(responseStr, Schedule.class);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage, String errorAlert) {
                super.onError(errorCode, errorMessage, errorAlert);
                hideLoading();
            }
        });
        // This call sits outside the callbacks, so it applies whether or not the load succeeds;
        // skipping it while editing keeps edit mode when the screen resumes after the attendee
        // picker or the crop.
        if (!editing) {
            setEditable(false);
        }


    }

    /**
     * Copies a schedule into the views and sets the actions it allows. Text fields and attendees
     * are filled only while empty or unset, so local edits survive the reload on each resume,
     * while meeting values, help texts and button states are recomputed on every call.
     */
    private void bindSchedule(Schedule schedule) {
        // With can_edit the title bar gets an edit/done toggle whose starting label follows the
        // editing flag, so a reload mid-edit keeps showing done; the two listeners below behave
        // the same.
        if (schedule.isCan_edit()) {
            if (editing) {
                titleBar.setRightText(R.string.string_lesson_done, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // First press: unlock the fields and switch the label to done.
                        if (!editing) {
                            setEditable(true);
                            titleBar.setRightTextString(R.string.string_lesson_done);
                        } else {
                            // Without attendees nothing is sent, and the early return also skips
                            // the flip at the end, so the screen stays in edit mode.
                            if (attendee == null) {
                                return;
                            }
                            // Date and times are sent as the displayed text, which the pickers
                            // write as yyyy-MM-dd and HH:mm.
                            ScheduleParam scheduleParam = new ScheduleParam();
                            scheduleParam.setId(lessonSchedule.getId());
                            scheduleParam.setName(etLessonName.getText().toString().trim());
                            scheduleParam.setStart_time(tvLessonStartTime.getText().toString().trim());
                            scheduleParam.setEnd_time(tvLessonEndTime.getText().toString().trim());
                            scheduleParam.setScheduled_date(tvLessonDate.getText().toString().trim());
                            scheduleParam.setSpeaker(etLessonSpeaker.getText().toString().trim());
                            scheduleParam.setDescription(etLessonDescription.getText().toString().trim());
                            scheduleParam.setAttendee(attendee);
                            scheduleParam.setRecord(false);

                            String url = AppPaths.baseUrl + "/api/broadcasting/schedule/create-update/";
                            // Multipart fields: an optional "cover" with the local path of the
                            // cropped image, and "data" with the schedule as JSON.
                            ArrayMap<String, String> coverMap = new ArrayMap<>();
                            if (coverPaths != null && coverPaths.size() != 0) {
                                coverMap.put("cover", coverPaths.get(0));
                            }
                            coverMap.put("data", new Gson().toJson(scheduleParam));
                            HttpClient.uploadFile(url, coverMap, hostActivity, new HttpClient.ResponseCallback<Integer>() {
                                @Override
                                public void onError(int errorCode, String errorMessage, String errorAlert) {
                                    super.onError(errorCode, errorMessage, errorAlert);
                                    // the error body's error_code picks the message
                                    if (errorAlert != null) {
                                        try {
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject asJsonObject = jsonParser.parse(errorAlert).getAsJsonObject();
                                        if (asJsonObject.has("error_code")) {
                                            int bodyCode = asJsonObject.get("error_code").getAsInt();
                                            switch (bodyCode) {
                                                case 410:
                                                    showToastText(getResources().getString(R.string.lesson_error_data));
                                                    break;
                                                case 411:
                                                    showToastText(getResources().getString(R.string.lesson_error_past_date));
                                                    break;
                                                case 412:
                                                    showToastText(getResources().getString(R.string.lesson_error_date));
                                                    break;
                                            }
                                        }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // After any error the screen returns to read-only and the
                                    // label to edit, matching the editing flag that the click
                                    // already flipped.
                                    setEditable(false);
                                    titleBar.setRightTextString(R.string.string_lesson_edit);
                                    hideLoading();
                                }

                                @Override
                                public Integer parseResponse(String responseStr) {
                                    return null;
                                }

                                @Override
                                public void onSuccess(Integer integer) {
                                    // No reload follows, so the fields keep the values that were
                                    // sent.
                                    showToastText(getResources().getString(R.string.lesson_success_update));
                                    setEditable(false);
                                    titleBar.setRightTextString(R.string.string_lesson_edit);
                                }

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

                            });

                        }
                        // Flips after either branch; it runs as the click is handled, before any
                        // upload callback.
                        editing = !editing;
                    }
                });
            } else {
                // Same toggle as above, installed while the screen is not in edit mode, so the
                // label starts as edit.
                titleBar.setRightText(R.string.string_lesson_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!editing) {
                            setEditable(true);
                            titleBar.setRightTextString(R.string.string_lesson_done);
                        } else {
                            if (attendee == null) {
                                return;
                            }
                            ScheduleParam scheduleParam = new ScheduleParam();
                            scheduleParam.setId(lessonSchedule.getId());
                            scheduleParam.setName(etLessonName.getText().toString().trim());
                            scheduleParam.setStart_time(tvLessonStartTime.getText().toString().trim());
                            scheduleParam.setEnd_time(tvLessonEndTime.getText().toString().trim());
                            scheduleParam.setScheduled_date(tvLessonDate.getText().toString().trim());
                            scheduleParam.setSpeaker(etLessonSpeaker.getText().toString().trim());
                            scheduleParam.setDescription(etLessonDescription.getText().toString().trim());
                            scheduleParam.setAttendee(attendee);
                            scheduleParam.setRecord(false);

                            String url = AppPaths.baseUrl + "/api/broadcasting/schedule/create-update/";
                            ArrayMap<String, String> coverMap = new ArrayMap<>();
                            if (coverPaths != null && coverPaths.size() != 0) {
                                coverMap.put("cover", coverPaths.get(0));
                            }
                            coverMap.put("data", new Gson().toJson(scheduleParam));
                            HttpClient.uploadFile(url, coverMap, hostActivity, new HttpClient.ResponseCallback<Integer>() {
                                @Override
                                public void onError(int errorCode, String errorMessage, String errorAlert) {
                                    super.onError(errorCode, errorMessage, errorAlert);
                                    // the error body's error_code picks the message
                                    if (errorAlert != null) {
                                        try {
                                        JsonParser jsonParser = new JsonParser();
                                        JsonObject asJsonObject = jsonParser.parse(errorAlert).getAsJsonObject();
                                        if (asJsonObject.has("error_code")) {
                                            int bodyCode = asJsonObject.get("error_code").getAsInt();
                                            switch (bodyCode) {
                                                case 410:
                                                    showToastText(getResources().getString(R.string.lesson_error_data));
                                                    break;
                                                case 411:
                                                    showToastText(getResources().getString(R.string.lesson_error_past_date));
                                                    break;
                                                case 412:
                                                    showToastText(getResources().getString(R.string.lesson_error_date));
                                                    break;
                                            }
                                        }
                                        } catch (Exception e) {
                                        }
                                    }
                                    setEditable(false);
                                    titleBar.setRightTextString(R.string.string_lesson_edit);
                                    hideLoading();
                                }

                                @Override
                                public Integer parseResponse(String responseStr) {
                                    return null;
                                }

                                @Override
                                public void onSuccess(Integer integer) {
                                    showToastText(getResources().getString(R.string.lesson_success_update));
                                    setEditable(false);
                                    titleBar.setRightTextString(R.string.string_lesson_edit);
                                }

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

                            });

                        }
                        editing = !editing;
                    }
                });
            }
        } else {
            // Without edit rights the title bar has no right action.
            titleBar.setRightText(0, null);
        }

        // Each field takes the server value only while empty, so text the user changed is kept
        // across reloads.
        if (StringUtils2.isEmpty(etLessonName.getText().toString().trim()))
            etLessonName.setText(schedule.getName());

        // Attendees are rebuilt from the server only on the first bind; later binds just show the
        // stored names. For internal A and B and a class K1 marked all_students, the text becomes
        // "A,B,K1," and then "A,B,K1".
        if (schedule.getAttendee() != null && attendee == null) {
            StringBuilder stringBuilder = new StringBuilder("");
            attendee = new ScheduleParam.AttendeeBean();
            if (schedule.getAttendee().getInternal() != null && schedule.getAttendee().getInternal().size() > 0) {
                for (Schedule.AttendeeBean.InternalBean internalBean : schedule.getAttendee().getInternal()) {
                    stringBuilder.append(internalBean.getName() + ",");
                    attendee.getInternal().add(internalBean.getId());
                }

            }
            if (schedule.getAttendee().getStudents() != null && schedule.getAttendee().getStudents().size() > 0) {
                for (Schedule.AttendeeBean.StudentsBeanX bean : schedule.getAttendee().getStudents()) {
                    // A whole-class entry shows the class name and any other entry shows each
                    // student's name; the request form gets the class id and its students' ids in
                    // both cases.
                    if (bean.isAll_students()) {
                        stringBuilder.append(bean.getKlass_name() + ",");
                    } else {
                        for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean studentsBean : bean.getStudents()) {
                            stringBuilder.append(studentsBean.getName() + ",");

                        }
                    }
                    ScheduleParam.AttendeeBean.StudentsBeanX studentsBeanX = new ScheduleParam.AttendeeBean.StudentsBeanX();
                    studentsBeanX.setKlass_id(bean.getKlass_id());
                    List<Long> students = new ArrayList<>();
                    for (Schedule.AttendeeBean.StudentsBeanX.StudentsBean studentsBean : bean.getStudents()) {
                        students.add(studentsBean.getId());
                    }
                    studentsBeanX.setStudents(students);
                    attendee.getClasses().add(studentsBeanX);
                }
            }
            // Cuts the last character to drop the trailing comma; with no names the label keeps
            // its previous text.
            if (stringBuilder.toString() != null && stringBuilder.toString().length() > 0) {
                attendeeNames = stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1);
                tvLessonAttendee.setText(attendeeNames);
            }

        } else {
            tvLessonAttendee.setText(attendeeNames);
        }
        // The help values start from resources and are then overridden by the schedule's meeting
        // data; the hint2 format takes over once a meeting id exists.
        rlHelp.setVisibility(View.VISIBLE);
        meetingId = getResources().getString(R.string.lesson_meeting_id);
        meetingPassword = getResources().getString(R.string.lesson_meeting_password);
        meetingLink = getResources().getString(R.string.lesson_meeting_link);
        meetingHint = getResources().getString(R.string.lesson_meeting_hint);
        if (schedule != null && schedule.getZoom_meeting() != null && !StringUtils2.isEmpty(schedule.getZoom_meeting().getMeeting_id())) {
            meetingId = schedule.getZoom_meeting().getMeeting_id();
            meetingHint = getResources().getString(R.string.lesson_meeting_hint2);
        }
        if (schedule != null && schedule.getZoom_meeting() != null && !StringUtils2.isEmpty(schedule.getZoom_meeting().getMeeting_password())) {
            meetingPassword = schedule.getZoom_meeting().getMeeting_password();
        }
        // A join URL makes the copy button visible in the help popup.
        if (schedule != null && schedule.getZoom_meeting() != null && !StringUtils2.isEmpty(schedule.getZoom_meeting().getJoin_url())) {
            meetingLink = schedule.getZoom_meeting().getJoin_url();
            hasJoinUrl = true;
        }

        if (StringUtils2.isEmpty(tvLessonDate.getText().toString().trim()))
            tvLessonDate.setText(schedule.getScheduled_date());
        if (StringUtils2.isEmpty(tvLessonStartTime.getText().toString().trim()))
            tvLessonStartTime.setText(schedule.getStart_time());
        if (StringUtils2.isEmpty(tvLessonEndTime.getText().toString().trim()))
            tvLessonEndTime.setText(schedule.getEnd_time());
        if (StringUtils2.isEmpty(etLessonSpeaker.getText().toString().trim()))
            etLessonSpeaker.setText(schedule.getSpeaker());

        // The description is HTML; newlines become <br> because Html.fromHtml treats raw newlines
        // as spaces, and HtmlImageGetter loads embedded images into the edit text.
        if (StringUtils2.isEmpty(etLessonDescription.getText().toString().trim())) {
            HtmlImageGetter htmlImageGetter = new HtmlImageGetter(hostActivity, etLessonDescription);
            String text = schedule.getDescription().replace("\n", "<br>");
            etLessonDescription.setText(Html.fromHtml(text, htmlImageGetter, null));
            tvLessonDescription.setText(Html.fromHtml(text, htmlImageGetter, null));
        }
        // A locally cropped cover that has not been uploaded yet wins over the server cover; the
        // server image is drawn with 10px rounded corners, with the default lesson drawable while
        // loading and on error.
        if (coverPaths != null && coverPaths.size() > 0) {
            File coverFile = new File(coverPaths.get(0));
            Glide.with(getApplicationContext()).load(coverFile)
                    .into(ivSelectPic);
        } else {
            RequestOptions options = new RequestOptions().centerCrop();
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(10))
                    .error(R.drawable.ic_lesson_default)
                    .placeholder(R.drawable.ic_lesson_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            Glide.with(getApplicationContext()).load(schedule.getCover()).apply(requestOptions)
                    .into(ivSelectPic);

        }

        // Button rules: can_start_meeting gives an enabled start; otherwise status 2 enables start
        // or join, and any other status shows a disabled start for editors or join for others.
        // onViewClicked acts only when the label is start.
        if (schedule.isCan_start_meeting()) {
            tvButton.setVisibility(View.VISIBLE);
            tvButton.setEnabled(true);
            tvButton.setText(getResources().getString(R.string.string_lesson_start));
            tvButtonFinish.setVisibility(View.GONE);
            tvButtonFinish.setEnabled(false);
        } else {
            if (schedule.getStatus() == 2) {
                // With a meeting user id the model is built from the schedule's meeting, so start
                // skips createMeeting and goes straight to the token requests, and the title bar
                // action is removed. Long.parseLong throws NumberFormatException if the meeting id
                // is not a decimal number.
                if (!StringUtils2.isEmpty(schedule.getZoom_meeting().getUser_id())) {
                    meetingModel = new MeetingModel();
                    meetingModel.setZoom_meeting_id(Long.parseLong(schedule.getZoom_meeting().getMeeting_id()));
                    meetingModel.setZoom_user_id(schedule.getZoom_meeting().getUser_id());
                    meetingModel.setZoom_jwt_token(schedule.getZoom_meeting().getJwt_token());

                    tvButton.setText(getResources().getString(R.string.string_lesson_start));
                    tvButtonFinish.setVisibility(View.VISIBLE);
                    tvButtonFinish.setEnabled(true);
                    titleBar.setRightText(0, null);

                } else {
                    // onViewClicked acts only on the start label, so this join label does nothing
                    // when pressed.
                    tvButton.setText(getResources().getString(R.string.string_lesson_join));
                    tvButtonFinish.setEnabled(false);
                    tvButtonFinish.setVisibility(View.GONE);
                }

                tvButton.setEnabled(true);
                tvButton.setVisibility(View.VISIBLE);
            } else {
                if (schedule.isCan_edit()) {
                    tvButton.setText(getResources().getString(R.string.string_lesson_start));
                } else {
                    tvButton.setText(getResources().getString(R.string.string_lesson_join));
                }
                tvButton.setVisibility(View.VISIBLE);
                tvButton.setEnabled(false);
                tvButtonFinish.setVisibility(View.GONE);
                tvButtonFinish.setEnabled(false);
            }

        }

    }

    /**
     * Requests two tokens for the meeting user, first type=zak and then type=token, each with the
     * JWT as access_token. It uses blocking HttpURLConnection calls, so callers run it on a worker
     * thread, and it needs meetingModel to be set.
     */
    private void fetchZoomTokens() {
        URL zakUrl = null;
        try {
            zakUrl = new URL(AppPaths.meetingApiUrl + "/users/" + meetingModel.getZoom_user_id() +
                    "/token?type=zak&access_token=" + meetingModel.getZoom_jwt_token());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) zakUrl.openConnection();
            // Only HTTP 200 is read; any other code is logged under the tag mcl.
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in, "UTF-8");

                BufferedReader reader = new BufferedReader(isw);
                StringBuilder builder = new StringBuilder();
                String str;
                // readLine drops line breaks, so a multi-line body is joined into one string
                // before JSON parsing.
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                urlConnection.disconnect();

                try {

                    JSONObject jsonObject = new JSONObject(builder.toString());
                    // getString throws JSONException when "token" is missing or null, and the
                    // catch below prints it.
                    jsonObject.getString("token");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("mcl", "error in connection");
            }

        } catch (IOException exception) {
            exception.printStackTrace();
        }


        // Same request with type=token.
        URL AATurl = null;
        try {
            AATurl = new URL(AppPaths.meetingApiUrl + "/users/" + meetingModel.getZoom_user_id() +
                    "/token?type=token&access_token=" + meetingModel.getZoom_jwt_token());
        } catch (MalformedURLException exception) {
            exception.printStackTrace();
        }
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) AATurl.openConnection();
            if (urlConnection.getResponseCode() == 200) {
                InputStream in = urlConnection.getInputStream();
                InputStreamReader isw = new InputStreamReader(in, "UTF-8");

                BufferedReader reader = new BufferedReader(isw);
                StringBuilder builder = new StringBuilder();
                String str;
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                urlConnection.disconnect();

                try {

                    JSONObject jsonObject = new JSONObject(builder.toString());
                    jsonObject.getString("token");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d("mcl", "error in connection");
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

    }


    /**
     * Fills hours with "00" to "23" (24 entries) and minutes with "00" to "50" in steps of 5 (11
     * entries, since the loop stops before 55). Both lists only grow, so a second call would
     * append duplicates.
     */
    private void initTimeOptions() {
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add("" + i);
            }
        }
        for (int i = 0; i < 55; i = i + 5) {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add("" + i);
            }
        }

    }

    /**
     * Switches the form between edit and read-only mode. Disabled views get no clicks, so the
     * attendee, date, time and cover handlers do not open in read-only mode, while the EditTexts
     * stay enabled but lose focus and cursor.
     */
    private void setEditable(boolean editable) {
        llAttendeeSelect.setEnabled(editable);
        tvLessonDate.setEnabled(editable);
        tvLessonStartTime.setEnabled(editable);
        tvLessonEndTime.setEnabled(editable);
        etLessonSpeaker.setCursorVisible(editable);
        etLessonSpeaker.setFocusable(editable);
        etLessonSpeaker.setTextIsSelectable(editable);
        etLessonDescription.setCursorVisible(editable);
        etLessonDescription.setFocusable(editable);
        etLessonDescription.setTextIsSelectable(editable);
        if (editable) {
            etLessonDescription.setVisibility(View.VISIBLE);
            tvLessonDescription.setVisibility(View.GONE);
        } else {
            etLessonDescription.setVisibility(View.GONE);
            tvLessonDescription.setVisibility(View.VISIBLE);
            // Leaving edit mode copies the typed text as plain text, so the read-only view shows
            // the same trimmed value the save sends.
            tvLessonDescription.setText(etLessonDescription.getText().toString().trim());
        }
        ivSelectPic.setEnabled(editable);
        etLessonName.setCursorVisible(editable);
        etLessonName.setFocusable(editable);
        etLessonName.setTextIsSelectable(editable);
        etLessonName.setFocusableInTouchMode(editable);
        // The button row is hidden while editing and shown again in read-only mode.
        if (editable) {
            llButton.setVisibility(View.GONE);
        } else {
            llButton.setVisibility(View.VISIBLE);
        }

        // Touch listeners are attached only when edit mode starts and stay on afterwards; each
        // returns false, so the EditText still handles the event itself.
        if (editable) {
            etLessonName.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.et_lesson_name) {
                        // While the field can scroll, the parent is told not to intercept, so the
                        // field scrolls instead of the page; the hold is released on ACTION_UP.
                        if (isScrollable(etLessonName)) {
                            //            处理内部滚动时的冲突
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    return false;
                }
            });
            etLessonSpeaker.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.et_lesson_speaker) {
                        if (isScrollable(etLessonSpeaker)) {
                            //            处理内部滚动时的冲突
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    return false;
                }
            });
            etLessonDescription.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (v.getId() == R.id.et_lesson_description) {
                        if (isScrollable(etLessonDescription)) {
                            //            处理内部滚动时的冲突
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                        }
                    }
                    return false;
                }
            });
        }


    }

    /**
     * Creates a meeting for the last loaded schedule with a form POST; on success it stores the
     * returned model and starts the token requests on a new thread. The caller shows the loading
     * indicator, and this method hides it on success or error.
     */
    private void createMeeting() {
        String url = AppPaths.baseUrl + "/api/zoommeeting/meeting/create/";
        ArrayMap<String, String> params = new ArrayMap();
        params.put("broadcast_schedule", latestSchedule.getId() + "");
        HttpClient.postForm(url, params, hostActivity,new HttpClient.ResponseCallback<MeetingModel>() {
            @Override
            public void onSuccess(MeetingModel model) {
                hideLoading();
                if (model != null) {
                    meetingModel = model;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            fetchZoomTokens();
                        }
                    }).start();
                }


            }

            @Override
            public MeetingModel parseResponse(String responseStr) {
                return JsonUtils.fromJsonString(responseStr, MeetingModel.class);
            }

            @Override
            public void onError(int errorCode, String errorMessage, String errorAlert) {
                super.onError(errorCode, errorMessage, errorAlert);
                // the error body's error_code picks the message
                if (errorAlert != null) {
                    // Each known error_code gets its own message; a body that cannot be parsed
                    // shows the generic create error instead.
                    try {
                        JsonParser jsonParser = new JsonParser();
                        JsonObject jsonObject = jsonParser.parse(errorAlert).getAsJsonObject();
                        if (jsonObject.has("error_code")) {
                            int bodyCode = jsonObject.get("error_code").getAsInt();
                            switch (bodyCode) {
                                case 414:
                                    showToastText(getResources().getString(R.string.lesson_error_create));
                                    break;
                                case 404:
                                    if (lastErrorCode == 404) {
                                        showToastText(getResources().getString(R.string.lesson_error_missing_broad));
                                    } else {
                                        showToastText(getResources().getString(R.string.lesson_error_missing_broad));
                                    }
                                    break;
                                case 411:
                                    showToastText(getResources().getString(R.string.lesson_error_unnable_start_broad));
                                    break;
                                case 412:
                                    showToastText(getResources().getString(R.string.lesson_error_unnable_start_broad_time));
                                    break;
                                case 400:
                                    showToastText(getResources().getString(R.string.lesson_error_missing));
                                    break;
                                case 415:
                                    showToastText(getResources().getString(R.string.lesson_error_create_more));
                                    break;
                                case 413:
                                    showToastText(getResources().getString(R.string.lesson_error_no_room));
                                    break;
                            }
                        }
                    } catch (Exception e) {

                        showToastText(getResources().getString(R.string.lesson_error_create));

                    }
                }
                // Stored after the messages above have used the previous value.
                lastErrorCode = errorCode;
                hideLoading();
            }
        });
    }

    /**
     * Builds a new popup on each call, 200 pixels narrower than the screen and centred on rlMain,
     * with id, password and link inserted into meetingHint. The window alpha drops to 0.7 until
     * the dismiss listener restores 1.
     */
    private void showHelpPopup() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.layout_pop_help, null);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        helpPopup = new PopupWindow(view, screenWidth - 200,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tvHelp = view.findViewById(R.id.tv_help);
        TextView tvHelpOK = view.findViewById(R.id.tv_ok);
        TextView tvHelpCopy = view.findViewById(R.id.tv_copy);
        tvHelpOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                helpPopup.dismiss();
            }
        });
        // The copy button shows only when a join URL exists; it puts meetingLink on the clipboard
        // and closes the popup.
        if (hasJoinUrl) {
            tvHelpCopy.setVisibility(View.VISIBLE);
        } else {
            tvHelpCopy.setVisibility(View.GONE);
        }
        tvHelpCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
// 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", meetingLink);
// 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                helpPopup.dismiss();
            }
        });

        String hint = String.format(meetingHint, meetingId, meetingPassword, meetingLink);
        tvHelp.setText(hint);
        helpPopup.setTouchable(true);
        // Outside touches are not set to close the popup; OK and copy dismiss it.
        helpPopup.setOutsideTouchable(false);
        helpPopup.setBackgroundDrawable(getResources().
                getDrawable(R.drawable.bg_calendar_button));
        setWindowAlpha(0.7f);
        helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        helpPopup.showAtLocation(rlMain,
                Gravity.CENTER, 0, 0);

    }


    /**
     * Asks for confirmation before ending the meeting; only the OK button calls endMeeting.
     */
    private void showCloseDialog() {
        DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
        builder.setMessage(R.string.lesson_close_ensure);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener's dialog parameter shadows the field, so the field is
                        // reached through the outer instance.
                        DetailOnlineLessonActivity.this.dialog.cancel();
                        endMeeting();
                    }
                });
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows an hour:minute picker for the end time, preselected from endHourIndex and
     * end_min_index, and writes the choice to tvLessonEndTime. For item1 9 and item2 6 the text is
     * "09" + ":" + "30", which gives "09:30".
     */
    private void showEndTimePicker() {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int item1, int item2, int item3, View v) {
                endHourIndex = item1;
                end_min_index = item2;
                tvLessonEndTime.setText(hours.get(item1) + ":" + minutes.get(item2));
            }

        });
        // Custom layout buttons: submit calls returnData, which passes the current wheel positions
        // to onOptionsSelect, and then dismisses.
        optionsPickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button button = v.findViewById(R.id.btnSubmit);
                button.setText(getResources().getString(R.string.yes));
                Button cancelButton = v.findViewById(R.id.btnCancel);
                button.setTextColor(getResources().getColor(R.color.theme_color));
                cancelButton.setTextColor(getResources().getColor(R.color.gray));

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();

                    }
                });
            }
        });
        optionsPickerBuilder.isDialog(false);
        // optionsPicker is shared with the start picker; the button listeners read the field when
        // clicked, so they act on whichever picker was built last.
        optionsPicker = optionsPickerBuilder.build();
        // Each hour gets the same minutes list, so every hour offers 00 to 50.
        List<List<String>> option2 = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            option2.add(minutes);
        }
        optionsPicker.setPicker(hours, option2);
        optionsPicker.setSelectOptions(endHourIndex, end_min_index);
        optionsPicker.show();
    }

    /**
     * Same picker for the start time, with its own indices and tvLessonStartTime as the target.
     */
    private void showStartTimePicker() {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int item1, int item2, int item3, View v) {
                startHourIndex = item1;
                start_min_index = item2;
                tvLessonStartTime.setText(hours.get(item1) + ":" + minutes.get(item2));
            }

        });
        optionsPickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button button = v.findViewById(R.id.btnSubmit);
                button.setText(getResources().getString(R.string.yes));
                Button cancelButton = v.findViewById(R.id.btnCancel);
                button.setTextColor(getResources().getColor(R.color.theme_color));
                cancelButton.setTextColor(getResources().getColor(R.color.gray));

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();

                    }
                });
            }
        });
        optionsPickerBuilder.isDialog(false);
        optionsPicker = optionsPickerBuilder.build();
        List<List<String>> option2 = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            option2.add(minutes);
        }
        optionsPicker.setPicker(hours, option2);
        optionsPicker.setSelectOptions(startHourIndex, start_min_index);
        optionsPicker.show();
    }


    /**
     * Reads the schedule from the extras, fills the time lists and sets a cancel action that
     * closes the screen; the right action stays empty until bindSchedule sets it.
     */
    @Override
    protected void initViews() {
        super.initViews();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            lessonSchedule = bundle.getParcelable("lesson");

        }
        // The only call to initTimeOptions, which appends to the lists.
        initTimeOptions();

        titleBar.setLeftIcon(0, null);
        titleBar.setLeftTextRes(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.string_lesson_title_detail);
        titleBar.setRightText(0, null);
        // Lets links in the HTML description respond to taps.
        tvLessonDescription.setMovementMethod(LinkMovementMethod.getInstance());



    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setWindowAlpha(float bgAlpha) {
        // Changes the alpha of the activity window itself; showHelpPopup sets 0.7 while open and 1
        // to restore.
        WindowManager.LayoutParams lp = hostActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        hostActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The picker opened in selectPicture. Only the first pick is used, because
            // maxSelectNum is 1.
            case PictureConfig.CHOOSE_REQUEST:


                // The picked image is not used directly: the compressed copy if the picker made
                // one, otherwise the original, is wrapped in a Uri and passed to startCrop.
                if (resultCode == RESULT_OK) {
                    List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                    List<LocalMedia> sourceData = new ArrayList<>();
                    sourceData.addAll(images);
                    File coverFile;
                    if (sourceData.get(0).isCompressed()) {
                        coverFile = new File(sourceData.get(0).getCompressPath());
                    } else {
                        coverFile = new File(sourceData.get(0).getPath());
                    }

                    Uri uri;
                    // From API 24 the crop app needs a content Uri to read the file; below that a
                    // file Uri is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", coverFile);

                    } else {
                        uri = Uri.fromFile(coverFile);
                    }
                    startCrop(uri);


                }


                break;
            case 3: {
                // Only a successful crop with a known target path replaces the cover, and the list
                // keeps a single entry.
                if (resultCode == RESULT_OK && photoPath != null) {
                    coverPaths.clear();
                    coverPaths.add(photoPath);
                    File coverFile = new File(coverPaths.get(0));
                    Glide.with(hostActivity).load(coverFile)
                            .into(ivSelectPic);

                }
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the return from the attendee, gallery and crop
        // screens; bindSchedule keeps the values already entered.
        loadSchedule();
    }

    /**
     * Takes an attendee selection posted as an event, on the main thread. A null attendee is
     * ignored; the topic's last character is cut off, so "A,B," shows as "A,B", and an empty topic
     * clears the label but leaves attendeeNames unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelect(AttendeeInfo attendeeInfo) {

        if (attendeeInfo.getAttendee() != null) {
            attendee = attendeeInfo.getAttendee();
            if (attendeeInfo.getTopic() != null && attendeeInfo.getTopic().length() > 0) {
                attendeeNames = attendeeInfo.getTopic().substring(0, attendeeInfo.getTopic().length() - 1);
                tvLessonAttendee.setText(attendeeInfo.getTopic().substring(0, attendeeInfo.getTopic().length() - 1));
            } else {
                tvLessonAttendee.setText("");
            }

        }
    }

    /**
     * Opens the gallery for exactly one image, with the camera option and compression on; the
     * result arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void selectPicture() {
        PictureSelector.create(hostActivity)
                .openGallery(PictureMimeType.ofImage())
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
                .compress(true)
                .synOrAsy(true)
                .isGif(true)
                .openClickSound(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Date picker with year, month and day columns only, limited to the range from DateUtils2 and
     * opened on today; the choice is written as yyyy-MM-dd, the text later sent as scheduled_date.
     */
    private void showDatePicker() {
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String dateStr = simpleDateFormat.format(date);

                tvLessonDate.setText(dateStr);


            }
        });
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
        timePickerBuilder.setCancelColor(getResources().getColor(R.color.gray));
        timePickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        timePickerBuilder.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));

        TimePickerView timePickerView = timePickerBuilder.build();

        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    @OnClick({R.id.ll_attendee_select, R.id.tv_lesson_date,
            R.id.tv_lesson_start_time, R.id.tv_lesson_end_time,
            R.id.iv_select_pic, R.id.tv_button, R.id.tv_button_finish, R.id.rl_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_attendee_select:
                // The current attendee is passed under the "attendee" key, and is null when none
                // is set yet.
                Bundle bundle = new Bundle();
                bundle.putParcelable("attendee", attendee);
                startActivityWithBundle(LessonSelectStudentActivity.class, bundle);
                break;
            case R.id.tv_lesson_date:
                // The keyboard is hidden first so it does not cover the picker.
                KeyboardUtil.hideKeyboard(hostActivity, etLessonName);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonSpeaker);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonDescription);
                showDatePicker();
                break;
            case R.id.tv_lesson_start_time:
                KeyboardUtil.hideKeyboard(hostActivity, etLessonName);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonSpeaker);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonDescription);

                showStartTimePicker();
                break;
            case R.id.tv_lesson_end_time:
                KeyboardUtil.hideKeyboard(hostActivity, etLessonName);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonSpeaker);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonDescription);

                showEndTimePicker();
                break;
            case R.id.iv_select_pic:
                selectPicture();
                break;
            case R.id.tv_button:
                // Only the start label acts. Without a meetingModel a meeting is created first,
                // and createMeeting hides the loading; otherwise the token requests run in the
                // background.
                if (tvButton.getText().equals(getResources().getString(R.string.string_lesson_start))) {
                    showLoading();
                    if (meetingModel == null) {
                        createMeeting();
                    } else {
                        // HttpURLConnection may not run on the main thread (Android throws
                        // NetworkOnMainThreadException), so the requests go on a plain worker
                        // thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                fetchZoomTokens();
                            }
                        }).start();
                        // Loading is hidden at once because the token thread reports nothing back
                        // to the screen.
                        hideLoading();
                    }

                }
                break;
            case R.id.tv_button_finish:
                showCloseDialog();

                break;
            case R.id.rl_help:
                // Tapping help toggles the popup.
                if (helpPopup != null && helpPopup.isShowing()) {
                    helpPopup.dismiss();

                } else {
                    showHelpPopup();
                }
                break;

            default:
                break;
        }
    }
}
