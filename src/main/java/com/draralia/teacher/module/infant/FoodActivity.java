/*
 * Creates or edits one infant feeding record: the children fed, chosen food items, meal type, food
 * portion or bottle ounces, time, feeding interval, notes and photos. initViews wires the widgets,
 * then either fills the form from an ActivityItem or MonentItem passed in the Intent (edit mode),
 * or stamps the current time and asks the server for a photo batch id (create mode). Radio,
 * spinner and wheel listeners keep amountType, foodAmount, mealType, intervalValue and nextTime in
 * step with the widgets, and the submit methods read those fields into a JSON body posted to the
 * infant tracking API. Photos taken or picked are compressed and appended to the parallel photos
 * and uploadPhotos lists; on save they are tagged with the batch id and queued in the local
 * database for upload. Child and food pickers return through onActivityResult under request codes
 * 1 and 2, and camera and gallery under 3 and 4.
 */
package com.draralia.teacher.module.infant;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatSpinner;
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
import com.draralia.teacher.model.FoodMealItem;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.model.UploadPhoto;
import com.draralia.teacher.model.portfolio.InfantRespanse;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.infant.adapter.ChildListAdapter;
import com.draralia.teacher.module.infant.adapter.FoodDropdownAdapter;
import com.draralia.teacher.module.infant.adapter.PhotoListAdapter;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.module.moment.LocalPhotoActivity;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apmem.tools.layouts.FlowLayout;

import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.HappeningHolder;
/**
 * Also acts as the photo grid's item click listener, opening the local photo viewer at the tapped
 * position.
 */
public class FoodActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Chooses between a food portion and a bottle; its checked id drives amountType through
     * onAmountOptionChecked.
     */
    @BindView(R.id.rg_infant_food_option_type_container)
    RadioGroup rgInfantFoodOptionTypeContainer;
    /**
     * Holds the four portion buttons; checking one sets foodAmount to a code from 0 to 3.
     */
    @BindView(R.id.rg_infant_food_option_container)
    RadioGroup rgInfantFoodOptionContainer;
    @BindView(R.id.rb_food)
    AppCompatRadioButton rb_food;
    @BindView(R.id.rb_food_all)
    AppCompatRadioButton rb_food_all;
    @BindView(R.id.rb_food_most)
    AppCompatRadioButton rb_food_most;
    @BindView(R.id.rb_food_some)
    AppCompatRadioButton rb_food_some;
    @BindView(R.id.rb_food_none)
    AppCompatRadioButton rb_food_none;
    @BindView(R.id.rb_bottle)
    AppCompatRadioButton rb_bottle;
    @BindView(R.id.spinner_infant_food_type)
    AppCompatSpinner spinnerInfantFoodType; // 餐次类型（餐点类型）

    @BindView(R.id.ll_bottle_input_area)
    LinearLayout llBottleInputArea; // 瓶子量（ounces）- 输入框

    @BindView(R.id.text_infant_food_date)
    TextView textInfantFoodDate; // 日期（餐点时间）
    @BindView(R.id.text_infant_add)
    TextView textAdd; // 添加按钮 / 保存按钮
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.gv_photos)
    GridView mGridView; // 照片列表
    @BindView(R.id.img_infant_date_modify)
    ImageView iv_modify_time;  // 修改餐点时间

    //----食物选项item，食用量 start-----
    // 加载选项Item
    @BindView(R.id.flow_food_choice_item)
    FlowLayout flowFoodChoiceItem;
    @BindView(R.id.rv_child_list)
    RecyclerView rvChildList; // 宝宝列表容器
    // 时间选择区
    @BindView(R.id.tv_hour)
    TextView tv_hour;
    @BindView(R.id.rel_interval)
    RelativeLayout rel_interval;
    @BindView(R.id.edit_food_bottle_ounces)
    EditText edtOunces;
    @BindView(R.id.food_change_time)
    RelativeLayout chang_time;
    @BindView(R.id.text_infant_food_record)
    EditText textInfantFoodRecord;

    /**
     * Display text for the interval row, made of the hours plus the next feeding time; it is
     * copied into tv_hour only when the interval popup is confirmed.
     */
    private String intervalText;

    /**
     * Interval in hours as a string such as "2.5", sent as "interval"; "0.0" means no interval and
     * clears the saved preference on confirm.
     */
    private String intervalValue;

    /**
     * Set by the create request's parseResponse from the response's status field; that request's
     * onFinish closes the screen only when it is 1.
     */
    private int status;
    /**
     * Set when the user confirms creation before a batch id has arrived, so that requestBatchId's
     * onSuccess runs the deferred photo queue and submit.
     */
    private boolean submitOnBatch = false;

    /**
     * Clock time of the next feeding, the part after the last space of addIntervalHours' result,
     * for example "01:00".
     */
    private String nextTime;

    private PhotoListAdapter photoAdapter;

    /**
     * Full path of the photo being captured or compressed; saved across recreation because the
     * camera result in case 3 reads it back.
     */
    private String photoPath;
    private String photoName;

    /**
     * Timestamp sent as "active_time"; built by initDateTime, copied from the edited record, or
     * rebuilt by the date picker.
     */
    private String activeTime;

    // 餐次类型文字资源
    private List<Integer> mealTypeResIds = new ArrayList<>();
    /**
     * Bound to mealTypeResIds, which initViews fills after the adapter is created; the order of
     * that list fixes the mapping between spinner position and meal type.
     */
    private FoodDropdownAdapter mealTypeAdapter = new FoodDropdownAdapter(mealTypeResIds); // 餐次类型Spinner适配器

    private ArrayList<Student> selectedStudents = new ArrayList<>();  // 已经选择的宝宝
    private ChildListAdapter childAdapter = new ChildListAdapter(selectedStudents); // 宝宝列表孩子
    private ArrayList<FoodMealItem.ResultsBean> selectedFoodItems = new ArrayList<>();  // 已经选择的食物item
    //----食物选项item，食用量 end-----

    private int amountType; // 0：food 1：bottle
    private int foodAmount;  // amountType = 0 时的选项（默认为0）

    /**
     * Server id of the record being edited, used in the update and delete URLs; stays -1 when
     * creating.
     */
    private int activityId = -1; // 活动ID号码
    /**
     * Spinner position p maps to p - 1, and position 0 maps to 5.
     */
    private int mealType = 0; // 餐次  0：早餐 1：上午点心 2：午餐 3：下午点心 4：晚餐 5：餐点
    private boolean isUpdate = false; // 是否修改
    /**
     * Guards the pre-draw listener in initViews so the spinner height is written to preferences
     * only once.
     */
    private boolean heightSaved = false;

    // 日期
    Calendar calendar = Calendar.getInstance();

    /**
     * Set by WeakActivityHandler to the entries at the position carried in the incoming message.
     */
    private Photo selectedPhoto; // 选中的照片
    private UploadPhoto selectedUploadPhoto; // 选中的上传照片
    /**
     * Grid data; kept index-aligned with uploadPhotos because the handler reads both lists at the
     * same position.
     */
    private ArrayList<Photo> photos = new ArrayList<>(); // 照片列表
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>(); // 要上传的照片列表
    /**
     * Server photo batch id; -1 or 0 means none yet. It is filled asynchronously by requestBatchId
     * or taken from the edited record.
     */
    private long batchId = -1; // 照片批次号

    /**
     * Photos gathered by queuePhotoUpload's background step and inserted into the local upload
     * table.
     */
    ArrayList<UploadPhoto> pendingUploadPhotos = new ArrayList<>();

    /**
     * Confirms before creating. The positive button submits at once when a batch id is already
     * held, or otherwise defers the work to requestBatchId through submitOnBatch.
     */
    private void showAddConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);

        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // ensureBatchId only starts an asynchronous request. Without an id yet, the photos
                // are queued and the record posted once it arrives.
                ensureBatchId(); //  请求批次ID号码，当未创建，先创建 batchID
                // Photos are queued before the POST so they carry the same batch id that the
                // record references.
                if (batchId > 0) {
                    queuePhotoUpload();
                    submitAddActivity();
                } else
                    submitOnBatch = true;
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

    // 提交添加
    private void submitAddActivity() {
        // Builds the create body from the current fields and widget text; the students and food
        // items become arrays holding only their ids.
        JsonArray studentIdArray = new JsonArray();
        for (Student student : this.selectedStudents) {
            studentIdArray.add(student.getStudentId());
        }

        JsonArray foodIdArray = new JsonArray();  // 食物列表
        for (FoodMealItem.ResultsBean foodMealItem : this.selectedFoodItems) {
            foodIdArray.add(foodMealItem.getId());
        }

        JsonObject request = new JsonObject();
        request.addProperty("activity_type", "0");  // type = 0：喂养吃奶

        request.add("students", studentIdArray);  // 宝宝列表

        request.add("meal_items", foodIdArray); // 食物列表
        request.addProperty("meal_type", String.valueOf(this.mealType)); // 0早餐 1上午点心 2午餐 3下午点心 4晚餐 5餐点
        request.addProperty("amount_type", String.valueOf(this.amountType)); // 是食物还是奶瓶 食物 = 0  瓶子 = 1
        // Both callers reach this method only with batchId above zero.
        request.addProperty("photobatch", batchId); // 照片批次 ID
        if (amountType == 0) // 食物 选择
        {
            request.addProperty("food_amount", String.valueOf(this.foodAmount));
        } else
        {
            // An empty ounces field is sent as 0, not as an empty string.
            if (StringUtils2.isEmpty(edtOunces.getText().toString().trim())) // 无量
                request.addProperty("bottle_amount", String.valueOf(0));
            else // 有量
                request.addProperty("bottle_amount", String.valueOf(edtOunces.getText().toString()));
        }


        request.addProperty("active_time", activeTime);
        request.addProperty("notes", String.valueOf(textInfantFoodRecord.getText()));
        // interval and next_time stay null when no interval was ever set; Gson's addProperty then
        // writes a JSON null.
        request.addProperty("interval", intervalValue);
        request.addProperty("next_time", nextTime);

        LogKt.logMessage(request.toString());

        // onStart shows the loading indicator, and onFinish and onError hide it.
        HttpClient.postJson(AppPaths.baseUrl + "/api/infanttracking/activity/", request,
                this, new HttpClient.ResponseCallback<InfantRespanse.FoodResp>() {
                    @Override
                    public InfantRespanse.FoodResp parseResponse(String responseString) {

                        // Reads only the status field. Because null is returned, onSuccess
                        // receives null, and the outcome is acted on through the status field in
                        // onFinish.
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObj = parser.parse(responseString).getAsJsonObject();

                        // When the body has no status, the field keeps its earlier value,
                        // initially 0, and the screen stays open.
                        if (jsonObj.has("status")) {
                            status = jsonObj.get("status").getAsInt();
                        }

                        return null;
                    }

                    @Override
                    public void onSuccess(InfantRespanse.FoodResp foodResp) {

                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                        // The screen closes here only when the server returned status 1, and no
                        // result Intent is set, so the caller gets no refresh flag on create.
                        if (status == 1)
                            FoodActivity.this.finish();
                    }

                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(int statusCode, String response, String requestType) {
                        hideLoading();
                    }
                });
    }

    /**
     * Starts a batch id request only when none is held. batchId is still unchanged when this
     * returns, so callers must not rely on it yet.
     */
    private void ensureBatchId() {
        if (batchId <= 0) {
            requestBatchId(); //  请求批次ID号码
        }
    }

    // 更新间隔时间0
    // 更新 下一个吃奶时间
    private void updateNextTime() {
        // Recomputes the pending interval as zero: the shown date plus 0 hours, so nextTime
        // becomes the shown time itself; a shown value ending in 22:30 gives "22:30".
        try {
            String nextDate = addIntervalHours(textInfantFoodDate.getText().toString(), 0.0);
            intervalValue = "0.0";
            nextTime = nextDate.substring(nextDate.lastIndexOf(" ") + 1);
            // tv_hour is left untouched here; the text is shown only if the popup is confirmed.
            intervalText = "0.0h       (" + getResources().getString(R.string.str_next) + ": " + nextTime + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Requests deletion with a GET to the record's delete path; the response body is not parsed.
     */
    private void deleteActivity() {
        HttpClient.get(AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/delete/", null,
                new HttpClient.ResponseCallback<Object>() {

                    @Override
                    public Object parseResponse(String responseString) {
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {
                    }

                    // The screen closes from onFinish, not from onSuccess, and the result Intent
                    // carries is_need_to_refresh true under result code 1.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // is_need_to_refresh = true 通知上一页面需要刷新
                        Intent data = new Intent();
                        data.putExtra("is_need_to_refresh", true);
                        FoodActivity.this.setResult(1, data);

                        FoodActivity.this.finish();
                    }
                });
    }

    /**
     * Confirms before deleteActivity; this dialog is reached only from the delete icon that
     * initViews adds in edit mode.
     */
    private void showDeleteConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_delete);
        builder.setTitle(R.string.txt_alert_hint);

        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // 删除该事件
                deleteActivity();
            }
        });


        // set the cancel button
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 拍摄新照片
     */
    private void takePhoto() {
        // When external storage is not mounted, nothing happens and no camera is launched.
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        // Creates the images directory first, since the camera app writes straight to photoPath.
        File pathFile = new File(AppPaths.imagesDir);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        photoPath = AppPaths.imagesDir + "Acmekid" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider",
                    new File(photoPath));
        } else {
            uri = Uri.fromFile(new File(photoPath));
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Request code 3 sends the result to the compression branch of onActivityResult.
        startActivityForResult(intent, 3);
    }


    /**
     * 请求批次ID
     *
     * @return batchID
     */
    private long requestBatchId() {
        // Fetches a new batch id. onSuccess stores it and runs a deferred submit when
        // submitOnBatch is set. The returned value is batchId as it stands before the response
        // arrives.
        HttpClient.get(AppPaths.baseUrl + "/api/photobatch/",
                this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
                    @Override
                    public NetworkBean.GetBatchIdRsp parseResponse(String responseString) {
                        // parse and set response here
                        return JsonUtils.fromJsonString(responseString, NetworkBean.GetBatchIdRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.GetBatchIdRsp getBatchIdRsp) {
                        // A response whose id is not above zero leaves the deferred submit
                        // pending.
                        batchId = getBatchIdRsp.id;
                        if (submitOnBatch && batchId > 0) {
                            submitOnBatch = false;
                            queuePhotoUpload();
                            submitAddActivity();
                        }
                    }

                    @Override
                    public void onFinish() { }

                    @Override
                    public void onStart() { }
                });
        return batchId;
    }

    /**
     * 压缩照片，并按旋转角度调整。
     *
     * @param uri 照片在sdcard上的路径
     * @return 压缩后的照片文件
     */
    public static File compressImage(String uri) {
        // Compresses in place by passing the same path as both source and target.
        return compressImage(uri, uri);
    }

    // Same as compressImage(String), but writes the result to target.
    static File compressImage(String uri, String target) {
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the dimensions into bmOptions, without allocating pixels.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri, bmOptions);

        // The sample size is computed against 480 by 800, so the full decode is downscaled.
        bmOptions.inSampleSize = ImageUtils.calculateInSampleSize(bmOptions, 480,
                800);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // Returns null when the file can't be decoded; the gallery path then falls back to the
        // original file.
        Bitmap rotated = BitmapFactory.decodeFile(uri, bmOptions);
        if (rotated == null) {
            return null;
        }
        // BitmapFactory ignores EXIF orientation, so the rotation read from the source file is
        // applied to the decoded bitmap before it is saved.
        int readExifRotation = ToiletActivity.readExifRotation(uri);
        rotated = ImageUtils.rotateBitmap(rotated, readExifRotation);
        // Written at JPEG quality 70 to target, which the camera path gives as the source path.
        return ImageUtils.saveBitmapToFile(rotated, target, 70);
    }

    /**
     * 选择好食品，更新显示
     *
     * @param foodItems
     */
    private void showFoodItems(ArrayList<FoodMealItem.ResultsBean> foodItems) {
        if (foodItems == null && foodItems.size() <= 0) return;

        // Rebuilds every chip on each call, so the whole selection must be passed in to keep the
        // layout in step.
        flowFoodChoiceItem.removeAllViews();

        for (FoodMealItem.ResultsBean foodItem : foodItems) {
            FrameLayout itemFrameLayout = (FrameLayout) LayoutInflater.from(this)
                    .inflate(R.layout.layout_food_item, null);
            // An item layout with no child view is skipped; the first child is taken to be the
            // name TextView.
            if (itemFrameLayout.getChildCount() > 0) {
                TextView text = (TextView) itemFrameLayout.getChildAt(0);
                text.setText(foodItem.getName());

                flowFoodChoiceItem.addView(itemFrameLayout);
            }
        }
    }


    /**
     * Replaces the selection: it notifies the removal of the old count, then the insertion of the
     * new one, so the adapter sees both sizes. A null list leaves the selection as it is.
     */
    private void setChildList(ArrayList<Student> students) {
        if (students != null) {
            int count = this.selectedStudents.size();
            this.selectedStudents.clear();
            childAdapter.notifyItemRangeRemoved(0, count);
            this.selectedStudents.addAll(students);
            childAdapter.notifyItemRangeInserted(0, this.selectedStudents.size());
        }
    }


    /**
     * 初始化 日期有关信息
     */
    private void initDateTime() {
        // Formats the Calendar captured when the activity was created. The label pads month, hour
        // and minute to two digits but not the day, so month 3, day 5 at 9:07 shows "03-5 09:07".
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int month = calendar.get(Calendar.MONTH) + 1;
        int minute = calendar.get(Calendar.MINUTE);
        StringBuffer str = new StringBuffer();

        String strIHour = String.valueOf(hour);
        String imin = String.valueOf(minute);

        String strMonth = String.valueOf(month);

        // month - 10 < 0 means the month is below 10; replacing the whole string simply prepends a
        // zero.
        if (month - 10 < 0) {
            strMonth = strMonth.replace(strMonth, "0" + strMonth);
        }

        if ((hour - 10) < 0) {
            strIHour = strIHour.replace(strIHour, "0" + strIHour);
        }

        if ((minute - 10) < 0) {
            imin = imin.replace(imin, "0" + imin);
        }


        str.append(strMonth).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(strIHour).append(":")
                .append(imin);
        textInfantFoodDate.setText(str.toString());


        // activeTime uses unpadded fields in year-month-day hour:minute:second order, so the same
        // moment with 4 seconds ends in "-3-5 9:7:4".
        str = new StringBuffer();
        str.append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1)
                .append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ")
                .append(calendar.get(Calendar.HOUR_OF_DAY)).append(":")
                .append(calendar.get(Calendar.MINUTE)).append(":")
                .append(calendar.get(Calendar.SECOND));  // 年-月-日 时:分:秒
        activeTime = str.toString();
    }

    /**
     * Tags each upload photo with the batch id, gives the selected children to any photo that has
     * none, then stores the photos that need upload in the local database off the UI thread.
     */
    private void queuePhotoUpload() {
        /** 上传照片流程：
         * 创建批次id（点击添加时，创建）
         * 给UploadPhoto添加BatchID和宝宝列表
         * 保存待上传的照片
         */
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute runs on the UI thread, so batchId and selectedStudents are read
                // there, before the background step.
                for (UploadPhoto photo : uploadPhotos
                ) {
                    photo.setBatchId(batchId);

                    if (photo.getStudents() == null || photo.getStudents().size() == 0) {
                        photo.setStudents(selectedStudents);
                    }
                }
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (UploadPhoto photo : uploadPhotos) {

                    // Only photos whose isneedUpload is true are added; addPhoto sets it for each
                    // new photo.
                    if (photo.isneedUpload())
                        pendingUploadPhotos.add(photo);
                }
                daoManager.insertPhotoUpload(pendingUploadPhotos);

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // After the insert finishes, sets the shared moment refresh flag and posts an
                // empty event.
                HappeningHolder.isMomentRefresh = true;
                postEvent(new EmptyEvent());
            }
        }.execute(null, null, null);
    }

    /**
     * Both groups feed one handler, which tells them apart by the checked button id.
     */
    private void bindRadioListeners() {
        this.rgInfantFoodOptionTypeContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) { // amountType
                FoodActivity.this.onAmountOptionChecked(checkedId);
            }
        });

        this.rgInfantFoodOptionContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                FoodActivity.this.onAmountOptionChecked(checkedId);
            }
        });

    }

    /**
     * Maps the spinner position to the server meal type: position 0 is 5, and any other position p
     * is p - 1, so position 3 gives 2.
     */
    private void bindSpinnerListener() {
        spinnerInfantFoodType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Overwritten just below; the if/else sets the final value.
                mealType = position;

                if (position == 0)
                    mealType = 5;
                else
                    mealType = position - 1;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * 填充 item
     *
     * @param item
     */
    private void fillFromActivityItem(ActivityItem item) {
        // Fills the form from a record passed as a Parcelable. The setChecked and setSelection
        // calls below fire the listeners bound earlier in initViews, and those listeners set
        // amountType, foodAmount and mealType.
        textAdd.setText(R.string.txt_infant_food_keep);

        textInfantFoodRecord.setText(item.getNote());

        // The server time uses a "T" separator; once it is replaced, characters 5 to 15 give
        // "MM-dd HH:mm", the format that addIntervalHours parses.
        textInfantFoodDate.setText(item.getActiveTime().replace("T", " ").substring(5, 16));
        activeTime = item.getActiveTime();

        // An empty or "0.0" interval leaves tv_hour blank and the interval fields unset.
        if (!TextUtils.isEmpty(item.getInterval()) && !"0.0".equals(item.getInterval())) {
            tv_hour.setText(item.getInterval() + "       (" + getResources().getString(R.string.str_next) + ": " + item.getNext_time() + ")");
            intervalValue = item.getInterval();
            nextTime = item.getNext_time();
        }

        if (item.getActivity().getAmountType() == 0) // 食物
        {
            rb_food.setChecked(true);
            rgInfantFoodOptionContainer.setVisibility(View.VISIBLE);
            llBottleInputArea.setVisibility(View.GONE);

            int foodAmount = item.getActivity().getFoodAmount();


            // Codes 0 to 3 mean all, most, some and none; any other value leaves no portion button
            // checked.
            switch (foodAmount) {
                case 0:
                    rb_food_all.setChecked(true);
                    break;
                case 1:
                    rb_food_most.setChecked(true);
                    break;
                case 2:
                    rb_food_some.setChecked(true);
                    break;
                case 3:
                    rb_food_none.setChecked(true);
                    break;
                default:

                    break;
            }
        } else {
            rb_bottle.setChecked(true);
            rgInfantFoodOptionContainer.setVisibility(View.GONE);
            llBottleInputArea.setVisibility(View.VISIBLE);

            // Shows only the part before the first dot, so "4.0" becomes "4"; the value must
            // contain a dot, or substring throws.
            edtOunces.setText(item.getActivity().getBottleAmount().substring(0, item.getActivity().getBottleAmount().indexOf(".")));
        }

        // Inverse of bindSpinnerListener: meal type t selects position t + 1, and type 5 selects
        // position 0.
        switch (item.getActivity().getMealType()) {
            case 0:
                spinnerInfantFoodType.setSelection(1);
                break;
            case 1:
                spinnerInfantFoodType.setSelection(2);
                break;
            case 2:

                spinnerInfantFoodType.setSelection(3);
                break;
            case 3:
                spinnerInfantFoodType.setSelection(4);
                break;
            case 4:

                spinnerInfantFoodType.setSelection(5);
                break;
            case 5:

                spinnerInfantFoodType.setSelection(0);
                break;
            default:
                break;
        }

        // 加载食品
        List<ActivityItem.MealItem> meals = item.getActivity().getMealItemList();

        // Items are appended without clearing first, since the list is empty when this runs from
        // initViews.
        for (int x = 0; x < meals.size(); x++) {
            FoodMealItem.ResultsBean mealItem = new FoodMealItem.ResultsBean();
            mealItem.setName(meals.get(x).getName());
            mealItem.setId(meals.get(x).getId());
            selectedFoodItems.add(mealItem);
        }
        showFoodItems(this.selectedFoodItems);

        // 加载宝宝
        int count = this.selectedStudents.size();
        // Clears the children with a removal notice sized to the old count, then inserts the
        // record's children.
        this.selectedStudents.clear();
        childAdapter.notifyItemRangeRemoved(0, count);

        List<ActivityItem.Student> students = item.getStudentList();

        if (item.getStudentList() != null && item.getStudentList().size() > 0) {
            for (int x = 0; x < students.size(); x++) {
                Student student = new Student();
                student.setStudentId(students.get(x).getId());
                student.setAvatar(students.get(x).getAvatar_url());
                student.setStudentName(students.get(x).getFullName());
                selectedStudents.add(student);
            }

            childAdapter.notifyItemRangeInserted(0, this.selectedStudents.size());
        }
    }

    /**
     * 填充 item
     *
     * @param item
     */
    private void fillFromMonentItem(MonentItem item) {
        // Performs the same filling as fillFromActivityItem, but for a MonentItem from the
        // all-records list; here the meal list is null-checked, and each child gets only an id and
        // an avatar.
        textAdd.setText(R.string.txt_infant_food_keep);

        textInfantFoodRecord.setText(item.getNots());

        // Here substring runs before replace, and the result is still "MM-dd HH:mm" because the
        // "T" sits at index 10, inside the range taken.
        textInfantFoodDate.setText(item.getDate().substring(5, 16).replace("T", " "));
        activeTime = item.getDate();

        if (!TextUtils.isEmpty(item.getInterval()) && !"0.0".equals(item.getInterval())) {
            tv_hour.setText(item.getInterval() + "       (" + getResources().getString(R.string.str_next) + ": " + item.getNext_time() + ")");
            intervalValue = item.getInterval();
            nextTime = item.getNext_time();
        }


        if (item.getAmountType() == 0) // 食物
        {
            rb_food.setChecked(true);
            rgInfantFoodOptionContainer.setVisibility(View.VISIBLE);
            llBottleInputArea.setVisibility(View.GONE);

            int foodAmount = item.getFoodAmount();
            switch (foodAmount) {
                case 0:
                    rb_food_all.setChecked(true);
                    break;
                case 1:
                    rb_food_most.setChecked(true);
                    break;
                case 2:
                    rb_food_some.setChecked(true);
                    break;
                case 3:
                    rb_food_none.setChecked(true);
                    break;
                default:

                    break;
            }
        } else {
            rb_bottle.setChecked(true);
            rgInfantFoodOptionContainer.setVisibility(View.GONE);
            llBottleInputArea.setVisibility(View.VISIBLE);

            // Same dot rule as the bottle amount in fillFromActivityItem.
            edtOunces.setText(item.getBottleAmount().substring(0, item.getBottleAmount().indexOf(".")));
        }

        switch (item.getMealType()) {
            case 0:
                spinnerInfantFoodType.setSelection(1);
                break;
            case 1:
                spinnerInfantFoodType.setSelection(2);
                break;
            case 2:

                spinnerInfantFoodType.setSelection(3);
                break;
            case 3:
                spinnerInfantFoodType.setSelection(4);
                break;
            case 4:
                spinnerInfantFoodType.setSelection(5);
                break;
            case 5:

                spinnerInfantFoodType.setSelection(0);
                break;
            default:
                break;
        }

        // 加载食品
        List<ActivityItem.MealItem> meals = item.getMealItemList();
        if (meals != null && meals.size() > 0) {
            for (int x = 0; x < meals.size(); x++) {
                FoodMealItem.ResultsBean mealItem = new FoodMealItem.ResultsBean();
                mealItem.setName(meals.get(x).getName());
                mealItem.setId(meals.get(x).getId());
                selectedFoodItems.add(mealItem);
            }
        }

        showFoodItems(this.selectedFoodItems);

        // 加载宝宝
        int count = this.selectedStudents.size();
        this.selectedStudents.clear();
        childAdapter.notifyItemRangeRemoved(0, count);

        List<MonentItem.StudentInfo> students = item.getStudentInfo();

        if (item.getStudentInfo() != null && item.getStudentInfo().size() > 0) {
            for (int x = 0; x < students.size(); x++) {
                Student student = new Student();
                student.setStudentId(students.get(x).getId());
                student.setAvatar(students.get(x).getAvatar_url());
                selectedStudents.add(student);
            }

            childAdapter.notifyItemRangeInserted(0, this.selectedStudents.size());
        }
    }


    @Override
    protected void initViews() {
        // Children are shown in a horizontal list backed by selectedStudents.
        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChildList.setAdapter(childAdapter);

        // The order here is the spinner order. bindSpinnerListener and both fill methods depend on
        // it, so inserting an entry shifts every meal type.
        mealTypeResIds.add(R.string.str_meal); // 餐点的类型
        mealTypeResIds.add(R.string.txt_infant_food_type_breakfast);
        mealTypeResIds.add(R.string.txt_infant_food_type_am_snack);
        mealTypeResIds.add(R.string.txt_infant_food_type_lunch);
        mealTypeResIds.add(R.string.txt_infant_food_type_pm_snack);
        mealTypeResIds.add(R.string.txt_infant_food_type_dinner);

        spinnerInfantFoodType.setAdapter(mealTypeAdapter);


        // Runs only when no height is stored yet: it measures the spinner on its first draw and
        // saves the value. The listener stays registered, so heightSaved blocks later writes, and
        // returning true lets drawing continue.
        if (PreferenceFacade.getInt("common_span_food_height") == 0) {
            spinnerInfantFoodType.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (!heightSaved) {
                        int viewHeight = spinnerInfantFoodType.getHeight();
                        PreferenceFacade.putInt("common_span_food_height", viewHeight);
                        heightSaved = true;
                    }
                    return true;
                }
            });
        }

        // Back closes the screen with is_need_to_refresh false under result code 1.
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent data = new Intent();
                // is_need_to_refresh = false ，仅仅通知 父activity不用刷新。
                data.putExtra("is_need_to_refresh", false);
                FoodActivity.this.setResult(1, data);
                FoodActivity.this.finish();
            }
        });
        // set the distance between spinner selection dialog and spinner itself
        spinnerInfantFoodType.setDropDownVerticalOffset(PreferenceFacade.getInt("common_span_height"));

        // Listeners are bound before any fill, so the fill's setChecked and setSelection calls
        // update the state fields.
        bindRadioListeners();
        bindSpinnerListener();

        // 初始化图片
        initPhotoGrid();

        // Widens the date edit icon's tap area by 60 on each side.
        ViewUtils.expandTouchArea(iv_modify_time, 60, 60, 60, 60);
        // 1. 是否是更新的
        Intent intent = getIntent();
        // infant_update selects edit mode; UPDATE_FROM_ALL then picks the MonentItem extra over
        // the ActivityItem one.
        isUpdate = intent.getBooleanExtra("infant_update", false);
        // 获取更新是来自Event or全部。
        boolean isFromNewAll = intent.getBooleanExtra("UPDATE_FROM_ALL", false);

        // 更新餐点事件
        if (isUpdate) {
            if (isFromNewAll) // 全局的更新
            {
                MonentItem item = (MonentItem) intent.getSerializableExtra("UPDATE_MOUNT");
                if (item != null) {
                    fillFromMonentItem(item);  // 2.1 更新填充
                    activityId = item.getActivityid();

                    // An edited record keeps its own batch, so new photos join it.
                    batchId = item.getBanchid();
                    // A can_update of 0 hides the save button and adds no delete icon; any other
                    // value offers delete.
                    if (item.getCan_update() == 0) {
                        textAdd.setVisibility(View.GONE);
                    } else // 4. 可以更新
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDeleteConfirmDialog(); // 删除该事件的接口
                            }
                        });

                    // 3. 查看照片
                    try {
                        // Existing photos are shown from their thumbnail URL. A null list throws
                        // here, and the catch leaves the grid empty.
                        List<MonentItem.MonentPhoto> photos = item.getMonentPhotos();
                        // load photos from the item and display it
                        for (int index = 0; index < photos.size(); index++) {
                            UploadPhoto item2 = new UploadPhoto();
                            item2.setPhotoUri(photos.get(index).getThumb());
                            uploadPhotos.add(item2);
                        }

                        if (uploadPhotos != null && uploadPhotos.size() > 0) {
                            // photos from intent
                            this.photos.clear();

                            for (UploadPhoto photoItem : uploadPhotos
                            ) {
                                Photo photo = new Photo();
                                photo.setPhoto(photoItem.getPhotoUri());
                                photo.setThumb(photoItem.getPhotoUri());
                                this.photos.add(photo);
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else
            // 1.1 解析Activity，初始化数据
            {
                ActivityItem item = intent.getParcelableExtra("activity_item");
                if (item != null) {
                    fillFromActivityItem(item);  // 2.1 更新填充
                    activityId = item.getId();

                    // The batch id comes from a separate int extra and is -1 when that extra is
                    // absent.
                    batchId = intent.getIntExtra("activity_photo_id", -1);
                    if (Integer.parseInt(item.getCan_update()) == 0) {
                        textAdd.setVisibility(View.GONE);
                    } else // 4. 可以更新
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDeleteConfirmDialog(); // 删除该事件的接口
                            }
                        });
                }

                // 3. 查看照片
                try {
                    // When the extra is absent, addAll receives null and throws; the catch then
                    // leaves the grid empty.
                    List<UploadPhoto> photos = (List<UploadPhoto>) intent.getSerializableExtra("activity_photo_item");
                    uploadPhotos.addAll(photos);

                    LogKt.logNumber(photos.size());
                    if (photos != null && photos.size() > 0) {
                        // photos from intent
                        this.photos.clear();


                        if (photos != null && photos.size() > 0) {
                            for (UploadPhoto photoItem : photos
                            ) {
                                Photo photo = new Photo();
                                photo.setPhoto(photoItem.getPhotoUri());
                                photo.setThumb(photoItem.getPhotoUri());
                                this.photos.add(photo);
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // 2. 初始化日期
        else {
            // Create mode stamps the current time and starts the batch id request; batchId changes
            // only when the response arrives.
            initDateTime();
            if (batchId < 0)
                batchId = requestBatchId(); //  请求批次ID号码

            // Children chosen on the previous screen are preselected.
            ArrayList<Student> students = intent.getParcelableArrayListExtra("extraSelectChildList");

            if (students != null && students.size() > 0) {
                setChildList(students);
            }
        }

        // A saved interval is applied to the date shown on a new record; on update the item's own
        // interval is kept. A non-numeric saved value is caught and ignored.
        try {
            // ============间隔小时有关==============

            if (!isUpdate && !TextUtils.isEmpty(PreferenceFacade.getString("intervalValue", ""))) {
                // Applies the last confirmed interval from preferences to the shown time to get
                // nextTime; tv_hour is set directly because no popup is involved.
                String nextDate = addIntervalHours(textInfantFoodDate.getText().toString(), Double.parseDouble(PreferenceFacade.getString("intervalValue", "")));
                intervalValue = PreferenceFacade.getString("intervalValue", "");
                nextTime = nextDate.substring(nextDate.lastIndexOf(" ") + 1);
                intervalText = PreferenceFacade.getString("intervalValue", "") + "h       (" + getResources().getString(R.string.str_next) + ": " + nextTime + ")";
                tv_hour.setText(intervalText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 初始化图片
    protected void initPhotoGrid() {
        // The handler is the channel through which the adapter reports taps on a photo; it holds
        // the activity only weakly.
        photoAdapter = new PhotoListAdapter(this, photos,
                new WeakActivityHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);
    }


    /**
     * Receives photo actions from PhotoListAdapter, with the grid position in msg.obj.
     */
    static class WeakActivityHandler extends Handler {
        private WeakReference<FoodActivity> activityRef;

        WeakActivityHandler(FoodActivity acitivity) {
            activityRef = new WeakReference<FoodActivity>(acitivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FoodActivity activity = activityRef.get();
            // msg.obj must be an Integer position that is valid in both photos and uploadPhotos;
            // addPhoto and the edit-mode loading keep the two lists the same length.
            int pos = (Integer) msg.obj;
            activity.selectedPhoto = activity.photos.get(pos);
            activity.selectedUploadPhoto = activity.uploadPhotos.get(pos);

            // Only what == 2 does more than record the selection: it opens the preview at pos with
            // the path of every upload photo.
            if (msg.what == 2) { // 预览图片
                ArrayList<String> photoPathList = new ArrayList<String>();
                for (UploadPhoto photo : activity.uploadPhotos
                ) {
                    photoPathList.add(photo.getPhotoUri());
                }
                Intent intent = new Intent(activity, PreviewPhotoActivity.class);
                intent.putStringArrayListExtra("extraPhotoList", photoPathList);
                intent.putExtra("extraSelectPosition", pos);
                activity.startActivity(intent);
            }
        }
    }

    @OnClick({R.id.text_infant_add, R.id.img_infant_date_modify, R.id.food_change_time, R.id.rel_interval, R.id.img_infant_child_modify, R.id.img_infant_food_take_photo, R.id.img_infant_food_choice_modify})
    void click(View view) {
        // Request codes 1 and 2 go to the child and food pickers; the camera and gallery paths use
        // 3 and 4.
        switch (view.getId()) {
            case R.id.food_change_time:
            case R.id.img_infant_date_modify:

                showDatePicker();
                break;
            case R.id.img_infant_child_modify: {
                // The current selection is passed in, and the list returned under case 1 replaces
                // selectedStudents.
                Intent child = new Intent(hostActivity, ChildSelectActivity.class);
                child.putParcelableArrayListExtra("extraSelectChildList", selectedStudents);

                // 在onActivityResult进行数据交换。
                startActivityForResult(child, 1);
            }
            break;
            case R.id.img_infant_food_choice_modify: { // 选择食物item
                // The selected food list travels as a Serializable; case 2 replaces it with the
                // returned list.
                Intent intent = new Intent(hostActivity, AddFoodOptionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extraSelectFoodList", selectedFoodItems);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
            break;
            case R.id.img_infant_food_take_photo: // 拍照

                showPhotoDialog();
                break;
            case R.id.rel_interval: // 点击小时选择器
                showIntervalPopup(view);
                break;
            case R.id.text_infant_add: // 点击时候 的添加答案，可能是 添加 or 保存

                // isUpdate decides whether the update flow or the create flow runs.
                if (isUpdate) {
                    showUpdateConfirmDialog();
                } else {
                    showAddConfirmDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled camera, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 1: {
                // A null list keeps the current selection, while an empty list clears it.
                ArrayList<Student> students = data.getParcelableArrayListExtra("extraSelectChildList");
                if (students != null) {
                    int count = this.selectedStudents.size();
                    this.selectedStudents.clear();
                    childAdapter.notifyItemRangeRemoved(0, count);

                    this.selectedStudents.addAll(students);
                    childAdapter.notifyItemRangeInserted(0, this.selectedStudents.size());
                }
            }
            break;
            case 2: {
                List<FoodMealItem.ResultsBean> resultList = (List<FoodMealItem.ResultsBean>) data.getSerializableExtra("extraAddFoodResult");

                // An empty or missing result leaves the current food items as they were.
                if (resultList != null && resultList.size() > 0) {
                    this.selectedFoodItems.clear();
                    this.selectedFoodItems.addAll(resultList);
                    showFoodItems(this.selectedFoodItems);
                }
            }
            break;

            // 获得拍摄照片
            case 3: {

                // The camera wrote to photoPath; when that file exists it is compressed in place.
                // The photo is added in either case.
                File file = new File(photoPath);
                if (file.exists()) {
                    photoName = file.getName();
                    compressImage(photoPath);
                }
                addPhoto(photoPath, photoName);
                // Starts the batch id request as soon as a photo exists.
                ensureBatchId(); // 请求批次ID号码

                mGridView.setVisibility(View.VISIBLE);
            }
            break;

            case 4: {
                // The gallery image is compressed into a new file under the images directory and
                // the original is left alone; when decoding fails, the original path is used
                // instead.
                String galleryPath = (String) data.getCharSequenceExtra("imagePath");
                photoName = FileUtils.getFileNameFromPath(galleryPath);
                new File(AppPaths.imagesDir).mkdirs();
                photoPath = AppPaths.imagesDir + "Acmekid" + System.currentTimeMillis() + ".jpg";
                if (compressImage(galleryPath, photoPath) == null) // 压缩保存
                    photoPath = galleryPath;
                addPhoto(photoPath, photoName);
                ensureBatchId(); // 请求批次ID号码
                mGridView.setVisibility(View.VISIBLE);
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps photoPath through recreation while the camera app is open, because case 3 needs
        // it.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putString("loadPhotoType", "typeUpload");
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("schoolDetailPhotoList", uploadPhotos);
        startActivityWithBundle(LocalPhotoActivity.class, bundle);
    }


    // 添加本地照片
    private void addPhoto(String photo, String thumb) {
        // Appends one new local photo to both lists. Because isneedUpload is set to true, the grid
        // list grows as well, which keeps the two lists the same length.
        UploadPhoto newPhoto = new UploadPhoto();

        newPhoto.setPhotoName(thumb); // 照片名称

        newPhoto.setPhotoUri(photo);  //  照片要完整路径

        // generate task ID
        newPhoto.setUuid(UUID.randomUUID().toString());

        // Marks the photo so that queuePhotoUpload stores it.
        newPhoto.setIsneedUpload(true);

        uploadPhotos.add(newPhoto);

        if (newPhoto.isneedUpload()) {
            Photo p = new Photo();
            p.setPhoto(newPhoto.getPhotoUri());
            p.setThumb(newPhoto.getPhotoUri());
            this.photos.add(p);
        }

        photoAdapter.notifyDataSetChanged();
    }


    // 设置WheelView
    private void setupWheelView(WheelView wheelView, List<Double> haha) {
        // Each selection recomputes intervalValue, nextTime and intervalText from the shown date,
        // while tv_hour changes only on confirm. A ParseException from the date text is logged and
        // leaves the fields as they were.
        wheelView.setAdapter(new ArrayWheelAdapter<>(haha));
        wheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int i) {
                try {
                    String nextDate = addIntervalHours(textInfantFoodDate.getText().toString(), haha.get(i));
                    // 2.5 becomes "2.5" and 0.0 becomes "0.0", the value that the confirm button
                    // treats as no interval.
                    intervalValue = "" + haha.get(i);
                    nextTime = nextDate.substring(nextDate.lastIndexOf(" ") + 1);
                    intervalText = haha.get(i) + "h       (" + getResources().getString(R.string.str_next) + ": " + nextTime + ")";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    // 显示间隔小时
    private void showIntervalPopup(View v) {
        // Shows the interval wheel in a bottom popup. The current interval values are saved first
        // and restored on any dismiss without confirm, so cancel or a tap outside undoes wheel
        // changes.
        View view = LayoutInflater.from(FoodActivity.this).inflate(R.layout.activity_upgradepop, null);
        final String oldIntervalValue = intervalValue;
        final String oldNextTime = nextTime;
        final String oldIntervalText = intervalText;
        // A one-element array lets the inner listeners set the flag.
        final boolean[] confirmed = {false};
        // 设置PopupWindow的View
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false passes touches on, so a tap outside the popup can still dismiss it.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PoppWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_list));
        // 设置PopupWindow的宽度
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置PopupWindow的高度
        popupWindow.setHeight(600);
        // 设置PopupWindow的状态
        popupWindow.setFocusable(true);
        // 背景变暗
        WindowManager.LayoutParams pa = getWindow().getAttributes();
        // Dims the activity window to 0.7 while the popup is open; the dismiss listener sets it
        // back to 1.0.
        pa.alpha = 0.7f;
        getWindow().setAttributes(pa);
        // 设置PopupWindow消失监听，消失后透明度恢复为1.0
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!confirmed[0]) {
                    intervalValue = oldIntervalValue;
                    nextTime = oldNextTime;
                    intervalText = oldIntervalText;
                }
                WindowManager.LayoutParams pa = getWindow().getAttributes();
                pa.alpha = 1.0f;
                getWindow().setAttributes(pa);
            }
        });

        // 设置PopupWindow动画和显示位置
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        TextView tv_cancel, tv_determine;
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_determine = view.findViewById(R.id.tv_determine);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming zero clears tv_hour and the saved preference, so new records start
                // with no interval; any other value is saved for the next new record.
                if ("0.0".equals(intervalValue)) {
                    tv_hour.setText("");
                    PreferenceFacade.putString("intervalValue", "");
                } else {
                    tv_hour.setText(intervalText);
                    PreferenceFacade.putString("intervalValue", intervalValue);
                }
                confirmed[0] = true;
                popupWindow.dismiss();
            }
        });

        // Resets the pending values to 0.0 before the wheel is set up, so confirming without
        // turning the wheel clears the interval.
        updateNextTime(); // 间隔重置为0
        setupIntervalWheel(view);
    }


    // 显示拍照或选取照片
    private void showPhotoDialog() {
        // Bottom dialog offering camera, gallery or cancel; every choice closes it.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);
        Dialog dialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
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
                switch (v.getId()) {
                    case R.id.tv_take_photo:
                        takePhoto(); // 拍照
                        break;
                    case R.id.tv_select_photo:
                        // The gallery result returns under request code 4, with the path in the
                        // imagePath extra.
                        launchActivity(ImagesActivity.class, null, true,
                                4, false);
                        break;
                    case R.id.tv_cancel:
                        break;
                }
                dialog.cancel();
            }
        };

        TextView textTakePhoto = (TextView) view.findViewById(R.id.tv_take_photo);
        TextView textSelectPhoto = (TextView) view.findViewById(R.id.tv_select_photo);
        TextView textCancel = (TextView) view.findViewById(R.id.tv_cancel);

        textTakePhoto.setOnClickListener(listener);
        textSelectPhoto.setOnClickListener(listener);
        textCancel.setOnClickListener(listener);

    }


    // 显示日期选择器
    private void showDatePicker() {
        // Picks month, day, hour and minute; setType hides the year and seconds columns.
        TimePickerBuilder pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                // 选中事件回调
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//格式化时间

                String time = simpleDateFormat.format(date);

                // In yyyy-MM-dd HH:mm:ss, indices 5 to 15 give MM-dd HH:mm for the label.
                textInfantFoodDate.setText(time.substring(5, 16));

                StringBuffer stringBuffer = new StringBuffer();
                // The year comes from calendar, captured at creation, joined to the picked "-MM-dd
                // HH:mm:ss" taken from index 4 on.
                activeTime = stringBuffer.append(String.valueOf(calendar.get(Calendar.YEAR))).append(time.substring(4)).toString();

            }
        });

        // 弹出选择器
        TimePickerView pvTimes = pvTime.setType(new boolean[]{false, true, true, true, true, false}).setSubmitColor(getResources().getColor(R.color.theme_color)).setCancelColor(getResources().getColor(R.color.theme_color)).build();


        // The picker opens at the current time, not at the time shown.
        pvTimes.setDate(Calendar.getInstance());
        pvTimes.show();
    }


    /**
     * 是食物还是牛奶
     *
     * @param checkId RadioButton ID
     */
    private void onAmountOptionChecked(@IdRes int checkId) {
        // Handles both radio groups. Bottle swaps the portion buttons for the ounces field and
        // sets amountType to 1, and food does the reverse. The portion ids set foodAmount to 0 for
        // all, 1 for most, 2 for some and 3 for none, the codes the fill methods read back.
        switch (checkId) {
            case R.id.rb_bottle: // 牛奶
                rgInfantFoodOptionContainer.setVisibility(View.GONE);
                llBottleInputArea.setVisibility(View.VISIBLE);
                amountType = 1;
                break;
            case R.id.rb_food:// 食物
                rgInfantFoodOptionContainer.setVisibility(View.VISIBLE);
                llBottleInputArea.setVisibility(View.GONE);
                amountType = 0;
                break;
            case R.id.rb_food_all:

                foodAmount = 0;
                break;
            case R.id.rb_food_most:

                foodAmount = 1;
                break;
            case R.id.rb_food_none:

                foodAmount = 3;
                break;
            case R.id.rb_food_some:

                foodAmount = 2;
                break;
            default: // do nothing
                break;
        }
    }

    /**
     * Adds fractional hours to a "MM-dd HH:mm" string and formats the result the same way. With no
     * year in the pattern, parsing uses 1970, and a shown value ending in 22:30 plus 2.5 hours
     * lands on 01:00 of the next day; callers keep the part after the last space. Text that
     * doesn't match the pattern throws ParseException.
     */
    private String addIntervalHours(String day, Double hours) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
        // hours is a Double, so the product is computed as a double and then truncated to whole
        // milliseconds.
        long d = (long) (format.parse(day).getTime() + 3600000 * hours);
        return format.format(new Date(d));
    }

    // 设置小时选择器
    private void setupIntervalWheel(View view) {
        // Nine choices, from 0 to 4 hours in half-hour steps, on a wheel that does not wrap
        // around.
        List<Double> hours = new ArrayList<>();
        hours.add(0.0);
        hours.add(0.5);
        hours.add(1.0);
        hours.add(1.5);
        hours.add(2.0);
        hours.add(2.5);
        hours.add(3.0);
        hours.add(3.5);
        hours.add(4.0);

        WheelView wheelView = (WheelView) view.findViewById(R.id.wheelView);
        wheelView.setCyclic(false);

        setupWheelView(wheelView, hours);
    }


    /**
     * On confirm the update is posted first; photos are queued only when a batch id exists and
     * there are upload photos.
     */
    private void showUpdateConfirmDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);

        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitUpdateActivity(); // 提交更新

                if (batchId > 0)
                    if (uploadPhotos.size() > 0)
                        queuePhotoUpload();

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

    // 提交更新
    private void submitUpdateActivity() {
        // Builds the same body as submitAddActivity with three differences: the ids are boxed as
        // Long and Integer, the ounces text is sent as typed even when empty, and photobatch is
        // included only when a batch id exists.
        JsonArray studentIdArray = new JsonArray();
        for (Student student : this.selectedStudents) {
            studentIdArray.add(Long.valueOf(student.getStudentId()));
        }

        JsonArray foodIdArray = new JsonArray();  // 食物列表
        for (FoodMealItem.ResultsBean foodMealItem : this.selectedFoodItems) {
            foodIdArray.add(Integer.valueOf(foodMealItem.getId()));
        }

        JsonObject request = new JsonObject();
        request.addProperty("activity_type", "0");  // type = 0：喂养吃奶

        request.add("students", studentIdArray);  // 宝宝列表

        request.add("meal_items", foodIdArray); // 食物列表
        request.addProperty("meal_type", String.valueOf(this.mealType)); // 0早餐 1上午点心 2午餐 3下午点心 4晚餐 5餐点
        request.addProperty("amount_type", String.valueOf(this.amountType)); // 是食物还是奶瓶 食物 = 0  瓶子 = 1
        if (amountType == 0) // 食物 选择
        {
            request.addProperty("food_amount", String.valueOf(this.foodAmount));
        } else
            request.addProperty("bottle_amount", String.valueOf(edtOunces.getText().toString()));

        if (batchId > 0)
            request.addProperty("photobatch", batchId); // 照片批次 ID
        request.addProperty("active_time", activeTime);
        request.addProperty("notes", String.valueOf(textInfantFoodRecord.getText()));
        request.addProperty("interval", intervalValue);
        request.addProperty("next_time", nextTime);


        LogKt.logMessage(request.toString());

        HttpClient.postJson(AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/update/", request,
                this, new HttpClient.ResponseCallback<InfantRespanse.FoodResp>() {
                    @Override
                    public InfantRespanse.FoodResp parseResponse(String responseString) {
                        // Unlike the create request, the response here is parsed into FoodResp.
                        return JsonUtils.fromJsonString(responseString, InfantRespanse.FoodResp.class);
                    }

                    @Override
                    public void onSuccess(InfantRespanse.FoodResp resp) {
                        // update refresh page
                        if (1 == resp.getStatus() && isUpdate) {
                            // Status 1 closes the screen with the refresh flag true; any other
                            // status leaves it open once loading is hidden.
                            Intent intent = new Intent();
                            intent.putExtra("is_need_to_refresh", true); // is_need_to_refresh = true 通知上一页面需要刷新
                            FoodActivity.this.setResult(1, intent);
                            FoodActivity.this.finish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(int statusCode, String response, String requestType) {
                        hideLoading();
                    }
                });
    }
}
