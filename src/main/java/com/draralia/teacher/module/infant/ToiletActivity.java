/*
 * Records a child toileting event (diaper, potty or accident) for a group of selected students. It
 * either creates a new record or edits one passed in through the launching intent. initViews
 * chooses the mode. In edit mode, fillFromPotty or fillFromMoment copy the record into the type
 * radios, sub-type checkboxes, time, interval and student list; in add mode it stamps the current
 * time and asks the server for a photo batch id. Camera and gallery photos are compressed and
 * appended to two parallel lists, photos for the grid and uploadPhotos for upload, which must keep
 * the same indices. Saving builds a JSON body from the visible checkboxes and posts it to the
 * create or update endpoint, while photos tagged with batchId are queued through daoManager.
 */
package com.draralia.teacher.module.infant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;


import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.EmptyEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.InfantUpdateReturn;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Potty;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.portfolio.InfantRespanse;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.ChildListAdapter;
import com.draralia.teacher.module.infant.adapter.PhotoListAdapter;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.HappeningHolder;
/**
 * Also serves as the grid's item click listener, so tapping a thumbnail opens the upload preview
 * at that position.
 */
public class ToiletActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Selected record kind: 0 diaper, 1 potty, 2 accident, set by onToiletTypeChanged or from the
     * edit intent. It picks which checkbox group is read when building potty_type_sub; a value
     * outside 0 to 2, such as the intent default -1, matches no case and yields an empty sub-type
     * array.
     */
    private int toiletType;
    @BindView(R.id.gv_photos)
    GridView mGridView;
    @BindView(R.id.iv_photo)
    ImageView takePhoto;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.rg_toilet_diaper)
    LinearLayout rgDiaper;
    @BindView(R.id.rg_toilet_accident)
    LinearLayout rgAccident;
    @BindView(R.id.rg_toilet_potty)
    LinearLayout rgPotty;
    /**
     * Radio group whose checked button drives toiletType and which of the three option containers
     * is visible; its listener is installed in setupToiletTypeListener.
     */
    @BindView(R.id.rg_infant_toilet_option_type_container)
    RadioGroup rgToiletTypeOption;
    @BindView(R.id.rb_accident)
    AppCompatRadioButton rbAccident;
    @BindView(R.id.rb_potty)
    AppCompatRadioButton rbPotty;
    @BindView(R.id.rb_diaper)
    AppCompatRadioButton rbDiaper;
    /**
     * Checkbox codes sent in potty_type_sub: diaper wet 0, bm 1, dry 2; potty pee 3, bm 1,
     * accident 4; accident pee 3, bm 1. Code 1 appears under all three types, so a sub-type value
     * only has meaning together with potty_type.
     */
    @BindView(R.id.rb_toilet_wet)
    AppCompatCheckBox selectWetDiaper;
    @BindView(R.id.rb_toilet_bm)
    AppCompatCheckBox selectBmDiaper;
    @BindView(R.id.rb_toilet_dry)
    AppCompatCheckBox selectDryDiaper;
    @BindView(R.id.rb_toilet_potty_pee)
    AppCompatCheckBox selectPeePotty;
    @BindView(R.id.rb_toilet_potty_bm)
    AppCompatCheckBox selectBmPotty;
    @BindView(R.id.rb_toilet_potty_accident)
    AppCompatCheckBox selectAccidentPotty;
    @BindView(R.id.rb_toilet_accident_pee)
    AppCompatCheckBox selectPeeAccident;
    @BindView(R.id.rb_toilet_accident_bm)
    AppCompatCheckBox selectBmAccident;

    /**
     * Set by PhotoHandler to the grid entry at the tapped position, together with
     * currentUploadPhoto at the same index.
     */
    private Photo currentPhoto;
    /**
     * Created in initPhotoGrid over photos; after changing photos, callers must call
     * notifyDataSetChanged, as addPhoto and initViews do.
     */
    private PhotoListAdapter photoAdapter;

    /**
     * Shows the event time as MM-dd HH:mm. addHours parses this exact text, so anything written
     * here must keep that shape for the interval math to work.
     */
    @BindView(R.id.time_toilet)
    TextView mTimeToilet;

    @BindView(R.id.img_infant_time_modify)
    ImageView mTimeToiletChange;

    @BindView(R.id.btn_study_add_activity)
    Button btAddStudent;

    @BindView(R.id.text_infant_toilet_record)
    EditText etToiletRecord;

    @BindView(R.id.rv_child_list)
    RecyclerView rvChildList;
    /**
     * Students the record applies to. childAdapter is built on this same list object, so every
     * update clears and refills it in place and then notifies the adapter, instead of assigning a
     * new list.
     */
    private ArrayList<Student> selectedStudents = new ArrayList<>();
    private ChildListAdapter childAdapter = new ChildListAdapter(selectedStudents);

    @BindView(R.id.img_infant_child_modify)
    ImageView mChildSelect;

    @BindView(R.id.tv_hour)
    TextView tv_hour;

    @BindView(R.id.rel_interval)
    RelativeLayout rel_interval;

    @BindView(R.id.end_time)
    RelativeLayout rela_end_time;

    //修改需要传递的参数
    private int activityId = -1;

    /**
     * True when launched with infant_update, which makes the save button run the update flow
     * instead of the add flow.
     */
    private boolean isUpdate = false;
    /**
     * Sub-type codes of the record being edited, read by fillFromPotty and fillFromMoment to tick
     * the matching checkboxes; initViews replaces this list from the intent before calling either
     * fill method.
     */
    List<Integer> pottySubTypes = new ArrayList<>();
    /**
     * Students of a record opened from the full moment list (updateFromAll), read by
     * fillFromMoment.
     */
    List<MonentItem.StudentInfo> studentInfos = new ArrayList<>();

    /**
     * Students of a record opened as a Potty item, read by fillFromPotty and by the branch of
     * fillFromMoment where updateFromAll is false.
     */
    List<ActivityItem.Student> pottyStudents = new ArrayList<>();
    /**
     * Captured once when the activity is created. initDefaultTime formats it and showTimePicker
     * takes its year, so both use the creation moment rather than the time of the call.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * Asks for confirmation before creating a record. On OK, the record is only posted once a
     * positive batchId exists, because both the queued photo rows and the request body carry that
     * id.
     */
    private void showAddConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // ensureBatchId only starts a request. Without a batch id yet, the photos
                        // are queued and the record posted once it arrives.
                        ensureBatchId();//确保 batchId有值
                        // batchId may already be positive from the request made in initViews or
                        // after a photo was added; then photos are queued and the record posted
                        // right away.
                        if (batchId > 0) {
                            uploadPendingPhotos();//上传图片
                            submitActivity(); //提交活动
                        } else {
                            // Deferred path: requestBatchId's onSuccess sees this flag, clears it
                            // and runs the same upload and submit pair, so the work happens once.
                            submitOnBatch = true;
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
     * Builds the create request from the current form state and posts it to the activity endpoint;
     * on success the activity closes without setting a result.
     */
    private void submitActivity() {
        // String.valueOf on the Editable yields the typed text, so an empty field sends an empty
        // string.
        String notes = String.valueOf(etToiletRecord.getText());
        if (notes == null) {
            notes = " ";
        }
        // Only ids go to the server, in the order of selectedStudents.
        JsonArray studentIds = new JsonArray();
        for (Student student : selectedStudents) {
            studentIds.add(student.getStudentId());
        }
        // Only the checkbox group for the current toiletType is read, so ticks left in hidden
        // groups after switching type are ignored. Example: potty with pee and accident ticked
        // gives [3, 4].
        JsonArray jsArrayPottoyList = new JsonArray();
        switch (toiletType) {
            case 0:
                if (selectWetDiaper.isChecked()) {
                    jsArrayPottoyList.add(0);
                }
                if (selectBmDiaper.isChecked()) {
                    jsArrayPottoyList.add(1);
                }
                if (selectDryDiaper.isChecked()) {
                    jsArrayPottoyList.add(2);
                }
                break;
            case 1:
                if (selectPeePotty.isChecked()) {
                    jsArrayPottoyList.add(3);
                }
                if (selectBmPotty.isChecked()) {
                    jsArrayPottoyList.add(1);
                }
                if (selectAccidentPotty.isChecked()) {
                    jsArrayPottoyList.add(4);
                }
                break;
            case 2:
                if (selectPeeAccident.isChecked()) {
                    jsArrayPottoyList.add(3);
                }
                if (selectBmAccident.isChecked()) {
                    jsArrayPottoyList.add(1);
                }
                break;
        }
        JsonObject params = new JsonObject();
        // activity_type is sent as the string "2", while potty_type goes as a number.
        params.addProperty("activity_type", String.valueOf(2));
        params.add("students", studentIds);
        params.addProperty("notes", notes);
        // activeTime is the full timestamp built by initDefaultTime, showTimePicker or the edit
        // data. interval and nextTime stay null until the interval popup is confirmed or a record
        // is loaded.
        params.addProperty("active_time", activeTime);
        params.addProperty("potty_type", toiletType);
        params.add("potty_type_sub", jsArrayPottoyList);
        // Both callers reach this method only after batchId is positive, so the batch id sent here
        // is one the server issued.
        params.addProperty("photobatch", batchId);
        params.addProperty("interval", interval);
        params.addProperty("next_time", nextTime);
        HttpClient.postJson(AppPaths.baseUrl + "/api/infanttracking/activity/", params, this, new HttpClient.ResponseCallback<InfantRespanse.ToiletResp>() {
            @Override
            public InfantRespanse.ToiletResp parseResponse(String json) {
                return JsonUtils.fromJsonString(json, InfantRespanse.ToiletResp.class);
            }

            @Override
            public void onSuccess(InfantRespanse.ToiletResp signInRsp) {
                // Finishes without setResult, unlike the update and delete paths, which return
                // is_need_to_refresh.
                finish();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int errorType, String errorUrl, String message) {
                // Errors only clear the loading indicator; the form stays open with its contents.
                hideLoading();
            }
        });
    }

    /**
     * Starts a batch id request only when none is held. It is called after every added photo and
     * on add confirmation, so the id is fetched at the latest when first needed.
     */
    private void ensureBatchId() {
        if (batchId <= 0) {
            requestBatchId();
        }
    }

    //设置默认的间隔
    private void setDefaultInterval() {
        // Presets the popup's values to the wheel's first entry, 0.5 h, so confirming without
        // scrolling still stores an interval. Example: time 03-05 09:40 gives nextTime 10:10 and a
        // label of 0.5h, the padding spaces, then the str_next text and 10:10.
        try {
            String nextDate = addHours(mTimeToilet.getText().toString(), 0.5);
            interval = "0.5h";
            // addHours returns MM-dd HH:mm and only the part after the last space is kept. So
            // 03-05 23:50 plus 0.5 keeps just 00:20 and drops the day change.
            nextTime = nextDate.substring(nextDate.lastIndexOf(" ") + 1);
            intervalText = "0.5h       (" + getResources().getString(R.string.str_next) + ": " + nextTime + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the delete URL for activityId with a GET and ignores the response body.
     */
    private void deleteActivity() {
        String url = new StringBuffer()
                .append(AppPaths.baseUrl)
                .append("/api/infanttracking/activity/")
                .append(activityId)
                .append("/delete/")
                .toString();
        HttpClient.get(url, null, new HttpClient.ResponseCallback<Object>() {

            @Override
            public Object parseResponse(String json) {
                return null;
            }

            @Override
            public void onSuccess(Object signInRsp) {
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // Setting the result and finishing happen in onFinish rather than onSuccess. The
            // screen therefore closes with is_need_to_refresh true whenever the request completes
            // through this callback, and the caller is told to reload.
            @Override
            public void onFinish() {
                super.onFinish();
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh", true); //是否需要刷新页面
                setResult(1, intent);
                finish();
            }

            @Override
            public void onError(int errorType, String errorUrl, String message) {
                super.onError(errorType, errorUrl, message);
            }
        });
    }

    /**
     * Delete confirmation, reachable only from the title bar icon that initViews installs when the
     * record can be updated.
     */
    private void showDeleteConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_delete);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new DialogInterface.OnClickListener() {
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

    /**
     * Launches the camera to write a full-size picture into a new file under AppPaths.imagesDir.
     * The path is kept in photoPath so the request code 3 branch of onActivityResult can find the
     * file.
     */
    private void openCamera() {
        // With no external storage mounted nothing happens and no feedback is shown.
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        File destDir = new File(AppPaths.imagesDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        // The millisecond timestamp gives each capture its own file name.
        photoPath = AppPaths.imagesDir + "Infantcam" +
                System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider",
                    new File(photoPath));
        } else {
            imageUri = Uri.fromFile(new File(photoPath));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 3);
    }

    /**
     * Asks the server for a new photo batch and stores the id in batchId when the response
     * arrives. The return value is batchId as it stands when this method returns, not the id from
     * this request, unless the callback has already run by then.
     */
    private long requestBatchId() {
        HttpClient.post(AppPaths.baseUrl + "/api/photobatch/", this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String json) {
                return JsonUtils.fromJsonString(json, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp getBatchIdRsp) {
                batchId = getBatchIdRsp.id;
                // Completes a deferred add only when the user has already confirmed; otherwise the
                // id is just stored for later. Clearing the flag first keeps a second response
                // from submitting twice.
                if (submitOnBatch && batchId > 0) {
                    submitOnBatch = false;
                    uploadPendingPhotos();
                    submitActivity();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

        });
        return batchId;
    }

    /**
     * Downscales and rotates the image at path, then hands it to ImageUtils.saveBitmapToFile with
     * the same path and quality 70. Returns null if the file cannot be decoded.
     */
    public static File compressImage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so calculateInSampleSize can pick a sample
        // size for a 480 by 800 target without loading the full bitmap.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, 480, 800);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        int angle = 0;
        // Decoding ignores the EXIF orientation tag, so the pixels are rotated by the tag's angle
        // before saving to keep the picture upright.
        angle = ToiletActivity.readExifRotation(path);
        Bitmap bitmapNew = ImageUtils.rotateBitmap(bitmap, angle);
        return ImageUtils.saveBitmapToFile(bitmapNew, path, 70);
    }

    /**
     * Replaces the selection with newList and tells the adapter about the removal and then the
     * insertion, in that order. A null list leaves the selection as it was.
     */
    private void replaceSelectedStudents(ArrayList<Student> newList) {
        if (newList != null) {
            int oldSize = selectedStudents.size();
            selectedStudents.clear();
            childAdapter.notifyItemRangeRemoved(0, oldSize);
            selectedStudents.addAll(newList);
            childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
        }
    }

    /**
     * Fills the time label with the creation time as MM-dd HH:mm and sets activeTime to the full
     * timestamp. Month, hour and minute are zero-padded by hand; the day is not. Example: month 3,
     * day 5, 9:07:04 shows 03-5 09:07, and activeTime becomes the year followed by -3-5 9:7:4.
     */
    private void initDefaultTime() {
        // Enlarges the edit-time icon's touch target by 60 on each side.
        ViewUtils.expandTouchArea(mTimeToiletChange, 60, 60, 60, 60);
        int mHour = calendar.get(Calendar.HOUR_OF_DAY);
        int mMinut = calendar.get(Calendar.MINUTE);
        int mMonth = calendar.get(Calendar.MONTH) + 1;
        StringBuffer stringBuffer = new StringBuffer();
        String strHour = String.valueOf(mHour);
        String strMin = String.valueOf(mMinut);
        String strMonth = String.valueOf(mMonth);
        String mMonthS = "";
        // A negative mMonth - 10 means a single-digit value, which gets a leading 0; the hour and
        // minute checks below work the same way.
        if ((mMonth - 10) < 0) {
            String MonthNew = "0" + strMonth;
            mMonthS = strMonth.replace(strMonth, MonthNew);
        } else {
            mMonthS = strMonth;
        }
        if ((mHour - 10) < 0) {
            String hourNew = "0" + strHour;
            strHour = strHour.replace(strHour, hourNew);
        }
        if ((mMinut - 10) < 0) {
            String minNew = "0" + strMin;
            strMin = strMin.replace(strMin, minNew);
        }
        stringBuffer.append(mMonthS)
                .append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(strHour)
                .append(":")
                .append(strMin);
        StringBuffer stringActive = new StringBuffer();
        activeTime = String.valueOf(calendar.get(Calendar.DAY_OF_YEAR)) +
                String.valueOf(calendar.get(Calendar.DATE)) +
                String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) +
                String.valueOf(calendar.get(Calendar.MINUTE)) +
                String.valueOf(calendar.get(Calendar.SECOND));
        // activeTime ends up as year-month-day hour:minute:second with unpadded fields.
        activeTime = stringActive.append(calendar.get(Calendar.YEAR))
                .append("-")
                .append(calendar.get(Calendar.MONTH) + 1)
                .append("-")
                .append(calendar.get(Calendar.DAY_OF_MONTH))  //注意此处一定是DAY_OF_MONTH的，而不是DAY_OF_WEEK
                .append(" ")
                .append(calendar.get(Calendar.HOUR_OF_DAY))
                .append(":")
                .append(calendar.get(Calendar.MINUTE))
                .append(":")
                .append(calendar.get(Calendar.SECOND)).toString();
        mTimeToilet.setText(stringBuffer.toString());
    }


    /**
     * Maps the EXIF orientation tag to a clockwise rotation of 90, 180 or 270 degrees. Normal,
     * missing, mirrored and transposed orientations, as well as an unreadable file, all give 0.
     */
    public static int readExifRotation(String fullName) {
        int result = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(fullName);
            int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Collected in uploadPendingPhotos' background step and passed to
     * daoManager.insertPhotoUpload.
     */
    ArrayList<UploadPhoto> pendingUploads = new ArrayList<>();

    /**
     * Queues the form's photos for upload rather than sending them here. Each photo is stamped
     * with batchId and given students, then those flagged for upload are stored through daoManager
     * and a refresh event is posted.
     */
    private void uploadPendingPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                // onPreExecute runs on the main thread before the background step, so batchId and
                // selectedStudents are read there.
                super.onPreExecute();
                for (UploadPhoto uploadPhoto : uploadPhotos) {
                    uploadPhoto.setBatchId(batchId);
                    if (uploadPhoto.getStudents()==null||uploadPhoto.getStudents().size()==0) { //如果是空的 就以选中的为准
                        uploadPhoto.setStudents(selectedStudents);
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // addPhoto sets isneedUpload true for new captures; entries loaded in initViews
                // keep whatever flag they carry.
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
                // Set after the insert finishes, so listeners that reload on the EmptyEvent see
                // the new rows.
                HappeningHolder.isMomentRefresh = true;
                postEvent(new EmptyEvent());
            }
        }.execute((Void) null, null, null);
    }

    /**
     * Must be installed before fillFromPotty or fillFromMoment run: checking a radio button there
     * fires this listener, and that is what shows the right option group.
     */
    private void setupToiletTypeListener() {
        rgToiletTypeOption.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int radioButtonID) {
                onToiletTypeChanged(radioButtonID);
            }
        });
    }

    // 切换类型时只显示对应的选项组
    private void onToiletTypeChanged(int radioButtonID) {
        // Hidden groups use INVISIBLE, not GONE, so they keep their layout space. Their checkboxes
        // keep their states but are not read on submit.
        switch (radioButtonID) {
            case R.id.rb_diaper:
                toiletType = 0;
                // The visibility check skips redundant work when the same button is reported
                // again.
                if (rgDiaper.getVisibility() != View.VISIBLE) {
                    rgDiaper.setVisibility(View.VISIBLE);
                    rgAccident.setVisibility(View.INVISIBLE);
                    rgPotty.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rb_potty:
                toiletType = 1;
                if (rgPotty.getVisibility() != View.VISIBLE) {
                    rgPotty.setVisibility(View.VISIBLE);
                    rgAccident.setVisibility(View.INVISIBLE);
                    rgDiaper.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.rb_accident:
                toiletType = 2;
                if (rgAccident.getVisibility() != View.VISIBLE) {
                    rgAccident.setVisibility(View.VISIBLE);
                    rgDiaper.setVisibility(View.INVISIBLE);
                    rgPotty.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Copies an edited Potty record into the form and switches the save button text. toiletType
     * and pottySubTypes must already be set from the intent, because this method reads them rather
     * than the bean.
     */
    private void fillFromPotty(Potty potty) {
        btAddStudent.setText(R.string.txt_infant_food_keep);
        String timeandData = potty.getActive_time();
        String nextTimeandData = potty.getNext_time();
        // Replacing T and taking characters 5 to 16 leaves MM-dd HH:mm; for example,
        // YYYY-03-05T09:40:00 gives 03-05 09:40. A string shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        mTimeToilet.setText(timeandData.replace("T", " ").substring(5, 16));
        // activeTime keeps the raw server string, so an unchanged edit sends the time back in the
        // server's format.
        activeTime = timeandData;
        // The label uses the same interval and next-time layout as the popup, but shows the stored
        // next_time as given.
        tv_hour.setText(potty.getInterval() + "       (" + getResources().getString(R.string.str_next) + ": " + nextTimeandData + ")");
        interval = potty.getInterval();
        nextTime = potty.getNext_time();
        etToiletRecord.setText(potty.getNotes());
        int oldSize = selectedStudents.size();
        switch (toiletType) {
            case 0:
                // Checking the radio fires the group listener, which sets toiletType again and
                // shows this group.
                rbDiaper.setChecked(true);
                for (int pottyType : pottySubTypes) {
                    if (pottyType == 0) {
                        selectWetDiaper.setChecked(true);
                    }
                    if (1 == pottyType) {
                        selectBmDiaper.setChecked(true);
                    }
                    if (2 == pottyType) {
                        selectDryDiaper.setChecked(true);
                    }
                }
                break;
            case 1:
                rbPotty.setChecked(true);
                for (int pottyType : pottySubTypes) {
                    if (3 == pottyType) {
                        selectPeePotty.setChecked(true);
                    }
                    if (1 == pottyType) {
                        selectBmPotty.setChecked(true);
                    }
                    if (4 == pottyType) {
                        selectAccidentPotty.setChecked(true);
                    }
                }
                break;

            case 2:
                rbAccident.setChecked(true);
                for (int pottyType : pottySubTypes) {
                    if (3 == pottyType) {
                        selectPeeAccident.setChecked(true);
                    }
                    if (1 == pottyType) {
                        selectBmAccident.setChecked(true);
                    }
                }
                break;
        }
        // Students come from pottyStudents, not the bean; names are copied so the list can show
        // them.
        selectedStudents.clear();
        childAdapter.notifyItemRangeRemoved(0, oldSize);
        List<ActivityItem.Student> students1 = pottyStudents;
        if (students1 != null && students1.size() > 0) {
            for (ActivityItem.Student athletic : students1) {
                Student selectedChildren = new Student();
                selectedChildren.setStudentId(athletic.getId());
                selectedChildren.setAvatar(athletic.getAvatar_url());
                selectedChildren.setStudentName(athletic.getFullName());
                selectedStudents.add(selectedChildren);
            }
            childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
        }
    }

    /**
     * Copies a MonentItem record into the form, taking toiletType from the bean itself. The
     * student source depends on updateFromAll: studentInfos when opened from the full list,
     * otherwise pottyStudents.
     */
    private void fillFromMoment(MonentItem bean) {
        btAddStudent.setText(R.string.txt_infant_food_keep);
        String timeandData = bean.getDate();
        String nextTimeandData = bean.getNext_time();
        etToiletRecord.setText(bean.getNots());
        // Cuts first and replaces after: characters 5 to 16 are MM-ddTHH:mm, then T becomes a
        // space, giving the same label as fillFromPotty.
        mTimeToilet.setText(timeandData.substring(5, 16).replace("T", " "));
        activeTime = timeandData;
        tv_hour.setText(bean.getInterval() + "       (" + getResources().getString(R.string.str_next) + ": " + nextTimeandData + ")");
        this.interval = bean.getInterval();
        nextTime = bean.getNext_time();
        int oldSize = selectedStudents.size();
        toiletType = bean.getPottyType();
        switch (toiletType) {
            case 0:
                rbDiaper.setChecked(true);
                for (int pottyType : pottySubTypes) {
                    if (pottyType == 0) {
                        selectWetDiaper.setChecked(true);
                    }
                    if (1 == pottyType) {
                        selectBmDiaper.setChecked(true);
                    }
                    if (2 == pottyType) {
                        selectDryDiaper.setChecked(true);
                    }
                }
                break;
            case 1:
                rbPotty.setChecked(true);
                for (int pottyType : pottySubTypes) {
                    if (1 == pottyType) {
                        selectBmPotty.setChecked(true);
                    }
                    if (3 == pottyType) {
                        selectPeePotty.setChecked(true);
                    }
                    if (4 == pottyType) {
                        selectAccidentPotty.setChecked(true);
                    }
                }
                break;
            case 2:
                rbAccident.setChecked(true);
                for (int pottyType : pottySubTypes) {
                    if (1 == pottyType) {
                        selectBmAccident.setChecked(true);
                    }
                    if (3 == pottyType) {
                        selectPeeAccident.setChecked(true);
                    }
                }
                break;
        }
        selectedStudents.clear();
        if (updateFromAll) {
            childAdapter.notifyItemRangeRemoved(0, oldSize);
            List<MonentItem.StudentInfo> students = studentInfos;
            if (students != null && students.size() > 0) {
                // Only id and avatar are copied from StudentInfo; no name is set here.
                for (MonentItem.StudentInfo athletic : students) {
                    Student selectedChildren = new Student();
                    selectedChildren.setStudentId(athletic.getId());
                    selectedChildren.setAvatar(athletic.getAvatar_url());
                    selectedStudents.add(selectedChildren);
                }
                childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
            }
        } else {
            childAdapter.notifyItemRangeRemoved(0, oldSize);
            if (bean.getStudentInfo() != null && bean.getStudentInfo().size() > 0) {
                for (ActivityItem.Student monetStudent : pottyStudents) {
                    Student selectedChildren = new Student();
                    selectedChildren.setStudentId(monetStudent.getId());
                    selectedChildren.setAvatar(monetStudent.getAvatar_url());
                    selectedStudents.add(selectedChildren);
                }
                childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
            }
        }
    }

    /**
     * Recomputes the interval strings each time the wheel settles on an entry, without touching
     * the label until the popup is confirmed. Example: time 03-05 09:40 and index 3, value 2.0,
     * give interval 2.0h and nextTime 11:40.
     */
    private void setupIntervalWheel(WheelView wheelView, List<Double> values) {
        wheelView.setAdapter(new ArrayWheelAdapter<>(values));//设置显示数据
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                try {
                    String timeandData = mTimeToilet.getText().toString();
                    // A parse failure in addHours is caught below and keeps the previous values.
                    String nextTimeandData = addHours(timeandData, values.get(index));
                    interval = String.valueOf(values.get(index)) + "h";
                    nextTime = nextTimeandData.substring(nextTimeandData.lastIndexOf(" ") + 1);
                    intervalText = String.valueOf(values.get(index)) + "h       (" + getResources().getString(R.string.str_next) + ": " + nextTime + ")";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the interval wheel in a bottom popup and dims the window. Values change live while
     * scrolling, so the old interval, nextTime and intervalText are saved up front and put back on
     * dismiss unless the confirm button ran.
     */
    private void showIntervalPopup(View parents) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_upgradepop, null);
        final String oldInterval = interval, oldNextTime = nextTime, oldIntervalText = intervalText;
        // A one-element array lets the anonymous listeners flip a flag that the dismiss listener
        // reads; a captured local boolean could not be assigned.
        final boolean[] confirmed = {false};
        // Focusable popup, later set to the full width and a fixed height of 600 pixels.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
            }
        });
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_list));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(600);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!confirmed[0]) {
                    interval = oldInterval;
                    nextTime = oldNextTime;
                    intervalText = oldIntervalText;
                }
                // Alpha is restored on every dismissal, whether by cancel, confirm or a touch
                // outside.
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                attributes.alpha = 1.0f;
                getWindow().setAttributes(attributes);
            }
        });
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(parents, Gravity.BOTTOM, 0, 0);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_determine = view.findViewById(R.id.tv_determine);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        //确定 执行操作
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here is the label updated; interval and nextTime already hold the wheel's
                // values.
                tv_hour.setText(intervalText);
                confirmed[0] = true;
                popupWindow.dismiss();
            }
        });
        //结束时间的设置
        setDefaultInterval();
        // The preset from setDefaultInterval just before matches the wheel's first entry, 0.5, and
        // the wheel only overwrites it once an item is selected.
        populateIntervalWheel(view);
    }


    /**
     * Wires up the lists and listeners, then reads the intent to choose add mode or one of two
     * edit modes. setupToiletTypeListener and initPhotoGrid run first because the fill methods and
     * photo loading below depend on the radio listener and on photoAdapter.
     */
    @Override
    protected void initViews() {
        super.initViews();
        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChildList.setAdapter(childAdapter);
        setupToiletTypeListener();
        initPhotoGrid();
        //判断是新增 还是修改参数
        Intent data = getIntent();
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon reports is_need_to_refresh false so the caller can skip reloading.
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh", false);
                setResult(1, intent);
                finish();
            }
        });
        isUpdate = data.getBooleanExtra("infant_update", false);
        updateFromAll = data.getBooleanExtra("UPDATE_FROM_ALL", false);
        if (isUpdate) {
            // updateFromAll picks the extras layout: either a serialized MonentItem under
            // UPDATE_MOUNT, or a Parcelable Potty with its students, photos and sub-types in
            // separate extras.
            if (updateFromAll) {
                MonentItem bean = (MonentItem) data.getSerializableExtra("UPDATE_MOUNT");
                if (bean != null) {
                    // studentInfos and pottySubTypes are set before fillFromMoment because it
                    // reads them.
                    studentInfos = bean.getStudentInfo();
                    pottySubTypes = bean.getPottyStubList();
                    fillFromMoment(bean);
                    activityId = bean.getActivityid();
                    batchId = bean.getBanchid();
                    // can_update 0 makes the record read-only by hiding save; otherwise a delete
                    // icon appears in the title bar.
                    if (bean.getCan_update() == 0) { //保存按钮
                        btAddStudent.setVisibility(View.GONE);
                    } else {
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDeleteConfirmDialog();
                            }
                        });
                    }
                    try {
                        // Existing photos are rebuilt from their thumbnail URLs only. photos is
                        // cleared and refilled from uploadPhotos so both lists keep the same
                        // indices.
                        for (MonentItem.MonentPhoto item : bean.getMonentPhotos()) {
                            UploadPhoto photo = new UploadPhoto();
                            photo.setPhotoUri(item.getThumb());
                            uploadPhotos.add(photo);
                        }
                        if (uploadPhotos != null && uploadPhotos.size() > 0) {
                            photos.clear();
                            for (UploadPhoto item : uploadPhotos) {
                                Photo photo = new Photo();
                                photo.setPhoto(item.getPhotoUri());
                                photo.setThumb(item.getPhotoUri());
                                photos.add(photo);
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Potty bean = data.getParcelableExtra("activity_item");
                // activity_photo_id defaults to -1, the same sentinel as the field, when no batch
                // exists.
                batchId = data.getIntExtra("activity_photo_id", -1);
                activityId = bean.getId();
                pottyStudents = (List<ActivityItem.Student>) data.getSerializableExtra("studentlistpotty");
                try {
                    //上传的各种照片 添加照片功能
                    List<UploadPhoto> uploadPhotoList = (List<UploadPhoto>) data.getSerializableExtra("activity_photo_item");
                    if (uploadPhotoList != null && uploadPhotoList.size() > 0) {
                        //如果照片集合有数据的话 先清空  第二次传送过来的时候会有重复
                        photos.clear();
                        // the grid's positions index uploadPhotos as well
                        uploadPhotos.addAll(uploadPhotoList);
                        if (uploadPhotoList != null && uploadPhotoList.size() > 0) {
                            for (UploadPhoto item : uploadPhotoList) {
                                Photo photo = new Photo();
                                photo.setPhoto(item.getPhotoUri());
                                photo.setThumb(item.getPhotoUri());
                                photos.add(photo);
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bean != null) {
                    // Sub-types and toiletType come from separate extras. mToiletType defaults to
                    // -1, which leaves every radio unchecked in fillFromPotty.
                    pottySubTypes = data.getIntegerArrayListExtra("pottylist");
                    toiletType = data.getIntExtra("mToiletType", -1);
                    fillFromPotty(bean);
                    batchId = data.getIntExtra("activity_photo_id", -1);
                    if (bean.getCan_update() == 0) { //保存按钮
                        btAddStudent.setVisibility(View.GONE);
                    } else {
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDeleteConfirmDialog();
                            }
                        });
                    }
                }
            }
        } else { //新增模式
            //设置加载的时间
            initDefaultTime();
            // batchId starts at -1, so add mode always requests a batch here. The assignment
            // stores what requestBatchId returns, and the callback writes the issued id when it
            // arrives.
            if (batchId < 0) {
                batchId = requestBatchId();
            }
            Intent intent = getIntent();
            // Students preselected by the launching screen become the initial selection.
            ArrayList<Student> students = intent.getParcelableArrayListExtra("extraSelectChildList");
            if (students != null && students.size() > 0) {
                replaceSelectedStudents(students);
            }
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_toilet;
    }

    /**
     * Binds photos to the grid; PhotoHandler lets the adapter post messages back to this activity.
     */
    protected void initPhotoGrid() {
        photoAdapter = new PhotoListAdapter(this, photos, new PhotoHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * Receives messages from PhotoListAdapter with a grid position in msg.obj. It holds the
     * activity through a WeakReference so queued messages do not keep a closed activity in memory.
     */
    static class PhotoHandler extends Handler {

        private WeakReference<ToiletActivity> activityRef;

        PhotoHandler(ToiletActivity activity) {
            activityRef = new WeakReference<ToiletActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ToiletActivity activity = activityRef.get();
            // The same position indexes photos and uploadPhotos, which relies on the two lists
            // staying parallel.
            int position = (int) msg.obj;
            activity.currentPhoto = activity.photos.get(position);
            activity.currentUploadPhoto = activity.uploadPhotos.get(position);
            // what 2 opens a preview of all upload photos, starting at the tapped one; other
            // values only record the current photo.
            if (msg.what == 2) {
                ArrayList<String> imageUris = new ArrayList<>();
                for (UploadPhoto photo : activity.uploadPhotos) {
                    imageUris.add(photo.getPhotoUri());
                }
                Intent intent = new Intent(activity, PreviewPhotoActivity.class);
                intent.putStringArrayListExtra("extraPhotoList", imageUris);
                intent.putExtra("extraSelectPosition", position);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.rel_interval, R.id.end_time, R.id.img_infant_child_modify, R.id.btn_study_add_activity, R.id.iv_photo})
    void click(View view) {
        // Butter Knife routes the five bound views here. Request code 1 sends the current
        // selection to the child picker, and the new selection comes back in onActivityResult.
        switch (view.getId()) {
            case R.id.img_infant_child_modify:
                Intent intent1 = new Intent(hostActivity, ChildSelectActivity.class);
                intent1.putParcelableArrayListExtra("extraSelectChildList", selectedStudents);
                startActivityForResult(intent1, 1);
                break;
            case R.id.rel_interval:
                showIntervalPopup(view);
                break;
            case R.id.end_time:
                showTimePicker();
                break;
            case R.id.btn_study_add_activity:
                // isUpdate decides between the update flow and the add flow; both ask for
                // confirmation first.
                if (isUpdate) {
                    showUpdateConfirmDialog();
                } else {
                    showAddConfirmDialog();
                }
                break;
            case R.id.iv_photo:
                showPhotoPicker();

                break;
        }
    }

    /**
     * Bottom sheet with take, choose and cancel options, full width and wrapped to its content.
     */
    private void showPhotoPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);
        final Dialog dialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int viewId = v.getId();
                switch (viewId) {
                    case R.id.tv_take_photo:
                        openCamera();
                        break;
                    case R.id.tv_select_photo:
                        launchActivity(ImagesActivity.class, null, true, 4, false);
                        break;
                    case R.id.tv_cancel:
                        break;
                }
                // cancel runs for every option, including take and choose, after they have started
                // their activities.
                dialog.cancel();
            }
        };
        TextView tvTakePhoto = view.findViewById(R.id.tv_take_photo);
        TextView tvSelectPhoto = view.findViewById(R.id.tv_select_photo);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvTakePhoto.setOnClickListener(listener);
        tvSelectPhoto.setOnClickListener(listener);
        tvCancel.setOnClickListener(listener);
    }

    /**
     * Lets the user pick month, day, hour and minute, with year and seconds hidden by the setType
     * flags, starting at the current time.
     */
    private void showTimePicker() {
        TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) { //选中事件回调
                // The picked time is formatted as yyyy-MM-dd HH:mm:ss, and characters 5 to 16 give
                // the MM-dd HH:mm label that addHours expects.
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                mTimeToilet.setText(time.
                        substring(5, 16));
                StringBuffer stringBuffer = new StringBuffer();
                // activeTime joins the year from calendar, captured at creation, with the string
                // from position 4 on, such as -03-05 09:40:00, giving a full timestamp.
                activeTime = stringBuffer.append(String.valueOf(calendar.get(Calendar.YEAR)))
                        .append(time.substring(4)).toString();

            }
        });
        pvTime.setType(new boolean[]{false, true, true, true, true, false});
        pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));
        pvTime.setCancelColor(getResources().getColor(R.color.theme_color));
        TimePickerView pickerView = pvTime.build();
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                // Same in-place replacement as replaceSelectedStudents; a missing list leaves the
                // selection unchanged.
                ArrayList<Student> students = data.getParcelableArrayListExtra("extraSelectChildList");
                if (students != null) {
                    int oldSize = selectedStudents.size();
                    selectedStudents.clear();
                    childAdapter.notifyItemRangeRemoved(0, oldSize);
                    selectedStudents.addAll(students);
                    childAdapter.notifyItemRangeInserted(0, selectedStudents.size());
                }
                break;
            case 3:
                // photoPath was set by openCamera and survives recreation through
                // onSaveInstanceState. compressImage writes back to photoPath itself, so its
                // returned File is not needed.
                File file = new File(photoPath);
                if (file.exists()) {
                    photoName = file.getName();
                    ToiletActivity.compressImage(photoPath);
                }
                addPhoto(photoPath, photoName);
                // Each new photo makes sure a batch id is requested, so it is usually ready by the
                // time the user saves.
                ToiletActivity.this.ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            //处理相册传过来的
            case 4:
                CharSequence charSequence = data.getCharSequenceExtra("imagePath");
                String galleryPath = (String) charSequence;
                photoName = FileUtils.getFileNameFromPath(galleryPath);
                // The gallery image is compressed into a new file in the app's image directory. If
                // FoodActivity.compressImage returns null, the original gallery file is used as
                // is.
                new File(AppPaths.imagesDir).mkdirs();
                photoPath = AppPaths.imagesDir + "Infantcam" + System.currentTimeMillis() + ".jpg";
                if (FoodActivity.compressImage(galleryPath, photoPath) == null)
                    photoPath = galleryPath;
                addPhoto(photoPath, photoName);
                ToiletActivity.this.ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Upload entry at the position last reported to PhotoHandler.
     */
    private UploadPhoto currentUploadPhoto;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may cause this activity to be destroyed; keeping photoPath lets the
        // capture result find its file.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Bundle bundle = new Bundle();
        bundle.putString("loadPhotoType", "typeUpload");
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("schoolDetailPhotoList", uploadPhotos);
        startActivityWithBundle(PreviewPhotoActivity.class, bundle);
    }

    /**
     * Appends one entry to each parallel list. isneedUpload is set true just before the check, so
     * both lists grow together here.
     */
    private void addPhoto(String path, String photoName) {
        UploadPhoto uploadPhoto = new UploadPhoto();
        uploadPhoto.setPhotoName(photoName);
        uploadPhoto.setPhotoUri(path);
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

    private String photoName;
    private ArrayList<Photo> photos = new ArrayList<>();
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    private String photoPath;
    /**
     * -1 means no batch yet; a positive value is an id issued by the server and is required before
     * the add flow queues photos and posts.
     */
    private long batchId = -1;
    /**
     * Set when the user confirms add before the batch id arrives; requestBatchId's callback then
     * finishes the submit.
     */
    private boolean submitOnBatch = false;
    /**
     * Full timestamp sent as active_time, kept separate from the MM-dd HH:mm label text.
     */
    private String activeTime;

    private String nextTime;
    /**
     * interval looks like 0.5h or 2.0h; intervalText is the label line shown once the popup is
     * confirmed.
     */
    private String interval, intervalText;
    /**
     * True when the edit data comes from the full moment list as a MonentItem, false for a Potty
     * item; it also selects the student source in fillFromMoment.
     */
    boolean updateFromAll;

    /**
     * Update confirmation. submitUpdate is started first, and photos are queued only when a batch
     * id and at least one photo exist; this path requests no batch id of its own.
     */
    private void showUpdateConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        submitUpdate();  //更新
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
     * Builds the same body as submitActivity and posts it to the update URL for activityId.
     * photobatch is left out when batchId is not positive, and the screen closes with a refresh
     * result only if the response status is 1.
     */
    private void submitUpdate() {
        String notes = String.valueOf(etToiletRecord.getText());
        JsonArray studentIds = new JsonArray();
        for (Student student : selectedStudents) {
            studentIds.add(student.getStudentId());
        }
        JsonArray jsArrayPottoyList = new JsonArray();
        switch (toiletType) {
            case 0:
                if (selectWetDiaper.isChecked()) {
                    jsArrayPottoyList.add(0);
                }
                if (selectBmDiaper.isChecked()) {
                    jsArrayPottoyList.add(1);
                }
                if (selectDryDiaper.isChecked()) {
                    jsArrayPottoyList.add(2);
                }
                break;
            case 1:
                if (selectPeePotty.isChecked()) {
                    jsArrayPottoyList.add(3);
                }
                if (selectBmPotty.isChecked()) {
                    jsArrayPottoyList.add(1);
                }
                if (selectAccidentPotty.isChecked()) {
                    jsArrayPottoyList.add(4);
                }
                break;
            case 2:
                if (selectPeeAccident.isChecked()) {
                    jsArrayPottoyList.add(3);
                }
                if (selectBmAccident.isChecked()) {
                    jsArrayPottoyList.add(1);
                }
                break;
        }
        JsonObject params = new JsonObject();
        params.addProperty("activity_type", String.valueOf(2));
        params.add("students", studentIds);
        params.addProperty("notes", notes);
        if (batchId > 0) {
            params.addProperty("photobatch", batchId);
        }
        params.addProperty("active_time", activeTime);
        params.addProperty("potty_type", toiletType);
        params.addProperty("interval", interval);
        params.addProperty("next_time", nextTime);
        params.add("potty_type_sub", jsArrayPottoyList);
        StringBuffer sb = new StringBuffer()
                .append(AppPaths.baseUrl)
                .append("/api/infanttracking/activity/")
                .append(activityId)
                .append("/update/");
        HttpClient.postJson(sb.toString(), params, this, new HttpClient.ResponseCallback<InfantUpdateReturn.PottyUpdate>() {
            @Override
            public InfantUpdateReturn.PottyUpdate parseResponse(String json) {
                return JsonUtils.fromJsonString(json, InfantUpdateReturn.PottyUpdate.class);
            }

            @Override
            public void onSuccess(InfantUpdateReturn.PottyUpdate pottyUpdate) {
                // Any other status keeps the screen open with no message.
                if (1 == pottyUpdate.getStatus() && isUpdate) {
                    Intent intent = new Intent();
                    intent.putExtra("is_need_to_refresh", true); //是否需要刷新页面
                    setResult(1, intent);
                    finish();
                }
            }

            @Override
            public void onError(int statusCode, String message, String responseBody) {
            }
        });
    }

    /**
     * Eight interval choices from 0.5 to 4.0 hours in steps of 0.5; the wheel does not wrap, so
     * 4.0 is the last entry.
     */
    private void populateIntervalWheel(View view) {
        List<Double> pickerValues = new ArrayList<>();
        pickerValues.add(0.5);
        pickerValues.add(1.0);
        pickerValues.add(1.5);
        pickerValues.add(2.0);
        pickerValues.add(2.5);
        pickerValues.add(3.0);
        pickerValues.add(3.5);
        pickerValues.add(4.0);

        WheelView wheelView2 = view.findViewById(R.id.wheelView);
        wheelView2.setCyclic(false);
        setupIntervalWheel(wheelView2, pickerValues);
    }

    /**
     * Adds hours to an MM-dd HH:mm string and returns the same format. With no year in the
     * pattern, the parsed date falls in 1970, so day overflow follows that year's calendar: 02-28
     * 23:40 plus 0.5 gives 03-01 00:10. Text that does not match throws ParseException, which both
     * callers catch.
     */
    private String addHours(String date, Double hours) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        Date time = format.parse(date);
        // hours * 3600 * 1000 is computed in double (1.5 gives 5400000 ms) and then cast to long.
        long time_long = (long) (time.getTime() + hours * 3600 * 1000);
        Date newTime = new Date(time_long);
        String newTimeStr = format.format(newTime);
        return newTimeStr;
    }

}
