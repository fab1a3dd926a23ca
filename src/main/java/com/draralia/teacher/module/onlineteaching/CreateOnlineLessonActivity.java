/*
 * Screen where the user builds an online lesson and submits it through HttpClient.uploadFile to
 * the schedule create-update endpoint. The lesson has a name, speaker, description, date, start
 * and end time, attendees and an optional cover image. The cover goes through two activity
 * results: the picture selector returns an image, cropImage sends it to a system crop with request
 * code 3, and the crop output path becomes the cover. Attendees arrive as AttendeeInfo events on
 * the event bus and are kept in attendee. Both time pickers index the shared hourList and
 * minuteList, which initViews fills before any picker can open. On success the screen posts
 * EmptyOnlineTeaching and finishes.
 */
package com.draralia.teacher.module.onlineteaching;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ScheduleParam;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.onlineteaching.event.AttendeeInfo;
import com.draralia.teacher.module.onlineteaching.event.EmptyOnlineTeaching;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.KeyboardUtil;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.util.image.GlideImageEngine;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picturenew.lib.PictureSelector;
import com.luck.picturenew.lib.config.PictureConfig;
import com.luck.picturenew.lib.config.PictureMimeType;
import com.luck.picturenew.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateOnlineLessonActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_lesson_name)
    EditText etLessonName;
    @BindView(R.id.et_lesson_speaker)
    EditText etLessonSpeaker;
    @BindView(R.id.iv_select_pic)
    ImageView ivSelectPic;
    @BindView(R.id.tv_lesson_date)
    TextView tvLessonDate;
    @BindView(R.id.tv_lesson_start_time)
    TextView tvLessonStartTime;
    @BindView(R.id.tv_lesson_end_time)
    TextView tvLessonEndTime;
    @BindView(R.id.tv_lesson_attendee)
    TextView tvLessonAttendee;
    @BindView(R.id.et_lesson_description)
    EditText etLessonDescription;
    @BindView(R.id.ll_attendee_select)
    LinearLayout llAttendeeSelect;
    /**
     * Holds at most one path, the latest cropped image, because it is cleared before each add.
     * Only the first entry is uploaded as the cover.
     */
    private List<String> coverList = new ArrayList<>();
    /**
     * Set by cropImage to a new file path before the crop starts, and read back when request code
     * 3 returns.
     */
    private String cameraImagePath;
    /**
     * Indexes into hourList and minuteList. Hour 10 with minute index 0 opens the start picker on
     * "10:00". The indexes are updated on confirm, so the picker reopens at the last choice.
     */
    private int startHourIndex = 10;
    private int startMinuteIndex;
    /**
     * The same for the end picker, which also opens on "10:00" at first.
     */
    private int endHourIndex = 10;
    private int endMinuteIndex;
    /**
     * Shared by both time pickers. Each show rebuilds and overwrites it, and the custom Yes and
     * Cancel buttons act on whichever picker was built last.
     */
    private OptionsPickerView optionsPicker;
    /**
     * Filled by initTimeData with "00" to "23" (24 entries).
     */
    private List<String> hourList = new ArrayList<>();
    /**
     * Filled by initTimeData with "00" to "55" in steps of 5 (12 entries).
     */
    private List<String> minuteList = new ArrayList<>();
    /**
     * Null until an AttendeeInfo event brings a non-null attendee. It is passed to the selection
     * screen and into the ScheduleParam on submit.
     */
    private ScheduleParam.AttendeeBean attendee;

    /**
     * Opens a year, month and day picker bounded by the "start" and "end" dates from DateUtils2.
     * It always opens on today, even if a date was chosen before.
     */
    private void showDatePicker() {
        TimePickerBuilder pvTime = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Writes the chosen day into tvLessonDate as yyyy-MM-dd, the text later sent as
                // scheduled_date.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                tvLessonDate.setText(format.format(date));
            }
        });
        // The six flags stand for year, month, day, hour, minute and second; only the date parts
        // are shown.
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setCancelColor(getResources().getColor(R.color.gray));
        pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));
        pvTime.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        TimePickerView timePickerView = pvTime.build();
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    /**
     * True when the text can still scroll up (-1) or down (1). The touch listeners in initViews
     * use this to decide whether to keep the parent from taking the gesture.
     */
    private boolean isEditTextScrollable(EditText editText) {
        return editText.canScrollVertically(-1) || editText.canScrollVertically(1);
    }

    /**
     * Starts the system crop for the picked image, asking for a 13:8 result written to a fresh
     * file under AppPaths.imagesDir. The result comes back to onActivityResult with request code
     * 3.
     */
    private void cropImage(Uri imageUri) {
        // A null URI starts no crop and leaves cameraImagePath unchanged.
        if (imageUri == null) {
            return;
        }
        // Each call makes a new timestamped path, so earlier crop files are never overwritten. The
        // path is replaced even if the user then cancels the crop, which is why case 3 also checks
        // RESULT_OK.
        cameraImagePath = AppPaths.imagesDir + System.currentTimeMillis() + ".jpg";
        // 图片剪裁之后的输出
        File cropFileUri = new File(cameraImagePath);
        // The crop app writes into this directory, so it is created first if it does not exist.
        File file = cropFileUri.getParentFile();
        if (!file.exists()) {
            file.mkdirs();
        }
        // Implicit crop action. Whichever installed activity handles it does the cropping.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 13);
        intent.putExtra("aspectY", 8);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 260);
        // 260 by 160 keeps the same 13:8 ratio as the aspect extras (20 × 13 and 20 × 8).
        intent.putExtra("outputY", 160);
        // Whatever data the crop returns is never read; case 3 loads the file at cameraImagePath
        // instead.
        intent.putExtra("return-data", true);
        Uri cropImageUri;
        // From API 24 the output is exposed through the FileProvider authority, matching how
        // onActivityResult builds the input URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropImageUri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", cropFileUri);
        } else {
            cropImageUri = Uri.fromFile(cropFileUri);
        }
        // From API 23 up, this provider URI replaces the one chosen above, so a plain file URI is
        // used only below 23. The formatted authority equals
        // "com.draralia.teacher.avatar.provider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cropImageUri = FileProvider.getUriForFile(this, String.format("%s.avatar.provider", "com.draralia.teacher"), cropFileUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The crop runs in another package, so every activity that can handle the intent is
        // granted read and write on both the source URI and the output URI. Without this it could
        // not open a content URI or write the result.
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, cropImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Tells the crop where to write, so the file at cameraImagePath is filled on success.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
        startActivityForResult(intent, 3);
    }

    /**
     * Builds the two-digit labels both time pickers show; for example, 7 becomes "07" and 15 stays
     * "15". It appends to the lists, so it must run only once, as initViews does.
     */
    private void initTimeData() {
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hourList.add("0" + i);
            } else {
                hourList.add(i + "");
            }
        }

        // Minutes 0, 5, …, 55 give 12 entries, so minute index 3 is "15".
        for (int i = 0; i <= 55; i = i + 5) {
            if (i < 10) {
                minuteList.add("0" + i);
            } else {
                minuteList.add(i + "");
            }
        }
    }

    /**
     * Shows an hour and minute wheel for the end time, preselected at endHourIndex and
     * endMinuteIndex, with custom Yes and Cancel buttons.
     */
    private void showEndTimePicker() {
        OptionsPickerBuilder optionsBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Keeps the chosen indexes and shows HH:mm; for example, options 14 and 6 give
                // "14" + ":" + "30" = "14:30".
                endHourIndex = options1;
                endMinuteIndex = options2;
                tvLessonEndTime.setText(hourList.get(options1) + ":" + minuteList.get(options2));
            }
        });
        // The custom layout replaces the default buttons, so their handlers must forward to the
        // picker themselves.
        optionsBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button tvSubmit = v.findViewById(R.id.btnSubmit);
                tvSubmit.setText(getResources().getString(R.string.yes));
                Button tvCancel = v.findViewById(R.id.btnCancel);
                tvSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                tvCancel.setTextColor(getResources().getColor(R.color.gray));
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData fires onOptionsSelect with the wheel positions before the
                        // picker is dismissed. Cancel only dismisses, leaving the indexes and text
                        // unchanged.
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
            }
        });
        // Shown as part of the window rather than as a dialog.
        optionsBuilder.isDialog(false);
        optionsPicker = optionsBuilder.build();
        // The second wheel needs one minute list per hour. The same minuteList object is added 24
        // times, so every hour offers the same 12 minutes.
        List<List<String>> minuteNew = new ArrayList<>();
        for (int i = 0; i < hourList.size(); i++) {
            minuteNew.add(minuteList);
        }
        optionsPicker.setPicker(hourList, minuteNew);
        optionsPicker.setSelectOptions(endHourIndex, endMinuteIndex);
        optionsPicker.show();
    }

    /**
     * Works the same way as showEndTimePicker, but reads and writes the start indexes and
     * tvLessonStartTime.
     */
    private void showStartTimePicker() {

        OptionsPickerBuilder optionsBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                startHourIndex = options1;
                startMinuteIndex = options2;
                tvLessonStartTime.setText(hourList.get(options1) + ":" + minuteList.get(options2));
            }
        });
        optionsBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button tvSubmit = v.findViewById(R.id.btnSubmit);
                tvSubmit.setText(getResources().getString(R.string.yes));
                Button tvCancel = v.findViewById(R.id.btnCancel);
                tvSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                tvCancel.setTextColor(getResources().getColor(R.color.gray));
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
            }
        });
        optionsBuilder.isDialog(false);
        optionsPicker = optionsBuilder.build();
        // As in the end picker, every hour shares the same 12 minute entries.
        List<List<String>> minuteNew = new ArrayList<>();
        for (int i = 0; i < hourList.size(); i++) {
            minuteNew.add(minuteList);
        }
        optionsPicker.setPicker(hourList, minuteNew);
        optionsPicker.setSelectOptions(startHourIndex, startMinuteIndex);
        optionsPicker.show();
    }

    /**
     * Opens the gallery for exactly one image (minimum and maximum 1) with a camera option and
     * compression on. The result returns under PictureConfig.CHOOSE_REQUEST and is then sent to
     * cropImage.
     */
    private void openPictureSelector() {
        PictureSelector.create(hostActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .loadImageEngine(GlideImageEngine.getInstance())
                .maxSelectNum(1)
                .minSelectNum(1).imageSpanCount(4).selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true).previewVideo(true).enablePreviewAudio(false)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .isGif(true).openClickSound(false)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_online_lesson;
    }

    /**
     * Sets up the screen after the base class has set its views up. initTimeData must run before
     * any time picker can be opened.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initTimeData();
        // While the field can scroll, the parent is told not to intercept the gesture so the drag
        // scrolls the text. The request is dropped on ACTION_UP. Returning false lets the EditText
        // still handle the touch itself, for focus and cursor placement.
        etLessonName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_lesson_name) {
                    if (isEditTextScrollable(etLessonName)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // Same scroll handling for the speaker field.
        etLessonSpeaker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_lesson_speaker) {
                    if (isEditTextScrollable(etLessonSpeaker)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });
        // Same scroll handling for the description field.
        etLessonDescription.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.et_lesson_description) {
                    if (isEditTextScrollable(etLessonDescription)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }
                return false;
            }
        });

        // The back icon is removed and replaced by a Cancel text that just closes the screen
        // without saving.
        titleBar.setLeftIcon(0, null);
        titleBar.setLeftTextRes(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitle(R.string.string_lesson_title);
        // The Create action checks its fields in order: name, attendee, date and both times, then
        // speaker. The first failure shows its hint and stops the submit. All text is trimmed, so
        // input that is only spaces counts as empty.
        titleBar.setRightText(R.string.string_lesson_create, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduleParam scheduleParam = new ScheduleParam();
                if (StringUtils2.isEmpty(etLessonName.getText().toString().trim())) {
                    showToastText(getResources().getString(R.string.lesson_name_hint));
                    return;
                }
                // An attendee is rejected only when one has been set but holds no internal entries
                // and no classes.
                if (attendee != null && attendee.getInternal().size() == 0 && attendee.getClasses().size() == 0) {
                    showToastText(getResources().getString(R.string.lesson_attendee_hint));
                    return;
                }
                if (StringUtils2.isEmpty(tvLessonDate.getText().toString().trim()) || StringUtils2.isEmpty(tvLessonStartTime.getText().toString().trim()) || StringUtils2.isEmpty(tvLessonEndTime.getText().toString().trim())) {
                    showToastText(getResources().getString(R.string.lesson_time_hint));
                    return;
                }
                if (StringUtils2.isEmpty(etLessonSpeaker.getText().toString().trim())) {
                    showToastText(getResources().getString(R.string.lesson_speaker_hint));
                    return;
                }
                scheduleParam.setName(etLessonName.getText().toString().trim());
                scheduleParam.setStart_time(tvLessonStartTime.getText().toString().trim());
                scheduleParam.setEnd_time(tvLessonEndTime.getText().toString().trim());
                scheduleParam.setScheduled_date(tvLessonDate.getText().toString().trim());
                scheduleParam.setSpeaker(etLessonSpeaker.getText().toString().trim());
                scheduleParam.setDescription(etLessonDescription.getText().toString().trim());
                scheduleParam.setAttendee(attendee);
                // The record flag is always sent as false.
                scheduleParam.setRecord(false);
                // Posted fields are "cover", the first cropped image (sent as the file), if any, and
                // "data", the ScheduleParam as JSON. Record is always false.
                String url = AppPaths.baseUrl + "/api/broadcasting/schedule/create-update/";
                ArrayMap<String, String> params = new ArrayMap<String, String>();
                // Without a cropped cover, only "data" is sent.
                if (coverList != null && coverList.size() > 0) {
                    params.put("cover", coverList.get(0));
                }
                params.put("data", new Gson().toJson(scheduleParam));
                Log.e("mcl", new Gson().toJson(scheduleParam));
                HttpClient.uploadFile(url, params, hostActivity, new HttpClient.ResponseCallback<Integer>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showLoading();
                    }

                    @Override
                    public void onSuccess(Integer result) {
                        hideLoading();
                        postEvent(new EmptyOnlineTeaching());
                        finish();
                    }

                    @Override
                    public void onError(int code, String message, String responseBody) {
                        super.onError(code, message, responseBody);
                        // the error body's error_code picks the message
                        if (responseBody != null) {
                            JsonParser parser = new JsonParser();
                            // A body that is not a JSON object is ignored here.
                            JsonObject obj = null;
                            try {
                                obj = parser.parse(responseBody).getAsJsonObject();
                            } catch (RuntimeException e) {
                                Log.e("mcl", "error body is not a JSON object", e);
                            }
                            if (obj != null && obj.has("error_code")) {
                                int errorCode = obj.get("error_code").getAsInt();
                                // Error codes other than 410, 411 and 412 show no toast here,
                                // leaving only whatever super.onError does.
                                switch (errorCode) {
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
                        }
                        hideLoading();
                    }

                    @Override
                    public Integer parseResponse(String responseBody) {
                        return null;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }
                });
            }
        });
    }

    /**
     * Handles the two steps of the cover flow: a picked image goes to the crop, and a finished
     * crop becomes the cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    // Only the first selected item is used; the selector allows just one.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                    List<LocalMedia> listPath = new ArrayList<>();
                    listPath.addAll(selectList);
                    File imageFile;
                    // Uses the compressed copy when one was made, otherwise the original path.
                    if (listPath.get(0).isCompressed()) {
                        imageFile = new File(listPath.get(0).getCompressPath());
                    } else {
                        imageFile = new File(listPath.get(0).getPath());
                    }
                    Uri imgUri;
                    // From API 24 the image is shared through the FileProvider, because a plain
                    // file URI cannot be handed to the crop app there.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imgUri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", imageFile);
                    } else {
                        imgUri = Uri.fromFile(imageFile);
                    }
                    // Every picked image goes through the crop before it can become the cover.
                    cropImage(imgUri);
                }
                break;
            // 3 is the request code cropImage uses for the crop.
            case 3:
                if (resultCode == RESULT_OK && cameraImagePath != null) {
                    // Replacing the list's contents keeps only the newest crop as the cover.
                    coverList.clear();
                    coverList.add(cameraImagePath);
                    File cropFileUri = new File(coverList.get(0));
                    Glide.with(hostActivity).load(cropFileUri).into(ivSelectPic);
                }
                break;
        }
    }

    /**
     * Runs on the main thread because it updates tvLessonAttendee. Events with a null attendee are
     * ignored and leave the current choice in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelect(AttendeeInfo event) {
        if (event.getAttendee() != null) {
            attendee = event.getAttendee();
            if (event.getTopic() != null && event.getTopic().length() > 0) {
                // Drops the topic's last character, so "ab," is shown as "ab". A topic of one
                // character shows as empty.
                tvLessonAttendee.setText(event.getTopic().substring(0, event.getTopic().length() - 1));
            } else {
                tvLessonAttendee.setText("");
            }
        }
    }

    /**
     * Before the time and date pickers open, the keyboard is hidden for all three text fields so
     * it does not cover the picker.
     */
    @OnClick({R.id.iv_select_pic, R.id.tv_lesson_start_time, R.id.tv_lesson_end_time, R.id.tv_lesson_date, R.id.ll_attendee_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select_pic:
                openPictureSelector();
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
            case R.id.tv_lesson_date:
                KeyboardUtil.hideKeyboard(hostActivity, etLessonName);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonSpeaker);
                KeyboardUtil.hideKeyboard(hostActivity, etLessonDescription);
                showDatePicker();
                break;
            // Passes the current attendee, which may be null, under the key "attendee" to the
            // student selection screen.
            case R.id.ll_attendee_select:
                Bundle bundle = new Bundle();
                bundle.putParcelable("attendee", attendee);
                startActivityWithBundle(LessonSelectStudentActivity.class, bundle);
                break;
        }

    }
}
