/*
 * Shows the current user's attendance for one day as expandable class groups with one row per
 * student, and sends sign-in, sign-out, temperature, batch, verify, unverify and delete requests
 * to the server. Changes end either by patching in-memory rows and calling notifyDataSetChanged,
 * or by refetching the whole day through reloadAttendance, which rebuilds classes and allClasses
 * in bindAttendanceList. Row buttons in the adapter post messages to AttendanceHandler, which
 * stores groupPosition and childPosition in the activity; the dialogs and response handlers read
 * those fields later, so they must be set before the request they belong to. The search box
 * narrows classes to copies built from allClasses, while the row objects stay shared between both
 * lists. A bound BlueToothService reports connection state and temperature readings through
 * scanCallback, and uiHandler spins the connect icon while a connection is pending.
 */
package com.draralia.teacher.module.attendance;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.AddRecordEvent;
import com.draralia.teacher.event.TimeRange;
import com.draralia.teacher.event.page.IntHolder;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.AttendanceClass;
import com.draralia.teacher.model.AttendanceDetail;
import com.draralia.teacher.model.DailyOverview;
import com.draralia.teacher.model.Parent;
import com.draralia.teacher.module.attendance.adapter.AttendanceNewAdapter;
import com.draralia.teacher.module.attendance.service.BlueToothService;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.SelectTempDialog;
import com.draralia.teacher.view.TimePicker;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.draralia.teacher.util.AttendanceFlags;
public class AttendanceActivity extends BaseActivity {

    /**
     * Bluetooth button. Its background shows the connected or unconnected icon, and it trades
     * visibility with iv_connect while a connection is pending.
     */
    @BindView(R.id.ib_refresh)
    ImageButton ib_refresh;
    @BindView(R.id.ic_clear)
    ImageView ic_clear;
    /**
     * Spinning icon shown in place of ib_refresh while connecting. uiHandler rotates it only while
     * it is visible, so hiding it stops the animation chain.
     */
    @BindView(R.id.iv_connect)
    ImageView iv_connect;
    @BindView(R.id.tv_mark_all)
    TextView tv_mark_all;
    @BindView(R.id.tv_all_sign_in)
    TextView tv_all_sign_in;
    @BindView(R.id.tv_verify)
    TextView tv_verify;
    @BindView(R.id.tv_date)
    TextView mDateTv;
    /**
     * Header total of signed-in students over all groups, rebuilt after a fetch, a sign-in delete
     * and an AddRecordEvent.
     */
    @BindView(R.id.all_number)
    CustomerTextView allNumber;
    @BindView(R.id.lv_attendance)
    ExpandableListView mListView;
    /**
     * Search box. Its TextWatcher rebuilds classes from allClasses on each change, and
     * reloadAttendance empties it before each fetch.
     */
    @BindView(R.id.search_et)
    EditText search_et;
    /**
     * Pull-to-refresh container. A swipe calls reloadAttendance, and the spinner is cleared in the
     * fetch's onFinish.
     */
    @BindView(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Batch action bar for the selected rows. Handler message 8 shows it and the tv_verify branch
     * of onClick hides it; message 8 is ignored while it is visible.
     */
    @BindView(R.id.rl_action)
    RelativeLayout rl_action;
    @BindView(R.id.iv_select)
    ImageView iv_select;
    /**
     * Groups the adapter shows. The adapter was given this list object, so it is cleared and
     * refilled in place and never replaced. While a search is active it holds filtered copies of
     * the classes in allClasses.
     */
    private ArrayList<AttendanceClass> classes = new ArrayList<>();
    /**
     * Full result of the last fetch. The search filter rebuilds classes from it, so
     * bindAttendanceList refills it after each load. It holds the same AttendanceClass objects as
     * classes when no filter is active.
     */
    private ArrayList<AttendanceClass> allClasses = new ArrayList<>();
    /**
     * Group index into classes that the last handler message acted on; defaults to 0. Header
     * buttons, response handlers and bindPopupParents read it later, so it indexes the list as it
     * was filtered when the action began.
     */
    private int groupPosition;
    /**
     * Row index within the group at groupPosition, set by handler messages 1 and 2.
     * applyAddRecordResult, handleDeleteResult and bindPopupParents rely on it pointing at the
     * same row after the request returns.
     */
    private int childPosition;
    /**
     * 0 when the next record to add is a sign-in and 1 when it is a sign-out. The handler and the
     * add-attendance click set it; submitSignRecord sends it as attendance_type, and when it is 0
     * applyAddRecordResult raises the group's sign-in count.
     */
    private int attendanceType = 0;
    private AttendanceNewAdapter adapter;
    /**
     * Student for the open sign-in/out popup, stored by showSignPopup and sent by
     * submitSignRecord.
     */
    private long studentId;
    /**
     * Moment the date picker was opened; picks later than it are ignored.
     */
    private Calendar todayCalendar;
    /**
     * Reused for each date pick. It keeps the time of day it was created with, and only its date
     * fields are set from the picker.
     */
    private Calendar selectedCalendar;
    /**
     * Time picker inside popupDialog, built once by initPopup.
     */
    private TimePicker attendancePopup;
    private Dialog popupDialog;
    private String dateString; //"yyyy-MM-dd"
    private Date selectedDate;
    private AttendanceDetail selectedDetail = null;
    private boolean isSignInMode = true;
    /**
     * Temperature dialog and its view, built on the first showTempDialog call and reused
     * afterwards.
     */
    private AlertDialog tempDialog;
    private View tempView;
    /**
     * Whole-degree choices 35 to 41, filled by initTempValues for the temperature pickers.
     */
    private List<Integer> tempValues = new ArrayList<>();
    /**
     * Decimal suffixes ".0" to ".9", filled by initTempValues. The random index in the temperature
     * dialogs picks one of these, so it must hold all ten entries before a dialog opens.
     */
    private List<String> tempLabels = new ArrayList<>();
    /**
     * Mark-all dialog and its view, built on the first showMarkAllDialog call and reused
     * afterwards.
     */
    private AlertDialog markAllDialog;
    private View markAllView;
    /**
     * Reading shown in the temperature dialog. scanCallback.onTemperature writes device readings
     * into it; it stays null until showTempDialog first runs, and readings are only logged until
     * then.
     */
    private CustomerTextView tempTextView;
    /**
     * "SignIn" or "SignOut". Handler message 2 sets it before a delete, and handleDeleteResult
     * uses it to decide which fields of the row to clear.
     */
    private String signType;
    private boolean selectMode = true; // true：全选 false:全不选
    /**
     * Checked before opening the add-attendance screen below TIRAMISU (from M on);
     * mediaPermissions takes its place on TIRAMISU and later.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA};
    /**
     * Callbacks from BlueToothService. View changes go through runOnUiThread so they run on the
     * main thread whatever thread the service calls from. The callback names do not match the
     * logged events: onScanStop is handled as a connect success and onScanStart as a lost
     * connection.
     */
    private BlueToothService.ScanCallback scanCallback = new BlueToothService.ScanCallback() {
        @Override
        public void onDeviceConnected() {
        }

        @Override
        public void onScanStop() {
            // Only the first connect report after a reset changes the views; connectReported
            // blocks repeats until a disconnect or a refresh-button tap clears it. Hiding
            // iv_connect also stops the spin chain in uiHandler.
            LogKt.logMessage("dev onConnectSuccess");
            if (!connectReported) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ib_refresh.setVisibility(View.VISIBLE);
                        iv_connect.setVisibility(View.GONE);
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_connect);
                        btConnected = true;
                        connectReported = true;
                    }
                });
            }
        }

        @Override
        public void onScanReset() {
        }

        @Override
        public void onDeviceFound() {
            LogKt.logMessage("dev onScanComplete");
        }

        @Override
        public void onConnectError() {
            LogKt.logMessage("dev onConnectFail");
            // Handled only while no connection has been reported since the last reset. It shows
            // the unconnected icon and hides the spinner, which stops the message-1 chain.
            if (!connectReported) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btConnected = false;
                        connectReported = false;
                        iv_connect.setVisibility(View.GONE);
                        ib_refresh.setVisibility(View.VISIBLE);
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                    }
                });
            }
        }

        @Override
        public void onScanFinished() {
        }

        @Override
        public void onTemperature(String AcGun) {

            // Readings reach only the temperature dialog; the mark-all dialog's temperature view
            // is not updated from the device.
            if (tempTextView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tempTextView.setText(AcGun);
                    }
                });
            }
            LogKt.logMessage("dev data :" + AcGun);

        }

        // The service reports a lost connection through onScanStart (DisconnectedRunnable).
        @Override
        public void onScanStart() {
            LogKt.logMessage("dev onDisConnected");

            // Device links are dropped on the calling thread. Scanning is stopped and the flags
            // are reset on the main thread, so the next connect report changes the icon again.
            bluetoothService.disconnect();
            bluetoothService.disconnectAll();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bluetoothService.stopScan();

                    btConnected = false;
                    connectReported = false;
                    iv_connect.setVisibility(View.GONE);
                    ib_refresh.setVisibility(View.VISIBLE);
                    ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                }
            });
        }
    };
    /**
     * Once bound, the service receives scanCallback and btEnabled takes the adapter's current
     * state. Until then bluetoothService is null, which the click and destroy paths check for.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            BlueToothService.LocalBinder localBinder = (BlueToothService.LocalBinder) binder;
            bluetoothService = localBinder.getService();
            bluetoothService.setScanCallback(scanCallback);
            btEnabled = bluetoothService.isBluetoothEnabled();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogKt.logMessage("dev onServiceDisconnected");

            //服务连接断开
        }
    };
    private BlueToothService bluetoothService;
    private boolean btEnabled;
    /**
     * True while the device counts as connected. The refresh button uses it to choose between
     * offering a connection and dropping one.
     */
    private boolean btConnected;
    /**
     * Set once a connect report has changed the icon. scanCallback ignores further connect and
     * error reports until it is cleared again.
     */
    private boolean connectReported = false;
    /**
     * Runtime permissions requested by showConnectDialog on S and later before any connect
     * attempt.
     */
    private String[] bluetoothPermissions = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT};
    /**
     * Keeps btEnabled in step with the adapter's power state. When the adapter finishes turning
     * on, it posts message 2 so the connect dialog opens. An ACL connection shows the connected
     * icon directly. Other registered actions change nothing here.
     */
    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        btEnabled = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        btEnabled = false;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Posted through uiHandler, so the dialog opens on a later pass of the
                        // main loop rather than inside onReceive.
                        uiHandler.sendEmptyMessage(2);
                        btEnabled = true;
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        btEnabled = true;
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                ib_refresh.setVisibility(View.VISIBLE);
                iv_connect.setVisibility(View.GONE);
                ib_refresh.setBackgroundResource(R.drawable.icon_bt_connect);
                btConnected = true;
            }
        }
    };
    /**
     * Message 1 turns the connect icon a further 45 degrees and reposts itself every 300 ms while
     * the icon is shown, e.g. 90, 135, 180 degrees. The 1 ms duration makes each step a jump. Message 2 shows the connect
     * dialog.
     */
    private Handler uiHandler = new Handler() {
        private int angle = 45; //旋转的角度

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    angle += 45;
                    // Pivot at the centre. The width is used for both axes, which centres the spin
                    // for a square icon.
                    iv_connect.setPivotX(iv_connect.getWidth() / 2);
                    iv_connect.setPivotY(iv_connect.getWidth() / 2);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_connect, "rotation", angle);
                    animator.setDuration(1);
                    animator.start();
                    if (iv_connect.getVisibility() == View.VISIBLE) {
                        this.sendEmptyMessageDelayed(1, 300);
                    }
                    break;
                case 2:
                    showConnectDialog();
                    break;
            }
        }
    };
    /**
     * Package-visible so the separate click-listener classes can reach it through the activity.
     */
    OptionsPickerView pickerView;

    /**
     * Posts one record for a row chosen in the showCcaDialog dialog at the picked hour and minute,
     * e.g. hour 9 and min 5 send recorded_on "9:5" with no zero padding. leaveType 1 sends
     * attendance_type 0, any other value sends 3, and temperature is always 36.5. The student is
     * looked up in classes by the positions passed in, so they must index the list as it is
     * currently shown. Success refetches the day instead of patching the row.
     */
    private void postSignRecord(String hour, String min, int groupPosition, int chlidPosition, int leaveType) {
        JsonObject jsonObject = new JsonObject();
        // The day shown in mDateTv (yyyy-MM-dd) is sent as daily_overview.
        jsonObject.addProperty("daily_overview", mDateTv.getText().toString());
        jsonObject.addProperty("student", classes.get(groupPosition).getDetailList().get(chlidPosition).getStudentId());
        jsonObject.addProperty("recorded_on", hour + ":" + min);//时间
        jsonObject.addProperty("attendance_type", leaveType == 1 ? 0 : 3);
        jsonObject.addProperty("temperature", 36.5);
        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/", jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
            @Override
            public NetworkBean.PostToAddRecordRsp parseResponse(String response) {
                return JsonUtils.fromJsonString(response, NetworkBean.PostToAddRecordRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToAddRecordRsp rsp) {
                reloadAttendance();

            }
        });
    }

    /**
     * Checks fine location. If it is granted, onPermissionChecked binds the Bluetooth service or
     * starts a scan at once; otherwise a runtime request goes out with request code 12.
     */
    private void requestLocationPermission() {
        String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> uncheckList = new ArrayList<>();
        for (String permission : locationPermissions) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                uncheckList.add(permission);
            } else {
                onPermissionChecked(permission);
            }
        }
        if (!uncheckList.isEmpty()) {
            ActivityCompat.requestPermissions(this, uncheckList.toArray(new String[uncheckList.size()]), 12);
        }
    }

    /**
     * Deletes the record with this id. The result goes to handleDeleteResult, which relies on
     * signType and the group and child positions the handler set just before.
     */
    private void loadAttendanceDetail(String id) {
        showLoading();
        EventTracker.trackDeleteAttendance();
        // The id fills the path, e.g. id 57 becomes /api/attendance/57/ under baseUrl.
        String url = String.format(AppPaths.baseUrl + "/api/attendance/%1$s/", id);
        HttpClient.delete(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public String parseResponse(String response) {
                // Hands the raw body on unchanged; handleDeleteResult treats an empty body as
                // success.
                return echo(response);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onSuccess(String rsp) {
                // Raised before the body is checked, so it is also set when handleDeleteResult
                // reports a failure.
                AttendanceFlags.recordChanged = true;
                handleDeleteResult(rsp);
            }

            public String echo(String doc) {
                return doc;
            }
        });
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    private void dismissPopup() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
    }

    /**
     * Entry point for refetching the day. Offline it only shows a toast and leaves the list as it
     * is. Emptying the search box first makes the watcher restore the unfiltered list before new
     * data arrives.
     */
    private void reloadAttendance() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        search_et.setText("");
        fetchAttendanceList();
    }

    /**
     * Fetches the current user's classes for the day in mDateTv, sent as the date query parameter.
     * onFinish clears both the loading dialog and the swipe-refresh spinner.
     */
    private void fetchAttendanceList() {
        EventTracker.trackRefreshAttendanceHome();
        String day = mDateTv.getText().toString();
        showLoading();
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("date", day);


        HttpClient.get(String.format(AppPaths.baseUrl + "/api/teacher/%1$d/attendance/", GlobalData.currentUser.getUserId()), params, this, new HttpClient.ResponseCallback<NetworkBean.GetAttendanceRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
                refresh.setRefreshing(false);
            }

            @Override
            public NetworkBean.GetAttendanceRsp parseResponse(String response) {


                LogKt.logMessage("attence" + response);
                return JsonUtils.fromJsonString(response, NetworkBean.GetAttendanceRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.GetAttendanceRsp rsp) {
                bindAttendanceList(rsp);
            }
        });
    }

    /**
     * Patches the row at groupPosition/childPosition from a create response instead of waiting for
     * a refetch. Each returned record fills the sign-in or sign-out fields according to its type;
     * other types are ignored, and a later record of the same type overwrites an earlier one. The
     * row gets a new overview holding only the returned id and the old remarks, so its other
     * overview fields are dropped; the old overview object also receives the new id.
     */
    private void applyAddRecordResult(NetworkBean.PostToAddRecordRsp result) {
        AttendanceDetail detail = classes.get(groupPosition).getDetailList().get(childPosition);

        int len = result.attendance_record.length;
        // The count rises once per sign-in add, before the response is read, so it goes up even if
        // no sign_in record comes back.
        if (attendanceType == 0) {
            classes.get(groupPosition).setSignInCount(classes.get(groupPosition).getSignInCount() + 1);
        }
        for (int i = 0; i < len; i++) {

            NetworkBean.AttendanceRecord record = result.attendance_record[i];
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


        DailyOverview overview = new DailyOverview();
        overview.setId(result.daily_overview_id);
        DailyOverview originOverview = detail.getDaily_overview();
        if (originOverview != null) {
            originOverview.setId(result.daily_overview_id);
            overview.setDaily_remarks(originOverview.getDaily_remarks());
        }
        detail.setDaily_overview(overview);
        adapter.notifyDataSetChanged();

    }



    /**
     * Rebuilds classes from a fetch response, copying each class and student into AttendanceClass
     * and AttendanceDetail objects, then mirrors the result into allClasses for the search filter.
     * A student's records fill the sign-in or sign-out fields by type, the last of each type
     * winning. A missing daily_overview leaves the row's overview null, and the row click later
     * replaces it with an empty one. results, attendances, attendance_record and guardians are
     * read without null checks, so they must be present, even if empty.
     */
    private void bindAttendanceList(NetworkBean.GetAttendanceRsp rsp) {
        classes.clear();
        int clsAmount = rsp.results.length;
        for (int i = 0; i < clsAmount; i++) {
            NetworkBean.ClassRecord record = rsp.results[i];
            AttendanceClass classBean = new AttendanceClass();
            classBean.setClassId(record.class_id);
            classBean.setClassName(record.class_name);
            classBean.setVerify(record.verify);
            classBean.setSignInCount(record.sign_in_count);
            classBean.setStudentCount(record.students_count);
            // allMark is true only when every student has signed in, e.g. 12 of 12; 11 of 12 gives
            // false.
            if (record.sign_in_count == record.students_count) {
                //全标记
                classBean.setAllMark(true);
            } else {
                classBean.setAllMark(false);
            }
            ArrayList<AttendanceDetail> details = new ArrayList<>();
            int studentCount = record.attendances.length;
            for (int j = 0; j < studentCount; j++) {
                NetworkBean.StudentRecord student = record.attendances[j];
                AttendanceDetail detail = new AttendanceDetail();
                detail.setStudentId(student.student_id);
                detail.setStudentName(student.fullname);
                detail.setAvatar(student.avatar);
                // Each row copies its class's verify flag, because the row click checks the row
                // rather than the group.
                detail.setVerify(classBean.isVerify());
                detail.setLeave_type(student.leave_type);
                int len = student.attendance_record.length;
                for (int k = 0; k < len; k++) {
                    NetworkBean.AttendanceRecord attendanceRecord = student.attendance_record[k];
                    if ("sign_in".equals(attendanceRecord.type)) {
                        detail.setSignInId(attendanceRecord.id);
                        detail.setDropOfName(attendanceRecord.authorized_pick_up);
                        detail.setSignInTime(DateUtils2.formatTime(attendanceRecord.time));
                        detail.setSingInTem(attendanceRecord.temp);
                    } else if ("sign_out".equals(attendanceRecord.type)) {
                        detail.setSignOutId(attendanceRecord.id);
                        detail.setPickUpName(attendanceRecord.authorized_pick_up);
                        detail.setSignOutTime(DateUtils2.formatTime(attendanceRecord.time));
                        detail.setSignOutTem(attendanceRecord.temp);
                    }
                }
                ArrayList<Parent> parents = new ArrayList<>();
                for (NetworkBean.Guardian guardian : student.guardians) {
                    Parent parent = new Parent();
                    parent.setParentId(guardian.guardian_id);
                    parent.setParentName(guardian.guardian_name);
                    parent.setAvatar(guardian.guardian_avatar);
                    parents.add(parent);
                }
                detail.setParents(parents);
                NetworkBean.DailyOverview originOverview = student.daily_overview;
                if (originOverview != null) {
                    DailyOverview overview = convertOverview(originOverview);
                    detail.setDaily_overview(overview);
                }
                details.add(detail);
            }
            classBean.setDetailList(details);
            // The enable flags come once per response and are copied into every class.
            classBean.setEnableVerify(rsp.enableVerify);
            classBean.setEnable_unverify(rsp.enable_unverify);
            classes.add(classBean);
        }
        // allClasses receives the same objects, so later edits to a class or row show in both
        // lists until the next filter or fetch.
        allClasses.clear();
        allClasses.addAll(classes);
        adapter.notifyDataSetChanged();


        // 如果当前页面有已展开的组，则保持展开状态
        // 如果没有任何组被展开，则展开第一组
        boolean anyGroupExpanded = false;
        for (int k = 0; k < classes.size(); k++) {
            if (mListView.isGroupExpanded(k)) {
                anyGroupExpanded = true;
                break;
            }
        }
        if (!anyGroupExpanded) {
            if (classes != null && classes.size() > 0)
                mListView.expandGroup(0);
        }

        // Sums over all groups, e.g. groups at 10 of 12 and 8 of 8 give 18 and 20 for the
        // all_has_attenance string.
        int allSignCount = 0, allStudentCount = 0;
        for (int i = 0; i < classes.size(); i++) {
            allSignCount = allSignCount + classes.get(i).getSignInCount();
            allStudentCount = allStudentCount + classes.get(i).getStudentCount();
        }
        allNumber.setText(String.format(hostActivity.getResources()
                .getString(R.string.all_has_attenance), allSignCount, allStudentCount));


    }


    /**
     * An empty body counts as success; anything else shows a failure toast. On success, the fields
     * of the record type named by signType are cleared on the row at groupPosition/childPosition.
     * A removed sign-in also lowers the group's count, rebuilds the header total and clears
     * allMark; a removed sign-out changes no counts.
     */
    private void handleDeleteResult(String response) {
        if (TextUtils.isEmpty(response)) {
            AttendanceDetail detail = classes.get(groupPosition).getDetailList().get(childPosition);
            if ("SignIn".equals(signType)) {
                detail.setSignInId(0);
                detail.setDropOfName("");
                detail.setSignInTime("");
                detail.setSingInTem("");
                classes.get(groupPosition).setSignInCount(classes.get(groupPosition).getSignInCount() - 1);
                // An exception while rebuilding the header only prints a stack trace; the row and
                // count changes above it are kept.
                try {
                    int allSignCount = 0, allStudentCount = 0;
                    for (int i = 0; i < classes.size(); i++) {
                        allSignCount = allSignCount + classes.get(i).getSignInCount();
                        allStudentCount = allStudentCount + classes.get(i).getStudentCount();

                    }
                    allNumber.setText(String.format(hostActivity.getResources()
                            .getString(R.string.all_has_attenance), allSignCount, allStudentCount));
                } catch (Exception E) {

                    E.printStackTrace();
                }
                classes.get(groupPosition).setAllMark(false);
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

    /**
     * Succeeds only when status equals the string "1". The group and each of its shown rows then
     * lose the verified flag, so the row actions that check it are allowed again, and a success
     * toast appears. status must be non-null.
     */
    private void handleUnverifyResult(NetworkBean.PostToVerifyRsp result) {
        if (result.status.equals(String.valueOf(1))) {
            classes.get(groupPosition).setVerify(false);
            if (classes.get(groupPosition).getDetailList() != null) {
                for (AttendanceDetail detail : classes.get(groupPosition).getDetailList()) {
                    detail.setVerify(false);
                }
            }
            adapter.notifyDataSetChanged();
            showToast(R.string.toast_verify_success);
        } else {
            showToast(R.string.toast_verify_fail);
        }
    }

    /**
     * On status "1" the group and its rows are marked verified, after which the row click handlers
     * only show the attentance_cancel_not toast. performClick on tv_verify then runs the tv_verify
     * branch of onClick, which hides the batch bar and clears row selection.
     */
    private void handleVerifyResult(NetworkBean.PostToVerifyRsp result) {
        if (result.status.equals(String.valueOf(1))) {
            classes.get(groupPosition).setVerify(true);
            if (classes.get(groupPosition).getDetailList() != null) {
                for (AttendanceDetail detail : classes.get(groupPosition).getDetailList()) {
                    detail.setVerify(true);
                }
            }
            // While searching, classes holds copies with only the matching rows, so the class in
            // allClasses and all its rows are marked too.
            for (AttendanceClass attendanceClass : allClasses) {
                if (attendanceClass.getClassId() == classes.get(groupPosition).getClassId()) {
                    attendanceClass.setVerify(true);
                    for (AttendanceDetail detail : attendanceClass.getDetailList()) {
                        detail.setVerify(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
            tv_verify.performClick();
            showToast(R.string.toast_verify_success);
        } else {
            showToast(R.string.toast_verify_fail);
        }
    }

    /**
     * Builds the sign-in/out popup once; showSignPopup calls it when popupDialog is still null. OK
     * submits the picker's time through submitSignRecord and closes the popup. The random-time and
     * current-time buttons set isSignInMode, which decides whether showSignPopup resets the time
     * on the next open.
     */
    private void initPopup() {
        View view = getLayoutInflater().inflate(R.layout.popup_add_attendance, null);
        attendancePopup = new TimePicker(this, view);
        attendancePopup.setTextColor(getResources().getColor(R.color.base_color));
        attendancePopup.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissPopup();
            }
        });
        attendancePopup.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSignRecord(attendancePopup.getTime());
                LogKt.logMessage("initAddAttendanceDialog:" + attendancePopup.getTime());
                dismissPopup();
            }
        });
        attendancePopup.setRandomTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSignInMode = false;
                attendancePopup.randomizeTime();
                attendancePopup.highlightTime(0);
            }
        });
        attendancePopup.setCurrentTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSignInMode = true;
                attendancePopup.resetTime();
                attendancePopup.highlightTime(1);
            }
        });
        popupDialog = new Dialog(this, R.style.my_dialog);
        popupDialog.setContentView(view);
    }

    /**
     * Prepares the temperature dialog for one row; the caller shows it. The view and dialog are
     * built once and reused, but the wheels, temperature text and listeners are set again on every
     * call, so each call replaces the previous row's handlers. attendanceId -1 makes OK create a
     * new record through submitTempRecord; any other id updates that record through
     * updateTemperature.
     */
    private void showTempDialog(int classPosition, int chlidPostion, int attendanceId) {

        if (tempView == null) {
            tempView = LayoutInflater.from(this).inflate(R.layout.layout_tempure_taking, null);
        }
        if (tempDialog == null) {
            tempDialog = new AlertDialog.Builder(this)
                    .setView(tempView)
                    .create();
        }
        TextView tvOk = (TextView) tempView.findViewById(R.id.text_ok);
        TextView tvCancel = (TextView) tempView.findViewById(R.id.text_cancel);
        WheelView wheelHour = (WheelView) tempView.findViewById(R.id.wheel_hour);
        WheelView wheelMin = (WheelView) tempView.findViewById(R.id.wheel_min);
        tempTextView = (CustomerTextView) tempView.findViewById(R.id.tv_temperature);

        final Calendar calendar = Calendar.getInstance(Locale.getDefault());

        wheelHour.setAdapter(new NumericWheelAdapter(0, 23));
        wheelMin.setAdapter(new NumericWheelAdapter(0, 59));
        wheelHour.setItemCount(7);
        wheelMin.setItemCount(7);
        // The wheels start at the current hour and minute.
        wheelHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheelMin.setCurrentItem(calendar.get(Calendar.MINUTE));

        double t = 36;
        // Picks a random decimal from 0 to 9, e.g. 4 shows "36.4". The same index is passed to the
        // picker as its starting decimal, and tempLabels must already hold ten entries.
        int i = (int) (Math.random() * 10);
        tempTextView.setText(String.valueOf((int) t) + tempLabels.get(i));

        tempTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectTempDialog.Builder builder = new SelectTempDialog.Builder(hostActivity);
                builder.setItems(tempLabels, tempValues);
                builder.setDecimalIndex(i);
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.setFinishListener(new DialogClickListener() {
                    @Override
                    public void onClick(@NonNull Dialog dialog, String extra) {
                        dialog.dismiss();
                        tempTextView.setText(extra);
                    }
                });
                builder.create().show();
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons close the dialog; only OK sends a request.
                tempDialog.dismiss();
                if (view.getId() == R.id.text_ok) {
                    // The time is built without zero padding, e.g. hour 8 and minute 5 give "8:5".
                    String recode_on = String.valueOf(wheelHour.getCurrentItem()) + ":" + String.valueOf(wheelMin.getCurrentItem());

                    if (attendanceId != -1) {//edit_temp_from_list
                        updateTemperature(classPosition, chlidPostion, tempTextView.getText().toString(), recode_on, attendanceId);
                    } else {//save_temp_from_list
                        submitTempRecord(classPosition, chlidPostion, tempTextView.getText().toString(), recode_on);
                    }

                }

            }
        };
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);

    }

    /**
     * Appends the ten decimal suffixes ".0" to ".9" to tempLabels and the seven whole degrees 35
     * to 41 to tempValues. Because it appends, it must run only once (initList calls it); a second
     * run would duplicate the entries.
     */
    private void initTempValues() {

        int index = 35;
        int i = 0;
        for (i = 0; i < 10; i++) {
            tempLabels.add("." + i);
            if (i < 7) {
                tempValues.add(index);
                index++;
            }
        }
    }

    /**
     * Posts one request covering every row of the class whose choice flag is set;
     * showMarkAllDialog is its only caller. type 1 sends attendance_type 0 and any other type
     * sends 1. The temperature goes as the dialog's text, e.g. "36.7", not as a number. On status
     * "1" it leaves selection mode through tv_verify.performClick and refetches the day.
     */
    private void batchCreateAttendance(AttendanceClass attendanceClass, String record_on, String temp, int type) {

        String day = mDateTv.getText().toString();
        showLoading();
        String url = AppPaths.baseUrl + "/api/attendance/class/batch_create/";
        JsonObject jsonObject = new JsonObject();

        // 构造JSON数组
        JsonArray studentArray = new JsonArray();


        // With no chosen rows, or no row list, the students array goes out empty.
        if (attendanceClass != null && attendanceClass.getDetailList() != null) {
            for (AttendanceDetail detail : attendanceClass.getDetailList()) {
                if (detail.isChoice()) {
                    studentArray.add(detail.getStudentId()); // 将每个学生ID添加到JSON数组中
                }
            }
        }

        if (type == 1) {
            jsonObject.addProperty("attendance_type", 0);
        } else {
            jsonObject.addProperty("attendance_type", 1);
        }
        jsonObject.addProperty("recorded_on", record_on);//时间
        jsonObject.addProperty("temperature", temp);

        // 将JSON数组添加到jsonObject中
        jsonObject.add("students", studentArray);

        jsonObject.addProperty("daily_overview", day);

        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.PostToVerifyRsp>() {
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
            public void onSuccess(NetworkBean.PostToVerifyRsp rsp) {
                if (rsp.status.equals(String.valueOf(1))) {
                    tv_verify.performClick();
                    reloadAttendance();
                }
            }
        });


    }

    /**
     * Prepares the batch sign-in (type 1) or sign-out (any other type) dialog for one class; the
     * caller shows it. The message counts the rows chosen at the time of the call, e.g. 5 chosen
     * rows put 5 into the string. The view is reused and its listeners are rebound on each call,
     * so OK acts on the class passed most recently.
     */
    private void showMarkAllDialog(AttendanceClass attendanceClass, int type) {


        if (markAllView == null) {
            markAllView = LayoutInflater.from(this).inflate(R.layout.layout_markall_taking, null);
        }
        if (markAllDialog == null) {
            markAllDialog = new AlertDialog.Builder(this)
                    .setView(markAllView)
                    .create();
        }
        TextView tvOk = (TextView) markAllView.findViewById(R.id.text_ok);
        TextView title = (TextView) markAllView.findViewById(R.id.text_title);
        TextView msg = (TextView) markAllView.findViewById(R.id.mark_all_student);

        int totalChoice = 0;

        if (attendanceClass != null && attendanceClass.getDetailList() != null) {
            for (AttendanceDetail detail : attendanceClass.getDetailList()) {
                if (detail.isChoice()) {
                    totalChoice++;
                }
            }
        }

        if (type == 1) {
            msg.setText(String.format(hostActivity.getResources()
                    .getString(R.string.mark_all_student_sign_in), totalChoice));
            title.setText(hostActivity.getResources().getString(R.string.attendance_sign_in));
        } else {
            msg.setText(String.format(hostActivity.getResources()
                    .getString(R.string.mark_all_student_sign_out), totalChoice));
            title.setText(hostActivity.getResources().getString(R.string.attendance_sign_out));


        }

        TextView tvCancel = (TextView) markAllView.findViewById(R.id.text_cancel);
        WheelView wheelHour = (WheelView) markAllView.findViewById(R.id.wheel_hour);
        WheelView wheelMin = (WheelView) markAllView.findViewById(R.id.wheel_min);
        CustomerTextView temperatureTextView = (CustomerTextView) markAllView.findViewById(R.id.tv_temperature);

        final Calendar calendar = Calendar.getInstance(Locale.getDefault());

        wheelHour.setAdapter(new NumericWheelAdapter(0, 23));
        wheelMin.setAdapter(new NumericWheelAdapter(0, 59));
        wheelHour.setItemCount(7);
        wheelMin.setItemCount(7);
        wheelHour.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        wheelMin.setCurrentItem(calendar.get(Calendar.MINUTE));

        double t = 36;
        // Same random starting decimal as the temperature dialog, used for both the text and the
        // picker.
        final int i = (int) (Math.random() * 10);
        temperatureTextView.setText(String.valueOf((int) t) + tempLabels.get(i));

        temperatureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectTempDialog.Builder builder = new SelectTempDialog.Builder(hostActivity);
                builder.setItems(tempLabels, tempValues);
                builder.setDecimalIndex(i);
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.dismiss();
                    }
                });
                builder.setFinishListener(new DialogClickListener() {
                    @Override
                    public void onClick(@NonNull Dialog dialog, String extra) {
                        dialog.dismiss();
                        temperatureTextView.setText(extra);
                    }
                });
                builder.create().show();
            }
        });

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markAllDialog.dismiss();
                if (view.getId() == R.id.text_ok) {
                    String recode_on = String.valueOf(wheelHour.getCurrentItem()) + ":" + String.valueOf(wheelMin.getCurrentItem());

                    batchCreateAttendance(attendanceClass, recode_on, temperatureTextView.getText().toString(), type);


                }

            }
        };
        tvOk.setOnClickListener(onClickListener);
        tvCancel.setOnClickListener(onClickListener);


    }

    /**
     * Opens the sign-in/out popup for studentId and builds it on first use. Type 0 gives the
     * sign-in title and 1 the sign-out title; other values keep the previous title. The parents
     * for the pick-up list come from the row at groupPosition/childPosition, so the handler must
     * set both positions before calling.
     */
    private void showSignPopup(long studentId, int type) {
        this.studentId = studentId;
        if (popupDialog == null) {
            initPopup();
        }
        // Only in current-time mode is the time reset on open; after a random time was chosen, it
        // stays until the current-time button is pressed again.
        if (isSignInMode) {
            attendancePopup.resetTime();
        }
        if (!popupDialog.isShowing()) {
            popupDialog.show();
        }
        if (attendancePopup != null) {
            switch (type) {
                case 0:
                    attendancePopup.setTitle(getString(R.string.title_signin));
                    break;
                case 1:
                    attendancePopup.setTitle(getString(R.string.title_signout));
                    break;
            }
            bindPopupParents();
        }
    }

    /**
     * Builds and shows a new time dialog on every call, unlike the reused temperature and mark-all
     * dialogs. Type 0 uses title_out_cca and any other type title_in_cca. OK passes the wheel time
     * and type to postSignRecord, which maps type 1 to attendance_type 0 and other types to 3.
     */
    private void showCcaDialog(int groupPosition, int chlidPosition, int type) {

        View layout = LayoutInflater.from(this).inflate(R.layout.layout_new_cca, null, false);
        WheelView hourWheel = (WheelView) layout.findViewById(R.id.wheel_hour);
        WheelView minuteWheel = (WheelView) layout.findViewById(R.id.wheel_minute);
        TextView text_title = (TextView) layout.findViewById(R.id.text_title);
        if (type == 0) {
            text_title.setText(R.string.title_out_cca);
        } else {
            text_title.setText(R.string.title_in_cca);
        }
        final Calendar calendar = Calendar.getInstance(Locale.getDefault());


        hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
        minuteWheel.setAdapter(new NumericWheelAdapter(0, 59));
        hourWheel.setItemCount(7);
        minuteWheel.setItemCount(7);
        hourWheel.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(calendar.get(Calendar.MINUTE));
        hourWheel.setDividerType(WheelView.DividerType.NULL);
        minuteWheel.setDividerType(WheelView.DividerType.NULL);


        final Dialog dialog = new AlertDialog.Builder(this).setView(layout).create();

        dialog.show();

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (view.getId() == R.id.text_ok) {
                    int hour = hourWheel.getCurrentItem();
                    int min = minuteWheel.getCurrentItem();
                    postSignRecord(String.valueOf(hour), String.valueOf(min), groupPosition, chlidPosition, type);

                }

            }
        };

        TextView tvCancel = (TextView) layout.findViewById(R.id.text_cancel);
        TextView tvOk = (TextView) layout.findViewById(R.id.text_ok);
        tvCancel.setOnClickListener(onClickListener);
        tvOk.setOnClickListener(onClickListener);


    }

    /**
     * Asks whether to connect the attendance device. On S and later each button first requests
     * bluetoothPermissions, and a refusal only shows a toast. Cancel passes false to
     * setBluetoothPermission. Yes closes any open GATT connection, passes true, swaps the refresh
     * button for the spinning icon and restarts the message-1 chain.
     */
    private void showConnectDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(hostActivity);
        alertDialog.setMessage(R.string.dialog_connect_attendance);
        alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    new RxPermissions(hostActivity).request(bluetoothPermissions)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(@NonNull Boolean aBoolean) {
                                    if (aBoolean) {
                                        if (bluetoothService != null) {
                                            bluetoothService.setBluetoothPermission(false);
                                        }

                                    } else {
                                        showToast(R.string.function_tips);
                                    }
                                }
                            });
                } else {
                    if (bluetoothService != null) {
                        bluetoothService.setBluetoothPermission(false);
                    }
                }
            }
        });
        alertDialog.setPositiveButton(R.string.yes, (dialog, which) -> {
            dialog.dismiss();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                new RxPermissions(hostActivity).request(bluetoothPermissions)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(@NonNull Boolean aBoolean) {
                                if (aBoolean) {
                                    if (bluetoothService != null) {
                                        bluetoothService.closeGatt();
                                        bluetoothService.setBluetoothPermission(true);
                                    }
                                    ib_refresh.setVisibility(View.GONE);
                                    iv_connect.setVisibility(View.VISIBLE);
                                    // Pending spin messages are removed first, so a repeated Yes
                                    // does not run two chains that would turn the icon twice as
                                    // often.
                                    uiHandler.removeMessages(1);
                                    uiHandler.sendEmptyMessage(1);
                                } else {
                                    showToast(R.string.function_tips);
                                }
                            }
                        });

            } else {
                if (bluetoothService != null) {
                    bluetoothService.closeGatt();
                    bluetoothService.setBluetoothPermission(true);
                }
                ib_refresh.setVisibility(View.GONE);
                iv_connect.setVisibility(View.VISIBLE);
                uiHandler.removeMessages(1);
                uiHandler.sendEmptyMessage(1);
            }
        });

        AlertDialog dialog = alertDialog.create();
        dialog.show();

    }

    /**
     * Changes the temperature and time of the existing record att_id through the current user's
     * endpoint. The body is not parsed, because parseResponse returns null, and success refetches
     * the day. No loading dialog is shown for this request.
     */
    private void updateTemperature(int groupPosition, int chlidPosition, String temperature, String reocrded_on, int attendance_id) {

        String url = AppPaths.baseUrl + String.format("/api/teacher/%1$d/update_temp_attendance/", GlobalData.currentUser.getUserId());
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("att_id", attendance_id);
        jsonObject.addProperty("temperature", temperature);
        jsonObject.addProperty("recorded_on", reocrded_on);//时间
        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public void onFinish() {
                super.onFinish();


            }

            @Override
            public Object parseResponse(String response) {
                return null;
            }

            @Override
            public void onSuccess(Object rsp) {
                reloadAttendance();
            }


        });


    }

    /**
     * Creates a record with attendance_type 2 carrying the dialog's time and temperature text for
     * the row at the given positions in classes. Success refetches the day rather than patching
     * the row.
     */
    private void submitTempRecord(int groupPosition, int chlidPosition, String temperature, String reocrded_on) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("daily_overview", mDateTv.getText().toString());
        jsonObject.addProperty("student", classes.get(groupPosition).getDetailList().get(chlidPosition).getStudentId());
        jsonObject.addProperty("recorded_on", reocrded_on);  //时间
        jsonObject.addProperty("attendance_type", 2);
        jsonObject.addProperty("temperature", temperature);
        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/", jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
            @Override
            public NetworkBean.PostToAddRecordRsp parseResponse(String response) {
                return JsonUtils.fromJsonString(response, NetworkBean.PostToAddRecordRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToAddRecordRsp rsp) {
                reloadAttendance();

            }
        });
    }

    /**
     * Copies the response overview into the model. recorded_on is cut to its first five
     * characters, e.g. "08:30:00" becomes "08:30", so each value must be at least five characters
     * long, and studentattendance_set must be non-null.
     */
    private DailyOverview convertOverview(NetworkBean.DailyOverview originOverview) {
        DailyOverview overview = new DailyOverview();
        overview.setId(originOverview.id);
        overview.setDaily_remarks(originOverview.daily_remarks);
        overview.setKlass(originOverview.klass);
        overview.setOverview_date(originOverview.overview_date);
        overview.setStudent(originOverview.student);
        ArrayList<DailyOverview.StudentAttendanceSetEntity> StudentAttendanceSetEntityList = new ArrayList<>();
        for (NetworkBean.StudentAttendanceSetEntity setEntity : originOverview.studentattendance_set) {
            DailyOverview.StudentAttendanceSetEntity entity = new DailyOverview.StudentAttendanceSetEntity();
            entity.setWeight(setEntity.weight);
            entity.setTemperature(setEntity.temperature);
            entity.setRecorded_on(setEntity.recorded_on.substring(0, 5));
            entity.setPick_up(setEntity.pick_up);
            entity.setId(setEntity.id);
            entity.setDaily_overview(setEntity.daily_overview);
            entity.setAttendance_type(setEntity.attendance_type);
            StudentAttendanceSetEntityList.add(entity);

        }
        overview.setStudentAttendanceSet(StudentAttendanceSetEntityList);
        return overview;
    }

    /**
     * Posts the class id and the shown day to the unverify endpoint. handleUnverifyResult then
     * reads groupPosition, which the handler set from the same message.
     */
    private void unverifyClass(String kalssId) {

        String day = mDateTv.getText().toString();
        showLoading();
        String url = AppPaths.baseUrl + "/api/unverify_attendance/";
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("klass", kalssId);
        jsonObject.addProperty("date", day);


        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.PostToVerifyRsp>() {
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
            public void onSuccess(NetworkBean.PostToVerifyRsp rsp) {
                handleUnverifyResult(rsp);
            }
        });
    }

    /**
     * Posts the class id and the shown day to the verify endpoint. handleVerifyResult then reads
     * groupPosition, which the handler set from the same message.
     */
    private void verifyClass(String kalssId) {

        String day = mDateTv.getText().toString();
        showLoading();
        String url = AppPaths.baseUrl + "/api/verifyattendance/";
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("klass", kalssId);
        jsonObject.addProperty("date", day);


        HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.PostToVerifyRsp>() {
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
            public void onSuccess(NetworkBean.PostToVerifyRsp rsp) {
                handleVerifyResult(rsp);
            }
        });


    }

    /**
     * Creates a sign-in or sign-out record, as given by attendanceType, for the studentId stored
     * by showSignPopup. It sends the time the popup returned, the popup's temperature text and the
     * selected parent's id as pick_up, or 0 when no parent is selected. weight is always 15.
     */
    private void submitSignRecord(String recorded_on) {
        EventTracker.trackAddAttendance();
        // The day in mDateTv is what goes out as daily_overview.
        String studentStr = mDateTv.getText().toString();
        String body = studentStr;
        long pickUpId = attendancePopup.getSelectedParent() == null ? 0 : attendancePopup.getSelectedParent().getParentId();
        String bodyString = attendancePopup.getTempValue();

        showLoading();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("daily_overview", body);
        jsonObject.addProperty("student", studentId);
        jsonObject.addProperty("recorded_on", recorded_on);
        jsonObject.addProperty("temperature", bodyString);
        jsonObject.addProperty("weight", 15);
        jsonObject.addProperty("attendance_type", attendanceType);
        jsonObject.addProperty("pick_up", pickUpId);

        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/", jsonObject, this, new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public NetworkBean.PostToAddRecordRsp parseResponse(String response) {
                return JsonUtils.fromJsonString(response, NetworkBean.PostToAddRecordRsp.class);
            }

            @Override
            public void onSuccess(NetworkBean.PostToAddRecordRsp rsp) {
                AttendanceFlags.recordChanged = true;
                // The row at groupPosition and childPosition is patched from this response before
                // reloadAttendance clears the search filter, while the positions still index the
                // shown list. Offline, reloadAttendance then returns at once.
                applyAddRecordResult(rsp);

                reloadAttendance();

            }
        });
    }

    /**
     * Only fine location has an action here. Before the service is bound, it binds it; afterwards,
     * a later call starts a device scan instead.
     */
    private void onPermissionChecked(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                if (bluetoothService == null) {
                    bindBluetoothService();
                } else
                    bluetoothService.scanDevices();
                break;
            default:
                break;
        }
    }

    private void bindPopupParents() {
        // Reads the row through groupPosition and childPosition, so the popup lists the parents of
        // whichever row the handler selected last.
        AttendanceDetail detail = classes.get(groupPosition).getDetailList().get(childPosition);
        attendancePopup.setParents(detail.getParents());
    }

    private void bindBluetoothService() {
        Intent intent = new Intent(this, BlueToothService.class);
        // BIND_AUTO_CREATE starts the service if it is not running, and onServiceConnected then
        // fills bluetoothService.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_attendance;
    }

    /**
     * Sets up the list and starts the first fetch, then registers for adapter and ACL broadcasts
     * and wires the search box. onDestroy unregisters the receiver.
     */
    @Override
    protected void initViews() {
        EventTracker.trackPageAttendance();
        selectedCalendar = Calendar.getInstance(Locale.getDefault());
        initList();
        reloadAttendance();
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        inFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        inFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // TIRAMISU and later take an explicit export flag, so the three-argument overload is used
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, inFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, inFilter);
        }

        // Filters on each text change. Empty or blank text restores allClasses. Otherwise each
        // class is copied with only the rows whose names contain the text, case-insensitively,
        // e.g. "an" matches "Annie" and "Joan", and classes without a match are left out. The rows
        // stay the same objects as in allClasses, so edits made while filtering also reach the
        // full list. Group indexes shift, however: the third class becomes group 0 if only it
        // matches.
        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(search_et.getText().toString().trim())) {
                    classes.clear();
                    classes.addAll(allClasses);
                } else {
                    classes.clear();
                    for (int i = 0; i < allClasses.size(); i++) {
                        AttendanceClass originalClass = allClasses.get(i);
                        ArrayList<AttendanceDetail> details = new ArrayList<>();
                        AttendanceClass newClass = new AttendanceClass();
                        newClass.setClassId(originalClass.getClassId());
                        newClass.setClassName(originalClass.getClassName());
                        newClass.setVerify(originalClass.isVerify());
                        newClass.setSignInCount(originalClass.getSignInCount());
                        newClass.setStudentCount(originalClass.getStudentCount());
                        newClass.setEnableVerify(originalClass.isEnableVerify());
                        for (AttendanceDetail detail : originalClass.getDetailList()) {
                            if (detail.getStudentName() != null && detail.getStudentName().toLowerCase().contains(search_et.getText().toString().trim().toLowerCase())) {
                                details.add(detail);
                                newClass.setDetailList(details);
                                // The class is added once, on its first match; later matches go
                                // into the same details list it already holds.
                                if (!details.isEmpty() && details.size() == 1) {
                                    classes.add(newClass);
                                }

                            }
                        }

                    }


                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Emptying the text makes the watcher restore the full list.
        ic_clear.setOnClickListener(v -> search_et.setText(""));
    }


    /**
     * Fills the temperature tables, puts today's date into mDateTv and creates the adapter over
     * classes with the row click listeners; the first fetch needs the adapter to exist. It ends by
     * asking for location permission, which can bind the Bluetooth service.
     */
    protected void initList() {
        initTempValues();
        selectedDate = new Date();
        dateString = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
        mDateTv.setText(dateString);
        mListView.setDivider(null);
        // The adapter gets an AttendanceHandler that holds this activity weakly, and its row
        // actions arrive there as messages.
        adapter = new AttendanceNewAdapter(hostActivity,
                classes,
                new AttendanceHandler(this),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AttendanceDetail detail = (AttendanceDetail) v.getTag(R.id.tag);
                        if (detail != null) {
                            Bundle bundle = new Bundle();
                            // Stored so the TimeRange event can update this row's overview when
                            // the health check screen reports back. Verified rows only show a
                            // toast. A row the response gave no overview gets an empty one (id 0),
                            // which the health check screen saves by creating the overview.
                            selectedDetail = detail;
                            if (detail.getDaily_overview() == null) {
                                detail.setDaily_overview(new DailyOverview());
                            }
                            bundle.putString("date", mDateTv.getText().toString());
                            bundle.putSerializable("detail", detail);


                            if (detail.isVerify()) {
                                showToast(R.string.attentance_cancel_not);
                            } else {
                                startActivityWithBundle(HealthCheckActivity.class, bundle);
                            }

                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reads the group, row and leave type from view tags. Unless the group is
                        // verified, it opens the showCcaDialog time dialog with that leave type.
                        int groupPosition = (Integer) view.getTag(R.id.tag_int);
                        int chlidPosition = (Integer) view.getTag(R.id.tag_int2);
                        int leaveType = (Integer) view.getTag(R.id.tag);
                        if (classes.get(groupPosition).isVerify()) {
                            showToast(R.string.attentance_cancel_not);
                        } else {
                            showCcaDialog(groupPosition, chlidPosition, leaveType);
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tagged id goes to showTempDialog, where -1 creates a new record and
                        // any other value updates that one. showTempDialog builds tempDialog on
                        // first use, so it is non-null by the show check below.
                        int attendance_id = (Integer) view.getTag(R.id.tag);
                        int groupPosition = (Integer) view.getTag(R.id.tag_int);
                        int chlidPosition = (Integer) view.getTag(R.id.tag_int2);

                        if (classes.get(groupPosition).isVerify()) {
                            showToast(R.string.attentance_cancel_not);
                        } else {

                            showTempDialog(groupPosition, chlidPosition, attendance_id);
                            if (!tempDialog.isShowing()) {
                                tempDialog.show();
                            }
                        }
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires mediaPermissions on TIRAMISU and later, or storagePermissions
                        // from M up to TIRAMISU. When they are missing, it asks with a rationale
                        // and stops, so the user has to tap again after granting. Then, unless the
                        // group is verified, it opens AddAttendanceActivity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                                !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                            if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                                PermissionUtils.requestPermissionsWithRationale(mediaPermissions, hostActivity);
                                return;
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                if (!PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                                    PermissionUtils.requestPermissionsWithRationale(storagePermissions, hostActivity);
                                    return;
                                }
                            }
                            int groupPosition = (Integer) v.getTag(R.id.tag_int);

                            if (classes.get(groupPosition).isVerify()) {
                                showToast(R.string.attentance_cancel_not);
                            } else {
                                int childPosition = (Integer) v.getTag(R.id.tag_int2);
                                AttendanceDetail bean = classes.get(groupPosition).getDetailList().get(childPosition);
                                long studentId = bean.getStudentId();
                                Intent intent = new Intent(hostActivity, AddAttendanceActivity.class);
                                String dat = mDateTv.getText().toString();
                                intent.putExtra("date", dat);
                                intent.putExtra("student_id", bean.getStudentId());
                                // A row that already has a sign-in opens for sign-out (1),
                                // otherwise for sign-in (0). The choice is also kept in
                                // attendanceType.
                                if (bean.getSignInId() != 0) {
                                    attendanceType = 1;
                                } else {
                                    attendanceType = 0;
                                }
                                intent.putExtra("type", attendanceType);
                                intent.putExtra("parents", classes.get(groupPosition).getDetailList().get(childPosition).getParents());
                                startActivity(intent);
                            }
                        }
                    }
                }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AttendanceDetailActivity for the row's sign-in record (type 0) with its
                // id, time, temperature and drop-off name.
                int groupPosition = (Integer) v.getTag(R.id.tag_int);
                int childPosition = (Integer) v.getTag(R.id.tag_int2);
                AttendanceDetail bean = classes.get(groupPosition).getDetailList().get(childPosition);
                long studentId = bean.getStudentId();
                Intent intent = new Intent(hostActivity, AttendanceDetailActivity.class);
                String dat = mDateTv.getText().toString();
                intent.putExtra("date", dat);
                intent.putExtra("student_id", bean.getStudentId());
                intent.putExtra("temp", bean.getSingInTem());
                intent.putExtra("parentName", bean.getDropOfName());
                intent.putExtra("pick_id", bean.getSignInId());
                intent.putExtra("time", bean.getSignInTime());
                intent.putExtra("type", 0);
                intent.putExtra("parents", classes.get(groupPosition).getDetailList().get(childPosition).getParents());
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AttendanceDetailActivity for the row's sign-out record (type 1) with its
                // id, time, temperature and pick-up name.
                int groupPosition = (Integer) v.getTag(R.id.tag_int);
                int childPosition = (Integer) v.getTag(R.id.tag_int2);
                AttendanceDetail bean = classes.get(groupPosition).getDetailList().get(childPosition);
                Intent intent = new Intent(hostActivity, AttendanceDetailActivity.class);
                String dat = mDateTv.getText().toString();
                intent.putExtra("date", dat);
                intent.putExtra("student_id", bean.getStudentId());
                intent.putExtra("pick_id", bean.getSignOutId());
                intent.putExtra("temp", bean.getSignOutTem());
                intent.putExtra("parentName", bean.getPickUpName());
                intent.putExtra("time", bean.getSignOutTime());
                intent.putExtra("type", 1);
                intent.putExtra("parents", classes.get(groupPosition).getDetailList().get(childPosition).getParents());
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Temperature edit on the row: blocked while the group is verified, otherwise the
                // same dialog path as the temperature listener above.
                int attendance_id = (Integer) view.getTag(R.id.tag);
                int groupPosition = (Integer) view.getTag(R.id.tag_int);
                int chlidPosition = (Integer) view.getTag(R.id.tag_int2);
                if (classes.get(groupPosition).isVerify()) {
                    showToast(R.string.attentance_cancel_not);
                } else {//edit_temp

                    showTempDialog(groupPosition, chlidPosition, attendance_id);
                    if (!tempDialog.isShowing()) {
                        tempDialog.show();
                    }
                }


            }
        }
        );
        mListView.setAdapter(adapter);


        refresh.setColorSchemeResources(R.color.theme_color);
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadAttendance();
            }
        });
        // Starts the location check, which binds the Bluetooth service or starts a scan once the
        // permission is granted.
        requestLocationPermission();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void markLeaveRefreshData(IntHolder event) {
        // Any IntHolder event refetches the day on the main thread.
        reloadAttendance();
    }

    @OnClick
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.iv_select:
                // Acts only on the group at groupPosition, the last group a handler message
                // touched. In both branches showChoice stays true, so the checkboxes remain
                // visible and only the choice flags flip.
                if (selectMode) {
                    // 执行全不选操作
                    if (classes != null && !classes.isEmpty()) {
                        if (classes.get(groupPosition) != null) {
                            if (classes.get(groupPosition).getDetailList() != null) {
                                for (AttendanceDetail detail : classes.get(groupPosition).getDetailList()) {
                                    detail.setChoice(false);
                                    detail.setShowChoice(true);
                                }
                            }
                        }

                    }
                    selectMode = false;
                    iv_select.setImageResource(R.drawable.list_select_n);
                } else {
                    // 执行全选操作
                    if (classes != null && !classes.isEmpty()) {
                        if (classes.get(groupPosition) != null) {
                            if (classes.get(groupPosition).getDetailList() != null) {
                                for (AttendanceDetail detail : classes.get(groupPosition).getDetailList()) {
                                    detail.setChoice(true);
                                    detail.setShowChoice(true);
                                }
                            }
                        }

                    }
                    selectMode = true;
                    iv_select.setImageResource(R.drawable.list_select_s);
                }
                // 根据新的选择状态刷新列表
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                break;
            case R.id.tv_all_sign_in:
                if (classes != null && !classes.isEmpty()) {
                    // markAllDialog is built inside showMarkAllDialog, so it is non-null by the
                    // show check below.
                    showMarkAllDialog(classes.get(groupPosition), 1); //1所有人签到
                    if (!markAllDialog.isShowing()) {
                        markAllDialog.show();
                    }
                }
                break;
            case R.id.tv_mark_all:
                if (classes != null && !classes.isEmpty()) {
                    showMarkAllDialog(classes.get(groupPosition), 0); //0所有人签退
                    if (!markAllDialog.isShowing()) {
                        markAllDialog.show();
                    }
                }
                break;
            case R.id.ib_last_day:
                // There is no lower bound; the user can step back any number of days.
                selectedDate = DateUtils2.addDays(selectedDate, -1);
                dateString = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(dateString);
                reloadAttendance();
                break;
            case R.id.ib_next_day:
                // Stops when the shown day already equals today's formatted date, so this button
                // never reaches a future day.
                String currentDate = DateUtils2.formatDate(new Date(), "yyyy-MM-dd");
                if (dateString.equals(currentDate)) {
                    return;
                }
                selectedDate = DateUtils2.addDays(selectedDate, 1);
                dateString = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(dateString);
                reloadAttendance();
                break;
            case R.id.tv_verify:
                // Leaves selection mode by hiding the batch bar and clearing choice and checkbox
                // visibility on the current group. handleVerifyResult and batchCreateAttendance
                // also reach this through performClick after a success.
                rl_action.setVisibility(View.GONE);
                if (classes != null && !classes.isEmpty()) {
                    if (classes.get(groupPosition) != null) {
                        if (classes.get(groupPosition).getDetailList() != null) {
                            for (AttendanceDetail detail : classes.get(groupPosition).getDetailList()) {
                                detail.setChoice(false);
                                detail.setShowChoice(false);
                            }
                        }
                    }

                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.ib_refresh:
                try {
                    LogKt.logMessage("dev isConnecting :" + btConnected);

                    // Not connected: with the adapter on, offer to connect; otherwise ask the
                    // service to turn Bluetooth on. Connected: stop scanning and clear
                    // btConnected and connectReported so the next tap offers to connect and the
                    // next connect report updates the icon again.
                    // Exceptions are swallowed.
                    if (!btConnected) {
                        LogKt.logMessage("dev btEnable :" + btEnabled);

                        if (btEnabled) {
                            showConnectDialog();
                        } else
                            if (bluetoothService != null) {
                                bluetoothService.enableBluetooth();
                            }

                    } else
                        if (bluetoothService != null) {
                            btConnected = false;
                            connectReported = false;
                            bluetoothService.stopScan();

                            ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                        }
                } catch (Exception E) {
                }

                break;
            case R.id.tv_date:
                // The picker opens on today. selectedCalendar keeps its own time of day and only
                // takes the picked date; a pick later than todayCalendar is ignored.
                todayCalendar = Calendar.getInstance(Locale.getDefault());
                new DatePickerDialog(hostActivity, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        if (view.isShown()) {
                            selectedCalendar.set(year, monthOfYear, dayOfMonth);
                            if (todayCalendar.before(selectedCalendar)) {
                                return;
                            }
                            selectedDate = selectedCalendar.getTime();
                            dateString = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                            mDateTv.setText(dateString);
                            reloadAttendance();

                        }
                    }
                }, todayCalendar.get(Calendar.YEAR),
                        todayCalendar.get(Calendar.MONTH),
                        todayCalendar.get(Calendar.DATE)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the spin chain and drops device links, then reverses the receiver registration
        // from initViews and the service binding from onResume.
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
    public void onEvent(TimeRange event) {
        // Result from the health check screen for selectedDetail: startTime carries the remark id
        // and endTime the overview id, and the id is applied only when isFinished. The row click
        // sets selectedDetail and gives it an overview before opening that screen. Without a
        // threadMode, EventBus delivers this on the thread that posted it.
        long remarkId = event.getStartTime();
        long overviewId = event.getEndTime();
        selectedDetail.getDaily_overview().setDaily_remarks(remarkId);
        if (event.isFinished()) {
            selectedDetail.getDaily_overview().setId(overviewId);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on every resume, so the service is bound again after returning from the other
        // screens.
        bindBluetoothService();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshDate(AddRecordEvent event) {


        try {

            // Applies a record created on another screen to the row with the same student id,
            // without a refetch. Each sign_in record also raises the class's sign-in count.
            // Afterwards the list is refreshed, the first group is expanded if none is, and the
            // header total is rebuilt. Any exception is printed and swallowed, and a partial
            // update stays in place.
            if (event.getRecord() != null) {
                for (AttendanceClass att : classes) {
                    for (AttendanceDetail attendanceDetail : att.getDetailList()
                    ) {
                        if (attendanceDetail.getStudentId() == event.getRecord().student_id) {

                            if (event.getRecord() != null) {
                                if (event.getRecord().attendance_record != null) {
                                    int len = event.getRecord().attendance_record.length;
                                    for (int i = 0; i < len; i++) {
                                        NetworkBean.AttendanceRecord record = event.getRecord().attendance_record[i];

                                        if ("sign_in".equals(record.type)) {
                                            attendanceDetail.setSignInId(record.id);
                                            attendanceDetail.setDropOfName(record.authorized_pick_up);
                                            attendanceDetail.setSignInTime(DateUtils2.formatTime(record.time));
                                            attendanceDetail.setSingInTem(record.temp);
                                            att.setSignInCount(att.getSignInCount() + 1);
                                        } else if ("sign_out".equals(record.type)) {
                                            attendanceDetail.setSignOutId(record.id);
                                            attendanceDetail.setPickUpName(record.authorized_pick_up);
                                            attendanceDetail.setSignOutTime(DateUtils2.formatTime(record.time));
                                            attendanceDetail.setSignOutTem(record.temp);
                                        }
                                    }
                                }
                            }


                        }
                        adapter.notifyDataSetChanged();

                        boolean anyGroupExpanded = false;
                        for (int k = 0; k < classes.size(); k++) {
                            if (mListView.isGroupExpanded(k)) {
                                anyGroupExpanded = true;
                                break;
                            }
                        }
                        if (!anyGroupExpanded) {
                            if (classes != null && classes.size() > 0)
                                mListView.expandGroup(0);
                        }

                        int allSignCount = 0, allStudentCount = 0;
                        for (int i = 0; i < classes.size(); i++) {
                            allSignCount = allSignCount + classes.get(i).getSignInCount();
                            allStudentCount = allStudentCount + classes.get(i).getStudentCount();

                        }
                        allNumber.setText(String.format(hostActivity.getResources()
                                .getString(R.string.all_has_attenance), allSignCount, allStudentCount));
                    }
                }
            }

        } catch (Exception E) {
            E.printStackTrace();

        }
    }

    /**
     * Receives row and header actions from the adapter: arg1 is the group, arg2 the row, and what
     * picks the action. It stores the positions in the activity before starting any work, so the
     * dialogs and response handlers can find the row again. It holds the activity weakly, so a
     * queued message does not keep a finished activity alive.
     */
    static final class AttendanceHandler extends Handler {
        private WeakReference<AttendanceActivity> activityRef;

        AttendanceHandler(AttendanceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            // super.dispatchMessage runs any message callback and handleMessage first; the action
            // logic below runs after that.
            super.dispatchMessage(msg);

            AttendanceActivity activity = activityRef.get();

            // groupPosition is stored even when the device is offline and nothing else happens, so
            // the header buttons then act on this group.
            activity.groupPosition = msg.arg1;
            AttendanceClass currentBean = activity.classes.get(activity.groupPosition);

            if (!NetworkUtils.isNetworkAvailable()) {
                activity.showToast(R.string.open_network);
                return;
            }

            switch (msg.what) {
                case 0: // verify
                    activity.verifyClass(String.valueOf(currentBean.getClassId()));
                    break;
                case 1: { // sign in / sign out
                    activity.childPosition = msg.arg2;
                    AttendanceDetail detail = currentBean.getDetailList().get(activity.childPosition);
                    long studentId = detail.getStudentId();
                    // A row without a sign-in opens the sign-in popup, and a row with a sign-in
                    // but no sign-out opens the sign-out popup; a row with both does nothing.
                    if (detail.getSignInId() == 0) {
                        activity.attendanceType = 0;
                        activity.showSignPopup(studentId, activity.attendanceType);
                    } else if (detail.getSignOutId() == 0) {
                        activity.attendanceType = 1;
                        activity.showSignPopup(studentId, activity.attendanceType);
                    }
                    break;
                }
                case 2: { // delete the latest record
                    if (currentBean.isVerify()) {
                        activity.showToast(R.string.attentance_cancel_not);
                        return;
                    }
                    activity.childPosition = msg.arg2;
                    AttendanceDetail detail = currentBean.getDetailList().get(activity.childPosition);
                    // The sign-out is deleted first when both records exist, so two taps remove
                    // the sign-out and then the sign-in; a row with neither does nothing. signType
                    // is set before the request so handleDeleteResult clears the right fields.
                    if (detail.getSignOutId() != 0) {
                        String signOutId = String.valueOf(detail.getSignOutId());
                        activity.signType = "SignOut";
                        activity.loadAttendanceDetail(signOutId);
                    } else if (detail.getSignInId() != 0) {
                        String signInId = String.valueOf(detail.getSignInId());
                        activity.signType = "SignIn";
                        activity.loadAttendanceDetail(signInId);
                    }
                    break;
                }
                case 6: // unverify
                    activity.unverifyClass(String.valueOf(currentBean.getClassId()));
                    break;
                case 8: //select
                    // Turns on selection mode for this group with every row chosen. It is ignored
                    // while the batch bar is already showing, and the tv_verify branch of onClick
                    // is the way out.
                    if (activity.rl_action.getVisibility() == View.VISIBLE) {
                        return;
                    }
                    if (currentBean != null) {
                        if (currentBean.getDetailList() != null) {
                            for (AttendanceDetail detail : currentBean.getDetailList()) {
                                detail.setChoice(true);
                                detail.setShowChoice(true);
                            }
                        }
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.rl_action.setVisibility(View.VISIBLE);

                    break;
                default:
                    break;
            }
        }

    }
}
