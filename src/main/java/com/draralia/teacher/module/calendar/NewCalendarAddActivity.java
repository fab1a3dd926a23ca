/*
 * Screen for writing a centre log entry: the user picks a date and a log type, enters optional
 * text, and may attach an image from the in-app picker or a PDF from the system document picker.
 * On submit, the log is posted at once if nothing is attached. Otherwise the attachment goes to
 * CalendarImageService, and the upload result arrives over the event bus, which triggers the same
 * post carrying the returned file key and name. Fields hold the state shared across these steps:
 * imagePath for the image, uploadPhotos for the PDF, logType from the picker, and fileKey/fileName
 * from the upload. A successful post broadcasts PhotoUploadProgressEvent2 and closes the screen.
 */
package com.draralia.teacher.module.calendar;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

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
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.RecordUploadPhoto;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.calendar.service.CalendarImageService;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressEvent2;
import com.draralia.teacher.module.message.feedback.PhotoUploadResult;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewCalendarAddActivity extends BaseActivity {

    /**
     * Display strings for the type picker. The index the user picks becomes logType, so the order
     * built in initLogTypes decides the number sent as log_type.
     */
    private List<String> logTypes = new ArrayList<>();
    private List<String> leaveIds = new ArrayList<>();
    private List<String> remarkIds = new ArrayList<>();
    private OptionsPickerView logTypePicker;
    /**
     * Holds the PDF picked through the document picker. It is filled in onActivityResult for
     * request 10086 and cleared by the PDF delete button. On submit it goes to the upload service
     * only when no image path is set.
     */
    private ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Permission requested below Android 13 before the image picker opens.
     */
    private String[] writePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Permissions requested from Android 13 (TIRAMISU) on, in place of the storage permission.
     */
    private String[] mediaPermissions = new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
    /**
     * Index into logTypes. It stays 0, the first entry, unless the user confirms a choice in the
     * picker.
     */
    private int logType = 0;

    /**
     * Today's date as yyyy-MM-dd, used as the first value of the date field.
     */
    private String currentDate;
    @BindView(R.id.tv_start_time)
    CustomerTextView tv_start_time;
    @BindView(R.id.tv_date_choose)
    CustomerTextView tvDateChoose;
    @BindView(R.id.linear_other_info)
    LinearLayout linearOtherInfo;
    @BindView(R.id.edit_leave_reaseon)
    EditText editLeaveReaseon;
    @BindView(R.id.relative_date_type)
    RelativeLayout relativeDateType;
    @BindView(R.id.relative_start_time)
    RelativeLayout relativeStartTime;
    @BindView(R.id.iv_add_leave_photo)
    TextView ivAddLeavePhoto;
    @BindView(R.id.img_select_pdf)
    TextView imgSelectPdf;
    @BindView(R.id.ll_image)
    LinearLayout ll_image;
    @BindView(R.id.ll_pdf)
    LinearLayout ll_pdf;
    @BindView(R.id.iv_add_pic)
    ImageView ivAddPic;
    @BindView(R.id.bt_del)
    CustomerButton btDel;
    @BindView(R.id.relative_add_pic)
    RelativeLayout relativeAddPic;
    @BindView(R.id.calendar_log_pdf_name)
    CustomerTextView calendarLogPdfName;
    @BindView(R.id.bt_pdf_del)
    CustomerButton btPdfDel;
    @BindView(R.id.calendar_ll_pdf)
    RelativeLayout calendarLlPdf;

    @BindView(R.id.btn_leave_add)
    CustomerButton btn_leave_add;
    @BindView(R.id.relative_bottom_submit)
    RelativeLayout relativeBottomSubmit;

    /**
     * These are set only from a successful upload result, and each is sent only when non-empty. A
     * log without an attachment therefore omits file_key and file_name entirely.
     */
    private String fileKey = "";
    private String fileName = "";
    /**
     * Local path returned by ImagesActivity. Null or empty means no image is attached, and the
     * bt_del button resets it to empty.
     */
    private String imagePath;
    /**
     * Gives the time part appended to the date field's text when the log is posted.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Builds the JSON body and posts it. It is called directly on submit when nothing is attached,
     * or from the upload-result subscriber once the file has been stored.
     */
    private void submitCenterLog() {
        String url = AppPaths.baseUrl + "/api/calendarevent/centerlog/";
        JsonObject jsonObject = new JsonObject();
        // An empty text field falls back to a fixed tips string, so the content sent is never
        // blank.
        if (TextUtils.isEmpty(editLeaveReaseon.getText().toString())) {
            jsonObject.addProperty("content", getResources().getString(R.string.center_log_add_tips));
        } else {
            jsonObject.addProperty("content", editLeaveReaseon.getText().toString());
        }
        jsonObject.addProperty("parent_log", "");
        // createtime joins the yyyy-MM-dd text from the date field with the submission time as
        // HH:mm:ss. For example, a chosen date plus a submit at 14:05:09 gives "<date> 14:05:09".
        jsonObject.addProperty("createtime", tv_start_time.getText().toString() + " " + timeFormat.format(new Date(System.currentTimeMillis())));
        jsonObject.addProperty("log_type", logType);
        if (!TextUtils.isEmpty(fileKey)) {
            jsonObject.addProperty("file_key", fileKey);
        }
        if (!TextUtils.isEmpty(fileName)) {
            jsonObject.addProperty("file_name", fileName);
        }
        // The loading indicator shown by the submit button is hidden in onFinish.
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public String parseResponse(String responseString) {
                // The value handed to onSuccess is the response's status field as a string, or
                // null when the response has no status.
                JsonParser jsonParser = new JsonParser();
                JsonObject result = jsonParser.parse(responseString).getAsJsonObject();
                if (result.has("status")) {
                    return result.get("status").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String s) {
                // Tells listeners that a log was added, then closes this screen.
                postEvent(new PhotoUploadProgressEvent2());
                finish();
            }
        });
    }

    /**
     * Asks DocumentFile for the display name of a single-document URI. It returns null when either
     * argument is null or no DocumentFile can be made.
     */
    public static String getFileNameFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) return null;
        return documentFile.getName();
    }

    /**
     * Position in this list is the code sent as log_type, so inserting or reordering entries
     * changes which number each type is posted with.
     */
    private void initLogTypes() {
        logTypes.clear();
        logTypes.add(getResources().getString(R.string.center_log_nomarl));
        logTypes.add(getResources().getString(R.string.center_log_accident));
        logTypes.add(getResources().getString(R.string.center_log_outbreak));
        logTypes.add(getResources().getString(R.string.center_log_deviation));
        logTypes.add(getResources().getString(R.string.center_log_activity));
        logTypes.add(getResources().getString(R.string.center_log_others));
        logTypes.add(getResources().getString(R.string.center_log_centre));
        logTypes.add(getResources().getString(R.string.center_log_feedback));
        logTypes.add(getResources().getString(R.string.center_log_health));
    }

    /**
     * Passes the list to CalendarImageService under the extra uploadRecordPhotoList. The result
     * comes back asynchronously through onPhotoUploadProgressChanged.
     */
    private void uploadPhotos(ArrayList<RecordUploadPhoto> uploadPhotos) {
        Intent intent = new Intent(hostActivity, CalendarImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", uploadPhotos);
        hostActivity.startService(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add__new_calendar;
    }

    /**
     * Builds a fresh options picker over logTypes and stores it in logTypePicker, so callers must
     * call show() after this returns.
     */
    private void showLogTypePicker(final int logType) {
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                NewCalendarAddActivity.this.tvDateChoose.setText(logTypes.get(options1));
                // Choosing the third entry, for example, sets logType to 2, and 2 is what
                // submitCenterLog sends.
                NewCalendarAddActivity.this.logType = options1;
            }
        });
        // The custom layout replaces the default buttons, so the confirm button must call
        // returnData() itself to fire the select listener before dismissing.
        optionsPickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final Button tv = v.findViewById(R.id.btnSubmit);
                tv.setText(getResources().getString(R.string.txt_alert_sure));
                final Button cancel = v.findViewById(R.id.btnCancel);
                tv.setTextColor(getResources().getColor(R.color.theme_color));
                cancel.setTextColor(getResources().getColor(R.color.theme_color));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logTypePicker.returnData();
                        logTypePicker.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logTypePicker.dismiss();
                    }
                });
            }
        });
        optionsPickerBuilder.isDialog(false);
        logTypePicker = optionsPickerBuilder.build();
        logTypePicker.setPicker(logTypes);
    }

    /**
     * Shows a day-only picker that starts at today and is bounded by DateUtils2's start date and
     * today. The chosen day replaces the date field's text.
     */
    private void showTimePicker(final String time_type) {
        TimePickerBuilder pvTime = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(date);
                // The first 10 characters of yyyy-MM-dd HH:mm:ss are yyyy-MM-dd, the form
                // submitCenterLog expects before it appends the time.
                tv_start_time.setText(time.substring(0, 10));
            }
        });
        //年月日时分秒 的显示与否
        pvTime.setType(new boolean[]{true, true, true, false, false, false});
        pvTime.setCancelColor(getResources().getColor(R.color.theme_color));
        pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));
        // The upper bound is the current moment, so future dates cannot be chosen.
        pvTime.setRangDate(DateUtils2.getDateRange().get("start"), Calendar.getInstance());
        TimePickerView timePickerView = pvTime.build();
        timePickerView.setDate(Calendar.getInstance());
        timePickerView.show();
    }

    private void initView() {
        initLogTypes();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Taking substring(0, 10) of the full date-time keeps only yyyy-MM-dd.
        currentDate = sdf.format(new Date(System.currentTimeMillis())).substring(0, 10);
        tv_start_time.setText(currentDate);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    /**
     * Turns a picked URI into a readable File. A file URI maps straight to its path, and a content
     * URI is copied into the cache directory. Any other scheme, or an I/O error while copying,
     * leaves the result null.
     */
    public File getFileFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        File file = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            // The base name is kept and the extension comes from the MIME type. For example,
            // "report.PDF" with type application/pdf becomes "report.pdf".
            String fileNameFromUri = new File(getFileNameFromUri(context, uri)).getName();
            int dotIndex = fileNameFromUri.lastIndexOf(".");
            String fileName = (dotIndex >= 0 ? fileNameFromUri.substring(0, dotIndex) : fileNameFromUri) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            try {
                InputStream inputStream = contentResolver.openInputStream(uri);
                // The copy lands in the cache directory under that name, so picking another file
                // with the same name overwrites the earlier copy.
                File cacheFile = new File(context.getCacheDir().getAbsolutePath(), fileName);
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                // the copy is only handed out once it has been written completely
                file = cacheFile;
                outputStream.close();
                inputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the image picker launched from ll_image. It returns the chosen path in the
        // imagePath extra.
        if (requestCode == 4) {
            if (data != null) {
                imagePath = (String) data.getCharSequenceExtra("imagePath");
                Glide
                        .with(hostActivity)
                        .asBitmap()
                        .load(imagePath)
                        .apply(new RequestOptions().centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .error(R.drawable.icon_avatar))
                        .into(ivAddPic);
                // Shows the thumbnail and its delete button and hides both add options, so a
                // second attachment can't be started until bt_del restores them.
                btDel.setVisibility(View.VISIBLE);
                ivAddPic.setVisibility(View.VISIBLE);
                ll_image.setVisibility(View.GONE);
                ll_pdf.setVisibility(View.GONE);
                relativeAddPic.setVisibility(View.VISIBLE);
                calendarLlPdf.setVisibility(View.GONE);
            }
        }
        // Request 10086 is the PDF document picker. Only RESULT_OK with a URI adds an attachment.
        if (requestCode == 10086) {
            // 文件选择会返回一个 URI
            if (resultCode == RESULT_OK && data.getData() != null) {
                //获取URi
                File file = getFileFromUri(this, data.getData());
                // If the URI cannot be turned into a file, the screen is left unchanged.
                if (file == null) {
                    return;
                }
                RecordUploadPhoto photo = new RecordUploadPhoto();
                photo.setPhotoUri(file.getPath());
                photo.setPhotoName(FileUtils.getFileNameFromPath(file.getPath()));
                photo.setUuid(UUID.randomUUID().toString());
                // The PDF is appended to the list. The add options are then hidden, so another PDF
                // can only be picked after bt_pdf_del empties the list.
                uploadPhotos.add(photo);
                ll_image.setVisibility(View.GONE);
                ll_pdf.setVisibility(View.GONE);
                relativeAddPic.setVisibility(View.GONE);
                calendarLlPdf.setVisibility(View.VISIBLE);
                calendarLogPdfName.setText(photo.getPhotoName());
            }
        }
    }


    /**
     * Single handler for every click wired by the binding class; the switch picks the action by
     * view id.
     */
    @OnClick({R.id.relative_start_time, R.id.relative_date_type, R.id.ll_image, R.id.ll_pdf, R.id.bt_del, R.id.bt_pdf_del, R.id.btn_leave_add, R.id.img_left_icon})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left_icon:
                finish();
                break;
            // Clearing imagePath makes the next submit skip the image branch.
            case R.id.bt_del:
                btDel.setVisibility(View.GONE);
                ll_image.setVisibility(View.VISIBLE);
                ll_pdf.setVisibility(View.VISIBLE);
                ivAddPic.setVisibility(View.GONE);
                imagePath = "";
                break;
            // Emptying uploadPhotos drops the PDF from the next submit.
            case R.id.bt_pdf_del:
                calendarLlPdf.setVisibility(View.GONE);
                ll_image.setVisibility(View.VISIBLE);
                ll_pdf.setVisibility(View.VISIBLE);
                uploadPhotos.clear();
                break;
            // A chosen image takes priority over the PDF list, and with neither the log is posted
            // at once. In both upload branches the post happens later, in
            // onPhotoUploadProgressChanged.
            case R.id.btn_leave_add:
                showLoading();
                //生成用于上传的照片列表
                if (!TextUtils.isEmpty(imagePath)) {
                    RecordUploadPhoto photo = new RecordUploadPhoto();
                    File file = new File(imagePath);
                    photo.setPhotoUri(file.getPath());
                    photo.setPhotoName(FileUtils.getFileNameFromPath(file.getPath()));
                    photo.setUuid(UUID.randomUUID().toString());
                    // This local one-element list shadows the field, so the PDF list is left
                    // untouched.
                    ArrayList<RecordUploadPhoto> uploadPhotos = new ArrayList<>();
                    uploadPhotos.add(photo);
                    uploadPhotos(uploadPhotos);
                } else if (!uploadPhotos.isEmpty()) {
                    uploadPhotos(uploadPhotos);
                } else {
                    submitCenterLog();
                }
                break;
            case R.id.relative_start_time:
                showTimePicker("start_time");
                break;
            case R.id.relative_apply:
                showLogTypePicker(0);
                logTypePicker.show();
                break;
            case R.id.relative_date_type:
                showLogTypePicker(2);
                logTypePicker.show();
                break;
            // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams. The
            // result returns to onActivityResult under code 10086.
            case R.id.ll_pdf:
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                // 设置要查找的文件类型为 PDF
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                startActivityForResult(intent, 10086);
                break;
            case R.id.ll_image:
                //检测读写权限
                int myVersion = Build.VERSION.SDK_INT;
                // From Android 13 the media permissions are checked, and from 6.0 the storage
                // permission. Below 6.0 the picker opens at once. When a permission request (code
                // 1088) is made instead, this click does not open the picker.
                if (myVersion >= Build.VERSION_CODES.TIRAMISU) {
                    if (!(PermissionUtils.hasPermissions(mediaPermissions, hostActivity))) {
                        if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                            PermissionUtils.requestPermissionsWithCode(mediaPermissions,
                                    hostActivity, 1088);
                        }
                    } else {
                        launchActivity(ImagesActivity.class, null, true, 4, false);
                    }
                } else {
                    if (myVersion >= Build.VERSION_CODES.M) {
                        if (!(PermissionUtils.hasPermissions(writePermissions, hostActivity))) {
                            PermissionUtils.requestPermissionsWithCode(writePermissions,
                                    hostActivity, 1088);
                        } else {
                            launchActivity(ImagesActivity.class, null, true, 4, false);
                        }
                    } else {
                        launchActivity(ImagesActivity.class, null, true, 4, false);
                    }
                }
                break;
            case R.id.relative_application_type:
                showLogTypePicker(1);
                logTypePicker.show();
                break;
            case R.id.relative_end_time:
                showTimePicker("end_time");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Upload finished: getPath() is stored as file_key and getUrl() as file_name, then the log is
     * posted with them. Only the finished upload's result (isOk) counts; the service also posts an
     * empty result once the storage callback is reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadResult photoUploadEvent) {
        if (photoUploadEvent != null && photoUploadEvent.isOk()) {
            fileKey = photoUploadEvent.getPath();
            fileName = photoUploadEvent.getUrl();
            submitCenterLog();
        }
    }
}
