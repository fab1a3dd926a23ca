/*
 * Records one student's sign-in or sign-out from an attendance screen, with an optional body
 * temperature, an optional pick-up parent and an optional camera photo. The launching intent
 * supplies the student, the date, the attendance type and the parent list; setup then fills the
 * time wheels, the temperature choices, the camera preview and the binding to the Bluetooth
 * thermometer service. Pressing the sign button either submits at once or first takes a photo, and
 * the picture callback then submits. After the record is posted, a saved photo goes through three
 * network steps: fetch an upload credential, send the file as a multipart form, then bind the
 * stored key to the attendance.
 */
package com.draralia.teacher.module.attendance;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.AddRecordEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.http.ProgressListener;
import com.draralia.teacher.http.ProgressRequestBody;
import com.draralia.teacher.model.Parent;
import com.draralia.teacher.model.UploadPhotoRsp;
import com.draralia.teacher.model.health_attendance.CreateConsumableResponse;
import com.draralia.teacher.module.attendance.adapter.ParentPickAdapter;
import com.draralia.teacher.module.attendance.service.BlueToothService;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.CameraPreview;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.FileUtils;
import com.draralia.teacher.util.ImageUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ThreadUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import com.draralia.teacher.util.AttendanceFlags;
public class AddAttendanceActivity extends BaseActivity {


    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.tv_temperature)
    CustomerTextView tv_temperature;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.wheel_hour)
    WheelView wheel_hour;
    @BindView(R.id.wheel_min)
    WheelView wheel_min;
    @BindView(R.id.recycler_picker)
    RecyclerView recycler_picker;
    @BindView(R.id.cb_tab_temp)
    CheckBox cb_tab_temp;
    @BindView(R.id.cb_take_photo)
    CheckBox cb_take_photo;
    @BindView(R.id.relative_take_photo)
    RelativeLayout relative_take_photo;
    @BindView(R.id.fl_camera)
    FrameLayout fl_camera;
    @BindView(R.id.iv_take_pic)
    ImageView iv_take_pic;
    @BindView(R.id.tv_sign)
    CustomerTextView tv_sign;
    @BindView(R.id.rg_time)
    RadioGroup rg_time;

    /**
     * Read from the "student_id" extra, with 0 when it is absent; sent as "student" in the record
     * and as "student_id" when binding the photo.
     */
    private long studentId;
    /**
     * Day string from the "date" extra; posted as "daily_overview", and combined with the wheel
     * time to give the photo binding's date.
     */
    private String date;
    /**
     * 0 selects the sign-in title, text and background, and any other value selects sign-out; it
     * is posted as a string, for example "1".
     */
    private int attendanceType;
    private BlueToothService bluetoothService;

    /**
     * Filled once from the "parents" extra and shared with parentAdapter, so changing the checked
     * flags here changes what the list shows.
     */
    private ArrayList<Parent> parents = new ArrayList<>();
    private List<Integer> hours = new ArrayList<>();
    private List<String> minutes = new ArrayList<>();


    /**
     * The adapter is built around the same list object, so items added to parents later are shown
     * after notifyDataSetChanged.
     */
    private ParentPickAdapter parentAdapter = new ParentPickAdapter(parents);
    /**
     * 0 means no pick-up parent is chosen, and submitAttendance sends the pick-up fields only when
     * this is above 0.
     */
    private long pickupParentId = 0;
    private String pickupParentName = "";

    /**
     * Positions in hours and minutes for the shown temperature, shared by initTemperature, the
     * picker and the temperature checkbox; index 1 with index 4 shows "36.4".
     */
    private int hourIndex;
    private int minuteIndex;
    /**
     * Assigned when the picker is built; the custom buttons read it only after show(), so it is
     * set by the time they are clicked.
     */
    private OptionsPickerView pickerView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_attendance;
    }

    // hours holds the whole degrees 35-41, minutes the decimals .0-.9
    private void initTimeData() {
        // The loop runs ten times to give all ten decimals, and the i < 7 guard stops the degrees
        // after seven values, so the last added is 41.
        int hour = 35;
        for (int i = 0; i < 10; i++) {
            minutes.add(".".concat(String.valueOf(i)));
            if (i < 7) {
                hours.add(hour);
                hour++;
            }
        }
        // Must come after both lists are filled, because initTemperature indexes into them.
        initTemperature();
    }

    /**
     * Moves both wheels to the device clock; at 14:07 the hour wheel goes to item 14 and the
     * minute wheel to item 7, which match the 0-23 and 0-59 adapters.
     */
    private void setCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        wheel_hour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheel_min.setCurrentItem(calendar.get(Calendar.MINUTE));
    }

    /**
     * Math.random() is below 1, so the hour item falls in 0-22 and the minute item in 0-59.
     */
    private void setRandomTime() {
        wheel_hour.setCurrentItem((int) (Math.random() * 23));
        wheel_min.setCurrentItem((int) (Math.random() * 60));
    }

    private void initTemperature() {
        // Fixes the degree at index 1 (36) and picks a random decimal index 0-9, so the first
        // value shown is between 36.0 and 36.9.
        hourIndex = 1;
        minuteIndex = (int) (Math.random() * minutes.size());
        tv_temperature.setText(String.valueOf(hours.get(hourIndex)).concat(minutes.get(minuteIndex)));
    }

    private void showTimePicker() {
        // Despite the name, this picker chooses the temperature: the first column lists the whole
        // degrees and the second lists the decimals, and a confirmed choice stores both indexes
        // and rebuilds the text.
        OptionsPickerBuilder timePickerViewBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int hourOption, int minuteOption, int optionsCity, View v) {
                hourIndex = hourOption;
                minuteIndex = minuteOption;
                tv_temperature.setText(String.valueOf(hours.get(hourOption)).concat(minutes.get(minuteOption)));
            }
        });
        // Replaces the library's default header with a custom layout, so its buttons must be wired
        // here for the picker to return or close.
        timePickerViewBuilder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                Button btnSubmit = v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.yes));
                Button btnCancel = v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.gray));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // returnData hands the current wheel positions to onOptionsSelect above,
                        // and dismiss then closes the picker.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pickerView.dismiss();
                    }
                });
            }
        });
        timePickerViewBuilder.isDialog(false);
        pickerView = timePickerViewBuilder.build();
        // The second column takes one list for each first-column entry; the same decimals list is
        // reused for all seven degrees, so every degree offers .0 to .9.
        List<List<String>> strings = new ArrayList<>();
        for (int i = 0; i < hours.size(); i++) {
            strings.add(minutes);
        }
        pickerView.setPicker(hours, strings);
        // Opens on the last chosen or initial indexes, so reopening shows the current value.
        pickerView.setSelectOptions(hourIndex, minuteIndex);
        pickerView.show();
    }


    /**
     * Takes the photo whether or not focusing succeeds; if autoFocus throws, for example when the
     * camera is null or not previewing, the photo is still attempted.
     */
    public void autoFocusThenTakePhoto() {
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    takePhoto();
                }
            });
        } catch (Exception e) {
            takePhoto();
        }
    }

    /**
     * Only logs the shutter event; passing a shutter callback to takePicture is what lets the
     * device play its shutter sound.
     */
    private Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {
        @Override
        public void onShutter() {
            LogKt.logMessage("myShutterCallback:onShutter...");
        }
    };


    /**
     * Only the JPEG callback is given, and the raw callback is null; a null camera is logged and
     * nothing is captured or submitted.
     */
    private void takePhoto() {
        if (camera != null) {
            camera.takePicture(myShutterCallback, null, myPictureCallback);
        } else {
            LogKt.logMessage("Camera is Error");
        }
    }


    /**
     * True while the live preview runs; the picture callback sets it false, and the take-photo
     * icon uses it to choose between retaking and capturing.
     */
    private boolean isPreviewing = true;


    /**
     * Runs after each capture, whether it comes from the sign button or the photo icon, so every
     * successful capture also submits a record.
     */
    private Camera.PictureCallback myPictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] arg0, Camera arg1) {
            Bitmap bitmap = null;

            if (arg0 != null) {
                bitmap = BitmapFactory.decodeByteArray(arg0, 0, arg0.length);
                // Stops the preview only when JPEG data arrived, leaving the captured frame on
                // screen.
                camera.stopPreview();
            }
            if (bitmap != null) {
                // Saves the decoded bitmap under a millisecond-timestamp name and then shrinks and
                // rotates it; if the saved file cannot be decoded again, photoPath becomes null
                // and the later upload is skipped.
                photoPath = compressPhoto(FileUtils.saveBitmap(String.valueOf(System.currentTimeMillis()), bitmap));
                isPreviewing = false;
                iv_take_pic.setBackgroundResource(R.drawable.ic_sign_take_photo_again);
                // Both calls start asynchronous requests, so the record post and the photo upload
                // run side by side rather than one after the other.
                submitAttendance();
                uploadSavedPhoto();

            }
        }
    };

    /**
     * Builds the JSON record from the fields and views, posts it with a loading indicator, and
     * closes the screen when the post succeeds.
     */
    private void submitAttendance(){
        EventTracker.trackAddAttendance();
        // Wheel items are joined without zero padding, so hour 9 and minute 5 give "9:5".
        final String time = wheel_hour.getCurrentItem() + ":" + wheel_min.getCurrentItem();
        showLoading();
        JsonObject params = new JsonObject();
        params.addProperty("daily_overview", date);
        params.addProperty("student", studentId);
        params.addProperty("recorded_on", time);
        // When the temperature checkbox is off the text is "0.0", which is not empty, so "0.0" is
        // still sent.
        if (!TextUtils.isEmpty(tv_temperature.getText().toString())) {
            params.addProperty("temperature", tv_temperature.getText().toString());
        }
        params.addProperty("attendance_type", String.valueOf(attendanceType));
        // A parent that was tapped and then tapped again resets this to 0, so no pick-up fields
        // are sent.
        if (pickupParentId > 0) {
            params.addProperty("pick_up", pickupParentId);
            params.addProperty("pick_up_name", pickupParentName);
        }
        LogKt.logMessage("dbg params :" + params.toString());
        // The base URL is prefixed here, while the two photo endpoints below pass bare paths to
        // the same helper.
        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/v2023/", params, this, new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToAddRecordRsp parseResponse(String data) {
                return JsonUtils.fromJsonString(data, NetworkBean.PostToAddRecordRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToAddRecordRsp rsp) {
                // Marks the attendance data as changed before closing, for code that checks this
                // shared flag later.
                AttendanceFlags.recordChanged = true;
                if (rsp != null) {
                    postEvent(new AddRecordEvent(rsp));
                }
                // Closes the screen on every successful post, even when the parsed response is
                // null and no event is posted.
                finish();
            }
        });
    }

    /**
     * Set by the picture callback to the processed photo's path, or null when processing failed;
     * read only by uploadSavedPhoto.
     */
    private String photoPath;


    /**
     * Uploads the last taken photo if its file exists.
     */
    private void uploadSavedPhoto() {
        // Returns quietly for a null or empty path or a missing file, and any exception is logged
        // instead of being thrown into the picture callback.
        try {
            if (photoPath == null || photoPath.equals("")) {
                return;
            }
            File f = new File(photoPath);
            if (!f.exists()) {
                return;
            }
            uploadPhoto(photoPath);
        } catch (Exception e) {
            LogKt.logMessage(e.getMessage());
        }
    }

    @OnClick({R.id.tv_sign, R.id.iv_take_pic, R.id.relative_take_photo, R.id.tv_temperature})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sign:
                // With photos on and a camera open, the record is submitted from the picture
                // callback once the shot is saved. Otherwise it is submitted at once.
                if (PreferenceFacade.getBoolean("take_photo", true) && camera != null) {
                    autoFocusThenTakePhoto();
                } else {
                    submitAttendance();
                }
                break;
            case R.id.iv_take_pic:
                // After a capture, the first tap resumes the preview and restores the icon; the
                // next tap captures, which also submits the record through the picture callback.
                if (!isPreviewing) {
                    isPreviewing = true;
                    iv_take_pic.setBackgroundResource(R.drawable.ic_sign_take_photo);
                    camera.startPreview();
                } else {
                    takePhoto();
                }
                break;
            case R.id.relative_take_photo:
                // Tapping the photo area only refocuses; the callback ignores the result, and a
                // null camera or a refused focus is swallowed by the empty catch.
                Camera.AutoFocusCallback cb = new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {

                    }
                };
                try {
                    camera.autoFocus(cb);
                } catch (Exception e) {
                }
                break;
            case R.id.tv_temperature:
                showTimePicker();
                break;
            default:
                break;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // Expects a serializable ArrayList of Parent under "parents"; the other extras fall back
        // to 0 or null when missing.
        parents.addAll((ArrayList<Parent>) getIntent().getSerializableExtra("parents"));
        date = getIntent().getStringExtra("date");
        attendanceType = getIntent().getIntExtra("type", 0);
        studentId = getIntent().getLongExtra("student_id", 0);

        // Type 0 shows the sign-in title, text and background; every other value shows the
        // sign-out set.
        if (attendanceType == 0) {
            title_bar.setTitle(getResources().getString(R.string.attendance_sign_in));
            tv_sign.setText(getResources().getString(R.string.attendance_sign_in));
            tv_sign.setBackgroundResource(R.drawable.ic_sign_in_new);
        } else {
            title_bar.setTitle(getResources().getString(R.string.attendance_sign_out));
            tv_sign.setText(getResources().getString(R.string.attendance_sign_out));
            tv_sign.setBackgroundResource(R.drawable.ic_sign_out_new);
        }

        // The ranges 0-23 and 0-59 make a wheel's item index equal to the hour or minute it shows,
        // which setCurrentTime and the time strings depend on.
        wheel_hour.setAdapter(new NumericWheelAdapter(0, 23));
        wheel_min.setAdapter(new NumericWheelAdapter(0, 59));
        // Seven rows are visible on each wheel.
        wheel_hour.setItemCount(7);
        wheel_min.setItemCount(7);
        if (PreferenceFacade.getBoolean("take_photo", false)) {
            relative_take_photo.setVisibility(View.VISIBLE);
        } else {
            relative_take_photo.setVisibility(View.GONE);
        }

        rg_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_current_time:
                        setCurrentTime();
                        break;
                    case R.id.rb_random_time:
                        setRandomTime();
                        break;
                }
            }
        });

        // The stored choice defaults to on and is written straight back, so the photo area matches
        // the checkbox before the listener below is attached.
        cb_take_photo.setChecked(PreferenceFacade.getBoolean("take_photo", true));
        if (cb_take_photo.isChecked()) {
            PreferenceFacade.putBoolean("take_photo", true);
            relative_take_photo.setVisibility(View.VISIBLE);
        } else {
            PreferenceFacade.putBoolean("take_photo", false);
            relative_take_photo.setVisibility(View.GONE);
        }
        // Attached after the initial setChecked, so only later user toggles reach this listener;
        // each toggle stores the choice and shows or hides the photo area.
        cb_take_photo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceFacade.putBoolean("take_photo", true);
                    relative_take_photo.setVisibility(View.VISIBLE);
                } else {
                    PreferenceFacade.putBoolean("take_photo", false);
                    relative_take_photo.setVisibility(View.GONE);
                }
            }
        });

        // Turning the box on restores the selected temperature and makes it tappable; turning it
        // off shows "0.0" and blocks the picker. The initial setChecked in initViews also runs
        // this listener.
        cb_tab_temp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    PreferenceFacade.putBoolean("change_temp", true);
                    tv_temperature.setText(String.valueOf(hours.get(hourIndex)).concat(minutes.get(minuteIndex)));
                    tv_temperature.setEnabled(true);
                } else {
                    PreferenceFacade.putBoolean("change_temp", false);
                    tv_temperature.setText("0.0");
                    tv_temperature.setEnabled(false);
                }
            }
        });
        // The parent list is set up only when there are parents; with none, the recycler gets no
        // adapter.
        if (parents.size() > 0) {
            recycler_picker.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
            recycler_picker.setAdapter(parentAdapter);
            parentAdapter.notifyDataSetChanged();
            parentAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    // Records the tapped parent first, so the loop below keeps that parent's
                    // checked state and clears all others.
                    pickupParentId = parents.get(position).getParentId();
                    pickupParentName = parents.get(position).getParentName();
                    //保证只能选中一个
                    for (Parent parent : parents) {
                        if (pickupParentId != parent.getParentId()) {
                            parent.setChecked(false);
                        }
                    }
                    // A tap on the already checked parent unchecks it and clears the pick-up; for
                    // example, tapping B while A is checked clears A and checks B, and tapping B
                    // again clears B and resets the id to 0.
                    if (parents.get(position).isChecked()) {
                        parents.get(position).setChecked(false);
                        pickupParentId = 0;
                        pickupParentName = "";
                    } else {
                        parents.get(position).setChecked(true);
                    }
                    parentAdapter.notifyDataSetChanged();
                }
            });
        }
        // Stops the enclosing ScrollView from taking over vertical drags while a wheel is touched;
        // returning false still lets the wheel handle the event.
        wheel_hour.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollview.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        wheel_min.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollview.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    private Camera camera;
    private CameraPreview cameraPreview;

    /**
     * Setup order matters: initView binds the checkbox listeners, setCurrentTime places the
     * wheels, and initTimeData fills the temperature lists before the setChecked below can run a
     * listener that indexes them.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initView();

        setCurrentTime();
        initTimeData();

        // Defaults to on, and stores the value back so the preference is set after the first
        // launch.
        cb_tab_temp.setChecked(PreferenceFacade.getBoolean("change_temp", true));
        if (cb_tab_temp.isChecked()) {
            PreferenceFacade.putBoolean("change_temp", true);
            tv_temperature.setText(String.valueOf(hours.get(hourIndex)).concat(minutes.get(minuteIndex)));
            tv_temperature.setEnabled(true);
        } else {
            PreferenceFacade.putBoolean("change_temp", false);
            tv_temperature.setText("0.0");
            tv_temperature.setEnabled(false);
        }


        // Opens the camera and binds the thermometer service after the views are ready, since the
        // preview is added to fl_camera and temperature readings write into tv_temperature.
        initCamera();
        bindBluetoothService();
    }

    /**
     * Releases what initViews acquired: the service binding and, when one was opened, the camera.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        if (camera != null) {
            camera.stopPreview();
            camera.release();
        }
    }

    /**
     * Opens camera 0, picks a preview size that fits 604x540 and turns on autofocus; a parameter
     * failure is printed and the preview is still created.
     */
    private void initCamera() {
        boolean hasCamera = hasCameraFeature();
        if (hasCamera) {
            camera = openCamera();
            try {
                Camera.Parameters parameters = camera.getParameters();
                // If no supported size fits, this returns null and reading its width throws inside
                // this try, so the camera keeps its default parameters.
                Camera.Size bestPreviewSize = getOptimalPreviewSize(parameters, 604, 540);
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);

            } catch (Exception e) {
                e.printStackTrace();
            }
            cameraPreview = new CameraPreview(this, camera);
            // Sets the display rotation for camera 0 before the preview view is attached to the
            // layout.
            CameraPreview.setCameraDisplayOrientation(hostActivity, 0, this.camera);
            fl_camera.addView(cameraPreview);
        } else {
            LogKt.logMessage("未找到摄像头！");
        }
    }

    /**
     * On connection, keeps the service and registers scanCallback, so temperature readings reach
     * this screen; a disconnect is not handled.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast assumes the binder comes from the local BlueToothService in this process.
            BlueToothService.LocalBinder binder = (BlueToothService.LocalBinder) service;
            bluetoothService = binder.getService();
            bluetoothService.setScanCallback(scanCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; onDestroy unbinds the same
     * connection.
     */
    private void bindBluetoothService() {
        Intent intent = new Intent(this, BlueToothService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Reacts to scanner events from the bound service; most events only log or do nothing, a scan
     * start begins a device scan, and each reading replaces the shown temperature.
     */
    private BlueToothService.ScanCallback scanCallback = new BlueToothService.ScanCallback() {

        @Override
        public void onScanStart() {
            // Relies on onServiceConnected having stored bluetoothService, which happens before
            // this callback is registered.
            bluetoothService.scanDevices();
            LogKt.logMessage("dbg onDisConnected1");
        }

        @Override
        public void onScanFinished() {
        }

        @Override
        public void onTemperature(String temperature) {
            LogKt.logMessage("dbg data1 :" + temperature);
            // The service may call from a worker thread, so the text is set on the UI thread; it
            // replaces any value chosen in the picker.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_temperature.setText(temperature);
                }
            });

        }

        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onScanStop() {
            LogKt.logMessage("dbg onConnectSuccess1");
        }

        @Override
        public void onScanReset() {

        }

        @Override
        public void onDeviceFound() {
            LogKt.logMessage("dbg onScanComplete1");
        }

        @Override
        public void onConnectError() {
            LogKt.logMessage("dbg onConnectFail1");
        }
    };

    /**
     * Reports whether the device declares a camera feature; initCamera still relies on openCamera
     * succeeding.
     */
    private boolean hasCameraFeature() {
        PackageManager pm = hostActivity.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }


    // Picks the largest supported preview size that fits within the requested bounds
    public Camera.Size getOptimalPreviewSize(Camera.Parameters parameters, int requestWidth, int requestHeight) {
        // Keeps the largest area among sizes within both bounds; with bounds 604x540, 640x480 is
        // rejected for width, and of 480x320 (153600) and 352x288 (101376) it returns 480x320.
        Camera.Size bestPreviewSize = null;
        try {
            // An exception while listing sizes is swallowed, and whatever was found so far is
            // returned.
            for (Camera.Size previewSize : parameters.getSupportedPreviewSizes()) {
                if (previewSize.width <= requestWidth && previewSize.height <= requestHeight) {
                    if (bestPreviewSize != null) {
                        int bestArea = bestPreviewSize.width * bestPreviewSize.height;
                        if (previewSize.width * previewSize.height > bestArea) {
                            bestPreviewSize = previewSize;
                        }
                    } else {
                        bestPreviewSize = previewSize;
                    }
                }
            }
        } catch (Exception e) {
        }
        // Null when no size fits or none is listed.
        return bestPreviewSize;
    }


    /**
     * Returns null instead of throwing when the camera cannot be opened, for example when it is
     * busy; callers check for null or catch the failure.
     */
    private Camera openCamera() {
        Camera mCamera = null;
        try {
            mCamera = Camera.open(0);
        } catch (Exception e) {
            LogKt.logMessage(" Open Camera Failed " + e.getMessage());
        }
        return mCamera;
    }

    /**
     * Sends the file as a multipart POST to the credential's action URL, adding each credential
     * field as a form part before the file, and binds the photo to the attendance once the body is
     * fully written.
     */
    protected void uploadFile(final String path, final UploadPhotoRsp rsp) {
        try {
            final OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            // The credential is read before the null check below, so a null rsp fails here and is
            // caught by the outer catch.
            String url = rsp.getCredential().getAction();
            HashMap<String, String> fields = new HashMap<>();
            for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredential().getFields()) {
                fields.put(field.getName(), field.getValue());
            }
            File file = new File(path);
            if (rsp != null) {
                // Picks an "video/mp4" or "image/png" part type from the file path; attendance
                // photos are captured as JPEG but sent under the PNG type.
                RequestBody requestFile = FileUtils.isVideoFile(file.getAbsolutePath()) ?
                        RequestBody.create(MediaType.parse("video/mp4"), file) : RequestBody.create(MediaType.parse("image/png"), file);
                String fileName = file.getName();
                for (UploadPhotoRsp.CredentialsBean.FieldsBean field : rsp.getCredential().getFields()) {
                    requestBuilder.addFormDataPart(field.getName(), field.getValue());
                }
                // once the upload is done, bind the uploaded photo to the student's attendance
                ProgressListener progressListener = new ProgressListener() {
                    @Override
                    public void onProgress(long bytesRead, long contentLength, boolean done) {
                        // Fires when the wrapped body reports the upload finished writing, and
                        // posts the student id, date-time and storage key so the server links the
                        // uploaded photo.
                        if (done) {
                            JsonObject params = new JsonObject();
                            params.addProperty("student_id", studentId);
                            // Joins the date with the wheel time and ":00", so date D with wheels
                            // at 8 and 30 gives "D 8:30:00".
                            params.addProperty("date", String
                                    .valueOf(date + " " + wheel_hour.getCurrentItem() + ":" + wheel_min.getCurrentItem() + ":00"));
                            params.addProperty("key", rsp.getKey());
                            HttpClient.postJson("/localapp/bind_student_attendance_phone/", params, this, new HttpClient.ResponseCallback<CreateConsumableResponse>() {
                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    hideLoading();
                                }

                                @Override
                                public void onError(int code, String status, String message) {
                                    super.onError(code, status, message);
                                    hideLoading();
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public CreateConsumableResponse parseResponse(String data) {
                                    return null;
                                }

                                @Override
                                public void onSuccess(CreateConsumableResponse rsp) {
                                }
                            });
                        }
                    }
                };
                ProgressRequestBody progressRequestBody = new ProgressRequestBody(requestFile, progressListener);
                requestBuilder.addFormDataPart("file", fileName, progressRequestBody);
            }
            // Tags the request with the application context.
            Request request = new Request.Builder().url(url).post(requestBuilder.build()).tag(getApplicationContext()).build();
            // Builds a client with a network inspection interceptor and a 15-second read timeout;
            // enqueue runs the call off the main thread, and a failure is only logged.
            client.newBuilder().addNetworkInterceptor(new StethoInterceptor()).readTimeout(15000, TimeUnit.MILLISECONDS).build().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            LogKt.logMessage("Upload photo failed " + e.getMessage());
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // Reads the response's toString text, not its body, and looks for
                            // "code" in it.
                            String result = response.toString();
                            if (!TextUtils.isEmpty(result) && result.contains("code")) {
                                // Skips the four letters of "code" and one separator, then takes
                                // four characters, so "code=204, ..." gives "204,".
                                int index = result.indexOf("code");
                                String code = result.substring(index + 5, index + 9);
                                boolean isSuccess = code.contains("204");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decodes the saved photo at reduced size, rotates it and writes it back, returning the new
     * path, the input path if saving fails, or null if it cannot be decoded.
     */
    private String compressPhoto(final String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without allocating pixels, so the sample
        // size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Targets about 480x800, so a large capture is decoded at a fraction of its size to limit
        // memory.
        options.inSampleSize = ImageUtils.calculateInSampleSize(options, 480, 800);
        options.inJustDecodeBounds = false;
        Bitmap srcBitmap = BitmapFactory.decodeFile(path, options);
        if (srcBitmap == null) {
            return null;
        }
        File saveFile = null;
        int exifRotation = ImageUtils.readRotationDegrees(path);  //获取旋转角度
        // Adds 90 degrees to the EXIF rotation, so a photo with no EXIF rotation is turned a
        // quarter turn.
        Bitmap resultBitmap = ImageUtils.rotateBitmap(srcBitmap, exifRotation + 90); //旋转角度
        // Passes the original path and quality 100; if no file comes back, the unrotated original
        // path is used.
        if ((saveFile = ImageUtils.saveBitmapToFile(resultBitmap, path, 100)) != null) {
            return saveFile.getPath();
        } else {
            return path;
        }
    }


    /**
     * First asks the server for an upload credential under a new key, then sends the file,
     * compressing it first when it is large.
     */
    private void uploadPhoto(String path) {
        JsonObject params = new JsonObject();
        // Builds a key such as "media_<millis>.jpg" from the current time and the file's
        // extension.
        params.addProperty("qiniu_key", String.format("media_%d.%s", System.currentTimeMillis(), FileUtils.getFileExtension(path)));
        HttpClient.postJson("/localapp/get_upload_token/", params, this, new HttpClient.ResponseCallback<UploadPhotoRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onError(int code, String status, String message) {
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public UploadPhotoRsp parseResponse(String data) {
                return JsonUtils.fromJsonString(data, UploadPhotoRsp.class);
            }

            @Override
            public void onSuccess(final UploadPhotoRsp rsp) {

                final File source = new File(path);
                // The threshold is 0.8 * 1024 * 1024 = 838860.8 bytes, so a 900000-byte file is
                // compressed first and a 500000-byte file is sent as it is.
                if (source.length() > 0.8f * 1024 * 1024) { //压缩,大于0.8m压缩
                    // Compression runs on a background thread, and uploadFile is then called from
                    // the compress listener.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            File out = new File(AppPaths.imagesCompressDir);
                            if (!out.exists()) {
                                out.mkdirs();
                            }
                            Luban.Builder compressTask = Luban.with(getApplicationContext());
                            compressTask.load(source);
                            // Passes 100 as the library's ignore threshold, so files it judges
                            // small enough are left unchanged.
                            compressTask.ignoreBy(100);
                            compressTask.setCompressListener(new OnCompressListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(File result) {
                                    LogKt.logMessage("压缩后大小:" + result.length());
                                    // Uploads the compressed copy under the credential fetched for
                                    // the original; a compression error is ignored, so nothing is
                                    // uploaded.
                                    uploadFile(result.getPath(), rsp);
                                }

                                @Override
                                public void onError(Throwable e) {
                                }
                            }).launch();
                        }
                    });
                } else {
                    // Small files skip compression and are uploaded straight from the credential
                    // callback.
                    uploadFile(path, rsp);
                }
            }
        });
    }

}
