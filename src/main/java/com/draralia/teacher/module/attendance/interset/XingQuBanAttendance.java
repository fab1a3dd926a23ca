/*
 * Shows one day's attendance for interest classes as an expandable list of classes and their
 * students, and lets the teacher filter by student name, record or delete sign-ins and sign-outs,
 * verify a class and sign in a whole class at once. The date controls set the date label and call
 * loadData, which sends requestClassList; bindClassList then fills classList (the list the adapter
 * draws from) and allClassList (the copy the name filter works from). Row taps reach
 * AttendanceMessageHandler as Messages or go to the click listeners passed in initAdapter; these
 * store the tapped group and child positions in fields, call the server, and then either reload or
 * patch classList in place by those positions. A Bluetooth service is bound on resume. A broadcast
 * receiver tracks the adapter state, and the service's scan callback switches the connect icons
 * and writes thermometer readings into the temperature field of the shared temperature dialog.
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
import com.draralia.teacher.module.attendance.interset.adapter.XingQuBanAttendanceAdapter;
import com.draralia.teacher.module.attendance.service.BlueToothService;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.AttendanceFlags;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.Dialog.DialogClickListener;
import com.draralia.teacher.view.Dialog.SelectTempDialog;
import com.draralia.teacher.view.TimePicker;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XingQuBanAttendance extends BaseActivity {

    @BindView (R.id.ib_refresh)
    ImageButton ib_refresh;
    @BindView (R.id.iv_connect)
    ImageView iv_connect;

    @BindView (R.id.tv_date)
    TextView mDateTv;
    @BindView (R.id.lv_attendance)
    ExpandableListView mListView;
    @BindView (R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView (R.id.refresh)
    SwipeRefreshLayout refresh;
    @BindView (R.id.search_et)
    EditText search_et;
    @BindView (R.id.ic_clear)
    ImageView ic_clear;

    /**
     * The list the adapter draws from. This same instance goes to the adapter in initAdapter, so
     * it is only cleared and refilled in place. Every position lookup, whether from a handler
     * message or a view tag, indexes into it, filtered or not.
     */
    private ArrayList<AttendanceClass> classList = new ArrayList<>();
    /**
     * The full result of the last load, kept so the name filter can rebuild classList. addAll
     * copies references, so while no filter is active both lists hold the same AttendanceClass
     * objects.
     */
    private ArrayList<AttendanceClass> allClassList = new ArrayList<>();
    private AlertDialog tempDialog;
    /**
     * The group and child position set by the last row action. The async result handlers
     * (applyAddRecordResult, handleDeleteResult, handleVerifyResult, handleCancelVerifyResult) and
     * showParents read these fields again when the server answers. They hold positions in
     * classList, not the row objects.
     */
    private int groupPosition;
    private int childPosition;
    /**
     * 0 is sign in and 1 is sign out, as set by the handler's case 1. showAddPopup uses it to pick
     * the title, applyAddRecordResult uses it to decide on the count, and addRecord sends it as
     * attendance_type.
     */
    private int attendanceType = 0;

    /**
     * Created once in initViews. onDateSet overwrites only the year, month and day, so the time of
     * day stays the one from creation.
     */
    private Calendar pickerCalendar;
    private TimePicker addPopupDialog;
    private Dialog addDialog;
    private XingQuBanAttendanceAdapter adapter;
    private String currentDate;
    private Date selectedDate;
    private Calendar nowCalendar;
    private String actionType;
    private long studentId;
    /**
     * While false (after the random-time button), showAddPopup keeps the time already in the
     * picker instead of resetting it to now.
     */
    private boolean signInMode = true;
    /**
     * Read once when the service connects; after that bluetoothReceiver keeps it current from
     * adapter state changes.
     */
    private boolean btEnabled;
    /**
     * The row last opened in the health-check screen. onEvent(TimeRange) writes into its daily
     * overview.
     */
    private AttendanceDetail selectedDetail = null;
    /**
     * Filled by initTempValues with seven whole values, 35 to 41, which pair with the ten decimal
     * labels below in SelectTempDialog.
     */
    private List<Integer> tempValues = new ArrayList<>();
    private List<String> tempLabels = new ArrayList<>();
    /**
     * Inflated once and reused by tempDialog across every call to showTempDialog.
     */
    private View tempView;
    private BlueToothService bluetoothService;
    private boolean connected = false;
    /**
     * Drives the refresh button. While true, a tap stops scanning; while false, a tap starts a
     * connection or turns Bluetooth on.
     */
    private boolean connecting;

    /**
     * Not private, so other classes in this package can reach it through an instance of this
     * activity.
     */
    OptionsPickerView optionsPicker;

    /**
     * Receives row actions from the adapter as Messages: arg1 is the group position, arg2 the
     * child position and what the action. The activity is held weakly, so this handler, which the
     * adapter keeps, does not on its own keep the activity reachable.
     */
    static final class AttendanceMessageHandler extends Handler {

        private WeakReference<XingQuBanAttendance> activityRef;

        AttendanceMessageHandler (XingQuBanAttendance activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            final XingQuBanAttendance activity = activityRef.get();
            // Stored on the activity rather than passed along, because the result handlers look
            // the row up again by this field once the server answers.
            activity.groupPosition = msg.arg1;
            AttendanceClass clazz = activity.classList.get(activity.groupPosition);
            // Runs after groupPosition is stored but before childPosition, so an offline tap still
            // updates the group field and only shows the network toast.
            if (!NetworkUtils.isNetworkAvailable()) {
                activity.showToast(R.string.open_network);
                return;
            }
            // what: 0 verify, 1 add record, 2 delete record, 6 cancel verify, 8 batch sign in
            switch (msg.what) {
                case 0: {
                    activity.verify(String.valueOf(clazz.getClassId()));
                    break;
                }
                case 6: {
                    activity.cancelVerify(String.valueOf(clazz.getClassId()));
                    break;
                }
                case 1: {
                    activity.childPosition = msg.arg2;
                    AttendanceDetail detail = clazz.getDetailList().get(activity.childPosition);
                    long studentId = detail.getStudentId();
                    // Picks the next missing record. No sign-in id means sign in (type 0); a
                    // sign-in without a sign-out means sign out (type 1). A row with both ids set
                    // gets no popup.
                    if (detail.getSignInId() == 0) {
                        activity.attendanceType = 0;
                        activity.showAddPopup(studentId, activity.attendanceType);
                    } else if (detail.getSignOutId() == 0) {
                        activity.attendanceType = 1;
                        activity.showAddPopup(studentId, activity.attendanceType);
                    }
                    break;
                }
                case 2: {
                    activity.childPosition = msg.arg2;
                    AttendanceDetail detail = clazz.getDetailList().get(activity.childPosition);
                    // Deletes the latest record first: the sign-out if one exists, otherwise the
                    // sign-in. actionType tells handleDeleteResult which fields to clear when the
                    // server answers.
                    if (detail.getSignOutId() != 0) {
                        String id = String.valueOf(detail.getSignOutId());
                        activity.actionType = "SignOut";
                        activity.deleteRecord(id);
                    } else if (detail.getSignInId() != 0) {
                        String id = String.valueOf(detail.getSignInId());
                        activity.actionType = "SignIn";
                        activity.deleteRecord(id);
                    }
                    break;
                }
                case 8: {
                    // Signs in every student of this group who has no sign_in yet; see
                    // batchCreate.
                    activity.batchCreate(clazz);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * The previous-day and next-day buttons shift selectedDate by one day. currentDate and the
     * date label must be updated before loadData, because requestClassList reads the date from the
     * label text.
     */
    @OnClick ({ R.id.ib_back, R.id.ib_last_day, R.id.ib_next_day, R.id.tv_date, R.id.ib_refresh })
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_last_day: {
                selectedDate = DateUtils2.addDays(selectedDate, -1);
                currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(currentDate);
                loadData();
                break;
            }
            case R.id.ib_refresh:
                LogKt.logMessage("dev isConnecting :" + connecting);
                // While not connecting, a tap either asks to connect (adapter on) or turns
                // Bluetooth on. In the second case, the later STATE_ON broadcast posts message 2,
                // which opens the same connect dialog.
                if (!connecting) {
                    LogKt.logMessage("dev btEnable :" + btEnabled);
                    if (btEnabled) {
                        showConnectDialog();
                    } else {
                        if (bluetoothService != null) {
                            bluetoothService.enableBluetooth();
                        }
                    }
                } else {
                    // While connecting, a tap stops the scan, resets both flags and shows the
                    // unconnected icon. If the service is not bound yet, nothing changes.
                    if (bluetoothService != null) {
                        connecting = false;
                        connected = false;
                        bluetoothService.stopScan();
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                    }
                }
                break;
            case R.id.ib_next_day: {
                String today = DateUtils2.formatDate(new Date(), "yyyy-MM-dd");
                // Blocks moving past today. Both sides are yyyy-MM-dd strings, so the check works
                // per day whatever the time of day.
                if (currentDate.equals(today)) {
                    return;
                }
                selectedDate = DateUtils2.addDays(selectedDate, 1);
                currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                mDateTv.setText(currentDate);
                loadData();
                break;
            }
            case R.id.tv_date:
                // Taken fresh each time the dialog opens. It is both the dialog's initial date and
                // the upper bound checked in onDateSet.
                nowCalendar = Calendar.getInstance(Locale.getDefault());
                new DatePickerDialog(hostActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        // Only acts while the picker view is shown on screen.
                        if (datePicker.isShown()) {
                            pickerCalendar.set(year, monthOfYear, dayOfMonth);
                            // Rejects future dates. pickerCalendar keeps its time of day from
                            // initViews. For example, with the page opened at 09:00 and the dialog
                            // at 15:00, picking today gives today 09:00, which is not after now,
                            // so it is accepted; picking tomorrow gives tomorrow 09:00, which is
                            // rejected.
                            if (nowCalendar.before(pickerCalendar)) {
                                return;
                            }
                            selectedDate = pickerCalendar.getTime();
                            currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
                            mDateTv.setText(currentDate);
                            loadData();
                        }
                    }
                }, nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending connect-dialog message and stops the icon rotation loop, which
        // otherwise reposts itself every 300 ms.
        refreshHandler.removeCallbacksAndMessages(null);
        if (bluetoothService != null) {
            bluetoothService.disconnect();
            bluetoothService.disconnectAll();
        }
        // Pairs with the registration in initViews.
        unregisterReceiver(bluetoothReceiver);
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    /**
     * Uses EventBus's default thread mode, so it runs on the thread that posted the event. The
     * start time is stored as the overview's daily remarks value and, once the range is finished,
     * the end time as its id; the list is then redrawn. selectedDetail is the row set by the
     * health-check click.
     */
    @Subscribe
    public void onEvent(TimeRange timeRange) {
        long startTime = timeRange.getStartTime();
        long endTime = timeRange.getEndTime();
        selectedDetail.getDaily_overview().setDaily_remarks(startTime);
        if (timeRange.isFinished()) {
            selectedDetail.getDaily_overview().setId(endTime);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds on each resume; onServiceConnected then fills bluetoothService and btEnabled.
        bindBlueToothService();
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void refreshDate(AddRecordEvent addRecordEvent) {
        if (addRecordEvent.isSuccess()) {
            loadData();
        }
    }

    @Override
    protected void initViews() {
        // initAdapter must run before loadData: it sets the date label that requestClassList reads
        // and creates the adapter that bindClassList notifies.
        EventTracker.trackPageAttendance();
        pickerCalendar = Calendar.getInstance(Locale.getDefault());

        initAdapter();
        loadData();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // From API 33 registerReceiver takes an export flag, and this passes RECEIVER_EXPORTED
        // there; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothReceiver, filter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothReceiver, filter);
        }

        search_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For a non-blank query, classList is rebuilt from allClassList. Each class
                // becomes a shallow copy that holds only the students whose name contains the
                // trimmed query, compared in lower case. Students with a null name never match.
                if (!TextUtils.isEmpty(search_et.getText().toString().trim())) {
                    classList.clear();
                    for (AttendanceClass m : allClassList) {
                        // Each class gets its own copy and its own match list. The copy's detail
                        // list is this same list object, so students matched after the first one
                        // still show up.
                        ArrayList<AttendanceDetail> newdatailist = new ArrayList<>();
                        AttendanceClass class1 = new AttendanceClass();
                        class1.setClassId(m.getClassId());
                        class1.setClassName(m.getClassName());
                        class1.setVerify(m.isVerify());
                        class1.setSignInCount(m.getSignInCount());
                        class1.setStudentCount(m.getStudentCount());
                        class1.setEnableVerify(m.isEnableVerify());
                        for (AttendanceDetail d : m.getDetailList()) {
                            if (d.getStudentName() != null) {
                                if (d.getStudentName()
                                    .toLowerCase()
                                    .contains(search_et.getText()
                                        .toString()
                                        .trim()
                                        .toLowerCase())) {
                                    newdatailist.add(d);
                                    class1.setDetailList(newdatailist);
                                    // Adds the copy once, on its first match, and classes with no
                                    // match are left out. Example: for the query "an" with two
                                    // matching students in one class, the first match adds the
                                    // class with one student and the second grows the shared list
                                    // to two.
                                    if (!newdatailist.isEmpty() && newdatailist.size() == 1) {
                                        classList.add(class1);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A blank query restores the full list.
                    classList.clear();
                    classList.addAll(allClassList);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Clearing the text fires onTextChanged, which restores the full list.
        ic_clear.setOnClickListener(view -> search_et.setText(""));
    }

    /**
     * Callbacks from the Bluetooth service. View and flag changes go through runOnUiThread.
     * onScanStart resets to the unconnected state, onScanStop marks the link connected,
     * onConnectError resets unless already connected, and onTemperature shows a reading.
     */
    private BlueToothService.ScanCallback scanCallback = new BlueToothService.ScanCallback() {
        @Override
        public void onScanStart() {
            LogKt.logMessage("dev onDisConnected");
            // Drops existing links before the UI switches back to the unconnected icon.
            bluetoothService.disconnect();
            bluetoothService.disconnectAll();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bluetoothService.stopScan();
                    connecting = false;
                    connected = false;
                    iv_connect.setVisibility(View.GONE);
                    ib_refresh.setVisibility(View.VISIBLE);
                    ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                }
            });
        }

        @Override
        public void onScanStop() {
            LogKt.logMessage("dev onConnectSuccess");
            // Only takes effect while connected is false. After that, later calls do nothing until
            // onScanStart or a refresh tap clears the flag.
            if (!connected) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ib_refresh.setVisibility(View.VISIBLE);
                        iv_connect.setVisibility(View.GONE);
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_connect);
                        connecting = true;
                        connected = true;
                    }
                });
            }
        }

        @Override
        public void onScanFinished() {

        }

        @Override
        public void onDeviceFound() {
            LogKt.logMessage("dev onScanComplete");
        }

        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onConnectError() {
            LogKt.logMessage("dev onConnectFail");
            if (!connected) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        connecting = false;
                        connected = false;
                        iv_connect.setVisibility(View.GONE);
                        ib_refresh.setVisibility(View.VISIBLE);
                        ib_refresh.setBackgroundResource(R.drawable.icon_bt_unconnect);
                    }
                });
            }
        }

        @Override
        public void onTemperature(String data) {
            // dataTextView is set the first time showTempDialog runs; before that a reading is
            // only logged. Since the view is reused, later readings update it even while the
            // dialog is closed.
            if (dataTextView != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dataTextView.setText(data);
                    }
                });
            }
            LogKt.logMessage("dev data :" + data);
        }

        @Override
        public void onScanReset() {

        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The service hands out a local binder, so it is reached as an object in this process
            // and called directly.
            BlueToothService.LocalBinder localBinder = (BlueToothService.LocalBinder) service;
            bluetoothService = localBinder.getService();
            bluetoothService.setScanCallback(scanCallback);
            // Initial state only; bluetoothReceiver updates it afterwards.
            btEnabled = bluetoothService.isBluetoothEnabled();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogKt.logMessage("dev onServiceDisconnected");
        }
    };

    private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // TURNING_ON already counts as enabled and TURNING_OFF as disabled. The ERROR
                // default matches no case, so btEnabled stays as it was.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        btEnabled = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        btEnabled = true;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Bluetooth coming on, for example after enableBluetooth from the refresh
                        // button, leads straight to the connect dialog through refreshHandler.
                        refreshHandler.sendEmptyMessage(2);
                        btEnabled = true;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        btEnabled = false;
                        break;
                }
            } else if (action.equals(BluetoothDevice.ACTION_ACL_CONNECTED)) {
                //已连接

                ib_refresh.setVisibility(View.VISIBLE);
                // Shows the connected icon in place of the spinner.
                iv_connect.setVisibility(View.GONE);
                ib_refresh.setBackgroundResource(R.drawable.icon_bt_connect);

                // Marks the link as connecting, so the next refresh tap stops the scan instead of
                // asking to connect.
                connecting = true;
            }
        }
    };

    /**
     * Handler for the connect UI, built when the activity is created. Message 2 opens the connect
     * dialog and message 1 advances the spinner. rotationAngle survives between loops, so each new
     * loop continues from the last angle.
     */
    private Handler refreshHandler = new Handler() {
        private int rotationAngle = 45;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    showConnectDialog();
                    break;
                case 1:
                    // Each step sets an absolute rotation 45° further (90, 135, 180, ...) over 1
                    // ms, so the icon jumps in steps. The message re-posts itself every 300 ms
                    // while the icon is shown, until removed from the queue.
                    rotationAngle += 45;
                    iv_connect.setPivotX(iv_connect.getWidth() / 2);
                    iv_connect.setPivotY(iv_connect.getWidth() / 2);
                    ObjectAnimator animator = ObjectAnimator.ofFloat(iv_connect, "rotation", rotationAngle);
                    animator.setDuration(1);
                    animator.start();
                    if (iv_connect.getVisibility() == View.VISIBLE) {
                        sendEmptyMessageDelayed(1, 300);
                    }
                    break;
            }
        }
    };

    /**
     * Sets up the date fields and the adapter. The adapter gets the shared classList, the message
     * handler and seven click listeners, which read row positions from the view tags tag_int and
     * tag_int2 and a type or detail from tag.
     */
    protected void initAdapter() {
        // Must run before any showTempDialog, which indexes tempLabels.
        initTempValues();
        selectedDate = new Date();
        // currentDate and the label both start at today, which is also the limit the next-day
        // button checks.
        currentDate = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
        mDateTv.setText(currentDate);

        adapter = new XingQuBanAttendanceAdapter(hostActivity, classList, new AttendanceMessageHandler(XingQuBanAttendance.this), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final AttendanceDetail detail = (AttendanceDetail) view.getTag(R.id.tag);
                if (detail != null) {
                    Bundle bundle = new Bundle();
                    // Remembered so that onEvent(TimeRange) from the health-check screen can
                    // update this row.
                    selectedDetail = detail;
                    bundle.putString("date", mDateTv.getText().toString());
                    bundle.putSerializable("detail", detail);
                    startActivityWithBundle(HealthCheckActivity.class, bundle);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int groupPosition = (int) view.getTag(R.id.tag_int);
                final int childPosition = (int) view.getTag(R.id.tag_int2);
                final int type = (int) view.getTag(R.id.tag);
                showTimeDialog(groupPosition, childPosition, type);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int type = (int) view.getTag(R.id.tag);
                final int groupPosition = (int) view.getTag(R.id.tag_int);
                final int childPosition = (int) view.getTag(R.id.tag_int2);
                showTempDialog(groupPosition, childPosition, type);
                // showTempDialog only builds and binds the dialog; showing it is left to each
                // caller.
                if (!tempDialog.isShowing()) {
                    tempDialog.show();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final int groupPosition = (int) view.getTag(R.id.tag_int);
                final int childPosition = (int) view.getTag(R.id.tag_int2);
                AttendanceClass clazz = classList.get(groupPosition);
                AttendanceDetail detail = clazz.getDetailList().get(childPosition);
                // Verified classes block this entry with a toast. Otherwise the row's student id,
                // cast to int, is passed as the third argument.
                if (classList.get(groupPosition).isVerify()) {
                    showToast(R.string.attentance_cancel_not);
                } else {
                    int type = (int) detail.getStudentId();
                    final int groupPosition2 = (int) view.getTag(R.id.tag_int);
                    final int childPosition2 = (int) view.getTag(R.id.tag_int2);
                    showTempDialog(groupPosition2, childPosition2, type);
                    if (!tempDialog.isShowing()) {
                        tempDialog.show();
                    }
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int groupPosition = (int) view.getTag(R.id.tag_int);
                int childPosition = (int) view.getTag(R.id.tag_int2);
                AttendanceDetail detail = classList.get(groupPosition).getDetailList().get(childPosition);
                long studentId = detail.getStudentId();
                Intent intent = new Intent(hostActivity, AttendanceDetailActivity.class);
                intent.putExtra("date", mDateTv.getText().toString());
                intent.putExtra("student_id", detail.getStudentId());
                //签到体温
                intent.putExtra("temp", detail.getSingInTem());
                intent.putExtra("parentName", detail.getDropOfName());
                intent.putExtra("pick_id", detail.getSignInId());
                intent.putExtra("time", detail.getSignInTime());
                // Type 0 opens the sign-in record, with its id, time, temperature and drop-off
                // name. The next listener sends the sign-out fields with type 1.
                intent.putExtra("type", 0);
                intent.putExtra("parents", classList.get(groupPosition).getDetailList().get(childPosition).getParents());
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int groupPosition = (int) view.getTag(R.id.tag_int);
                int childPosition = (int) view.getTag(R.id.tag_int2);
                AttendanceDetail detail = classList.get(groupPosition).getDetailList().get(childPosition);
                Intent intent = new Intent(hostActivity, AttendanceDetailActivity.class);
                intent.putExtra("date", mDateTv.getText().toString());
                intent.putExtra("student_id", detail.getStudentId());
                intent.putExtra("pick_id", detail.getSignOutId());
                //离校体温
                intent.putExtra("temp", detail.getSignOutTem());
                intent.putExtra("parentName", detail.getPickUpName());
                intent.putExtra("time", detail.getSignOutTime());
                intent.putExtra("type", 1);
                intent.putExtra("parents", classList.get(groupPosition).getDetailList().get(childPosition).getParents());
                startActivity(intent);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = (int) view.getTag(R.id.tag);
                final int groupPosition2 = (int) view.getTag(R.id.tag_int);
                final int childPosition2 = (int) view.getTag(R.id.tag_int2);
                showTempDialog(groupPosition2, childPosition2, type);
                if (!tempDialog.isShowing()) {
                    tempDialog.show();
                }
            }
        });
        mListView.setAdapter(adapter);
        refresh.setColorSchemeResources(R.color.theme_color);
        // Pull-to-refresh reloads; requestClassList's onFinish stops the spinner.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

    }

    /**
     * Reuses one view and one dialog. Every call binds the OK and Cancel listeners again, so they
     * capture the latest group and child positions. The title is always the sign-in time title.
     */
    private void showTempDialog(int groupPosition, int childPosition, int type) {
        if (tempView == null) {
            tempView = LayoutInflater.from(this)
                .inflate(R.layout.layout_tempure_taking, null);
        }

        if (tempDialog == null) {
            tempDialog = new AlertDialog.Builder(this).setView(tempView).create();
        }

        // Views are looked up on the shared tempView each time. dataTextView is also where
        // Bluetooth readings are written (see onTemperature).
        TextView textOk = tempView.findViewById(R.id.text_ok);
        TextView textTitle = tempView.findViewById(R.id.text_title);
        textTitle.setText(R.string.menu_intresing_sign_in_time);
        TextView textCancel = tempView.findViewById(R.id.text_cancel);
        WheelView wheelHour = tempView.findViewById(R.id.wheel_hour);
        WheelView wheelMinute = tempView.findViewById(R.id.wheel_min);
        dataTextView = tempView.findViewById(R.id.tv_temperature);
        Calendar now = Calendar.getInstance(Locale.getDefault());
        // A wheel item's index equals its value, hours 0 to 23 and minutes 0 to 59, so
        // getCurrentItem gives the hour or minute directly. Both wheels start at the current time.
        NumericWheelAdapter arrayWheelAdapter = new NumericWheelAdapter(0, 23);
        NumericWheelAdapter arrayWheelAdapterMinute = new NumericWheelAdapter(0, 59);
        wheelHour.setAdapter(arrayWheelAdapter);
        wheelMinute.setAdapter(arrayWheelAdapterMinute);
        wheelHour.setItemCount(7);
        wheelMinute.setItemCount(7);
        wheelHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        wheelMinute.setCurrentItem(now.get(Calendar.MINUTE));
        // random decimal part of the default temperature
        final int randomIndex = (int) (Math.random() * 10);
        // The default temperature reads 36 plus a decimal label. randomIndex is floor(random ×
        // 10), in 0 to 9, and picks from ".0" to ".9"; for example 3 gives "36.3".
        dataTextView.setText(String.valueOf(36) + tempLabels.get(randomIndex));
        dataTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectTempDialog.Builder builder = new SelectTempDialog.Builder(hostActivity);
                // Passes the lists built by initTempValues and preselects the decimal used for the
                // default value.
                builder.setItems(tempLabels, tempValues);
                builder.setDecimalIndex(randomIndex);
                builder.setCancelListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setFinishListener(new DialogClickListener() {
                    @Override
                    public void onClick(final Dialog dialog, final String selectedContent) {
                        dialog.dismiss();
                        dataTextView.setText(selectedContent);
                    }
                });
                builder.create().show();
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons dismiss the dialog; only OK submits.
                tempDialog.dismiss();
                if (view.getId() == R.id.text_ok) {
                    int hour = wheelHour.getCurrentItem();
                    int minute = wheelMinute.getCurrentItem();
                    // The parts are not zero-padded: hour 9 and minute 5 give "9:5".
                    String checkTime = hour + ":" + minute;
                    updateSignIn(groupPosition, childPosition, dataTextView.getText().toString(), checkTime);
                }
            }
        };
        textOk.setOnClickListener(listener);
        textCancel.setOnClickListener(listener);
    }

    /**
     * For i from 0 to 9, adds the labels ".0" to ".9". Only i from 0 to 6 adds a whole value, from
     * 35 up to 41.
     */
    private void initTempValues() {
        int startValue = 35;
        for (int i = 0; i < 10; i++) {
            tempLabels.add("." + i);
            if (i < 7) {
                tempValues.add(startValue);
                startValue++;
            }
        }
    }

    /**
     * Shows loading, then posts the ids of students in the class who have no sign_in yet. A null
     * class or detail list sends an empty array. The list reloads only when the returned status is
     * "1".
     */
    private void batchCreate(AttendanceClass clazz) {
        showLoading();
        String url = AppPaths.baseUrl + "/api/attendance/klass_schedule/batch_create/";
        JsonObject params = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        if (clazz != null && clazz.getDetailList() != null) {
            for (AttendanceDetail detail : clazz.getDetailList()) {
                // Students who are already signed in are skipped.
                if (!TextUtils.isEmpty(detail.getSign_in())) {
                    continue;
                }
                jsonArray.add(detail.getStudentId());
            }
        }
        params.add("sk_ids", jsonArray);
        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<NetworkBean.PostToVerifyRsp>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public NetworkBean.PostToVerifyRsp parseResponse(String jsonString) {
                NetworkBean.PostToVerifyRsp response = JsonUtils.fromJsonString(jsonString, NetworkBean.PostToVerifyRsp.class);
                return response;
            }

            @Override
            public void onSuccess(NetworkBean.PostToVerifyRsp rsp) {
                if (rsp.status.equals(String.valueOf(1))) {
                    loadData();
                }
            }
        });

    }

    /**
     * Clears verification for one class day. The id passed in is the class id, which bindClassList
     * fills from klass_schedule_day_id. handleCancelVerifyResult then applies the result to
     * classList at groupPosition.
     */
    private void cancelVerify(String klassScheduleDayId) {
        String date = mDateTv.getText().toString();
        showLoading();

        String url = AppPaths.baseUrl + "/api/enrichment/attendance/cancel_verify/";
        JsonObject params = new JsonObject();

        params.addProperty("klass_schedule_day_id", klassScheduleDayId);
        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<NetworkBean.PostToVerifyRsp>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public NetworkBean.PostToVerifyRsp parseResponse(String jsonString) {
                NetworkBean.PostToVerifyRsp response = JsonUtils.fromJsonString(jsonString, NetworkBean.PostToVerifyRsp.class);
                return response;
            }

            @Override
            public void onSuccess(NetworkBean.PostToVerifyRsp rsp) {
                handleCancelVerifyResult(rsp);
            }
        });
    }

    /**
     * Marks one class day as verified, with the same id source as cancelVerify. handleVerifyResult
     * then updates classList at groupPosition.
     */
    private void verify(String klassScheduleDayId) {
        String date = mDateTv.getText().toString();
        showLoading();

        String url = AppPaths.baseUrl + "/api/enrichment/attendance/verify/";
        JsonObject params = new JsonObject();

        params.addProperty("klass_schedule_day_id", klassScheduleDayId);
        HttpClient.postJson(url, params, this, new HttpClient.ResponseCallback<NetworkBean.PostToVerifyRsp>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public NetworkBean.PostToVerifyRsp parseResponse(String jsonString) {
                NetworkBean.PostToVerifyRsp response = JsonUtils.fromJsonString(jsonString, NetworkBean.PostToVerifyRsp.class);
                return response;
            }

            @Override
            public void onSuccess(NetworkBean.PostToVerifyRsp rsp) {
                handleVerifyResult(rsp);
            }
        });
    }

    /**
     * Deletes one attendance record whose id goes into the path: id 42 gives baseUrl +
     * /api/attendance/42/. The raw body is passed on unparsed, and handleDeleteResult treats an
     * empty body as success.
     */
    private void deleteRecord(String id) {
        showLoading();
        EventTracker.trackDeleteAttendance();
        String url = String.format(AppPaths.baseUrl + "/api/attendance/%1$s/", id);
        HttpClient.delete(url, this, new HttpClient.ResponseCallback<String>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public String parseResponse(String jsonString) {

                return jsonString;
            }

            @Override
            public void onSuccess(String result) {
                // Set before the body is checked, so any successful response raises it, empty or
                // not.
                AttendanceFlags.recordChanged = true;
                handleDeleteResult(result);
            }
        });
    }

    /**
     * Posts a sign-in for the row's student with the given time and temperature text, then reloads
     * on success. No loading indicator is shown for this call.
     */
    private void updateSignIn(int groupPosition, int childPosition, String temp, String time) {
        JsonObject params = new JsonObject();
        params.addProperty("sk_id", classList.get(groupPosition)
            .getDetailList().get(childPosition).getStudentId());
        params.addProperty("recorded_on", time);
        params.addProperty("sign_in", "1");
        params.addProperty("temperature", temp);
        HttpClient.postJson(AppPaths.baseUrl + "/api/enrichment/class_schedule/update_sign_in/",
            params, this, new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {

                @Override
                public NetworkBean.PostToAddRecordRsp parseResponse(String jsonString) {
                    return JsonUtils.fromJsonString(jsonString, NetworkBean.PostToAddRecordRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToAddRecordRsp rsp) {
                    loadData();
                }
            });
    }

    //签到
    private void signInWithTime(String hour, String minute, int groupPosition, int childPosition, int attendanceType) {
        // attendance_type is mapped so that 1 becomes 0 and any other value becomes 3; the type 0
        // from showTimeDialog's out title therefore sends 3. The temperature is fixed at 36.5, and
        // hour and minute are joined without padding, for example "8:7".
        JsonObject params = new JsonObject();
        params.addProperty("daily_overview", mDateTv.getText().toString());
        params.addProperty("student", classList.get(groupPosition).getDetailList()
            .get(childPosition).getStudentId());
        params.addProperty("recorded_on", hour + ":" + minute);
        params.addProperty("attendance_type", attendanceType == 1 ? 0 : 3);
        params.addProperty("temperature", 36.5);
        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/",
            params, this, new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
                @Override
                public NetworkBean.PostToAddRecordRsp parseResponse(String jsonString) {
                    return JsonUtils.fromJsonString(jsonString, NetworkBean.PostToAddRecordRsp.class);
                }

                @Override
                public void onSuccess(NetworkBean.PostToAddRecordRsp rsp) {
                    loadData();
                }
            });
    }

    /**
     * Clearing the search first fires the text watcher, which refills classList from the old full
     * list. The request then replaces both lists.
     */
    private void loadData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }
        search_et.setText("");
        requestClassList();
    }

    private void requestClassList() {
        EventTracker.trackRefreshAttendanceHome();
        // The date comes from the label text, in the yyyy-MM-dd form set by the date controls.
        String date = mDateTv.getText().toString();
        showLoading();

        ArrayMap params = new ArrayMap<>();
        params.put("date", date);

        HttpClient.get(AppPaths.baseUrl + "/api/enrichment/app/attendance2/klass_list/",
            params, this, new HttpClient.ResponseCallback<IntersetListBean>() {
                @Override
                public void onFinish() {
                    super.onFinish();
                    // Hides the loading indicator and stops the pull-to-refresh spinner started by
                    // a swipe.
                    hideLoading();
                    refresh.setRefreshing(false);
                }

                @Override
                public IntersetListBean parseResponse(String jsonString) {
                    LogKt.logMessage("attence" + jsonString);
                    return JsonUtils.fromJsonString(jsonString, IntersetListBean.class);
                }

                @Override
                public void onSuccess(IntersetListBean classInfo) {
                    bindClassList(classInfo);
                }
            });

    }

    /**
     * Rebuilds classList from the response, copying class and student fields into model objects,
     * and then copies it into allClassList for the name filter.
     */
    private void bindClassList(IntersetListBean rsp) {

        classList.clear();
        for (int i = 0, count = rsp.getKlass_list().size(); i < count; i++) {
            IntersetListBean.KlassListBean info = rsp.getKlass_list().get(i);
            AttendanceClass clazz = new AttendanceClass();
            clazz.setClassId(info.getKlass_schedule_day_id());
            clazz.setClassName(info.getKlass_name());
            clazz.setVerify(info.isIs_verified());
            clazz.setKlass_time(info.getKlass_time());
            clazz.setSignInCount(info.getPresent_num());
            clazz.setStudentCount(info.getTotal_num());

            // allMark is true when everyone is present: 12 of 12 gives true and 11 of 12 gives
            // false. A class with no students also gives true, since 0 equals 0.
            if (info.getPresent_num() == info.getTotal_num()) {
                clazz.setAllMark(true);
            } else {
                clazz.setAllMark(false);
            }
            ArrayList<AttendanceDetail> detailList = new ArrayList<>();
            for (int j = 0, count2 = info.getStudent_klass_list().size(); j < count2; j++) {
                IntersetListBean.KlassListBean.StudentKlassListBean item = info.getStudent_klass_list().get(j);
                AttendanceDetail detail = new AttendanceDetail();
                detail.setStudentId(item.getSk_id());
                detail.setStudentName(item.getStudent_name());
                detail.setAvatar(item.getStudent_avatar());
                detail.setSign_in(item.getSign_in());
                detail.setSignInTime(item.getRecorded_on());
                detail.setSingInTem(item.getTemperature());
                detailList.add(detail);
            }
            clazz.setDetailList(detailList);
            // Taken from the response's top-level flag, so every class gets the same value.
            clazz.setEnable_unverify(rsp.isCan_verify());

            classList.add(clazz);
        }
        allClassList.clear();
        allClassList.addAll(classList);
        adapter.notifyDataSetChanged();

        // The empty view follows the full list, not the filtered one.
        if (allClassList.isEmpty()) {
            rlEmpty.setVisibility(View.VISIBLE);
        } else {
            rlEmpty.setVisibility(View.GONE);
        }

        // Expands the first group only when no group is expanded, so a reload keeps the groups the
        // user opened. An empty list expands nothing.
        boolean hasExpanded = false;
        for (int i = 0; i < classList.size(); i++) {
            if (mListView.isGroupExpanded(i)) {
                hasExpanded = true;
                break;
            }
        }

        if (!hasExpanded && classList != null && classList.size() > 0) {
            mListView.expandGroup(0);
        }

    }

    /**
     * Patches the row at groupPosition and childPosition from the server's records without waiting
     * for the reload. Records of type sign_in fill the sign-in fields, sign_out records fill the
     * sign-out fields, and any other type is ignored.
     */
    private void applyAddRecordResult(NetworkBean.PostToAddRecordRsp rsp) {
        AttendanceDetail detail = classList.get(groupPosition).getDetailList().get(childPosition);
        int count = rsp.attendance_record.length;
        //签到加1
        if (attendanceType == 0) {
            classList.get(groupPosition).setSignInCount(classList.get(groupPosition).getSignInCount() + 1);
        }
        for (int i = 0; i < count; i++) {
            NetworkBean.AttendanceRecord record = rsp.attendance_record[i];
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

        // A new overview object with the returned id replaces the row's old one and takes over the
        // old remarks if there was one. The old object also gets the new id.
        DailyOverview overview = new DailyOverview();
        overview.setId(rsp.daily_overview_id);

        DailyOverview daily_overview = detail.getDaily_overview();
        if (daily_overview != null) {
            daily_overview.setId(rsp.daily_overview_id);
            overview.setDaily_remarks(daily_overview.getDaily_remarks());
        }
        detail.setDaily_overview(overview);
        adapter.notifyDataSetChanged();
    }

    /**
     * An empty body counts as success. Any other body shows the failure toast and leaves the row
     * as it was.
     */
    private void handleDeleteResult(String result) {

        if (TextUtils.isEmpty(result)) {
            AttendanceDetail detail = classList.get(groupPosition).getDetailList().get(childPosition);
            if ("SignIn".equals(actionType)) {
                detail.setSignInId(0);
                detail.setDropOfName("");
                detail.setSignInTime("");
                detail.setSingInTem("");
                // Only removing a sign-in lowers the count, matching the increase in
                // applyAddRecordResult.
                classList.get(groupPosition).setSignInCount(classList.get(groupPosition).getSignInCount() - 1);
            } else if ("SignOut".equals(actionType)) {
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

    private void handleCancelVerifyResult(NetworkBean.PostToVerifyRsp rsp) {
        // A status of "1" is success: the class at groupPosition becomes unverified and the list
        // is redrawn.
        if (rsp.status.equals(String.valueOf(1))) {
            classList.get(groupPosition).setVerify(false);
            adapter.notifyDataSetChanged();
            showToast(R.string.toast_verify_success);
        } else {
            showToast(R.string.toast_verify_fail);
        }
    }

    private void handleVerifyResult(NetworkBean.PostToVerifyRsp rsp) {
        // A status of "1" is success: the class at groupPosition becomes verified. Any other
        // status shows the failure toast and changes nothing.
        if (rsp.status.equals(String.valueOf(1))) {
            classList.get(groupPosition).setVerify(true);
            adapter.notifyDataSetChanged();
            showToast(R.string.toast_verify_success);
        } else {
            showToast(R.string.toast_verify_fail);
        }
    }


    /**
     * Builds the add-record popup once. TimePicker wraps the inflated view, and addDialog shows
     * that same view.
     */
    private void initAddDialog() {
        View view = getLayoutInflater().inflate(R.layout.popup_add_attendance, null);
        addPopupDialog = new TimePicker(this, view);
        addPopupDialog.setTextColor(getResources().getColor(R.color.base_color));
        addPopupDialog.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAddDialog();
            }
        });

        addPopupDialog.setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submits before dismissing. The time comes from the picker as a string and is
                // sent as is.
                addRecord(addPopupDialog.getTime());
                LogKt.logMessage("initAddAttendanceDialog:" + addPopupDialog.getTime());
                dismissAddDialog();
            }
        });

        addPopupDialog.setRandomTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches to random mode, so the next showAddPopup keeps this time instead of
                // resetting it.
                signInMode = false;
                addPopupDialog.randomizeTime();
                addPopupDialog.highlightTime(0);
            }
        });

        addPopupDialog.setCurrentTimeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back to the current-time mode, in which showAddPopup resets the time on every
                // open.
                signInMode = true;
                addPopupDialog.resetTime();
                addPopupDialog.highlightTime(1);
            }
        });

        addDialog = new Dialog(this, R.style.my_dialog);
        addDialog.setContentView(view);
    }

    /**
     * Uses studentId and attendanceType, which the handler path set before opening the popup.
     * pick_up is 0 when no parent is selected, and weight is always 15.
     */
    private void addRecord(String time) {
        EventTracker.trackAddAttendance();
        String date = mDateTv.getText().toString();
        long parentId = addPopupDialog.getSelectedParent() == null ? 0 : addPopupDialog.getSelectedParent().getParentId();
        String temp = addPopupDialog.getTempValue();
        showLoading();
        JsonObject params = new JsonObject();
        params.addProperty("daily_overview", date);
        params.addProperty("student", studentId);
        params.addProperty("recorded_on", time);
        params.addProperty("temperature", temp);
        params.addProperty("weight", 15);
        params.addProperty("attendance_type", attendanceType);
        params.addProperty("pick_up", parentId);
        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/", params, this,
            new HttpClient.ResponseCallback<NetworkBean.PostToAddRecordRsp>() {
                @Override
                public void onFinish() {
                    hideLoading();
                }


                @Override
                public NetworkBean.PostToAddRecordRsp parseResponse(String jsonString) {
                    NetworkBean.PostToAddRecordRsp response = JsonUtils.fromJsonString(jsonString, NetworkBean.PostToAddRecordRsp.class);
                    return response;
                }

                @Override
                public void onSuccess(NetworkBean.PostToAddRecordRsp rsp) {
                    // loadData starts an async reload. applyAddRecordResult then patches the
                    // current list right away, and the reload later replaces it.
                    AttendanceFlags.recordChanged = true;
                    loadData();
                    applyAddRecordResult(rsp);
                }
            });

    }

    private void dismissAddDialog() {
        if (addDialog != null && addDialog.isShowing()) {
            addDialog.dismiss();
        }
    }

    /**
     * Reads the group and child fields, so it must run after the handler has pointed them at the
     * tapped row.
     */
    private void showParents() {
        AttendanceDetail detail = classList.get(groupPosition).getDetailList().get(childPosition);
        addPopupDialog.setParents(detail.getParents());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_interset_attendance;
    }

    /**
     * Builds the dialog the first time it is needed. The parameter shadows the field, which the
     * handler set before this call.
     */
    private void showAddPopup(long student, int attendanceType) {
        studentId = student;
        if (addDialog == null) {
            initAddDialog();
        }
        // Resets the time to now, unless the random-time button last switched signInMode off.
        if (signInMode) {
            addPopupDialog.resetTime();
        }
        if (!addDialog.isShowing()) {
            addDialog.show();
        }
        if (addPopupDialog != null) {
            // Types other than 0 and 1 keep the previous title. The parent list is refreshed
            // either way.
            switch (attendanceType) {
                case 0:
                    addPopupDialog.setTitle(getString(R.string.title_signin));
                    break;
                case 1:
                    addPopupDialog.setTitle(getString(R.string.title_signout));
                    break;
            }
            showParents();
        }
    }

    //手动签到
    private void showTimeDialog(final int groupPosition, final int childPosition, final int attendanceType) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.layout_new_cca, null, false);
        final WheelView wheelHour = view.findViewById(R.id.wheel_hour);
        final WheelView wheelMinute = view.findViewById(R.id.wheel_minute);
        TextView tvTitle = view.findViewById(R.id.text_title);
        if (attendanceType == 0) {
            tvTitle.setText(R.string.title_out_cca);
        } else {
            tvTitle.setText(R.string.title_in_cca);
        }

        Calendar now = Calendar.getInstance(Locale.getDefault());
        NumericWheelAdapter arrayWheelAdapter = new NumericWheelAdapter(0, 23);
        NumericWheelAdapter arrayWheelMinute = new NumericWheelAdapter(0, 59);

        wheelHour.setAdapter(arrayWheelAdapter);
        wheelMinute.setAdapter(arrayWheelMinute);
        wheelHour.setItemCount(7);
        wheelMinute.setItemCount(7);
        wheelHour.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        wheelMinute.setCurrentItem(now.get(Calendar.MINUTE));
        wheelHour.setDividerType(WheelView.DividerType.NULL);
        wheelMinute.setDividerType(WheelView.DividerType.NULL);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog for both buttons; only OK submits.
                dialog.cancel();
                if (view.getId() == R.id.text_ok) {
                    int hour = wheelHour.getCurrentItem();
                    int minute = wheelMinute.getCurrentItem();
                    signInWithTime(String.valueOf(hour), String.valueOf(minute), groupPosition, childPosition, attendanceType);
                }
            }
        };
        TextView textCancel = view.findViewById(R.id.text_cancel);
        TextView textOk = view.findViewById(R.id.text_ok);
        textCancel.setOnClickListener(listener);
        textOk.setOnClickListener(listener);
    }

    private void bindBlueToothService() {
        Intent intent = new Intent(this, BlueToothService.class);
        // BIND_AUTO_CREATE creates the service if it does not exist yet, and serviceConnection
        // receives it.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    /**
     * Set by showTempDialog and read by the scan callback, which writes readings into it.
     */
    private CustomerTextView dataTextView;

    /**
     * Asks whether to connect. No dismisses and turns the service's permission off. Yes closes any
     * GATT connection, turns permission on and replaces the refresh button with the spinning icon.
     */
    private void showConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity);
        builder.setMessage(R.string.dialog_connect_attendance);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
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
                // Removes pending steps first, so only one rotation loop runs; two loops would
                // each repost themselves and double the step rate.
                refreshHandler.removeMessages(1);
                refreshHandler.sendEmptyMessage(1);
            }
        });
        builder.create().show();
    }
}
