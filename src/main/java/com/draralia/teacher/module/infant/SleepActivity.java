/*
 * Records one sleep entry for a group of children: a start and end time, a quality tag, a note and
 * photos, either as a new entry or as an edit of an existing one. initViews picks the mode from
 * the launching intent and fills the form from a moment item, from an activity item, or from the
 * saved default times. Photos come from the camera or a gallery picker through onActivityResult
 * and go into two parallel lists, one shown in the grid and one queued for upload. On confirm, a
 * new entry first needs a positive photo batch id, then queues the photos and posts the entry,
 * while an edit posts an update and queues photos only when a batch id is already held. Delete and
 * update return result code 1 with a refresh flag to the caller.
 */
package com.draralia.teacher.module.infant;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.draralia.teacher.model.InfantUpdateReturn;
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
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.StorageUtils;
import com.draralia.teacher.util.StringUtils2;
import com.draralia.teacher.view.CustomGridView;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.Dialog.CustomDialog;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
public class SleepActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Full timestamp in the form "yyyy-MM-dd HH:mm:ss", sent as start_time. An empty string means
     * no valid start is set, which blocks the save button.
     */
    private String startTime;
    /**
     * Same form as startTime and sent as end_time. It may be empty, because the clear button and a
     * rejected pick both reset it.
     */
    private String endTime;
    /**
     * Set once the user picks a time or clears the end time. After that, onResume stops
     * overwriting the times with the saved defaults.
     */
    private boolean timesPicked = false;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.start_sleeptime)
    TextView mStartSleep;
    @BindView(R.id.end_sleeptime)
    TextView mEndSleep;
    @BindView(R.id.rv_child_list)
    RecyclerView rvChildList;
    @BindView(R.id.img_infant_child_modify)
    ImageView mChildSelect;
    @BindView(R.id.btn_study_add_activity)
    CustomerButton btn_sleep;
    @BindView(R.id.iv_photo)
    ImageView ivTakePhoto;
    @BindView(R.id.text_infant_sleep_record)
    EditText noteSleep;
    @BindView(R.id.tv_clear)
    TextView tv_clear;
    @BindView(R.id.start_sleep)
    RelativeLayout rela_start_sleep;
    @BindView(R.id.end_time)
    RelativeLayout rela_end_sleep;
    @BindView(R.id.gv_photos)
    CustomGridView mGridView;
    @BindDimen(R.dimen.dp7)
    int gridViewHorSpace;
    @BindDimen(R.dimen.dp7)
    int gridViewVerSpace;

    /**
     * Backs the horizontal child strip. It is shared by reference with childAdapter, so every
     * change here must be followed by a notify call on that adapter.
     */
    private ArrayList<Student> childList = new ArrayList<Student>();
    private ChildListAdapter childAdapter = new ChildListAdapter(childList);
    /**
     * Photo batch id. -1 means none is held. Adding an entry only proceeds with a value above
     * zero.
     */
    private long batchId = -1L;
    /**
     * Server id of the entry being edited. It is used in the update and delete URLs and stays -1
     * in add mode.
     */
    private int activityId = -1;
    /**
     * Read from the "infant_update" extra. It decides whether save shows the update or the add
     * confirmation, and whether onResume refills the default times.
     */
    private boolean isUpdateMode = false;

    @BindView(R.id.tv_sleep_enough)
    TextView tvSleepEnough;
    @BindView(R.id.tv_sleep_general)
    TextView tvSleepGeneral;
    @BindView(R.id.tv_sleep_less)
    TextView tvSleepLess;

    /**
     * -1 means no quality is chosen. 0, 1 and 2 match the three quality labels in the order they
     * appear in click.
     */
    private int sleepQuality = -1;
    private PhotoListAdapter photoAdapter;
    private Photo selectedPhoto;
    private UploadPhoto selectedUploadPhoto;

    private String photoPath;
    private String photoName;
    /**
     * Kept index-aligned with uploadPhotos. PhotoHandler reads the same index from both lists, so
     * every add must append to each.
     */
    private ArrayList<Photo> photoList = new ArrayList<Photo>();
    /**
     * Everything here gets the batch id and the selected children stamped on it when uploadPhotos
     * runs. Only entries flagged as needing upload are queued.
     */
    private ArrayList<UploadPhoto> uploadPhotos = new ArrayList<UploadPhoto>();

    /**
     * Receives grid item messages whose obj is a position in the photo lists. It holds the
     * activity weakly, so a pending message does not keep a finished screen alive.
     */
    static class PhotoHandler extends Handler {
        private WeakReference<SleepActivity> activityRef;

        PhotoHandler(SleepActivity activity) {
            super();
            activityRef = new WeakReference<SleepActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SleepActivity activity = activityRef.get();
            // The same index is used in both lists. This relies on addPhoto and initViews keeping
            // photoList and uploadPhotos the same length and order.
            int index = (Integer) msg.obj;
            activity.selectedPhoto = activity.photoList.get(index);
            activity.selectedUploadPhoto = activity.uploadPhotos.get(index);

            // 2：预览所有照片
            if (msg.what == 2) {
                // Collects the URI of every upload photo, not only the tapped one. The preview
                // opens at index, so the user can swipe through all of them.
                ArrayList<String> photoList = new ArrayList<String>();
                for (UploadPhoto uploadphoto : activity.uploadPhotos) {
                    photoList.add(uploadphoto.getPhotoUri());
                }
                Intent intent = new Intent(activity, PreviewPhotoActivity.class);
                intent.putStringArrayListExtra("extraPhotoList", photoList);
                intent.putExtra("extraSelectPosition", index);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Launches the camera to write a full-size image to a fresh file under the images directory.
     * The path is kept in photoPath so that onActivityResult case 3 can find the file afterwards.
     */
    private void takePhoto() {
        // Without mounted external storage the camera is not started at all, and no photo is
        // added.
        if (!StorageUtils.isExternalStorageMounted())
            return;

        File dir = new File(AppPaths.imagesDir);
        if (!dir.exists())
            dir.mkdirs();

        // The millisecond timestamp gives each capture its own file name, so an earlier photo is
        // not overwritten.
        photoPath = AppPaths.imagesDir + "Sunkid" + System.currentTimeMillis() + ".jpg";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                        ? FileProvider.getUriForFile(this, "com.draralia.teacher.avatar.provider", new File(photoPath))
                        : Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, 3);
    }

    // 缩小、旋转并压缩图片
    public static File compressPhoto(String picPath) {
        BitmapFactory.Options op = new BitmapFactory.Options();
        // The first pass with inJustDecodeBounds only fills in the image width and height, without
        // allocating pixels. calculateInSampleSize needs those sizes to choose a power-of-two
        // reduction before the real decode.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picPath, op);

        int widthRatio = 480;
        int heightRatio = 800;
        op.inSampleSize = ImageUtils.calculateInSampleSize(op, widthRatio, heightRatio);
        // The flag must be cleared, or the second decode would again return no bitmap.
        op.inJustDecodeBounds = false;

        Bitmap originalBmp = BitmapFactory.decodeFile(picPath, op);
        if (originalBmp == null)
            return null;

        // Camera files are often stored sideways with an orientation tag. Rotating the bitmap by
        // that angle makes the saved pixels upright, so viewers that ignore the tag still show it
        // correctly.
        int degree = ToiletActivity.readExifRotation(picPath);
        Bitmap rotatedBitmap = ImageUtils.rotateBitmap(originalBmp, degree);
        File file = ImageUtils.saveBitmapToFile(rotatedBitmap, picPath, 70);

        return file;
    }

    /**
     * Replaces the whole child list and tells the adapter about the removal and then the
     * insertion. A null list leaves the current children in place.
     */
    private void setChildList(ArrayList<Student> list) {
        if (list != null) {
            int size = childList.size();
            childList.clear();
            // The old size is taken before clear(), because after clearing there would be nothing
            // to report as removed.
            childAdapter.notifyItemRangeRemoved(0, size);
            childList.addAll(list);
            childAdapter.notifyItemRangeInserted(0, childList.size());
        }
    }

    /**
     * Asks the server for a new photo batch id. The success callback stores the id from the
     * response in batchId, and the method returns the field as it stands when get returns.
     */
    private long requestBatchId() {
        String url = AppPaths.baseUrl + "/api/photobatch/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String responseStr) {
                NetworkBean.GetBatchIdRsp rsp = JsonUtils.fromJsonString(responseStr, NetworkBean.GetBatchIdRsp.class);
                return rsp;
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp response) {
                batchId = response.id;
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }
        });

        return batchId;
    }

    /**
     * Sets both times to today at the default clock times stored in preferences, 12:00 and 14:00
     * when nothing is saved. It also enlarges the tap areas of the two time labels.
     */
    private void initSleepTimes() {
        ViewUtils.expandTouchArea(mStartSleep, 60, 60, 60, 60);
        ViewUtils.expandTouchArea(mEndSleep, 60, 60, 60, 60);
        // The pattern ends in a space, so appending "HH:mm" and ":00" yields "yyyy-MM-dd
        // HH:mm:ss".
        String strStartTime = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        startTime = strStartTime + PreferenceFacade.getString("sleep_start_time", "12:00") + ":00";
        endTime = strStartTime + PreferenceFacade.getString("sleep_end_time", "14:00") + ":00";
        // Cutting after the first '-' drops the year, and dropping the last three characters
        // removes ":00". "yyyy-MM-dd 12:00:00" is therefore shown as "MM-dd 12:00", the same shape
        // the time picker writes.
        mStartSleep.setText(startTime.substring(startTime.indexOf("-") + 1, this.startTime.length() - 3));
        mEndSleep.setText(endTime.substring(endTime.indexOf("-") + 1, this.endTime.length() - 3));
    }

    @SuppressLint("StaticFieldLeak")
    private void uploadPhotos() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                for (UploadPhoto uploadPhoto : uploadPhotos) {
                    // Only photos added on this screen carry the need-upload flag. Entries built
                    // from an existing moment's thumbnails are left out unless their flag is set.
                    if (uploadPhoto.isneedUpload()) {
                        pendingUploadPhotos.add(uploadPhoto);
                    }
                }
                // All pending items are written in one insert call on the background thread, away
                // from the UI thread.
                daoManager.insertPhotoUpload(pendingUploadPhotos);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The flag and the event tell other screens that the moment list has changed and
                // should reload.
                HappeningHolder.isMomentRefresh = true;
                postEvent(new EmptyEvent());
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                for (UploadPhoto uploadPhoto : uploadPhotos) {
                    // Every photo is tied to the current batch. Photos with no children of their
                    // own are tagged with the whole selected group.
                    uploadPhoto.setBatchId(batchId);
                    if (uploadPhoto.getStudents() == null || uploadPhoto.getStudents().size() == 0) {
                        uploadPhoto.setStudents(childList);
                    }
                }
            }
        }.execute(null, null, null);
    }

    /**
     * Created once along with the activity. Only its year is read, to put the year back in front
     * of the picked time.
     */
    Calendar calendar = Calendar.getInstance();

    @OnClick({R.id.img_infant_child_modify, R.id.iv_photo, R.id.btn_study_add_activity, R.id.start_sleep, R.id.end_time, R.id.tv_sleep_enough, R.id.tv_sleep_general, R.id.tv_sleep_less})
    void click(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                showPhotoDialog();
                break;
            case R.id.img_infant_child_modify:
                Intent intent = new Intent(hostActivity, ChildSelectActivity.class);
                // The current selection is sent so that the picker can open with these children
                // already marked. The result comes back under the same extra key.
                intent.putParcelableArrayListExtra("extraSelectChildList", childList);
                startActivityForResult(intent, 1);
                break;
            case R.id.start_sleep:
                showTimePicker(1);
                break;
            case R.id.end_time:
                showTimePicker(2);
                break;

            case R.id.btn_study_add_activity:
                // Only the start time is required. An empty end time is allowed and is sent as an
                // empty string.
                if (TextUtils.isEmpty(startTime)) {
                    Toast.makeText(SleepActivity.this, getString(R.string.please_set_time), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isUpdateMode) {
                    showUpdateConfirm();
                } else {
                    showAddConfirm();
                }
                break;

            case R.id.tv_sleep_enough:
                selectSleepQuality(0);
                break;
            case R.id.tv_sleep_general:
                selectSleepQuality(1);
                break;
            case R.id.tv_sleep_less:
                selectSleepQuality(2);
                break;
        }
    }

    /**
     * Works as a toggle among three exclusive options. Tapping the chosen option again clears all
     * three and sets sleepQuality to -1, and tapping another highlights only that one.
     */
    private void selectSleepQuality(int num) {
        if (num == 0) {
            if (sleepQuality == 0) {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = -1;
            } else {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.white));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = 0;
            }
        } else if (num == 1) {
            if (sleepQuality == 1) {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = -1;
            } else {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.white));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = 1;
            }
        } else {
            if (sleepQuality == 2) {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.black));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                sleepQuality = -1;
            } else {
                tvSleepEnough.setTextColor(getResources().getColor(R.color.black));
                tvSleepEnough.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepGeneral.setTextColor(getResources().getColor(R.color.black));
                tvSleepGeneral.setBackgroundResource(R.drawable.bg_sleep_quality_default);
                tvSleepLess.setTextColor(getResources().getColor(R.color.white));
                tvSleepLess.setBackgroundResource(R.drawable.bg_sleep_quality);
                sleepQuality = 2;
            }
        }
    }

    /**
     * 添加照片
     *
     * @param photoUri  照片路径
     * @param photoName 照片名称
     */
    private void addPhoto(String photoUri, String photoName) {
        final UploadPhoto uploadPhoto = new UploadPhoto();
        uploadPhoto.setPhotoName(photoName);
        uploadPhoto.setPhotoUri(photoUri);
        // A random UUID gives each upload a unique key, even when two photos share a file name.
        uploadPhoto.setUuid(UUID.randomUUID().toString());
        uploadPhoto.setIsneedUpload(true);
        uploadPhotos.add(uploadPhoto);

        // The flag was set just above, so this branch always runs. Both lists therefore grow
        // together and their indexes stay aligned.
        if (uploadPhoto.isneedUpload()) {
            final Photo photo = new Photo();
            photo.setPhoto(uploadPhoto.getPhotoUri());
            photo.setThumb(uploadPhoto.getPhotoUri());
            photoList.add(photo);
        }

        // The grid adapter reads photoList directly, so a full refresh is enough to show the new
        // thumbnail.
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Shows a bottom sheet for choosing between the gallery and the camera. The dialog is
     * cancelled after any of its three buttons is tapped, the cancel button included.
     */
    private void showPhotoDialog() {
        View mPopView = LayoutInflater.from(this).inflate(R.layout.popup_take_photo, null);

        final Dialog dialog = new Dialog(hostActivity, R.style.Theme_Light_Dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        // Removing the decor padding together with a MATCH_PARENT width lets the sheet span the
        // full screen width.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.setContentView(mPopView);
        dialog.show();

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_select_photo:
                        // The gallery screen is started for result with request code 4, which
                        // onActivityResult reads through its "imagePath" extra.
                        launchActivity(ImagesActivity.class, null, true, 4, false);
                        break;
                    case R.id.tv_take_photo:
                        takePhoto();
                        break;
                }
                dialog.cancel();
            }
        };

        TextView tv_select_photo = (TextView) mPopView.findViewById(R.id.tv_select_photo);
        TextView tv_take_photo = (TextView) mPopView.findViewById(R.id.tv_take_photo);
        TextView tv_cancel = (TextView) mPopView.findViewById(R.id.tv_cancel);

        tv_select_photo.setOnClickListener(clickListener);
        tv_take_photo.setOnClickListener(clickListener);
        tv_cancel.setOnClickListener(clickListener);
    }

    // type 1：开始时间，2：结束时间；结束时间须晚于开始时间
    private void showTimePicker(final int type) {
        // The picker returns a full Date. Only "MM-dd HH:mm", characters 5 to 16 of the formatted
        // string, is shown, and the year of the calendar field is joined back on for the stored
        // value.
        TimePickerBuilder pvTime = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String sTime = format.format(date);
                timesPicked = true;
                if (1 == type) {
                    // Removing '-', ':' and ' ' from "MM-dd HH:mm" gives one MMddHHmm number, so
                    // later moments compare as larger. For the same month and day, 12:00 and 14:30
                    // differ by 230, so that pair is kept.
                    long starTime = Long.parseLong(sTime.substring(5, 16).replace("-", "").replace(":", "").replace(" ", ""));
                    // With no end time shown, any start is accepted. Otherwise the new start must
                    // be strictly before the shown end, or the start is cleared.
                    if (StringUtils2.isEmpty(mEndSleep.getText().toString())) {
                        mStartSleep.setText(sTime.substring(5, 16));
                        startTime = String.valueOf(calendar.get(Calendar.YEAR)) + sTime.substring(4);
                    } else {
                        long endTime = 0;
                        try {
                            // An unparsable end label leaves endTime at 0. The difference is then
                            // negative, so the new start is cleared.
                            endTime = Long.parseLong(String.valueOf(mEndSleep.getText()).replace("-", "").replace(":", "").replace(" ", ""));
                        } catch (Exception e) {
                        }
                        if (endTime - starTime > 0) {
                            mStartSleep.setText(sTime.substring(5, 16));
                            startTime = String.valueOf(calendar.get(Calendar.YEAR)) + sTime.substring(4);
                        } else {
                            mStartSleep.setText("");
                            startTime = "";
                        }
                    }
                } else if (2 == type) {
                    long starTime = 0;
                    try {
                        // An empty or unparsable start label leaves starTime at 0, so any picked
                        // end time counts as later and is kept.
                        starTime = Long.parseLong(String.valueOf(mStartSleep.getText()).replace("-", "").replace(":", "").replace(" ", ""));
                    } catch (Exception e) {
                    }
                    long endTime = Long.parseLong(sTime.substring(5, 16).replace("-", "").replace(":", "").replace(" ", ""));
                    // An end equal to or before the start clears both the end label and the stored
                    // end time. It does not keep the last valid end.
                    if (endTime - starTime > 0) {
                        mEndSleep.setText(sTime.substring(5, 16));
                        SleepActivity.this.endTime = String.valueOf(calendar.get(Calendar.YEAR)) + sTime.substring(4);
                    } else {
                        mEndSleep.setText("");
                        SleepActivity.this.endTime = "";
                    }
                }
            }
        });
        // In this picker library the flags are year, month, day, hour, minute and second. Only
        // month, day, hour and minute can be chosen, which matches the "MM-dd HH:mm" text.
        boolean[] type2 = new boolean[]{false, true, true, true, true, false};
        pvTime.setType(type2);
        pvTime.setSubmitColor(getResources().getColor(R.color.infant_food));
        pvTime.setCancelColor(getResources().getColor(R.color.infant_food));
        TimePickerView pwTime = pvTime.build();
        pwTime.setDate(Calendar.getInstance());
        pwTime.show();
    }

    @Override
    protected void initViews() {
        super.initViews();

        rvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvChildList.setAdapter(childAdapter);
        // The photo grid must exist before the edit branches below call
        // photoAdapter.notifyDataSetChanged.
        initPhotoGrid();
        mTitleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh", false);
                // The back icon returns result code 1 with is_need_to_refresh false, so the caller does
                // not reload.
                setResult(1, intent);
                finish();
                return;
            }
        });

        Intent intent = getIntent();
        try {
            isUpdateMode = intent.getBooleanExtra("infant_update", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Chooses the source in edit mode. True means the entry comes as a serialized MonentItem
        // under "UPDATE_MOUNT", false means a parcelable ActivityItem with its photos in separate
        // extras.
        boolean isUpdate = intent.getBooleanExtra("UPDATE_FROM_ALL", false);
        if (isUpdateMode) {
            // Run first as a fallback. fillFromMoment and fillFromActivity then overwrite the
            // times with the stored entry's values.
            initSleepTimes();
            if (isUpdate) {
                MonentItem momentItem = (MonentItem) intent.getSerializableExtra("UPDATE_MOUNT");
                if (momentItem != null) {
                    fillFromMoment(momentItem);
                    activityId = momentItem.getActivityid();
                    batchId = momentItem.getBanchid();

                    // A can_update of 0 hides the save button and shows no delete icon, so the
                    // entry is read-only on this screen.
                    if (momentItem.getCan_update() == 0) {
                        btn_sleep.setVisibility(View.GONE);
                    } else {
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDeleteConfirm();
                            }
                        });
                    }
                }

                // Existing photos are known only by their thumbnail URIs. The upload flag is not
                // set here, so uploadPhotos does not queue them again.
                for (MonentItem.MonentPhoto phone : momentItem.getMonentPhotos()) {
                    UploadPhoto uploadPhoto = new UploadPhoto();
                    uploadPhoto.setPhotoUri(phone.getThumb());
                    uploadPhotos.add(uploadPhoto);
                }
                // photoList is rebuilt from uploadPhotos, one Photo per entry in the same order,
                // to keep the indexes used by PhotoHandler aligned.
                if (uploadPhotos != null && uploadPhotos.size() > 0) {
                    photoList.clear();
                    for (UploadPhoto uploadPhoto : uploadPhotos) {
                        Photo photo = new Photo();
                        photo.setPhoto(uploadPhoto.getPhotoUri());
                        photo.setThumb(uploadPhoto.getPhotoUri());
                        photoList.add(photo);
                    }
                }
                photoAdapter.notifyDataSetChanged();
            } else {
                ActivityItem activityItem = intent.getParcelableExtra("activity_item");
                if (activityItem != null) {
                    fillFromActivity(activityItem);
                    activityId = activityItem.getId();
                    // Here the batch id comes from its own int extra, -1 when it is missing, and
                    // not from the item.
                    batchId = intent.getIntExtra("activity_photo_id", -1);

                    if (Integer.parseInt(activityItem.getCan_update()) == 0) {
                        btn_sleep.setVisibility(View.GONE);
                    } else {
                        mTitleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDeleteConfirm();
                            }
                        });
                    }
                }

                // The photo extra is read inside the try, so a failure while reading or copying it
                // is printed instead of stopping the screen from opening.
                try {
                    List<UploadPhoto> activityPhotoItems = (List<UploadPhoto>) intent.getSerializableExtra("activity_photo_item");
                    uploadPhotos.addAll(activityPhotoItems);
                    if (activityPhotoItems != null && activityPhotoItems.size() > 0) {
                        photoList.clear();
                        if (activityPhotoItems != null && activityPhotoItems.size() > 0) {
                            for (UploadPhoto uploadPhoto : activityPhotoItems) {
                                Photo photo = new Photo();
                                photo.setPhoto(uploadPhoto.getPhotoUri());
                                photo.setThumb(uploadPhoto.getPhotoUri());
                                photoList.add(photo);
                            }
                        }
                        photoAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Add mode only: the right title text opens the screen for default sleep times.
            // onResume then rereads the times through initSleepTimes as long as none has been
            // picked.
            mTitleBar.setRightTextColor(getResources().getColor(R.color.color_fe7853));
            mTitleBar.setRightText(R.string.set_default_time, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getBaseContext(), SleepDefaultActivity.class));
                }
            });
            // A batch id is requested as soon as the add form opens. ensureBatchId and
            // requestBatchIdAndSubmit request again if it is still not positive.
            if (batchId < 0) {
                batchId = requestBatchId();
            }

            ArrayList<Student> selectedChildList = intent
                    .getParcelableArrayListExtra("extraSelectChildList");
            if (selectedChildList != null && selectedChildList.size() > 0) {
                setChildList(selectedChildList);
            }
        }

        // Clearing removes only the end time. It also sets timesPicked, so onResume does not put
        // the default end time back.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEndSleep.setText("");
                endTime = "";
                timesPicked = true;
                return;
            }
        });
    }

    /**
     * Copies a server activity into the form. Times come as "yyyy-MM-ddTHH:mm...": the 'T' becomes
     * a space, characters 5 to 16 form the label, and the first 16 plus ":00" form the stored
     * value.
     */
    private void fillFromActivity(ActivityItem activity) {
        btn_sleep.setText(R.string.txt_infant_food_keep);
        noteSleep.setText(activity.getNote());
        mStartSleep.setText(activity.getActivity().getStart_time().replace("T", " ").substring(5, 16));
        startTime = activity.getActivity().getStart_time().replace("T", " ").substring(0, 16) + ":00";

        // An end time shorter than 16 characters after trimming is left unparsed. This prevents
        // substring(5, 16) from running past the end of a short string.
        if (activity.getActivity().getEnd_time().trim().length() >= 16) {
            mEndSleep.setText(activity.getActivity().getEnd_time().replace("T", " ").substring(5, 16));
            endTime = activity.getActivity().getEnd_time().replace("T", " ").substring(0, 16) + ":00";
        }
        // Checked after the parse, so an empty end time always leaves both the label and the
        // stored value empty.
        if (StringUtils2.isEmpty(activity.getActivity().getEnd_time())) {
            mEndSleep.setText("");
            endTime = "";
        }

        // The children are replaced and not merged, and each one's id, avatar and full name are
        // carried over.
        int size = childList.size();
        childList.clear();
        childAdapter.notifyItemRangeRemoved(0, size);
        List<ActivityItem.Student> students = activity.getStudentList();
        if (activity.getStudentList() != null && activity.getStudentList().size() > 0) {
            for (ActivityItem.Student studentItem : students) {
                Student student = new Student();
                student.setStudentId(studentItem.getId());
                student.setAvatar(studentItem.getAvatar_url());
                student.setStudentName(studentItem.getFullName());
                childList.add(student);
            }
            childAdapter.notifyItemRangeInserted(0, childList.size());
        }
    }

    /**
     * Same filling as fillFromActivity for a moment item, which also restores the quality tag.
     * Here the substring is cut before the 'T' is replaced, which gives the same "MM-dd HH:mm"
     * label.
     */
    private void fillFromMoment(MonentItem momentItem) {
        btn_sleep.setText(R.string.txt_infant_food_keep);
        noteSleep.setText(momentItem.getNots());
        mStartSleep.setText(momentItem.getDate().substring(5, 16).replace("T", " "));
        startTime = momentItem.getDate().substring(0, 16).replace("T", " ") + ":00";

        // Only a full timestamp with a 'T' and more than 10 characters is parsed. A date on its
        // own is skipped.
        if (momentItem.getEndTime().contains("T") && momentItem.getEndTime().length() > 10) {
            mEndSleep.setText(momentItem.getEndTime().substring(5, 16).replace("T", " "));
            endTime = momentItem.getEndTime().substring(0, 16).replace("T", " ") + ":00";
        }
        if (StringUtils2.isEmpty(momentItem.getEndTime())) {
            mEndSleep.setText("");
            endTime = "";
        }

        int size = childList.size();
        childList.clear();
        childAdapter.notifyItemRangeRemoved(0, size);
        List<MonentItem.StudentInfo> students = momentItem.getStudentInfo();
        if (momentItem.getStudentInfo() != null && momentItem.getStudentInfo().size() > 0) {
            for (MonentItem.StudentInfo studentInfo : students) {
                // Moment students carry only an id and an avatar, so no name is set here.
                Student student = new Student();
                student.setStudentId(studentInfo.getId());
                student.setAvatar(studentInfo.getAvatar_url());
                childList.add(student);
            }
            childAdapter.notifyItemRangeInserted(0, childList.size());
        }

        // Each tag of 0, 1 or 2 goes through the toggle. sleepQuality starts at -1, so the tag is
        // selected and not toggled off, and any other tag leaves no quality chosen.
        if (momentItem.getTag() == 0) {
            selectSleepQuality(0);
        } else if (momentItem.getTag() == 1) {
            selectSleepQuality(1);
        } else if (momentItem.getTag() == 2) {
            selectSleepQuality(2);
        }
    }

    /**
     * After confirmation the update is posted and, when a batch id and photos exist, the photos
     * are queued in the same tap. The two do not wait for each other.
     */
    private void showUpdateConfirm() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_update);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitUpdate();

                if (batchId > 0 && uploadPhotos.size() > 0) {
                    uploadPhotos();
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

    private void submitUpdate() {
        JsonObject jsonMap = new JsonObject();
        // String.valueOf gives the note text as it stands, or an empty string for an empty field.
        String str_notes = String.valueOf(noteSleep.getText());

        JsonArray arrayStudent = new JsonArray();
        for (Student s : childList) {
            arrayStudent.add(s.getStudentId());
        }
        jsonMap.add("students", arrayStudent);
        jsonMap.addProperty("start_time", startTime);
        jsonMap.addProperty("end_time", endTime);
        jsonMap.addProperty("notes", str_notes);
        // The tag is always sent, including "-1" when no quality is chosen. Adding, by contrast,
        // leaves the key out.
        jsonMap.addProperty("tag", String.valueOf(sleepQuality));

        String url = AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/update/";
        HttpClient.postJson(url, jsonMap, this,
                new HttpClient.ResponseCallback<InfantUpdateReturn.NapUpdate>() {
                    @Override
                    public InfantUpdateReturn.NapUpdate parseResponse(String responseStr) {
                        InfantUpdateReturn.NapUpdate napUpdate = JsonUtils.fromJsonString(responseStr, InfantUpdateReturn.NapUpdate.class);
                        return napUpdate;
                    }

                    @Override
                    public void onSuccess(InfantUpdateReturn.NapUpdate res) {
                        // Only a status of 1 closes the screen with the refresh flag. Any other
                        // status leaves the form open.
                        if (1 == res.getStatus() && isUpdateMode) {
                            Intent intent = new Intent();
                            intent.putExtra("is_need_to_refresh", true);
                            setResult(1, intent);
                            finish();
                        }
                    }
                });
    }

    private void showAddConfirm() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_add);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // A batch id is requested only if none is held. Photos are queued and the activity
                // is posted once a positive id is held.
                if (batchId > 0) {
                    uploadPhotos();
                    submitNewActivity();
                } else {
                    requestBatchIdAndSubmit();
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
     * Fetches a fresh batch id and then does the same two steps as the direct path in
     * showAddConfirm. A response with an id of zero or less does nothing.
     */
    private void requestBatchIdAndSubmit() {
        String url = AppPaths.baseUrl + "/api/photobatch/";
        HttpClient.get(url, this, new HttpClient.ResponseCallback<NetworkBean.GetBatchIdRsp>() {
            @Override
            public NetworkBean.GetBatchIdRsp parseResponse(String responseStr) {
                return JsonUtils.fromJsonString(responseStr, NetworkBean.GetBatchIdRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetBatchIdRsp response) {
                batchId = response.id;
                if (batchId > 0) {
                    uploadPhotos();
                    submitNewActivity();
                }
            }
        });
    }

    private void submitNewActivity() {
        // Builds the create body. photobatch links the entry to the photos queued under the same
        // id, which is why the add paths require a positive id first.
        JsonObject jsonMap = new JsonObject();
        jsonMap.addProperty("photobatch", batchId);
        String str_notes = String.valueOf(noteSleep.getText());

        JsonArray arrayStudent = new JsonArray();
        for (Student s : childList) {
            arrayStudent.add(s.getStudentId());
        }

        // Sent as the string "1" for every entry saved from this screen.
        jsonMap.addProperty("activity_type", String.valueOf(1));
        jsonMap.add("students", arrayStudent);
        jsonMap.addProperty("start_time", startTime);
        jsonMap.addProperty("end_time", endTime);
        jsonMap.addProperty("notes", str_notes);
        // The tag is sent only when a quality is chosen. A missing key means no quality.
        if (sleepQuality != -1) {
            jsonMap.addProperty("tag", String.valueOf(sleepQuality));
        }

        String url = AppPaths.baseUrl + "/api/infanttracking/activity/";
        HttpClient.postJson(url, jsonMap, this,
                new HttpClient.ResponseCallback<InfantRespanse.SleepResp>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    // onSuccess closes the screen. onError only hides the loading view.
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public void onError(int codeInner, String message, String student) {
                        hideLoading();
                    }

                    @Override
                    public InfantRespanse.SleepResp parseResponse(String responseStr) {
                        InfantRespanse.SleepResp sleepRep = JsonUtils.fromJsonString(responseStr, InfantRespanse.SleepResp.class);
                        return sleepRep;
                    }

                    @Override
                    public void onSuccess(InfantRespanse.SleepResp samayUpdate) {
                        // Closing sets no result, unlike update and delete, so no refresh flag is
                        // passed back after an add.
                        finish();
                    }
                });
    }

    /**
     * Called after each photo is added, so an id request starts as early as possible when the add
     * form opened without one.
     */
    private void ensureBatchId() {
        if (batchId <= 0) {
            batchId = requestBatchId();
        }
    }

    /**
     * Deletes the edited entry. onFinish, not onSuccess, sets the refresh result and closes the
     * screen, so this happens however the request ends.
     */
    private void deleteActivity() {
        String url = AppPaths.baseUrl + "/api/infanttracking/activity/" + activityId + "/delete/";
        HttpClient.delete(url, null, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();
                Intent intent = new Intent();
                intent.putExtra("is_need_to_refresh", true);
                setResult(1, intent);
                finish();
            }

            @Override
            public Object parseResponse(String responseStr) {
                // The body is not needed. onSuccess does nothing and all the work is in onFinish.
                return null;
            }

            @Override
            public void onSuccess(Object rsp) {
            }
        });
    }

    private void showDeleteConfirm() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(R.string.sure_to_delete);
        builder.setTitle(R.string.txt_alert_hint);
        builder.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child screen is ignored entirely. photoPath keeps the last generated path,
        // but no photo is added.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1:
                ArrayList<Student> selectedChildList = data
                        .getParcelableArrayListExtra("extraSelectChildList");
                if (selectedChildList != null) {
                    int size = childList.size();
                    childList.clear();
                    childAdapter.notifyItemRangeRemoved(0, size);
                    childList.addAll(selectedChildList);
                    childAdapter.notifyItemRangeInserted(0, childList.size());
                }
                break;
            case 3:
                // Camera result: photoPath is the file named in takePhoto. Compression rewrites it
                // in place, and its name is taken only when the file exists.
                File file = new File(photoPath);
                if (file.exists()) {
                    photoName = file.getName();
                    compressPhoto(photoPath);
                }
                // addPhoto runs even when the camera file is missing, using whatever photoName was
                // last set.
                addPhoto(photoPath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Request code 4 is the gallery pick from showPhotoDialog. The path comes from the
                // "imagePath" extra. The compressed copy goes to a new file, so the gallery
                // original is left as it was.
                String galleryPath = (String) data.getCharSequenceExtra("imagePath");
                photoName = FileUtils.getFileNameFromPath(galleryPath);
                new File(AppPaths.imagesDir).mkdirs();
                photoPath = AppPaths.imagesDir + "Sunkid" + System.currentTimeMillis() + ".jpg";
                // A null from compressImage means no compressed copy was written. The original
                // gallery path is then used as it is.
                if (FoodActivity.compressImage(galleryPath, photoPath) == null)
                    photoPath = galleryPath;
                addPhoto(photoPath, photoName);
                ensureBatchId();
                mGridView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    protected void initPhotoGrid() {
        // The handler gets the activity, so grid taps in the adapter can reach photoList and
        // uploadPhotos.
        photoAdapter = new PhotoListAdapter(this, photoList, new PhotoHandler(this));
        mGridView.setAdapter(photoAdapter);
        mGridView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edits keep their stored times. In add mode the defaults are reread on every resume until
        // the user touches a time.
        if (!isUpdateMode && !timesPicked) {
            initSleepTimes();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run while this activity is destroyed. Without this the path would be
        // lost, and case 3 would not find the captured file.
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
        startActivityWithBundle(PreviewPhotoActivity.class, bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep;
    }

    /**
     * Filled in uploadPhotos' background step with every photo whose upload flag is set, then
     * passed as a whole to insertPhotoUpload.
     */
    ArrayList<UploadPhoto> pendingUploadPhotos = new ArrayList<UploadPhoto>();

}
