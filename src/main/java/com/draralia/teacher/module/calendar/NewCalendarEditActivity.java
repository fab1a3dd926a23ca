/*
 * Lets the user edit an existing center log entry: its date, its free-text content, its type from
 * a fixed list, and an attachment shown either as an image thumbnail or as a PDF name row.
 * initView fills the form from the CalendarLog parcel in the intent. Picking an image (through
 * ImagesActivity) or a PDF (through the system document picker) records a local file. The submit
 * button then either hands that file to CalendarImageService or, when there is nothing new to
 * upload, posts the edit straight away. When the service posts a successful PhotoUploadResult on
 * the event bus, onPhotoUploadProgressChanged stores the returned key and name and calls
 * submitLog. fileKey and fileName are shared state, written by the loaded log, the two delete
 * buttons and the upload result, and read by submitLog.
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
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.calendar.service.CalendarImageService;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressEvent2;
import com.draralia.teacher.module.message.feedback.PhotoUploadResult;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageLoader;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonElement;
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

public class NewCalendarEditActivity extends BaseActivity {
    @BindView(R.id.tv_start_time)
    CustomerTextView tv_start_time;
    @BindView(R.id.relative_start_time)
    RelativeLayout relativeStartTime;
    @BindView(R.id.tv_date_choose)
    CustomerTextView tvDateChoose;
    @BindView(R.id.relative_date_type)
    RelativeLayout relativeDateType;
    @BindView(R.id.edit_leave_reaseon)
    EditText editLeaveReaseon;
    @BindView(R.id.linear_other_info)
    LinearLayout linearOtherInfo;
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
     * Display names for the log types. A name's position in this list is the log_type number that
     * is sent to the server and read back from CalendarLog, so reordering the list changes what
     * each number means.
     */
    private List<String> logTypeNames = new ArrayList<>();

    /**
     * Local path of the image returned by ImagesActivity. When it is non-empty, the submit button
     * uploads this image and ignores pdfPhotos. bt_del resets it to "".
     */
    private String imagePath;
    /**
     * Cache copies of picked PDFs waiting for upload. They are uploaded only when imagePath is
     * empty, and bt_pdf_del clears them.
     */
    private ArrayList<RecordUploadPhoto> pdfPhotos = new ArrayList<>();
    /**
     * Requested before opening the image picker on API levels from M up to, but not including,
     * TIRAMISU.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Requested instead of storagePermissions on TIRAMISU and later.
     */
    private String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO};

    /**
     * Id of the log being edited, sent as "id". It stays 0 when the intent carries no log.
     */
    private int centerLogId;
    /**
     * Index into logTypeNames. It is set by the type picker or taken from the loaded log.
     */
    private int logType = 0;
    private OptionsPickerView logTypePicker;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * fileKey and fileName identify the attachment already stored on the server. When either is
     * empty, submitLog leaves that property out. They are loaded from the edited log, replaced by
     * an upload result, and cleared by either delete button.
     */
    private String fileKey = "";
    private String fileName = "";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit__new_calendar;
    }


    /**
     * Posts the edited log as JSON to the center_log edit endpoint. onSuccess posts
     * PhotoUploadProgressEvent2 and closes the screen. onFinish hides the loading indicator that
     * the submit click showed, whatever the outcome.
     */
    private void submitLog() {
        String url = AppPaths.baseUrl + "/api/calendarevent/app/center_log/edit/";
        JsonObject jsonObject = new JsonObject();
        // An empty content box sends the center_log_add_tips string rather than an empty content.
        if(TextUtils.isEmpty(editLeaveReaseon.getText().toString())){
          jsonObject.addProperty("content",getResources().getString(R.string.center_log_add_tips));
        }else {
            jsonObject.addProperty("content", editLeaveReaseon.getText().toString());
        }
        jsonObject.addProperty("id", centerLogId);
        jsonObject.addProperty("parent_log", "");
        // createtime joins the picked date with the current clock time. For example, a date text
        // "yyyy-MM-dd" plus a now of 14:05:09 gives "yyyy-MM-dd 14:05:09", so the date comes from
        // the form and the time from the moment of saving.
        jsonObject.addProperty("createtime", tv_start_time.getText().toString()+ " " + timeFormat.format(new Date(System.currentTimeMillis())));
        jsonObject.addProperty("log_type", logType);
        if(!TextUtils.isEmpty(fileKey)){
            jsonObject.addProperty("file_key",fileKey);
        }
        if(!TextUtils.isEmpty(fileName)){
            jsonObject.addProperty("file_name",fileName);
        }
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public String parseResponse(String responseBody) {
                // Returns the response's "status" as text, or null when the body has no such key.
                JsonElement rootElement = new JsonParser().parse(responseBody);
                JsonObject rootObject = rootElement.getAsJsonObject();
                if (rootObject.has("status")) {
                    return rootObject.get("status").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String results) {
                postEvent(new PhotoUploadProgressEvent2());
                finish();
            }
        });
    }

    /**
     * Returns the document's display name through DocumentFile. It returns null when context or
     * uri is null, or when no DocumentFile can be made for the uri.
     */
    public static String getFileDisplayName(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        DocumentFile documentFile = DocumentFile.fromSingleUri(context, uri);
        if (documentFile == null) return null;
        return documentFile.getName();
    }

    private void loadLogTypes() {
        // The list is cleared first, so calling this again does not append a second copy of the
        // names.
        logTypeNames.clear();
        logTypeNames.add(getResources().getString(R.string.center_log_nomarl));
        logTypeNames.add(getResources().getString(R.string.center_log_accident));
        logTypeNames.add(getResources().getString(R.string.center_log_outbreak));
        logTypeNames.add(getResources().getString(R.string.center_log_deviation));
        logTypeNames.add(getResources().getString(R.string.center_log_activity));
        logTypeNames.add(getResources().getString(R.string.center_log_others));
        logTypeNames.add(getResources().getString(R.string.center_log_centre));
        logTypeNames.add(getResources().getString(R.string.center_log_feedback));
        logTypeNames.add(getResources().getString(R.string.center_log_health));
    }

    /**
     * Passes the files to CalendarImageService under "uploadRecordPhotoList". The outcome arrives
     * later as a PhotoUploadResult on the event bus, which drives the actual save.
     */
    private void uploadImages(ArrayList<RecordUploadPhoto> paths) {
        Intent intent = new Intent(hostActivity, CalendarImageService.class);
        intent.putParcelableArrayListExtra("uploadRecordPhotoList", paths);
        hostActivity.startService(intent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initView();
    }

    /**
     * Builds a fresh picker over logTypeNames on each call and stores it in logTypePicker. Callers
     * must call show() afterwards. On confirm, returnData fires the select listener, which writes
     * the chosen index into logType and its name into tvDateChoose. Cancel only dismisses, leaving
     * logType unchanged.
     */
    private void showLogTypePicker(int logStype) {
        OptionsPickerBuilder optionsPickerBuilder =new OptionsPickerBuilder(this,new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvDateChoose.setText(logTypeNames.get(options1));
                logType = options1;
            }
        });
        optionsPickerBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View view) {
                Button btnSubmit = (Button) view.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.txt_alert_sure));
                Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.theme_color));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logTypePicker.returnData();
                        logTypePicker.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logTypePicker.dismiss();
                    }
                });
            }
        });
        optionsPickerBuilder.isDialog(false);
         logTypePicker = optionsPickerBuilder.build();

            logTypePicker.setPicker(logTypeNames);
    }

    /**
     * 时间选择器
     */
    private void showTimePicker(String tag) {
        //时间选择器
        TimePickerBuilder pvTime =new TimePickerBuilder(hostActivity,new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                // The formatted text is "yyyy-MM-dd HH:mm:ss", and its first 10 characters are the
                // "yyyy-MM-dd" part, so only the date is shown and later sent.
                tv_start_time.setText(time.substring(0,10));
            }
        });
        pvTime.setType(new boolean[]{true, true, true, false, false,
                false});// 只显示年月日
        pvTime.setCancelColor(getResources().getColor(R.color.theme_color));
        pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));

        // Selectable dates run from the start date supplied by DateUtils2 up to today. The initial
        // selection is the current moment.
        Calendar startDate = DateUtils2.getDateRange().get("start");
        Calendar endDate = Calendar.getInstance();
        pvTime.setRangDate(startDate,endDate);
        TimePickerView build = pvTime.build();
        build.setDate(Calendar.getInstance());//设置当前时间为默认选中
        build.show();

    }

    /**
     * Fills the form from the "calendar_center_log" parcel. With no extras or no log, the form
     * stays blank and centerLogId stays 0.
     */
    private void initView(){
        //加载分类
        loadLogTypes();

        Intent intent = getIntent();
        if (intent.getExtras()!=null){
            CalendarLog calendarLog = intent.getParcelableExtra("calendar_center_log");
            if(calendarLog == null){
                return;
            }
            centerLogId = calendarLog.getId();
            // Any exception here skips the rest of this block without notice. For example, a
            // log_type of 9 with nine names throws on get(9), so tvDateChoose keeps its text and
            // logType stays 0; a createtime shorter than 10 characters throws before the content
            // is filled in.
            try {
                tv_start_time.setText(calendarLog.getCreatetime().substring(0,10));
                editLeaveReaseon.setText(calendarLog.getContent());
                tvDateChoose.setText(logTypeNames.get(calendarLog.getLog_type()));
                logType = calendarLog.getLog_type();
            }catch (Exception ignored){
            }
            // An image URL shows the thumbnail with its delete button, and a PDF URL shows the
            // name row. In both cases the two add buttons are hidden. Any other URL leaves the
            // default layout.
            if (FileUtils.isImageFile(calendarLog.getFile_url())) {
                btDel.setVisibility(View.VISIBLE);
                ivAddPic.setVisibility(View.VISIBLE);
                ll_image.setVisibility(View.GONE);
                ll_pdf.setVisibility(View.GONE);
                relativeAddPic.setVisibility(View.VISIBLE);
                calendarLlPdf.setVisibility(View.GONE);
                ImageLoader.loadCenterCrop(hostActivity, calendarLog.getFile_url(), ivAddPic);
            } else if (FileUtils.isPdfFile(calendarLog.getFile_url())) {
                ll_image.setVisibility(View.GONE);
                ll_pdf.setVisibility(View.GONE);
                relativeAddPic.setVisibility(View.GONE);
                calendarLlPdf.setVisibility(View.VISIBLE);
                calendarLogPdfName.setText(calendarLog.getFile_name());
            }
            if(!TextUtils.isEmpty(calendarLog.getFile_key())){
                fileKey = calendarLog.getFile_key();
            }
            if(!TextUtils.isEmpty(calendarLog.getFile_name())){
                fileName = calendarLog.getFile_name();
            }

        }
    }

    /**
     * Returns a File for the uri. A file: uri maps straight to its path. A content: uri is copied
     * into the app cache directory. Any other scheme gives null, and so does an exception during
     * the copy, because file is set only after the loop finishes.
     */
    public File getFileFromUri(final Context context, final Uri uri) {

        if ( null == uri ) return null;

        final String scheme = uri.getScheme();

        File file = null;
        if ( scheme.equals(ContentResolver.SCHEME_FILE) ) {
            file = new File(uri.getPath());

        } else if ( scheme.equals(ContentResolver.SCHEME_CONTENT) ) {
            final ContentResolver mContentResolver = context.getContentResolver();
            final String extension1 = mContentResolver.getType(uri);
            final String displayName = new File(getFileDisplayName(context, uri)).getName();
            final int dotIndex = displayName.lastIndexOf(".");
            // Despite its name, extension2 holds the base name without its extension; a name with
            // no dot is kept whole. For example, "report.pdf" with type application/pdf becomes
            // "report.pdf", and "notes" becomes "notes.pdf".
            final String extension2 = dotIndex < 0 ? displayName : displayName.substring(0,dotIndex);
            final String fileName = extension2 +"."+ MimeTypeMap.getSingleton().getExtensionFromMimeType(extension1);
            try {
                InputStream inputStream = mContentResolver.openInputStream(uri);
                File cacheDir = context.getCacheDir();
                String cacheDirPath = cacheDir.getAbsolutePath();
                // The copy is named after the document, so picking another document with the same
                // name overwrites the earlier cache file.
                File cacheFile = new File(cacheDirPath, fileName);
                FileOutputStream fos = new FileOutputStream(cacheFile);
                // The stream is copied in 1024-byte chunks until read returns -1.
                byte[] bytes = new byte[1024];
                int length;
                while ((length = inputStream.read(bytes)) != -1) {
                    fos.write(bytes, 0, length);
                }
                // the copy is complete; a failure while closing still returns it
                file = cacheFile;
                fos.close();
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
        // Request code 4 is the one passed to launchActivity when ll_image is tapped. The picked
        // image is shown centre-cropped, with icon_avatar if it fails to load, and the add buttons
        // give way to the thumbnail and its delete button.
        if(requestCode == 4 && data !=null) {
            imagePath = (String)data.getCharSequenceExtra("imagePath");
            Glide.with(hostActivity).asBitmap().load(imagePath).apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().error(R.drawable.icon_avatar)).into(ivAddPic);
            btDel.setVisibility(View.VISIBLE);
            ivAddPic.setVisibility(View.VISIBLE);
            ll_image.setVisibility(View.GONE);
            ll_pdf.setVisibility(View.GONE);
            relativeAddPic.setVisibility(View.VISIBLE);
            calendarLlPdf.setVisibility(View.GONE);
        }

        // 10086 is the request sent from the ll_pdf click.
        if (requestCode==10086 && resultCode == RESULT_OK && data.getData() != null){
            Uri fileUri = data.getData();
            File file = getFileFromUri(this,fileUri);
            if (file == null) {
                return;
            }
            // Wraps the cached copy with a random UUID and appends it to pdfPhotos, then switches
            // the screen to the PDF name row.
            RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
            recordUploadPhoto.setPhotoUri(file.getPath());
            recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(file.getPath()));
            recordUploadPhoto.setUuid(UUID.randomUUID().toString());
            pdfPhotos.add(recordUploadPhoto);
            ll_image.setVisibility(View.GONE);
            ll_pdf.setVisibility(View.GONE);
            relativeAddPic.setVisibility(View.GONE);
            calendarLlPdf.setVisibility(View.VISIBLE);
            calendarLogPdfName.setText(recordUploadPhoto.getPhotoName());
        }
    }

    /**
     * Dispatches every bound click by view id.
     */
    @OnClick
    void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_leave_add:
                // The loading indicator is shown before any branch. It is hidden in submitLog's
                // onFinish, which is reached either directly or after the upload result arrives.
                showLoading();
                // A picked image takes precedence. PDFs are uploaded only when there is no image,
                // and with neither, the log is saved at once, keeping the existing fileKey and
                // fileName.
                if(!TextUtils.isEmpty(imagePath)){
                    RecordUploadPhoto recordUploadPhoto = new RecordUploadPhoto();
                    File file = new File(imagePath);
                    recordUploadPhoto.setPhotoUri(file.getPath());
                    recordUploadPhoto.setPhotoName(FileUtils.getFileNameFromPath(file.getPath()));
                    recordUploadPhoto.setUuid(UUID.randomUUID().toString());
                    ArrayList<RecordUploadPhoto> path = new ArrayList<>();
                    path.add(recordUploadPhoto);
                    uploadImages(path);
                }else{
                    if(!pdfPhotos.isEmpty()){
                        uploadImages(pdfPhotos);
                    }else{
                        submitLog();
                    }
                }
                break;
            case R.id.img_left_icon:
                finish();
                break;
            case R.id.relative_application_type :
                showLogTypePicker(1);
                logTypePicker.show();
                break;
            case R.id.ll_image:
                // On TIRAMISU and later, missing media permissions are requested. Between M and
                // TIRAMISU, missing storage permission is requested. In every other case,
                // including when permission is already held, ImagesActivity opens with request
                // code 4.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                    if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                    PermissionUtils.requestPermissionsWithCode(storagePermissions, hostActivity, 1088);
                } else {
                    launchActivity(ImagesActivity.class, null, true, 4, false);
                }
                break;
            case R.id.relative_apply:
                showLogTypePicker(0);
                logTypePicker.show();
                break;
            case R.id.relative_date_type:
                showLogTypePicker(2);
                logTypePicker.show();
                break;
            case R.id.bt_del:
                // Clears fileKey and fileName as well as the local image, so the next save sends
                // no file_key or file_name.
                btDel.setVisibility(View.GONE);
                ll_image.setVisibility(View.VISIBLE);
                ll_pdf.setVisibility(View.VISIBLE);
                ivAddPic.setVisibility(View.GONE);
                imagePath="";
                fileKey = "";
                fileName = "";
                break;
            case R.id.relative_start_time:
                showTimePicker("start_time");
                break;
            case R.id.relative_end_time:
                showTimePicker("end_time");
                break;
            case R.id.ll_pdf:
                // Opens the system document picker limited to openable PDF files. The result
                // returns to onActivityResult under 10086.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/pdf");
                startActivityForResult(intent, 10086);
                break;
            case R.id.bt_pdf_del:
                // Drops every queued PDF and the stored attachment identity, and shows both add
                // buttons again.
                calendarLlPdf.setVisibility(View.GONE);
                ll_image.setVisibility(View.VISIBLE);
                ll_pdf.setVisibility(View.VISIBLE);
                pdfPhotos.clear();
                fileKey = "";
                fileName = "";
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread so it can start the save request. The event's path becomes file_key
     * and its url becomes file_name, replacing any values loaded from the log being edited. Only
     * the finished upload's result (isOk) counts; the service also posts an empty one later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoUploadProgressChanged(PhotoUploadResult event) {
        if (event != null && event.isOk()) {
            fileKey = event.getPath();
            fileName = event.getUrl();
            submitLog();
        }
    }
}
