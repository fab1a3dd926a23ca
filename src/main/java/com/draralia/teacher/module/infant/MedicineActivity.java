/*
 * Lets a teacher create, edit or delete an infant-tracking activity record of type 3. Each record
 * holds a set of children, a time, a note and photos. The intent extras decide the mode: a new
 * record, an edit opened from a moment item (MonentItem), or an edit opened from an ActivityItem.
 * Photos taken with the camera or picked from the gallery are compressed and kept in two parallel
 * lists. A photo batch id from the server links those photos to the record. On submit, the photos
 * needing upload are stamped with that id and stored through daoManager, and then the record is
 * posted; edits and deletes return result code 1 with an is_need_to_refresh flag.
 */
package com.draralia.teacher.module.infant;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.EmptyEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.ActivityItem;
import com.draralia.teacher.model.MonentItem;
import com.draralia.teacher.model.Photo;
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
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.view.CustomGridView;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.util.HappeningHolder;
/**
 * Implements OnItemClickListener so that taps on the photo grid open PreviewPhotoActivity through
 * onItemClick.
 */
public class MedicineActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @BindView(R.id.btn_medicine_add_activity)
    Button btnAddMedicine;

    @BindView(R.id.img_infant_child_modify)
    ImageView mChildSelect;

    @BindView(R.id.rv_child_list)
    RecyclerView rvChildList;

    //时间
    @BindView(R.id.time_medicine)
    TextView mTimeMedicine;

    @BindView(R.id.img_infant_time_modify)
    ImageView mTimeMoify;

    @BindView(R.id.text_infant_medicine_record)
    EditText noteMedicine;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    /**
     * Both grid spacing fields bind the same dimension resource.
     */
    @BindDimen(R.dimen.grid_layout_gap)
    int gridViewHorSpace;
    @BindDimen(R.dimen.grid_layout_gap)
    int gridViewVerSpace;
    @BindView(R.id.gv_photos)
    CustomGridView mGridView;
    @BindView(R.id.iv_photo)
    ImageView iv_photo;
    @BindView(R.id.end_time) RelativeLayout rela_end_time;
    /**
     * currentPhoto and currentUploadPhoto are set only by MedicineHandler, from the position
     * carried in its message.
     */
    private Photo currentPhoto;
    private UploadPhoto currentUploadPhoto;
    private PhotoListAdapter photoAdapter;

    /**
     * childAdapter is built over this list, so every change to students here is followed by
     * matching notifyItemRange calls.
     */
    private ArrayList<Student> students = new ArrayList<>();
    private ChildListAdapter childAdapter = new ChildListAdapter(students);

    /**
     * Holds the last list returned by ChildSelectActivity; it is copied into students rather than
     * shown directly.
     */
    ArrayList<Student> selectedStudents = new ArrayList<>();

    /**
     * Written only by addMedicine's parseResponse, from the response's "status" field when that
     * field is present.
     */
    private int status;

    private String photoPath;
    private String photoName;

    /**
     * True when the intent extra "infant_update" was set, meaning an existing record is being
     * edited; it chooses between confirmUpdate and confirmAdd.
     */
    private boolean isUpdate = false;
    /**
     * Any value of zero or below means no batch id is held yet, and ensureBatchId will request
     * one; a positive value is the server's photo batch id.
     */
    private long batchId = -1;
    private int activityId = -1;
    /**
     * Captured once when the activity is created; initTime and showTimePicker read this moment,
     * not the current clock.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * The time string sent as "active_time". It comes from initTime, from showTimePicker, or from
     * the record being edited.
     */
    private String activeTime;
    /**
     * Set by confirmAdd when no batch id is held yet, so that fetchBatchId's success callback
     * saves the photos and posts the record once the id arrives.
     */
    private boolean submitOnBatch = false;

    /**
     * photos feeds the grid and uploadPhotos holds the upload data; they are appended together, so
     * a grid position indexes both lists.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<>();
    /**
     * Filled in savePhotoBatch's background step with each photo that needs upload; the list is
     * appended to, not rebuilt.
     */
    ArrayList<UploadPhoto> photosToUpload = new ArrayList<>();

    public static final int TAKE_PHOTO = 3;
    private static final int SELECT_ACTIVITY_STUDENTS_REQUEST = 1;
    private static final int SELECT_PICTURE = 4;


    @Override
    protected int getLayoutId(){
        return R.layout.activity_medicine;
    }

    /**
     * The first decode reads only the image bounds; calculateInSampleSize then picks a subsampling
     * factor for a 480 by 800 target before the real decode. The bitmap is rotated by the EXIF
     * angle and saved at quality 70 to the source path. Returns null when the file cannot be
     * decoded.
     */
    public static File compressPhoto(String srcFilePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFilePath, opts);
        opts.inSampleSize = ImageUtils.calculateInSampleSize(opts, 480, 800);
        opts.inJustDecodeBounds = false;
        Bitmap orignalBitmap = BitmapFactory.decodeFile(srcFilePath, opts);
        if (orignalBitmap == null) {
            return null;
        }
        int angle = ToiletActivity.readExifRotation(srcFilePath);
        Bitmap rotateBitmap = ImageUtils.rotateBitmap(orignalBitmap, angle);
        return ImageUtils.saveBitmapToFile(rotateBitmap, srcFilePath, 70);
    }

    /**
     * A null list leaves the current children as they are. Removal is announced before insertion
     * so the RecyclerView never sees a count that does not match the list. For example, with 3 old
     * and 2 new children, 0..3 are removed and then 0..2 are inserted.
     */
    private void replaceStudents(ArrayList<Student> newStudents) {
        if (newStudents != null) {
            int count = students.size();
            students.clear();
            childAdapter.notifyItemRangeRemoved(0, count);
            students.addAll(newStudents);
            childAdapter.notifyItemRangeInserted(0, students.size());
        }
    }
    //初始化系统时间
    private void initTime(){
        // Enlarges the tap area of the small time icon by 60 on every side.
        ViewUtils.expandTouchArea(mTimeMoify, 60, 60, 60, 60);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int month = calendar.get(Calendar.MONTH)+1;

        StringBuffer showTime = new StringBuffer();
        String hourString = String.valueOf(hour);
        String minuteString = String.valueOf(minute);
        String monthString = String.valueOf(month);
        // month - 10 < 0 means a single digit, so a zero is prefixed. The same check follows for
        // hour and minute, but not for the day.
        if(month-10<0){
            monthString = monthString.replace(monthString,"0" + monthString);
        }
        if(hour-10<0){
            hourString = hourString.replace(hourString,"0" + hourString);
        }
        if(minute-10<0){
            minuteString = minuteString.replace(minuteString,"0" + minuteString);
        }
        // With month 3, day 5, hour 9 and minute 7, the label reads "03-5 09:07".
        showTime.append(monthString).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(hourString).append(":").append(minuteString);
        mTimeMedicine.setText(showTime.toString());
        // Unlike the label, this value is not zero-padded. The same moment with second 0 gives
        // "<year>-3-5 9:7:0".
        activeTime = new StringBuffer().append(calendar.get(Calendar.YEAR)).append("-").append(calendar.get(Calendar.MONTH) + 1).append("-").append(calendar.get(Calendar.DAY_OF_MONTH)).append(" ").append(calendar.get(Calendar.HOUR_OF_DAY)).append(":").append(calendar.get(Calendar.MINUTE)).append(":").append(calendar.get(Calendar.SECOND)).toString();
    }

    private void savePhotoBatch() {
        // The three steps run on different threads. onPreExecute runs on the UI thread and stamps
        // the batch id on every photo. doInBackground filters the photos and inserts them through
        // daoManager. onPostExecute runs on the UI thread again and signals a refresh.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                for (UploadPhoto item : uploadPhotos) {
                    // Only photos flagged for upload are queued. Photos shown from an existing
                    // record are queued only if their loaded flag says so.
                    if (item.isneedUpload()) {
                        photosToUpload.add(item);
                    }
                }
                daoManager.insertPhotoUpload(photosToUpload);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Raises the shared refresh flag and posts an EmptyEvent so that other screens can
                // reload their lists once the photo rows are stored.
                HappeningHolder.isMomentRefresh = true;
                postEvent(new EmptyEvent());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs before doInBackground, so every queued item already carries the current
                // batchId when it is inserted.
                for (UploadPhoto UploadPhoto : uploadPhotos) {
                    UploadPhoto.setBatchId(batchId);
                }
            }
        }.execute(null, null, null);
    }


    /**
     * Switches the button to the keep/save label and loads the note, time and children of an
     * existing record. The students list is always cleared, even when the record has no children.
     */
    private void fillFromActivity(ActivityItem item){
        btnAddMedicine.setText(R.string.txt_infant_food_keep);
        //填充视图
        noteMedicine.setText(item.getNote());
        // For a value shaped yyyy-MM-ddTHH:mm:ss, replacing the T and keeping characters 5..15
        // gives "MM-dd HH:mm". A value shorter than 16 characters throws.
        mTimeMedicine.setText((item.getActiveTime().replace("T", " ")).substring(5,16));
        // Keeps the full server string, including the T, as the time to send back on update.
        activeTime = item.getActiveTime();

        int count = students.size();
        students.clear();
        childAdapter.notifyItemRangeRemoved(0, count);
        List<ActivityItem.Student> itemStudentlist = item.getStudentList();
        if(item.getStudentList()!=null&& item.getStudentList().size()>0){
            for(ActivityItem.Student itemstudent: itemStudentlist){
                Student student = new Student();
                student.setStudentId(itemstudent.getId());
                student.setAvatar(itemstudent.getAvatar_url());
                student.setStudentName(itemstudent.getFullName());
                students.add(student);
            }
            childAdapter.notifyItemRangeInserted(0, students.size());
        }
    }
    /**
     * Works like fillFromActivity, but reads a MonentItem. Only id and avatar are copied for each
     * child; no name is set.
     */
    private void fillFromMoment(MonentItem magicUpdate){
        btnAddMedicine.setText(R.string.txt_infant_food_keep);
        //填充视图
        noteMedicine.setText(magicUpdate.getNots());
        // Here the substring is taken before the T is replaced; for the same input shape the label
        // comes out as "MM-dd HH:mm".
        mTimeMedicine.setText (magicUpdate.getDate().substring(5,16).replace("T"," "));
        activeTime = magicUpdate.getDate();

        int count = students.size();
        students.clear();
        childAdapter.notifyItemRangeRemoved(0, count);
        List<MonentItem.StudentInfo> itemStudentlist = magicUpdate.getStudentInfo();
        if(magicUpdate.getStudentInfo()!=null&& magicUpdate.getStudentInfo().size()>0){
            for(MonentItem.StudentInfo itemstudent: itemStudentlist){
                Student student = new Student();
                student.setStudentId(itemstudent.getId());
                student.setAvatar(itemstudent.getAvatar_url());
                students.add(student);
            }
            childAdapter.notifyItemRangeInserted(0, students.size());
        }
    }

    private void showPhotoPopup() {
        final View convertView = LayoutInflater.from(MedicineActivity.this).inflate(R.layout.popup_take_photo, null);
        // Builds a full-width dialog anchored at the bottom of the screen. The decor padding is
        // zeroed so the content reaches the screen edges.
        final Dialog chooseGalleryDialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
        Window mWindow = chooseGalleryDialog.getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setWindowAnimations(R.style.dialogStyle);

        mWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(lp);

        chooseGalleryDialog.setContentView(convertView);
        chooseGalleryDialog.show();

        // One listener serves all three items. The camera and gallery items start their flows,
        // cancel goes through the default branch, and the dialog is cancelled after any tap.
        final View.OnClickListener mListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_take_photo:
                        takePhoto();
                        break;
                    case R.id.tv_select_photo:
                        // The gallery screen is started for a result under SELECT_PICTURE, so the
                        // chosen path arrives in onActivityResult.
                        launchActivity(ImagesActivity.class, null, true, SELECT_PICTURE, false);
                        break;
                    default:
                        break;
                }
                chooseGalleryDialog.cancel();
            }
        };

        TextView mTakePhoto = (TextView) convertView.findViewById(R.id.tv_take_photo);
        TextView mChooseFromAlbum = (TextView) convertView.findViewById(R.id.tv_select_photo);
        TextView mCancel = (TextView) convertView.findViewById(R.id.tv_cancel);

        mTakePhoto.setOnClickListener(mListener);
        mChooseFromAlbum.setOnClickListener(mListener);
        mCancel.setOnClickListener(mListener);

    }

    private void showTimePicker(){
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(date);
                // Characters 5..15 give the "MM-dd HH:mm" label.
                mTimeMedicine.setText(time.substring(5,16));
                // Replaces the first four characters, the year, with the year from calendar and
                // keeps the rest, "-MM-dd HH:mm:ss". The picker never shows a year column.
                activeTime=new StringBuffer().append(String.valueOf(calendar.get(Calendar.YEAR))).append(time.substring(4)).toString();
            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setSubmitColor(getResources().getColor(R.color.theme_color))
                .setCancelColor(getResources().getColor(R.color.theme_color))
                .build();

        // The picker opens on the current time, not on the time already shown in the label.
        pvTime.setDate(java.util.Calendar.getInstance());
        pvTime.show();
    }
    /**
     * After the user confirms, the record is updated. Photos are saved only if a batch id and at
     * least one photo are held at that moment.
     */
    private void confirmUpdate(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // updateMedicine may start a batch id request, but the batchId test below
                        // runs at once, so a fetch started here has not yet changed the value
                        // being tested.
                        updateMedicine();
                        LogKt.logMessage("check updatephoto: 0"+uploadPhotos.size()+"  "+ batchId);
                        if(batchId>0&&uploadPhotos.size()>0){
                            savePhotoBatch();
                        }
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    /**
     * The photo is flagged for upload as soon as it is created, so the check below always passes
     * for it. Each call adds one entry to uploadPhotos and one to photos, which keeps the two
     * lists aligned by position.
     */
    private void  addPhoto(String path,String name){
        UploadPhoto uploadPhoto = new UploadPhoto();
        uploadPhoto.setPhotoName(name);
        uploadPhoto.setPhotoUri(path);
        uploadPhoto.setUuid(UUID.randomUUID().toString());
        uploadPhoto.setIsneedUpload(true);
        uploadPhotos.add(uploadPhoto);


        if (uploadPhoto.isneedUpload()) {
            Photo photo = new Photo();
            photo.setPhoto(uploadPhoto.getPhotoUri());
            // The local file path serves as both the full image and the thumbnail in the grid.
            photo.setThumb(uploadPhoto.getPhotoUri());
            photos.add(photo);

        }
        photoAdapter.notifyDataSetChanged();
    }
    //更新
    private void updateMedicine() {
        ensureBatchId();
        final JsonArray studentArray = new JsonArray();
        for (Student student : students) {
            studentArray.add(student.getStudentId());
        }
        String note = String.valueOf(noteMedicine.getText());
        JsonObject jsonObject = new JsonObject();
        // The type is sent as the string "3", not as a number; addMedicine sends the same value.
        jsonObject.addProperty("activity_type", String.valueOf(3));
        jsonObject.add("students", studentArray);
        jsonObject.addProperty("active_time", activeTime);
        jsonObject.addProperty("notes", note);

        HttpClient.postJson(AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/update/",jsonObject, this, new HttpClient.ResponseCallback<InfantRespanse.Medicine>() {

            @Override
            public InfantRespanse.Medicine parseResponse(String s) {
                return JsonUtils.fromJsonString(s, InfantRespanse.Medicine.class);
            }

            @Override
            public void onSuccess(InfantRespanse.Medicine medicine) {
                // The screen closes with the refresh result only when the server status is 1 and
                // the screen is in edit mode; otherwise it stays open.
                if(1 == medicine.getStatus() && isUpdate){
                    Intent intent = new Intent();
                    intent.putExtra("is_need_to_refresh",true);
                    setResult(1,intent);
                    finish();
                }
            }
        });
    }

    //新增备注弹出提示
    private void confirmAdd(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The order matters here. A batch id is requested first; photos are queued
                        // and addMedicine sends batchId as "photobatch" once an id is held.
                        ensureBatchId();
                        if (batchId > 0) {
                            savePhotoBatch();
                            addMedicine();
                        } else {
                            submitOnBatch = true;
                        }

                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    //add
    private void addMedicine() {
        final JsonArray studentArray = new JsonArray();
        for (Student student : students) {
            studentArray.add(student.getStudentId());
        }
        String note = String.valueOf(noteMedicine.getText());

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("activity_type", String.valueOf(3));
        jsonObject.add("students", studentArray);
        jsonObject.addProperty("active_time", activeTime);
        jsonObject.addProperty("notes", note);
        // When no batch id was ever received, the value sent is -1. confirmAdd avoids this by
        // posting only when batchId is positive.
        jsonObject.addProperty("photobatch", batchId);
        HttpClient.postJson(AppPaths.baseUrl + "/api/infanttracking/activity/", jsonObject, this, new HttpClient.ResponseCallback<InfantRespanse.Medicine>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onError(int i, String s, String s1) {
                hideLoading();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            // Keeps only the "status" field and returns null, so onSuccess always gets a null
            // value and finishes without reading it.
            @Override
            public InfantRespanse.Medicine parseResponse(String s) {
                final JsonParser parser = new JsonParser();
                JsonObject rootObject = parser.parse(s).getAsJsonObject();

                if (rootObject.has("status")) {
                    status = rootObject.get("status").getAsInt();
                }
                return null;
            }

            @Override
            public void onSuccess(InfantRespanse.Medicine medicine) {
                // The screen closes after a successful post; no result intent is set on this path.
                finish();
            }
        });
    }

    /**
     * A fetch starts on every call made while no positive id is held, so several calls before the
     * first response each send a request.
     */
    private void ensureBatchId() {
        if (batchId <= 0) {
            fetchBatchId();
        }
    }
    //delete
    private void deleteMedicine() {
        HttpClient.get(AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/delete/",null, new HttpClient.ResponseCallback<Object>() {

            @Override
            public void onError(int i, String s, String s1) {
                super.onError(i, s, s1);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            // The refresh result is set in onFinish, regardless of its boolean argument.
            @Override
            public void onFinish() {
                // The screen finishes with is_need_to_refresh true as soon as the request ends; no
                // result from onSuccess or onError is checked on this path.
                super.onFinish();
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh",true);
                setResult(1,intent);
                finish();
            }

            @Override
            public Object parseResponse(String s) {
                return null;
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    /**
     * Asks for confirmation before deleting; only the positive button calls deleteMedicine.
     */
    private void confirmDelete(){
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_delete);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteMedicine();
                    }
                });

        builder.setNegativeButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private void takePhoto() {
        // Returns silently without opening the camera when external storage is not mounted.
        if (!StorageUtils.isExternalStorageMounted()) {
            return;
        }
        File dir = new File(AppPaths.imagesDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The path is kept in a field because the camera writes to it, and onActivityResult reads
        // it back. onSaveInstanceState keeps it across recreation.
        photoPath = AppPaths.imagesDir + "Brightcub" + System.currentTimeMillis() + ".jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider",
                    new File(photoPath));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        }
        startActivityForResult(intent, TAKE_PHOTO);
    }

    /**
     * onSuccess stores the server id in the batchId field. The value returned is whatever batchId
     * holds when HttpClient.get returns, so callers that need the new id should read the field
     * rather than rely on this return value.
     */
    private long fetchBatchId() {
        HttpClient.get(AppPaths.baseUrl + "/api/photobatch/", this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String s) {
                return JsonUtils.fromJsonString(s, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp getBatchIdRsp) {
                batchId = getBatchIdRsp.id;
                // Completes an add that confirmAdd deferred. The flag is cleared first so that a
                // later response does not submit again.
                if (submitOnBatch && batchId > 0) {
                    submitOnBatch = false;
                    savePhotoBatch();
                    addMedicine();
                }
            }
        });
        return batchId;
    }

    /**
     * The photo adapter gets a handler that holds the activity only through a weak reference. Grid
     * item taps go to onItemClick.
     */
    protected void setupPhotoGrid() {
        photoAdapter = new PhotoListAdapter(this, photos, new MedicineHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);
    }



    @Override
    protected void initViews() {
        super.initViews();

        // Adapters are attached before the intent is read, because the fill methods below send
        // change notifications to them.
        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        rvChildList.setAdapter(childAdapter);
        //照片
        setupPhotoGrid();

        Intent intent = getIntent();
        try {
            isUpdate = intent.getBooleanExtra("infant_update", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back icon always returns result code 1 with is_need_to_refresh false.
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh",false);
                setResult(1,intent);
                finish();
            }
        });

        // When true, the record comes as a MonentItem under "UPDATE_MOUNT"; otherwise as an
        // ActivityItem under "activity_item".
        boolean moferUpdate = intent.getBooleanExtra("UPDATE_FROM_ALL", false);
        //从某个activity列表项目点击进来 需要进行更新
        if(isUpdate){
            if(moferUpdate){
                MonentItem magicUpdate = (MonentItem) intent.getSerializableExtra("UPDATE_MOUNT");
                if (magicUpdate != null) {
                    fillFromMoment(magicUpdate);
                    activityId = magicUpdate.getActivityid();
                    batchId = magicUpdate.getBanchid();
                    // A can_update of 0 hides the submit button, so the record can only be viewed.
                    // Any other value adds a delete icon to the title bar.
                    if (magicUpdate.getCan_update() == 0) {
                        btnAddMedicine.setVisibility(View.GONE);
                    }else {
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDelete();
                            }
                        });
                    }
                }
                // Existing photos are rebuilt from their thumbnail URLs only. No name, uuid or
                // upload flag is set here.
                for(MonentItem.MonentPhoto monentPhoto : magicUpdate.getMonentPhotos()){
                    UploadPhoto uploadPhoto = new UploadPhoto();
                    uploadPhoto.setPhotoUri(monentPhoto.getThumb());
                    uploadPhotos.add(uploadPhoto);
                }

                if (uploadPhotos != null && uploadPhotos.size() > 0) {
                    photos.clear();
                    for (UploadPhoto UploadPhoto : uploadPhotos) {
                        Photo photo = new Photo();
                        photo.setPhoto(UploadPhoto.getPhotoUri());
                        photo.setThumb(UploadPhoto.getPhotoUri());
                        photos.add(photo);
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }else{
                ActivityItem activityItem =intent.getParcelableExtra("activity_item");
                // The batch id arrives as an int extra; -1 when it is absent, which later makes
                // ensureBatchId request a new one.
                batchId = intent.getIntExtra("activity_photo_id", -1);
                if(activityItem!=null){
                    fillFromActivity(activityItem);
                    activityId = activityItem.getId();
                    // can_update is a string in this model and is parsed here; a value that is not
                    // a number throws NumberFormatException.
                    if (Integer.parseInt(activityItem.getCan_update()) == 0) {
                        btnAddMedicine.setVisibility(View.GONE);
                    }else {
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDelete();
                            }
                        });
                    }
                }
                // Any exception while reading or copying the photo list is printed, and the screen
                // keeps whatever photos it already had.
                try {
                    List<UploadPhoto> photoItems=(List<UploadPhoto>) intent.getSerializableExtra("activity_photo_item");
                    uploadPhotos.addAll(photoItems);
                    LogKt.logNumber(photoItems.size());
                    if (photoItems != null && photoItems.size() > 0) {
                        photos.clear();
                        if(photoItems != null){
                            if(photoItems.size() > 0){
                                for(UploadPhoto photoItem : photoItems){
                                    Photo photo = new Photo();
                                    photo.setPhoto(photoItem.getPhotoUri());
                                    photo.setThumb(photoItem.getPhotoUri());
                                    photos.add(photo);
                                }
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else {
            //填充时间
            initTime();
            // In create mode a batch id request starts at once. The assignment takes the field's
            // value when the call returns, and the response later sets the field itself.
            if (batchId < 0) {
                batchId = fetchBatchId();
            }


            // Children chosen before this screen opened are shown at once; an empty or absent list
            // leaves the strip empty.
            ArrayList<Student> passedStudents = intent.getParcelableArrayListExtra("extraSelectChildList");
            if (passedStudents != null &&  passedStudents.size() > 0) {
                replaceStudents(passedStudents);
            }
        }
    }

    @OnClick({R.id.img_infant_child_modify, R.id.time_medicine, R.id.btn_medicine_add_activity, R.id.iv_photo, R.id.end_time})
    void click(View view) {
        Intent intent = null;
        // Only the listed ids reach this method. A tap on time_medicine falls to default and does
        // nothing; the time picker opens from the end_time row.
        switch (view.getId()) {
            case R.id.img_infant_child_modify:
                intent = new Intent(hostActivity, ChildSelectActivity.class);
                // The current children go to the selection screen so it can show them as already
                // selected; the result comes back under the same key.
                intent.putParcelableArrayListExtra("extraSelectChildList", students);
                startActivityForResult(intent,SELECT_ACTIVITY_STUDENTS_REQUEST);
                break;
            //text时间
            case R.id.end_time:
                showTimePicker();
                break;
            case R.id.btn_medicine_add_activity:
                //confirm add or update
               if(isUpdate){
                    confirmUpdate();
                }else {
                    confirmAdd();
                }
                break;
            case R.id.iv_photo:
                showPhotoPopup();
                break;
            default:break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case SELECT_ACTIVITY_STUDENTS_REQUEST:
                // Same replacement steps as replaceStudents. A null list keeps the current
                // children.
                selectedStudents = data.getParcelableArrayListExtra("extraSelectChildList");
                if (selectedStudents != null) {
                    int count = students.size();
                    students.clear();
                    childAdapter.notifyItemRangeRemoved(0, count);
                    students.addAll(selectedStudents);
                    childAdapter.notifyItemRangeInserted(0, students.size());
                }
                break;
            case TAKE_PHOTO:
                File file = new File(photoPath);
                // The file is compressed only if the camera wrote it. addPhoto runs either way,
                // with the path set by takePhoto.
                if (file.exists()) {
                    photoName = file.getName();
                    compressPhoto(photoPath);
                }
                addPhoto(photoPath, photoName);
                // Requests a batch id as soon as a photo is attached, so one is likely held by the
                // time the user submits.
                ensureBatchId();
                if (mGridView.getVisibility() != View.VISIBLE) {
                    mGridView.setVisibility(View.VISIBLE);
                }
                break;
            case SELECT_PICTURE:
                // The picker returns the chosen path under "imagePath". The compressed copy goes
                // to a new file, so the gallery original is left as it was.
                String galleryPath = (String) data.getCharSequenceExtra("imagePath");
                photoName = FileUtils.getFileNameFromPath(galleryPath);
                new File(AppPaths.imagesDir).mkdirs();
                photoPath = AppPaths.imagesDir + "Brightcub" + System.currentTimeMillis() + ".jpg";
                // If compression fails, the original gallery path is used for the photo.
                if (FoodActivity.compressImage(galleryPath, photoPath) == null)
                    photoPath = galleryPath;
                addPhoto(photoPath,photoName);
                ensureBatchId();
                if (mGridView.getVisibility () != View.VISIBLE) {
                    mGridView.setVisibility(View.VISIBLE);
                }
                break;
                default:break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target path so that a recreated activity can still find the photo when
        // the camera result arrives.
        outState.putString("photoPath", photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the path saved above; without it, photoPath would be null in the TAKE_PHOTO
        // branch after recreation.
        photoPath = savedInstanceState.getString("photoPath");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the preview in "typeUpload" mode with the full uploadPhotos list and the tapped
        // position. This relies on grid positions matching uploadPhotos.
        Bundle bundle = new Bundle();
        bundle.putString("loadPhotoType", "typeUpload");
        bundle.putInt("position", position);
        bundle.putParcelableArrayList("schoolDetailPhotoList", uploadPhotos);
        startActivityWithBundle(PreviewPhotoActivity.class, bundle);
    }

    /**
     * Static, with a weak reference, so that pending messages from PhotoListAdapter do not keep
     * the activity alive.
     */
    private static class MedicineHandler extends Handler {

        private WeakReference<MedicineActivity> activityRef;

        MedicineHandler(MedicineActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MedicineActivity activity = activityRef.get();
            // msg.obj carries the boxed grid position. The same index is read from photos and from
            // uploadPhotos, which stay aligned because they are appended together.
            final int position = (int) msg.obj;
            activity.currentPhoto = activity.photos.get(position);
            activity.currentUploadPhoto = activity.uploadPhotos.get(position);
            // Only what == 2 is handled. Any other message only updates currentPhoto and
            // currentUploadPhoto.
            switch (msg.what) {
                case 2:
                    // Preview Image
                    ArrayList<String> photoList = new ArrayList<>();
                    // The preview gets the photo URIs as plain strings, in grid order, with the
                    // tapped position to open first.
                    for (UploadPhoto UploadPhoto : activity.uploadPhotos) {
                        photoList.add(UploadPhoto.getPhotoUri());
                    }
                    Intent intent = new Intent(activity, PreviewPhotoActivity.class);
                    intent.putStringArrayListExtra("extraPhotoList", photoList);
                    intent.putExtra("extraSelectPosition", position);
                    activity.startActivity(intent);
                    break;
            }
        }
    }
}
