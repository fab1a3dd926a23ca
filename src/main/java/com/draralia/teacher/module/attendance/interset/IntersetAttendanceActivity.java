/*
 * Runs daily attendance for enrichment classes on the date shown in mDateTv: it fetches the class
 * list, shows classes as expandable groups of students, and sends sign-in, sign-out, delete,
 * verify and temperature requests. Adapter clicks go either to listeners built in initListView or
 * to ActivityHandler, which stores classIndex and detailIndex before a request so the response
 * handlers can patch that row. classList is what the adapter shows, while allClassList keeps the
 * full load for the search filter. A bound Bluetooth service reports connection state and
 * thermometer readings through scanCallback, and uiHandler drives the connect prompt and spinning
 * icon.
 */
package com.draralia.teacher.module.attendance.interset;

import android.animation.ObjectAnimator;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.event.AddRecordEvent;
import com.draralia.teacher.event.TimeRange;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.AttendanceClass;
import com.draralia.teacher.model.AttendanceDetail;
import com.draralia.teacher.model.DailyOverview;
import com.draralia.teacher.model.IntersetListBean;
import com.draralia.teacher.module.attendance.AttendanceDetailActivity;
import com.draralia.teacher.module.attendance.HealthCheckActivity;
import com.draralia.teacher.module.attendance.interset.adapter.IntersetAttendanceAdapter;
import com.draralia.teacher.module.attendance.service.BlueToothService;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.SelectTempDialog;
import com.draralia.teacher.view.TimePicker;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.draralia.teacher.util.AttendanceFlags;
/**
 * Relies on BaseActivity for the getLayoutId and initViews hooks and for hostActivity,
 * showLoading, hideLoading, showToast and startActivityWithBundle, none of which are declared
 * here.
 */
public class IntersetAttendanceActivity extends BaseActivity {

    /**
     * Bluetooth toggle button; its background switches between the connected and unconnected
     * icons, and it is hidden while iv_connect spins.
     */
    @BindView(R.id.ib_refresh)
    ImageButton ib_refresh;

    /**
     * Spinner icon shown during a connection attempt; uiHandler keeps rotating it only while it
     * stays visible.
     */
    @BindView(R.id.iv_connect)
    ImageView iv_connect;

    /**
     * Holds the selected date as yyyy-MM-dd; every request reads its date from this text rather
     * than from selectedDate.
     */
    @BindView(R.id.tv_date)
    TextView mDateTv;
    @BindView(R.id.lv_attendance)
    ExpandableListView mListView;
    /**
     * Groups the adapter is bound to; while a search is active they are filtered copies, so
     * indexes from row tags point into this list, not into allClassList.
     */
    private ArrayList<AttendanceClass> classList = new ArrayList<>();
    /**
     * 保存全部数据集
     */
    private ArrayList<AttendanceClass> allClassList = new ArrayList<>();
    private IntersetAttendanceAdapter adapter;
    /**
     * Set to the current moment each time the date picker opens and used as the upper bound for a
     * picked day.
     */
    private Calendar nowCalendar;
    /**
     * 0 for a sign-in and 1 for a sign-out; chosen in ActivityHandler and sent by submitSignIn.
     */
    private int attendanceType = 0;
    /**
     * Formatted copy of selectedDate; ib_next_day compares it with today's string to stop at
     * today.
     */
    private String currentDate;
    private Date selectedDate;
    /**
     * Reused by the date picker: set to the picked day and compared with nowCalendar before it
     * becomes selectedDate.
     */
    private Calendar selectedCalendar;
    /**
     * Built once, on first use, by initAddAttendancePopup and reused for every sign-in or
     * sign-out.
     */
    private Dialog popupDialog;
    private TimePicker addAttendancePopup;
    /**
     * Student of the open sign-in popup, set by showAttendancePopup and sent by submitSignIn.
     */
    private long studentId;
    /**
     * True after the current-time button, so the popup's time is reset each time it opens; false
     * after the random-time button, which keeps the randomized time.
     */
    private boolean signInMode = true;
    /**
     * Built on first use by showTemperaturePicker and reused; tempTextView points at its
     * temperature field so Bluetooth readings can be written into it.
     */
    private AlertDialog tempDialog;
    private View tempView;
    private CustomerTextView tempTextView;

    /**
     * Row being acted on, written by ActivityHandler before a request and read by
     * applySignInResult, handleDeleteResult and handleVerifyResult when the response returns.
     */
    private int classIndex;
    private int detailIndex;
    /**
     * "SignIn" or "SignOut", set before a delete so handleDeleteResult knows which half of the row
     * to clear.
     */
    private String signType;
    /**
     * Detail last opened in the health-check screen; onEvent writes TimeRange values into its
     * daily overview.
     */
    private AttendanceDetail currentDetail = null;
    @BindView(R.id.search_et)
    EditText search_et;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;
    /**
     * Used by the IntersetAttendanceActivity$29$1 and $29$2 click handlers, which make it return
     * its data and dismiss it.
     */
    OptionsPickerView optionsPicker;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * Empty-state view, shown when the last load returned no classes.
     */
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    /**
     * Whole-degree choices 35 to 41 and decimal suffixes ".0" to ".9", filled by
     * initTemperatureValues and handed to SelectTempDialog.
     */
    private List<Integer> tempIntegers = new ArrayList<>();
    private List<String> tempDecimals = new ArrayList<>();

    /**
     * Set only when onServiceConnected runs, so the click handlers, the connect prompt and
     * onDestroy check it for null before use.
     */
    private BlueToothService bluetoothService;
    /**
     * Read from the service on bind and then kept current by bluetoothReceiver; decides whether
     * ib_refresh prompts to connect or enables Bluetooth first.
     */
    private boolean isBluetoothEnabled;
    /**
     * Whether the thermometer link is up; decides whether a tap on ib_refresh connects or
     * disconnects.
     */
    private boolean isConnected;
    /**
     * Set once the connected state has been shown, so repeated onScanStop calls do not redo the UI
     * update.
     */
    private boolean connectNotified = false;

    /**
     * 扫描回调接口
     */
    private BlueToothService.ScanCallback scanCallback = new BlueToothService.ScanCallback() {
        @Override
        public void onDeviceFound() {
            LogKt.logMessage("zkf onScanComplete");
        }


        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onScanStart() {
            LogKt.logMessage("zkf onDisConnected");
            // Drops every link at once, then resets to the unconnected icon; the view changes and
            // stopScan are posted through runOnUiThread so they run on the main thread.
            bluetoothService.disconnect();
            bluetoothService.disconnectAll();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bluetoothService.stopScan();
                    isConnected = false;
                    connectNotified = false;
                    iv_connect.setVisibility(View.GONE);
                    ib_refresh.setVisibility(View.VISIBLE);
                    ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                }
            });

        }

        @Override
        public void onScanStop() {
            LogKt.logMessage("zkf onConnectSuccess");
            // Only the first report after a reset switches to the connected icon; connectNotified
            // is cleared again by onScanStart and by the disconnect branch of the toggle.
            if (!connectNotified) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ib_refresh.setVisibility(View.VISIBLE);
                        iv_connect.setVisibility(View.GONE);
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_connect);
                        isConnected = true;
                        connectNotified = true;
                    }
                });
            }
        }

        @Override
        public void onScanReset() {

        }

        @Override
        public void onTemperature(String data) {
            // The reading reaches the temperature dialog's field only once showTemperaturePicker
            // has built it; before that it is only logged.
            if (tempTextView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tempTextView.setText(data);
                    }
                });

            }
            LogKt.logMessage("zkf data :" + data);
        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onConnectError() {
            LogKt.logMessage("zkf onConnectFail");
            // Skipped once a connection has been reported, so a later error does not replace the
            // connected icon.
            if (!connectNotified) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isConnected = false;
                        connectNotified = false;
                        iv_connect.setVisibility(View.GONE);
                        ib_refresh.setVisibility(View.VISIBLE);
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                    }
                });
            }
        }
    };


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's LocalBinder to reach the service object
            // directly; the callback is registered as soon as the service is known so scan events
            // reach this screen.
            BlueToothService.LocalBinder binder = (BlueToothService.LocalBinder) service;
            bluetoothService = binder.getService();
            bluetoothService.setScanCallback(scanCallback);
            // Seeds the enabled flag; later changes arrive through bluetoothReceiver.
            isBluetoothEnabled = bluetoothService.isBluetoothEnabled();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogKt.logMessage("zkf onServiceDisconnected");
        }
    };

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        isBluetoothEnabled = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        isBluetoothEnabled = false;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Message 2 makes uiHandler show the connect prompt, so enabling Bluetooth
                        // from ib_refresh continues into the same prompt once the adapter is on.
                        uiHandler.sendEmptyMessage(2);
                        isBluetoothEnabled = true;
                        break;
                    // TURNING_ON already counts as enabled, so a tap during the transition shows
                    // the prompt instead of asking to enable again.
                    case BluetoothAdapter.STATE_TURNING_ON:
                        isBluetoothEnabled = true;
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                // A broadcast receiver registered without a handler runs onReceive on the main
                // thread, so this branch changes views directly.
                ib_refresh.setVisibility(View.VISIBLE);
                iv_connect.setVisibility(View.GONE);
                ib_refresh.setBackgroundResource(R.drawable.icon_bt_connect);
                isConnected = true;
            }
        }
    };

    /**
     * Created on the main thread during field setup, so its messages run on the main looper; what
     * 1 turns iv_connect one step and what 2 shows the connect prompt.
     */
    private Handler uiHandler = new Handler() {
        // Kept across spins, so a new spin continues from the last angle.
        private int angle = 45;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The angle starts at 45, so the first step rotates to 90. The animation lasts 1
                // ms, which makes each step a jump: 8 steps of 300 ms make one full turn in 2.4 s.
                // The message reposts itself while the icon is shown, so the spin keeps going.
                case 1:
                    angle = angle + 45;
                    iv_connect.setPivotX(iv_connect.getWidth() / 2);
                    iv_connect.setPivotY(iv_connect.getWidth() / 2);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(iv_connect, "rotation", angle);
                    objectAnimator.setDuration(1);
                    objectAnimator.start();
                    if (iv_connect.getVisibility() == View.VISIBLE) {
                        sendEmptyMessageDelayed(1, 300);
                    }
                    break;
                case 2:
                    showConnectDialog();
                    break;
            }

        }
    };

    /**
     * Sends the popup's record for studentId with the popup's chosen time, its temperature and the
     * type held in attendanceType. On success it sets AttendanceFlags.recordChanged, starts a
     * reload and patches the row through applySignInResult, which reads classIndex and
     * detailIndex.
     */
    private void submitSignIn(String time) {
        EventTracker.trackAddAttendance();
        String date = mDateTv.getText().toString();
        long parentId;
        // With no parent selected in the popup, pick_up is sent as 0.
        if (addAttendancePopup.getSelectedParent() == null) {
            parentId = 0;
        } else {
            parentId = addAttendancePopup.getSelectedParent().getParentId();
        }

        String temperature = addAttendancePopup.getTempValue();

        showLoading();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("daily_overview", date);
        jsonObject.addProperty("student", studentId);
        jsonObject.addProperty("recorded_on", time);
        jsonObject.addProperty("temperature", temperature);
        jsonObject.addProperty("weight", 15);
        jsonObject.addProperty("attendance_type", attendanceType);
        jsonObject.addProperty("pick_up", parentId);

        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/",
                jsonObject,
                this,
                new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
                    @Override
                    public void onFinish() {
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToAddRecordRsp parseResponse(String response) {
                        return JsonUtils.fromJsonString(response, NetworkBean.PostToAddRecordRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToAddRecordRsp result) {
                        AttendanceFlags.recordChanged = true;
                        // The reload is asynchronous, so applySignInResult updates the visible row
                        // first and the fresh list replaces it when loadKlassList returns.
                        reloadData();
                        applySignInResult(result);
                    }
                });
    }

    /**
     * BIND_AUTO_CREATE creates the service if it is not running; the binder arrives later in
     * serviceConnection.
     */
    private void bindBluetoothService() {
        Intent intent = new Intent(this, BlueToothService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Records a time picked in showTimePicker for the student at classIndex/detailIndex in
     * classList. dialogType 1 is sent as attendance_type 0 and any other value as 3, and the
     * temperature is fixed at 36.5. No loading indicator is shown, and success only reloads.
     */
    private void submitQuickRecord(String hour, String minute, int classIndex, int detailIndex, int attendanceType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("daily_overview", mDateTv.getText().toString());
        jsonObject.addProperty("student", classList.get(classIndex).getDetailList().get(detailIndex).getStudentId());
        // Hour and minute are joined without padding: 8 and 5 give "8:5".
        jsonObject.addProperty("recorded_on", hour + ":" + minute);
        jsonObject.addProperty("attendance_type", attendanceType == 1 ? 0 : 3);
        jsonObject.addProperty("temperature", 36.5);


        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/",
                jsonObject,
                this,
                new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
                    @Override
                    public NetworkBean.PostToAddRecordRsp parseResponse(String response) {
                        return JsonUtils.fromJsonString(response, NetworkBean.PostToAddRecordRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToAddRecordRsp result) {
                        reloadData();
                    }
                });
    }

    /**
     * Deletes one record by id and passes the raw response body on unchanged; handleDeleteResult
     * treats an empty body as success. signType, classIndex and detailIndex must already be set by
     * ActivityHandler.
     */
    private void deleteAttendanceRecord(String attendanceId) {
        showLoading();
        EventTracker.trackDeleteAttendance();
        // The id fills the %1$s slot, so id 42 gives the path /api/attendance/42/.
        HttpClient.delete(String.format(AppPaths.baseUrl + "/api/attendance/%1$s/", attendanceId),
                this,
                new HttpClient.ResponseCallback<String>() {
                    @Override
                    public String parseResponse(String response) {
                        return unwrap(response);
                    }

                    public String unwrap(String response) {
                        return response;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(String result) {
                        AttendanceFlags.recordChanged = true;
                        handleDeleteResult(result);
                    }
                });
    }

    private void dismissPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * Without network it only shows a toast and leaves the list as it is. Otherwise it clears the
     * search first, so the TextWatcher restores the full list before the new load replaces it.
     */
    private void reloadData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
        } else {
            search_et.setText("");
            loadKlassList();
        }
    }

    /**
     * Posts the date from mDateTv as a form field, unlike the JSON bodies of the write requests,
     * and rebuilds the list in bindKlassList; onFinish also stops the pull-to-refresh spinner.
     */
    private void loadKlassList() {
        EventTracker.trackRefreshAttendanceHome();
        String date = mDateTv.getText().toString();
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("date", date);

        HttpClient.postForm(AppPaths.baseUrl + "/api/enrichment/app/attendance/klass_list/",
                params, IntersetAttendanceActivity.this,
                new HttpClient.ResponseCallback<IntersetListBean>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                        refresh.setRefreshing(false);
                    }

                    @Override
                    public IntersetListBean parseResponse(String response) {
                        LogKt.logMessage("attence" + response);
                        return JsonUtils.fromJsonString(response, IntersetListBean.class);
                    }

                    @Override
                    public void onSuccess(IntersetListBean result) {
                        bindKlassList(result);
                    }
                });
    }

    /**
     * Patches the row at classIndex/detailIndex from the add-record response without waiting for
     * the reload. The class's present count goes up only for a sign-in, when attendanceType is 0.
     */
    private void applySignInResult(NetworkBean.PostToAddRecordRsp response) {
        AttendanceDetail detail = classList.get(classIndex).getDetailList().get(detailIndex);

        int recordLen = response.attendance_record.length;

        if (attendanceType == 0) {
            classList.get(classIndex).setSignInCount(classList.get(classIndex).getSignInCount() + 1);
        }
        // Each returned record fills one half of the row by its type; records of any other type
        // are ignored. Times pass through DateUtils2.formatTime before display.
        for (int j = 0; j < recordLen; j += 1) {
            NetworkBean.AttendanceRecord record = response.attendance_record[j];
            if ("sign_in".equals(record.type)) {
                detail.setSignInId(record.id);
                detail.setDropOfName(record.authorized_pick_up);
                detail.setSignInTime(DateUtils2.formatTime(record.time));
                detail.setSingInTem(record.temp);
            } else if ("sign_out".equals(record.type)) {
                detail.setSignOutId(record.id);
                detail.setPickUpName(record.authorized_pick_up);
                detail.setSignOutTime(DateUtils2.formatTime(record.time));
                detail.setSignOutTem(record.temp);
            }
        }

        // A new DailyOverview carries the server's overview id and keeps any remarks from the old
        // one; the old object also gets the new id before it is replaced.
        DailyOverview todayOverview = new DailyOverview();
        todayOverview.setId(response.daily_overview_id);

        DailyOverview dailyOverview = detail.getDaily_overview();
        if (dailyOverview != null) {
            dailyOverview.setId(response.daily_overview_id);
            todayOverview.setDaily_remarks(dailyOverview.getDaily_remarks());
        }
        detail.setDaily_overview(todayOverview);

        adapter.notifyDataSetChanged();

    }

    /**
     * Converts the server response into AttendanceClass and AttendanceDetail objects, replacing
     * the content of classList. Every class takes the response-wide can_verify flag, and only
     * sign-in fields are read from each student entry.
     */
    private void bindKlassList(IntersetListBean response) {
        classList.clear();
        int klassLen = response.getKlass_list().size();
        for (int i = 0; i < klassLen; i += 1) {
            IntersetListBean.KlassListBean klass = response.getKlass_list().get(i);
            AttendanceClass attendanceClass = new AttendanceClass();
            attendanceClass.setClassId(klass.getKlass_id());
            attendanceClass.setClassName(klass.getKlass_name());
            attendanceClass.setVerify(klass.isIs_verified());
            attendanceClass.setKlass_time(klass.getKlass_time());
            attendanceClass.setSignInCount(klass.getPresent_num());
            attendanceClass.setStudentCount(klass.getTotal_num());

            ArrayList<AttendanceDetail> detailArrayList = new ArrayList<>();

            int detailLen = klass.getStudent_klass_list().size();
            for (int j = 0; j < detailLen; j += 1) {
                IntersetListBean.KlassListBean.StudentKlassListBean detail = klass.getStudent_klass_list().get(j);
                AttendanceDetail attendanceDetail = new AttendanceDetail();
                // The row's student id is the student-class id, which later requests send as
                // student or student_klass.
                attendanceDetail.setStudentId(detail.getSk_id());
                attendanceDetail.setStudentName(detail.getStudent_name());
                attendanceDetail.setAvatar(detail.getStudent_avatar());
                attendanceDetail.setSign_in(detail.getSign_in());
                attendanceDetail.setSignInTime(detail.getRecorded_on());
                attendanceDetail.setSingInTem(detail.getTemperature());

                detailArrayList.add(attendanceDetail);
            }
            attendanceClass.setDetailList(detailArrayList);
            attendanceClass.setEnableVerify(response.isCan_verify());

            classList.add(attendanceClass);
        }

        // allClassList receives the same class objects as classList, so a change to a class
        // through either list shows in both until a search makes copies.
        allClassList.clear();
        allClassList.addAll(classList);
        adapter.notifyDataSetChanged();
        if (allClassList.isEmpty()) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
        }

        // Group 0 is expanded only when no group is open yet, so a reload does not force it open
        // when the user already has one expanded.
        boolean hasOpened = false;
        for (int i = 0; i < classList.size(); i += 1) {
            if (mListView.isGroupExpanded(i)) {
                hasOpened = true;
                break;
            }
        }
        if (!hasOpened && classList != null && classList.size() > 0) {
            mListView.expandGroup(0);
        }
    }

    private void handleDeleteResult(String result) {
        // TextUtils.isEmpty covers both null and "", so either counts as success; any other body
        // shows the failure toast and leaves the row alone.
        if (TextUtils.isEmpty(result)) {
            AttendanceDetail detail = classList.get(classIndex).getDetailList().get(detailIndex);
            if ("SignIn".equals(signType)) {
                detail.setSignInId(0);
                detail.setDropOfName("");
                detail.setSignInTime("");
                detail.setSingInTem("");
                // Only a sign-in deletion lowers the present count, matching applySignInResult,
                // which raises it only for sign-ins.
                classList.get(classIndex).setSignInCount(classList.get(classIndex).getSignInCount() - 1);
            } else if ("SignOut".equals(signType)) {
                detail.setSignOutId(0);
                detail.setPickUpName("");
                detail.setSignOutTime("");
                detail.setSignOutTem("");
            }

            adapter.notifyDataSetChanged();
        } else {
            showToast(R.string.toast_delete_fail);
        }

    }

    private void handleVerifyResult(NetworkBean.PostToVerifyRsp response) {
        String mSuccess = String.valueOf(1);
        // Success means the success field equals the string "1"; the visible class is marked
        // first.
        if (response.success.equals(mSuccess)) {
            classList.get(classIndex).setVerify(true);
            // While searching, classList holds copies, so the class in allClassList is marked too.
            for (AttendanceClass attendanceClass : allClassList) {
                if (attendanceClass.getClassId() == classList.get(classIndex).getClassId()) {
                    attendanceClass.setVerify(true);
                }
            }
            adapter.notifyDataSetChanged();
            showToast(R.string.toast_verify_success);
        } else {
            showToast(R.string.toast_verify_fail);
        }
    }


    /**
     * Builds the sign-in popup and its dialog once; the Ok button submits with the popup's current
     * time and then closes it.
     */
    private void initAddAttendancePopup() {

        View popup = getLayoutInflater().inflate(R.layout.popup_add_attendance, null);
        addAttendancePopup = new TimePicker(this, popup);
        addAttendancePopup.setTextColor(getResources().getColor(R.color.base_color));

        addAttendancePopup.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });

        addAttendancePopup.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignIn(addAttendancePopup.getTime());
                LogKt.logMessage("initAddAttendanceDialog:" + addAttendancePopup.getTime());
                dismissPopup();
            }
        });

        addAttendancePopup.setRandomTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a random time turns signInMode off, so showAttendancePopup keeps this
                // time instead of resetting it.
                signInMode = false;
                addAttendancePopup.randomizeTime();
                addAttendancePopup.highlightTime(0);
            }
        });

        addAttendancePopup.setCurrentTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back to current-time mode: each later open resets the time.
                signInMode = true;
                addAttendancePopup.resetTime();
                addAttendancePopup.highlightTime(1);
            }
        });

        popupDialog = new Dialog(this, R.style.my_dialog);
        popupDialog.setContentView(popup);
    }

    /**
     * Fills the shared temperature dialog for one row: the wheels start at the current hour and
     * minute, and the temperature field gets a random reading from 36.0 to 36.9. The caller shows
     * the dialog. Confirming sends the chosen time and the shown temperature through
     * updateTemperature.
     */
    private void showTemperaturePicker(int classIndex, int detailIndex, int userId) {
        if (tempView == null) {
            tempView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_tempure_taking, null);
        }

        if (tempDialog == null) {
            tempDialog = new AlertDialog.Builder(this)
                    .setView(tempView)
                    .create();
        }

        TextView okButton = tempView.findViewById(R.id.text_ok);
        TextView title = tempView.findViewById(R.id.text_title);
        title.setText(R.string.menu_intresing_sign_in_time);
        TextView cancelButton = (TextView) tempView.findViewById(R.id.text_cancel);
        final WheelView hourPicker = (WheelView) tempView.findViewById(R.id.wheel_hour);
        final WheelView minutePicker = (WheelView) tempView.findViewById(R.id.wheel_min);
        tempTextView = (CustomerTextView) tempView.findViewById(R.id.tv_temperature);

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
        hourPicker.setAdapter(hourAdapter);
        minutePicker.setAdapter(minuteAdapter);
        hourPicker.setItemCount(7);
        minutePicker.setItemCount(7);
        hourPicker.setCurrentItem(hour);
        minutePicker.setCurrentItem(minute);

        // Math.random() is below 1, so randomIndex is 0 to 9, one of the ten decimal suffixes:
        // index 4 gives "36.4".
        int randomIndex = (int) (Math.random() * 10);
        tempTextView.setText(String.valueOf(36) + tempDecimals.get(randomIndex));

        // Tapping the reading opens SelectTempDialog seeded with the same decimal index, and its
        // result replaces the text.
        tempTextView.setOnClickListener((View view) -> {
            SelectTempDialog.Builder builder = new SelectTempDialog.Builder(hostActivity);
            builder.setItems(tempDecimals, tempIntegers);
            builder.setDecimalIndex(randomIndex);
            builder.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setFinishListener(new DialogClickListener() {
                @Override
                public void onClick(Dialog dialog, String num) {
                    dialog.dismiss();
                    tempTextView.setText(num);
                }
            });
            builder.create().show();
        });

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both buttons close the dialog; only Ok submits.
                tempDialog.dismiss();
                if (v.getId() == R.id.text_ok) {
                    int hourIndex = hourPicker.getCurrentItem();
                    int minuteIndex = minutePicker.getCurrentItem();

                    // Wheel indexes equal the values because both adapters start at 0; they are
                    // joined without padding, so 9 and 5 give "9:5".
                    String time = hourIndex + ":" + minuteIndex;

                    updateTemperature(classIndex, detailIndex, tempTextView.getText().toString(), time);
                }
            }
        };
        okButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }

    /**
     * Adds ten decimals ".0" to ".9" and seven integers 35 to 41, since an integer is added only
     * for indexes 0 to 6. It appends, so it is run once, from initListView.
     */
    private void initTemperatureValues() {
        int tempIntegerNow = 35;
        for (int index = 0; index < 10; index++) {
            tempDecimals.add("." + index);
            if (index < 7) {
                tempIntegers.add(tempIntegerNow++);
            }

        }
    }

    /**
     * Gives the popup the parents of the row at classIndex/detailIndex, from which submitSignIn
     * takes the pick_up id.
     */
    private void bindParents() {
        AttendanceDetail detail = classList.get(classIndex).getDetailList().get(detailIndex);
        addAttendancePopup.setParents(detail.getParents());
    }

    /**
     * Opens the shared popup for one student; type 0 titles it sign-in and 1 sign-out, and any
     * other value keeps the previous title. Parents are bound again on each open from
     * classIndex/detailIndex, which ActivityHandler sets first.
     */
    private void showAttendancePopup(long studentId, int type) {
        this.studentId = studentId;
        if (popupDialog == null) {
            initAddAttendancePopup();
        }

        if (signInMode) {
            addAttendancePopup.resetTime();
        }

        if (!popupDialog.isShowing()) {
            popupDialog.show();
        }

        if (addAttendancePopup != null) {
            switch (type) {
                case 0:
                    addAttendancePopup.setTitle(getString(R.string.title_signin));
                    break;
                case 1:
                    addAttendancePopup.setTitle(getString(R.string.title_signout));
                    break;
            }
            bindParents();
        }

    }

    /**
     * Builds a new hour/minute dialog on each call, defaulting to the current time. dialogType 0
     * uses the out title and any other value the in title, and the same value goes to
     * submitQuickRecord.
     */
    private void showTimePicker(int classIndex, int detailIndex, int dialogType) {
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.layout_new_cca, null, false);
        final WheelView hourPicker = (WheelView) dialogView.findViewById(R.id.wheel_hour);
        final WheelView minutePicker = (WheelView) dialogView.findViewById(R.id.wheel_minute);
        TextView title = (TextView) dialogView.findViewById(R.id.text_title);
        if (dialogType == 0) {
            title.setText(R.string.title_out_cca);
        } else {
            title.setText(R.string.title_in_cca);
        }
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(0, 23);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(0, 59);
        hourPicker.setAdapter(hourAdapter);
        minutePicker.setAdapter(minuteAdapter);
        hourPicker.setItemCount(7);
        minutePicker.setItemCount(7);
        hourPicker.setCurrentItem(hour);
        minutePicker.setCurrentItem(minute);
        hourPicker.setDividerType(WheelView.DividerType.NULL);
        minutePicker.setDividerType(WheelView.DividerType.NULL);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .create();
        dialog.show();

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (v.getId() == R.id.text_ok) {
                    int hour = hourPicker.getCurrentItem();
                    int minute = minutePicker.getCurrentItem();
                    submitQuickRecord(String.valueOf(hour), String.valueOf(minute),
                            classIndex, detailIndex, dialogType);
                }
            }
        };

        TextView cancel = (TextView) dialogView.findViewById(R.id.text_cancel);
        TextView ok = (TextView) dialogView.findViewById(R.id.text_ok);
        cancel.setOnClickListener(listener);
        ok.setOnClickListener(listener);
    }

    /**
     * Asks whether to connect the thermometer. Cancel records a refusal with the service; Yes
     * closes any GATT link, grants permission to the service and starts the spinner.
     */
    private void showConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setMessage(R.string.dialog_connect_attendance);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (bluetoothService != null) {
                    bluetoothService.setBluetoothPermission(false);
                }
            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (bluetoothService != null) {
                    bluetoothService.closeGatt();
                    bluetoothService.setBluetoothPermission(true);
                }
                ib_refresh.setVisibility(View.GONE);
                iv_connect.setVisibility(View.VISIBLE);
                // Removing pending spin steps first keeps a single self-reposting chain, so the
                // icon does not turn twice as fast after repeated prompts.
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessage(1);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Sends a sign-in update with status "1", the given time and temperature for the row's
     * student-class id, then reloads on success.
     */
    private void updateTemperature(int classIndex, int detailIndex, String temperature, String recordedTime) {
        // student_klass  recorded_on  status temperature
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("student_klass", classList.get(classIndex).getDetailList().get(detailIndex).getStudentId());
        paramsJson.addProperty("recorded_on", recordedTime);
        paramsJson.addProperty("status", "1");
        paramsJson.addProperty("temperature", temperature);

        HttpClient.postJson(AppPaths.baseUrl + "/api/enrichment/app/attendance/update_sign_in/",
                paramsJson,
                this,
                new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {

                    @Override
                    public NetworkBean.PostToAddRecordRsp parseResponse(String response) {
                        return JsonUtils.fromJsonString(response, NetworkBean.PostToAddRecordRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToAddRecordRsp result) {
                        reloadData();
                    }
                });
    }

    /**
     * Marks the class verified for the date in mDateTv; handleVerifyResult reads classIndex, which
     * ActivityHandler sets before calling here.
     */
    private void verifyClass(String classId) {
        String date = mDateTv.getText().toString();
        showLoading();

        String url = AppPaths.baseUrl + "/api/enrichment/app/attendance/verify/";

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("klass", classId);
        jsonObject.addProperty("date", date);

        HttpClient.postJson(url, jsonObject, this,
                new HttpClient.ResponseCallback<NetworkBean.PostToVerifyRsp>() {
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        hideLoading();
                    }

                    @Override
                    public NetworkBean.PostToVerifyRsp parseResponse(String response) {
                        return JsonUtils.fromJsonString(response, NetworkBean.PostToVerifyRsp.class);
                    }

                    @Override
                    public void onSuccess(NetworkBean.PostToVerifyRsp result) {
                        handleVerifyResult(result);
                    }
                });

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // ButterKnife binds the @BindView fields and the @OnClick handler to this activity's
        // views.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interset_attendance;
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageAttendance();
        selectedCalendar = Calendar.getInstance(Locale.getDefault());
        initListView();
        reloadData();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From API 33 registerReceiver takes an export flag; RECEIVER_EXPORTED lets the system's
        // Bluetooth broadcasts reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, intentFilter);
        }
        // 搜索输入框文字变化监听
        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A blank query, after trimming, restores every class from allClassList.
                if (TextUtils.isEmpty(search_et.getText().toString().trim())) {
                    classList.clear();
                    classList.addAll(allClassList);
                } else {
                    // Otherwise each class is copied with only the students whose name contains
                    // the query, case-insensitively. The copy joins classList once, on its first
                    // match, and classes with no match are left out: query "an" over Ann, Bob and
                    // Dan gives one copy holding Ann and Dan. The copies share their
                    // AttendanceDetail objects with allClassList.
                    classList.clear();
                    for (AttendanceClass attendanceClass : allClassList) {
                        ArrayList<AttendanceDetail> detailArrayList = new ArrayList<>();
                        AttendanceClass detailClass = new AttendanceClass();
                        detailClass.setClassId(attendanceClass.getClassId());
                        detailClass.setClassName(attendanceClass.getClassName());
                        detailClass.setVerify(attendanceClass.isVerify());
                        detailClass.setSignInCount(attendanceClass.getSignInCount());
                        detailClass.setStudentCount(attendanceClass.getStudentCount());
                        detailClass.setEnableVerify(attendanceClass.isEnableVerify());
                        for (AttendanceDetail detail : attendanceClass.getDetailList()) {
                            if (detail.getStudentName() != null && detail
                                    .getStudentName().toLowerCase()
                                    .contains(search_et.getText().toString().trim().toLowerCase())) {
                                detailArrayList.add(detail);
                                detailClass.setDetailList(detailArrayList);
                                if (!detailArrayList.isEmpty() && detailArrayList.size() == 1) {
                                    classList.add(detailClass);
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // 清空按钮
        ic_clear.setOnClickListener(v -> search_et.setText(""));
    }

    /**
     * Prepares the temperature choices, shows today's date and builds the adapter with
     * ActivityHandler and seven click listeners. Most listeners read the class index, student
     * index and a type from the tags R.id.tag_int, R.id.tag_int2 and R.id.tag; the health-check
     * listener reads a detail object from R.id.tag instead.
     */
    protected void initListView() {
        initTemperatureValues();

        selectedDate = new Date();
        currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
        mDateTv.setText(currentDate);
        adapter = new IntersetAttendanceAdapter(hostActivity, classList, new ActivityHandler(this),
                new View.OnClickListener() {
                    // 健康检查
                    @Override
                    public void onClick(View v) {
                        AttendanceDetail attendanceDetail = (AttendanceDetail) v.getTag(R.id.tag);
                        if (attendanceDetail != null) {
                            Bundle bundle = new Bundle();
                            // currentDetail remembers this row so onEvent can later write a
                            // TimeRange into it.
                            currentDetail = attendanceDetail;
                            bundle.putString("date", mDateTv.getText().toString());
                            bundle.putSerializable("detail", attendanceDetail);
                            startActivityWithBundle(HealthCheckActivity.class, bundle);
                        }
                    }
                }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The indexes point into classList as currently filtered.
                int classIndex = (int) v.getTag(R.id.tag_int);
                int detailIndex = (int) v.getTag(R.id.tag_int2);
                int dialogType = (int) v.getTag(R.id.tag);
                showTimePicker(classIndex, detailIndex, dialogType);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int type = (int) v.getTag(R.id.tag);
                int classIndex = (int) v.getTag(R.id.tag_int);
                int detailIndex = (int) v.getTag(R.id.tag_int2);

                showTemperaturePicker(classIndex, detailIndex, type);
                // showTemperaturePicker only fills the dialog; showing it is left to this caller.
                if (!tempDialog.isShowing()) {
                    tempDialog.show();
                }
            }
        }, new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                int classIndex = (int) v.getTag(R.id.tag_int);
                int detailIndex = (int) v.getTag(R.id.tag_int2);
                AttendanceDetail detail = classList.get(classIndex).getDetailList().get(detailIndex);
                // A verified class refuses the change and shows a toast instead of the picker.
                if (classList.get(classIndex).isVerify()) {
                    showToast(R.string.attentance_cancel_not);
                    return;
                }
                int studentId = (int) detail.getStudentId();

                int classIndex2 = (int) v.getTag(R.id.tag_int);
                int detailIndex2 = (int) v.getTag(R.id.tag_int2);

                showTemperaturePicker(classIndex2, detailIndex2, studentId);
                if (!tempDialog.isShowing()) {
                    tempDialog.show();
                }

            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int classIndex = (int) v.getTag(R.id.tag_int);
                int detailIndex = (int) v.getTag(R.id.tag_int2);
                AttendanceDetail detail = classList.get(classIndex).getDetailList().get(detailIndex);
                long studentId = detail.getStudentId();
                // Opens the detail screen for the sign-in half: type 0 with the sign-in id, time,
                // temperature and drop-off name.
                Intent intent = new Intent(hostActivity, AttendanceDetailActivity.class);
                intent.putExtra("date", mDateTv.getText().toString());
                intent.putExtra("student_id", detail.getStudentId());
                intent.putExtra("temp", detail.getSingInTem());
                intent.putExtra("parentName", detail.getDropOfName());
                intent.putExtra("pick_id", detail.getSignInId());
                intent.putExtra("time", detail.getSignInTime());
                intent.putExtra("type", 0);
                intent.putExtra("parents", classList.get(classIndex).getDetailList().get(detailIndex).getParents());
                startActivity(intent);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int classIndex = (int) v.getTag(R.id.tag_int);
                int detailIndex = (int) v.getTag(R.id.tag_int2);

                AttendanceDetail detail = classList.get(classIndex).getDetailList().get(detailIndex);
                // Same screen for the sign-out half: type 1 with the sign-out fields.
                Intent intent = new Intent(hostActivity, AttendanceDetailActivity.class);
                intent.putExtra("date", mDateTv.getText().toString());
                intent.putExtra("student_id", detail.getStudentId());
                intent.putExtra("pick_id", detail.getSignOutId());
                intent.putExtra("temp", detail.getSignOutTem());
                intent.putExtra("parentName", detail.getPickUpName());
                intent.putExtra("time", detail.getSignOutTime());
                intent.putExtra("type", 1);
                intent.putExtra("parents", classList.get(classIndex).getDetailList().get(detailIndex).getParents());
                startActivity(intent);
            }

        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int type = (int) v.getTag(R.id.tag);
                int classIndex = (int) v.getTag(R.id.tag_int);
                int detailIndex = (int) v.getTag(R.id.tag_int2);

                showTemperaturePicker(classIndex, detailIndex, type);
                if (!tempDialog.isShowing()) {
                    tempDialog.show();
                }
            }
        });
        mListView.setAdapter(adapter);

        refresh.setColorSchemeResources(R.color.theme_color);
        // Pull-to-refresh reloads; loadKlassList's onFinish turns the spinner off.
        refresh.setOnRefreshListener(() -> reloadData());
    }

    @OnClick({R.id.ib_back, R.id.ib_last_day, R.id.ib_next_day, R.id.ib_refresh, R.id.tv_date})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_refresh:
                LogKt.logMessage("zkf isConnecting :" + isConnected);

                // Toggles the connection: when not connected it prompts, or first turns Bluetooth
                // on, and the STATE_ON broadcast then prompts. When connected it stops the scan
                // and shows the unconnected icon, so the next tap prompts again.
                if (!isConnected) {
                    LogKt.logMessage("zkf btEnable :" + isBluetoothEnabled);
                    if (isBluetoothEnabled) {
                        showConnectDialog();
                    } else {
                        if (bluetoothService != null) {
                            bluetoothService.enableBluetooth();
                        }

                    }

                } else {
                    // Disconnecting needs the service; without it the tap changes nothing.
                    if (bluetoothService != null) {
                        isConnected = false;
                        connectNotified = false;
                        bluetoothService.stopScan();
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                    }
                }


                break;
            case R.id.ib_last_day:
                // Stepping back a day has no lower bound; the new date is shown and loaded.
                selectedDate = DateUtils2.addDays(selectedDate, -1);
                currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(currentDate);
                reloadData();
                break;
            case R.id.tv_date:
                nowCalendar = Calendar.getInstance(Locale.getDefault());
                // The picker opens on today, and onDateSet acts only while its view is shown.
                new DatePickerDialog(hostActivity, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        if (view.isShown()) {
                            selectedCalendar.set(year, month, day);
                            // A day after now is rejected, so the selection cannot move past
                            // today.
                            if (nowCalendar.before(selectedCalendar))
                                return;
                            selectedDate = selectedCalendar.getTime();
                            currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                            mDateTv.setText(currentDate);
                            reloadData();
                        }
                    }
                }, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH),
                        nowCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.ib_next_day:
                // Forward steps stop at today: when currentDate already equals today's string, the
                // tap is ignored.
                if (!currentDate.equals(DateUtils2.formatDate(new Date(), "yyyy-MM-dd"))) {
                    selectedDate = DateUtils2.addDays(selectedDate, 1);
                    currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                    mDateTv.setText(currentDate);
                    reloadData();
                }
                break;
        }
    }


    /**
     * Receives row actions from the adapter: arg1 is the class index, arg2 the student index, and
     * what selects 0 verify, 1 add a record and 2 delete one. The weak reference leaves the
     * activity collectable while the adapter still holds this handler.
     */
    static final class ActivityHandler extends Handler {
        private WeakReference<IntersetAttendanceActivity> activityRef;

        ActivityHandler(IntersetAttendanceActivity weakReferenceActivity) {
            activityRef = new WeakReference<IntersetAttendanceActivity>(weakReferenceActivity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            final IntersetAttendanceActivity activity = activityRef.get();
            // classIndex is stored before the network check, so it changes even when the action is
            // then refused.
            activity.classIndex = msg.arg1;
            AttendanceClass attendanceClass = activity.classList.get(activity.classIndex);

            if (!NetworkUtils.isNetworkAvailable()) {
                activity.showToast(R.string.open_network);
                return;
            }


            switch (msg.what) {
                case 0:
                    String classId = String.valueOf(attendanceClass.getClassId());
                    activity.verifyClass(classId);
                    break;
                case 1:
                    activity.detailIndex = msg.arg2;
                    long studentId = 0;
                    AttendanceDetail detail = attendanceClass.getDetailList()
                            .get(activity.detailIndex);
                    studentId = detail.getStudentId();

                    // A student without a sign-in gets the sign-in popup, one signed in but not
                    // out gets the sign-out popup, and a student with both gets nothing.
                    if (detail.getSignInId() == 0L) {
                        activity.attendanceType = 0;
                        activity.showAttendancePopup(studentId, activity.attendanceType);
                    } else {
                        if (detail.getSignOutId() == 0L) {
                            activity.attendanceType = 1;
                            activity.showAttendancePopup(studentId, activity.attendanceType);
                        }
                    }
                    break;
                case 2:
                    activity.detailIndex = msg.arg2;
                    detail = attendanceClass.getDetailList()
                            .get(activity.detailIndex);
                    // Delete undoes the latest step: the sign-out if one exists, otherwise the
                    // sign-in, and nothing when neither is set.
                    if (detail.getSignOutId() != 0L) {
                        String attendanceId = String.valueOf(detail.getSignOutId());
                        activity.signType = "SignOut";
                        activity.deleteAttendanceRecord(attendanceId);
                    } else {
                        if (detail.getSignInId() != 0L) {
                            String attendanceId = String.valueOf(detail.getSignInId());
                            activity.signType = "SignIn";
                            activity.deleteAttendanceRecord(attendanceId);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the icon spin, drops the Bluetooth links, and releases the receiver registered in
        // initViews and the service binding made in onResume.
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (bluetoothService != null) {
            bluetoothService.disconnect();
            bluetoothService.disconnectAll();
        }
        unregisterReceiver(bluetoothReceiver);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }


    }

    @Subscribe
    public void onEvent(TimeRange range) {
        long startTime = range.getStartTime();
        long endTime = range.getEndTime();
        DailyOverview overview = currentDetail.getDaily_overview();
        overview.setDaily_remarks(startTime);
        if (range.isFinished()) {
            overview.setId(endTime);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds the Bluetooth service each time the screen resumes; the service and its callback
        // are set again in onServiceConnected.
        bindBluetoothService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDate(AddRecordEvent event) {
        if (event.isSuccess()) {
            reloadData();
        }
    }
}
