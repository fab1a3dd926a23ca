/*
 * Shows a user's attendance for a chosen day on a month calendar and lets them punch in or out
 * from their location. Calendar taps, month scrolls, the arrows and the month picker change year,
 * month and day, then reload the abnormal-date list, the punch overview or center-log pages.
 * Network callbacks update shared fields and views, and hint drawing and broadcast-driven reloads
 * go through handler. A punch takes two location passes: tv_agree clears punchPending and fetches
 * the last fix, onLocationReceived requests the overview with coordinates, and if the server
 * allows a punch that sets punchPending and fetches again so the second fix goes to punch. Both
 * overview loaders render the same sign-in and sign-out state and store the make-up values that
 * the time_card clicks pass on.
 */
package com.draralia.teacher.module.attendance.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.CalendarEve;
import com.draralia.teacher.model.EventType;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.atten.PurchaseSubmitModel;
import com.draralia.teacher.model.atten.SignInfo;
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.module.announcement.AnnouncementActivity;
import com.draralia.teacher.module.attendance.locationattendance.TimeCardAddActivity;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.calendar.CalendarAddActivity;
import com.draralia.teacher.module.calendar.adapter.AddEventAdapter;
import com.draralia.teacher.module.leave.LeaveApproveActivity;
import com.draralia.teacher.module.leave.NewAddLeave2Activity;
import com.draralia.teacher.module.onlineteaching.CustomTextView;
import com.draralia.teacher.module.teacherdevelop.ScanQRCodeActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.QrCodeUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.calendar.OnCalendarClickListener;
import com.draralia.teacher.view.calendar.OnCalendarMonthScrolledListener;
import com.draralia.teacher.view.calendar.dialog.LoadingDialog;
import com.draralia.teacher.view.calendar.month.MonthCalendarView;
import com.draralia.teacher.view.calendar.schedule.ScheduleLayout;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the day-tap callback for slSchedule and a touch listener that never consumes events;
 * year, month and day hold the selection with month 0-based, and most loaders read them when they
 * build their requests.
 */
public class MyAttendanceFragment extends BaseFragment implements OnCalendarClickListener,View.OnTouchListener {
    /**
     * selectedType is compared with these two values: the event value drives loadAbnormalCalendar
     * and abnormal-date hints, the log value drives loadCenterLogs and clears the hints.
     */
    private static final String SELECTED_TYPE_EVE = "selected_type_eve";
    private static final String SELECTED_TYPE_LOG = "selected_type_log";
    /**
     * Broadcast actions matched by refreshReceiver; either one makes handler reload the center
     * logs or the abnormal calendar for the current selection.
     */
    private static final String ACTION_CENTER_LOG_REFRESH = "com.taidii.teacher.calendar_center_log_refresh";
    private static final String ACTION_CALENDAR_EVENT_REFRESH = "com.taidii.teacher.calendar_event_refresh";
    /**
     * Message codes routed by handler. They must stay distinct from each other.
     */
    private static final int MARK_EVENT_CALENDAR = 1022;
    private static final int MARK_LOG_CALENDAR = 1023;
    private static final int REFRESH_CENTER_LOG = 1024;
    private static final int REFRESH_CALENDAR_EVENT = 1025;
    private static final int REFRESH_NOTIFICATION = 1026;

    /**
     * Views are bound by ButterKnife in onCreateView and released through unbinder in
     * onDestroyView, so they are usable only between those two calls.
     */
    @BindView(R.id.ll_07)
    RelativeLayout ll_07;
    @BindView(R.id.iv_qrcode)
    ImageView ivQrcode;
    @BindView(R.id.iv_icon_anno)
    ImageView iv_icon_anno;
    @BindView(R.id.tv_agree)
    TextView tv_agree;
    @BindView(R.id.slSchedule)
    ScheduleLayout slSchedule;
    @BindView(R.id.img_select_left)
    ImageView img_select_left;
    @BindView(R.id.img_select_right)
    ImageView img_select_right;
    @BindView(R.id.date_go)
    TextView date_go;
    @BindView(R.id.tv_select_date)
    CustomTextView tv_select_date;
    @BindView(R.id.mcvCalendar)
    MonthCalendarView mcvCalendar;
    @BindView(R.id.rb_log)
    AppCompatRadioButton rb_log;
    @BindView(R.id.rb_act)
    AppCompatRadioButton rb_act;
    @BindView(R.id.bt_calendar_add_act)
    CustomerButton bt_calendar_add_act;
    /**
     * signIn, dateSignIn, signInInfo and timeCard show the sign-in half of the punch overview; the
     * four sign-out views mirror them, and the overview callbacks write all of them.
     */
    @BindView(R.id.sign_in)
    TextView signIn;
    @BindView(R.id.date_sign_in)
    TextView dateSignIn;
    @BindView(R.id.sign_in_info)
    TextView signInInfo;
    /**
     * Hidden unless the overview finds a late punch or a missed sign-in on a past day; tapping it
     * opens the make-up form with the signIn values.
     */
    @BindView(R.id.time_card)
    TextView timeCard;
    @BindView(R.id.sign_out)
    TextView signOut;
    @BindView(R.id.date_sign_out)
    TextView dateSignOut;
    @BindView(R.id.sign_out_info)
    TextView signOutInfo;
    @BindView(R.id.time_card_out)
    TextView timeCardOut;
    @BindView(R.id.rg)
    RadioGroup radioGroup;
    /**
     * 日期时间格式化
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formats dates for requests and for java.sql.Date.valueOf comparisons, which need the
     * yyyy-MM-dd shape; dateTimeFormat joins it with an HH:mm:ss time for deadline arithmetic.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Scheduled times with seconds appended: sign-in gets ":59" and sign-out ":00", so "09:00"
     * becomes "09:00:59" and "18:00" becomes "18:00:00".
     */
    private String signInDeadline = "";
    private String signOutDeadline = "";
    /**
     * Sent as attendance_type by punch; stays -1 until an overview with a sign_in block sets 0
     * when no sign-in punch exists yet or 1 when one does.
     */
    private int attendanceType = -1;
    /**
     * Deadlines as epoch milliseconds on today's date; each stays at its last value if parsing
     * fails.
     */
    private long signOutDeadlineMillis = 0;
    private long signInDeadlineMillis = 0;
    /**
     * Chooses which loader the month scroll, the arrows and the date picker trigger; nothing in
     * this class assigns it after this initializer.
     */
    private String selectedType = SELECTED_TYPE_EVE;
    /**
     * Month labels indexed by the 0-based month, loaded in initCalendar and read by showTitleDate.
     */
    private String[] monthNames;
    /**
     * True when the last center-log response held at least one log, false otherwise.
     */
    private boolean hasCenterLog;
    /**
     * The selected date; month is 0-based as in Calendar, so requests add 1 and pad to two digits.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Calendar events ordered by sortEvents; buildSelectedEvents filters them into selectedEvents.
     */
    private ArrayList<CalendarEve> calendarEvents = new ArrayList<>();
    /**
     * Loaded log pages plus placeholder entries from appendLogDates, kept ordered by sortLogs;
     * page 1 replaces the list and later pages append.
     */
    private ArrayList<CalendarLog> centerLogs = new ArrayList<>();
    /**
     * Events dated on or after the selected day, rebuilt by buildSelectedEvents.
     */
    private ArrayList<CalendarEve> selectedEvents = new ArrayList<>();
    /**
     * Shared by the calendar, log and overview loaders; created in initCalendar, so any loader
     * must run after it.
     */
    private LoadingDialog waitDialog;
    /**
     * Month and year of the last abnormal-calendar request, set in onFinish; onError does not
     * touch them.
     */
    private int loadedEventYear;
    private int loadedEventMonth;
    /**
     * Same for center logs, set in the log request's onFinish.
     */
    private int loadedLogYear;
    private int loadedLogMonth;
    private ArrayList<EventType.DataBean> eventTypes = new ArrayList<>();
    /**
     * Read only for its day of month when the date picker jumps; it is created once with the
     * fragment and never reset.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Set by a month scroll and cleared by whichever loader finishes or fails next.
     */
    private boolean refreshing = false;
    /**
     * Page number for the log request; month scrolls and REFRESH_CENTER_LOG reset it to 1 before
     * loading, and nothing here advances it.
     */
    private int logPage = 1;
    /**
     * Tracks whether onResume registered refreshReceiver, so onDestroy unregisters only in that
     * case.
     */
    private boolean receiverRegistered = false;
    /**
     * Guards that drop a new abnormal-calendar or center-log request while one is running; each is
     * cleared in both onFinish and onError of its own request.
     */
    private boolean eventLoading = false;
    private boolean logLoading = false;
    /**
     * Values handed to the make-up form by the time_card click: time is the viewed date plus the
     * scheduled time, timeCard is 1 for a late punch or 0 for a missed one, attendanceType is 0.
     * They keep their last values until another overview overwrites them.
     */
    private String signInTime = "";
    private int signInTimeCard = -1;
    private int signInAttendanceType = -1;
    /**
     * Sign-out counterpart: timeCard is 2 for an early punch or 0 for a missed one, attendanceType
     * is 1.
     */
    private String signOutTime = "";
    private int signOutTimeCard = -1;
    private int signOutAttendanceType = -1;
    /**
     * Label plus time for the make-up form, for example the late label followed by " (09:12) ";
     * null until a make-up case is found.
     */
    private String signInStatus;
    private String signOutStatus;
    /**
     * Menu entries read from preferences in initViews; they decide whether the leave row ll_07 is
     * shown.
     */
    private ArrayList<MenuResp.MenuBean> menuBeans = new ArrayList<>();
    /**
     * Set once in initCalendar as year-month-day with the 0-based month and no padding; the punch
     * click builds the current selection in the same shape and compares it with this.
     */
    private String selectedDate = "";
    /**
     * The server's can_punch flag from the last overview; after the located overview it decides
     * between punching and showing the out-of-area popup.
     */
    private boolean canPunch = false;
    /**
     * Steers onLocationReceived: false sends the fix to the located overview, true sends it to
     * punch.
     */
    private boolean punchPending;

    /**
     * Assigned at the end of initViews; the punch paths check it for null before fetching a
     * location.
     */
    private FusedLocationProviderClient locationClient;

    /**
     * Posts top-level log text with an empty parent_log. Any non-empty status reloads page 1
     * through handler. CenterLogSubmitListener calls this method.
     */
    final void submitCenterLog(String s) {
        String url = AppPaths.baseUrl + "/api/calendarevent/centerlog/";
        JsonObject para = new JsonObject();
        para.addProperty("content", s);
        para.addProperty("parent_log", "");

        HttpClient.postJson(url, para, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public String parseResponse(String responseBody) {
                JsonParser parser = new JsonParser();
                JsonObject obj = parser.parse(responseBody).getAsJsonObject();
                if (obj.has("status")) {
                    return obj.get("status").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(String status) {
                if (!TextUtils.isEmpty(status)) {
                    handler.sendEmptyMessage(REFRESH_CENTER_LOG);
                }
            }
        });
    }

    /**
     * Fetches the QR payload, draws it into the given view and caches it; the loading indicator
     * shown here is hidden on error and on success.
     */
    private void loadQrCode(final ImageView ivQrcode1) {
        showLoading();
        HttpClient.get("/api/attendance/qrcode/", this, new HttpClient.ResponseCallback<String>() {


            @Override
            public void onError(int code, String message, String body) {

                hideLoading();

            }

            @Override
            public String parseResponse(String responseBody) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
                // Only a body holding both keys with status 1 yields a code; anything else returns
                // null, and onSuccess then stops right after hiding the loader.
                if (jsonObject.has("status") && jsonObject.has("qrcode")) {
                    int i = jsonObject.get("status").getAsInt();
                    if (i == 1) {
                        String codeString = jsonObject.get("qrcode").getAsString();
                        return codeString;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(String codeString) {

                hideLoading();

                if (TextUtils.isEmpty(codeString)) {
                    return;
                }

                // Renders a 400 by 400 bitmap from the payload through QrCodeUtils.
                Bitmap bitmap = QrCodeUtils.createQrCode(codeString, 400, 400);
                ivQrcode1.setImageBitmap(bitmap);
                // Stores the latest payload under attendance_qrcode in preferences.
                PreferenceFacade.putString("attendance_qrcode", codeString);
            }
        });
    }

    /**
     * 记录选中的日程
     */
    private void buildSelectedEvents() {
        // Keeps events that start on or after the selected day by comparing both dates as yyyyMMdd
        // numbers; selectedEvents is replaced only when something is kept, otherwise it keeps its
        // earlier contents.
        String month1;
        String day1;
        if (selectedType == SELECTED_TYPE_EVE) {
            // Works on a copy so events can be removed while the loop walks calendarEvents itself.
            ArrayList<CalendarEve> eves = new ArrayList<>();
            eves.addAll(calendarEvents);
            //获得用户选中的日期
            month1 = String.valueOf(month + 1);
            day1 = String.valueOf(day);
            // Pads to two digits so the joined number always has eight digits: month index 2 and
            // day 7 give "03" and "07".
            if (month1.length() == 1) {
                month1 = "0" + month1;
            }
            if (day1.length() == 1) {
                day1 = "0" + day1;
            }
            // Year digits followed by month and day, so month index 2 and day 7 end in 0307;
            // Long.parseLong needs every part to be numeric.
            String f = String.valueOf(year) + month1 + day1;
            Long temp = Long.parseLong(f);
            for (CalendarEve eve : calendarEvents) {
                //日程事件日期处理
                String dateStr = eve.getDate_start().replace("-", "").replace(":", "").replace("T", "").replace("Z", "").substring(0, 8);
                Long temp2 = Long.parseLong(dateStr);
                Long distance = temp2 - temp;
                // A negative difference means the event starts before the selected day, for
                // example ...0305 minus ...0307 is -2, so it is dropped.
                if (distance < 0) {
                    eves.remove(eve);
                }
            }
            if (eves.size() > 0) {

                if (selectedEvents.size() > 0) {
                    selectedEvents.size();
                    selectedEvents.clear();
                }
                selectedEvents.addAll(eves);
            }
        }
    }


    /**
     * Abnormal dates for the loaded month as strings ending in "-dd"; parseResponse replaces the
     * list object, and markSchedule reads it through handler.
     */
    private List<String> abnormalDates = new ArrayList<>();
    /**
     * Dates from date_list waiting to become placeholder logs; appendLogDates clears it after use.
     */
    private List<String> logDates = new ArrayList<>();

    /**
     * 获取考勤异常日期
     */
    private void loadAbnormalCalendar() {
        // While a request runs, this call is a no-op, so a month change in that time is not loaded
        // by it.
        if (eventLoading) {
            return;
        }

        eventLoading = true;

        // Cleared up front, so a failed request leaves no abnormal dates.
        abnormalDates.clear();

        //获取选中的年和月
        StringBuffer sb = new StringBuffer();
        // The query is month=MM-yyyy: month index 2 gives "03", so it ends in month=03- followed
        // by the year.
        String month1 = String.valueOf(month + 1);
        if (month1.length() == 1) {
            month1 = "0" + month1;
        }

        String url = sb.append(AppPaths.baseUrl).append("/api/app/teacher_attendance/attendance_calendar/?month=").append(month1).append("-").append(year).toString();
        HttpClient.get(url, this, new HttpClient.ResponseCallback<ArrayList<CalendarEve>>() {

            @Override
            public ArrayList<CalendarEve> parseResponse(String responseBody) {
                ArrayList<CalendarEve> result = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Iterator keys = jsonObject.keys();
                    // Walks every key but acts only on abnormal_list; other keys are ignored.
                    while (keys.hasNext()) {
                        String key = keys.next() + "";
                        if (key.equals("abnormal_list")) {
                            String value = jsonObject.getString(key);
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(value).getAsJsonArray();
                            // The array becomes strings through JsonUtils; each must end in a
                            // two-digit day, which markSchedule relies on.
                            String[] allData = JsonUtils.fromJsonElement(jsonArray, String[].class);
                            ArrayList<String> dates = new ArrayList<>();
                            dates.addAll(Arrays.asList(allData));
                            List<String> myList = new ArrayList(dates);
                            myList.addAll(pendingAbnormalDates);
                            // Merges pendingAbnormalDates and removes duplicates through a
                            // HashSet, which drops the server order; the list object is replaced,
                            // not cleared.
                            abnormalDates = new ArrayList(new HashSet(myList));
                            // Hints are drawn through handler, which is bound to the looper of
                            // the thread that created the fragment, rather than from inside
                            // parseResponse.
                            handler.sendEmptyMessage(MARK_EVENT_CALENDAR);
                            String month1 = String.valueOf(month + 1);
                            String day1 = String.valueOf(day);
                            if (month1.length() == 1) {
                                month1 = "0" + month1;
                            }
                            if (day1.length() == 1) {
                                day1 = "0" + day1;
                            }
                            String selectedData = year + "-" + month1 + "-" + day1;
                            // Each abnormal_list reply also refreshes the punch overview for the
                            // selected day, built as padded yyyy-MM-dd.
                            loadPunchOverview(selectedData);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(ArrayList<CalendarEve> result) {
                if (result != null && result.size() > 0) {
                    calendarEvents.clear();
                    calendarEvents.addAll(result);
                    //将本地日志数据添加到服务器返回的数据中
                    appendEvents(abnormalDates);
                    sortEvents();
                    //构建选中的日程
                    buildSelectedEvents();
                } else {
                    selectedEvents.size();
                    selectedEvents.clear();
                    calendarEvents.clear();
                }
            }

            @Override
            public void onFinish() {
                waitDialog.dismiss();
                if (refreshing) {
                    refreshing = false;
                }
                // Both onFinish and onError clear eventLoading, so a later reload is not
                // blocked.
                loadedEventMonth = month;
                // Records which month and year this data belongs to.
                loadedEventYear = year;
                eventLoading = false;
            }

            @Override
            public void onError(int code, String message, String body) {
                // Unlike onFinish, leaves loadedEventMonth and loadedEventYear as they were.
                waitDialog.dismiss();
                if (refreshing) {
                    refreshing = false;
                }

                eventLoading = false;
            }

            @Override
            public void onStart() {
                waitDialog.show();
            }
        });
    }

    /**
     * Requests page 1 with page_siz 10 and reads only total; the count picks the announcement
     * icon.
     */
    private void loadNotificationCount() {
        HttpClient.get(AppPaths.baseUrl + "/api/calendarevent/notificationplus/?" +
                "page=1" + "&page_siz=" + "10", this, new HttpClient.ResponseCallback<String>() {

            @Override
            public String parseResponse(String responseBody) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(responseBody).getAsJsonObject();
                // Returns total as a string, or null when the key is missing.
                for (Map.Entry entry : jsonObject.entrySet()) {
                    if (entry.getKey().equals("total")) {
                        String count = String.valueOf(jsonObject.get("total").getAsInt());
                        return count;
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                // Null or zero shows the empty icon; any positive total shows the notice icon.
                if (result != null && Integer.parseInt(result) > 0) {
                    iv_icon_anno.setBackgroundResource(R.drawable.ic_calendar_notice);
                } else {
                    iv_icon_anno.setBackgroundResource(R.drawable.ic_announce_nodata);
                }
            }
        });
    }

    /**
     * 获取中心日志
     */
    private void loadCenterLogs() {
        // Same single-flight guard as the calendar loader, using logLoading.
        if (logLoading) {
            return;
        }
        logLoading = true;
        //获得用户选中的日期
        String month1 = String.valueOf(month + 1);
        String day1 = String.valueOf(day);
        if (month1.length() == 1) {
            month1 = "0" + month1;
        }
        if (day1.length() == 1) {
            day1 = "0" + day1;
        }
        // Query pairs logPage with page_siz 10 and end set to the padded selected day, for example
        // page=1&page_siz=10&end= then the year and -03-07 for month index 2 and day 7.
        String url = new StringBuffer().append(AppPaths.baseUrl).append("/api/calendarevent/centerlog/").append("?page=").append(logPage).append("&page_siz=").append(10).append("&end=").append(year).append("-").append(month1).append("-").append(day1).toString();

        HttpClient.get(url, this, new HttpClient.ResponseCallback<ArrayList<CalendarLog>>() {
            @Override
            public ArrayList<CalendarLog> parseResponse(String responseBody) {
                //保存返回的中心数据
                ArrayList<CalendarLog> result = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    Iterator keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next() + "";
                        if (key.equals("date_list")) {
                            String value = jsonObject.getString(key);
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(value).getAsJsonArray();
                            String[] allData = JsonUtils.fromJsonElement(jsonArray, String[].class);
                            ArrayList<String> dates = new ArrayList<>();
                            dates.addAll(Arrays.asList(allData));
                            //服务器返回的日志数据需过滤
                            logDates.removeAll(dates);
                            logDates.addAll(dates);
                        } else if (key.equals("paginate")) {
                            //分页信息
                        } else {
                            // Any key other than date_list and paginate must hold an array of
                            // logs; entries from all such keys are gathered into one list.
                            String value = jsonObject.getString(key);
                            JsonParser parser = new JsonParser();
                            JsonArray jsonArray = parser.parse(value).getAsJsonArray();
                            CalendarLog[] allData = JsonUtils.fromJsonElement(jsonArray, CalendarLog[].class);
                            result.addAll(Arrays.asList(allData));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            public void onSuccess(ArrayList<CalendarLog> result) {
                // Posted on every success, before the list changes; for logs, markSchedule clears
                // hints on all 31 days when abnormalDates is non-empty.
                handler.sendEmptyMessage(MARK_LOG_CALENDAR);
                if (result != null && result.size() > 0) {
                    // Page 1 replaces the list; other pages append to it.
                    if (logPage == 1) {
                        centerLogs.clear();
                    }
                    //将本地日志数据添加到服务器返回的数据中
                    appendLogDates(logDates);
                    // Placeholder date entries go in before the server logs, then sortLogs orders
                    // the whole list.
                    centerLogs.addAll(result);
                    sortLogs();
                    hasCenterLog = true;
                } else {
                    // An empty page 1 leaves no logs; an empty later page keeps what was already
                    // loaded.
                    if (logPage == 1) {
                        centerLogs.clear();
                    }
                    hasCenterLog = false;
                }
            }

            @Override
            public void onFinish() {
                waitDialog.dismiss();
                waitDialog.setCancelable(true);
                if (refreshing) {
                    refreshing = false;
                }
                // Unlike onError, records the month and year the logs belong to.
                loadedLogMonth = month;
                loadedLogYear = year;
                logLoading = false;
            }

            @Override
            public void onError(int code, String message, String body) {
                waitDialog.dismiss();
                waitDialog.setCancelable(true);
                if (refreshing) {
                    refreshing = false;
                }
                logLoading = false;
            }

            @Override
            public void onStart() {
                waitDialog.show();
                // The dialog cannot be cancelled while logs load. onFinish and onError make it
                // cancelable again.
                waitDialog.setCancelable(false);
            }
        });
    }
    /**
     * Asks the fused provider for the last known fix; when none is cached the result is null and
     * nothing follows, so neither the overview nor the punch runs.
     */
    private void  fetchLastLocation(){

        locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {

                if (location != null) {
                    location.getLatitude();
                    location.getLongitude();
                    // Hands the fix to onLocationReceived, where punchPending picks the next step.
                    onLocationReceived(location);
                }
            }

        });
    }


    /**
     * Callers post message codes here instead of calling loaders or drawing hints directly; each
     * code maps to one action.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MARK_EVENT_CALENDAR:
                    // Draws a hint for each abnormal day.
                    markSchedule(abnormalDates, SELECTED_TYPE_EVE);
                    break;
                case MARK_LOG_CALENDAR:
                    // abnormalDates is passed only to test for non-empty; in log mode markSchedule
                    // clears the hints rather than drawing log dates.
                    markSchedule(abnormalDates, SELECTED_TYPE_LOG);
                    break;
                case REFRESH_CENTER_LOG:
                    // Reloads from the first page so the list starts over with fresh data.
                    logPage = 1;
                    loadCenterLogs();
                    break;
                case REFRESH_CALENDAR_EVENT:
                    loadAbnormalCalendar();
                    break;
                case REFRESH_NOTIFICATION:
                    loadNotificationCount();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Merged into every abnormal_list result before de-duplication.
     */
    private List<String> pendingAbnormalDates = new ArrayList<>();

    /**
     * 绑定broadcast
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the two refresh actions are acted on; each is posted to handler instead of
            // loading from inside the receiver.
            if (intent.getAction().equals(ACTION_CENTER_LOG_REFRESH)) {
                handler.sendEmptyMessage(REFRESH_CENTER_LOG);
            } else if (intent.getAction().equals(ACTION_CALENDAR_EVENT_REFRESH)) {
                handler.sendEmptyMessage(REFRESH_CALENDAR_EVENT);
            }
        }
    };
    /**
     * Every possible day of month, passed to removeTaskHints to clear all hints at once.
     */
    private List<Integer> dayNumbers = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31);

    /**
     * In event mode draws a hint on each listed day; in log mode clears every hint; a null or
     * empty list does nothing in either mode.
     */
    private void markSchedule(List<String> dates, String type) {
        if (dates != null && dates.size() > 0 && type.equals(SELECTED_TYPE_EVE)) {
            for (String date : dates) {
                // Takes the two characters after the last dash, so "...-03-07" yields "07"; each
                // date must have at least two characters after its final dash.
                String day = date.substring(date.lastIndexOf("-") + 1, date.lastIndexOf("-") + 3);
                // Zeros are removed only from strings starting with "0", which hold a single zero
                // for days 1 to 9: "07" becomes "7", while "10", "20" and "30" keep theirs.
                if (day.contains("0") && (day.indexOf("0") == 0))
                    day = day.replace("0", "");
                // Hint positions are day numbers 1 to 31.
                slSchedule.addTaskHint(Integer.parseInt(day));
            }
        } else if (dates != null && dates.size() > 0 && type.equals(SELECTED_TYPE_LOG)) {
            slSchedule.removeTaskHints(dayNumbers);
        }
    }

    /**
     * Wires the calendar callbacks, builds waitDialog, loads month names and selects today; the
     * loaders need both the dialog and the date set here.
     */
    private void initCalendar() {
        //注册日历单击事件监听
        slSchedule.setOnCalendarClickListener(this);
        // A scrolled month updates the selection and title, flags refreshing and reloads data for
        // the current mode, starting logs again at page 1.
        slSchedule.setOnCalendarMonthScrolledListener(new OnCalendarMonthScrolledListener() {
            @Override
            public void onMonthScrolled(int year, int month, int day) {
                //设置用户选中的日期
                setSelectedDate(year, month, day);
                showTitleDate(year, month, day);
                refreshing = true;
                if (selectedType.equals(SELECTED_TYPE_EVE)) {
                    loadAbnormalCalendar();
                } else {
                    logPage = 1;
                    loadCenterLogs();
                }
            }
        });
        // 加载提示
        LoadingDialog.LoadingDialogBuilder waitDialogBuilder = new LoadingDialog.LoadingDialogBuilder(activity);
        waitDialogBuilder.setMessage(getResources().getString(R.string.please_wait));
        waitDialog = waitDialogBuilder.create();
        // monthNames needs an entry for each 0-based month index, since showTitleDate indexes it
        // directly.
        monthNames = getResources().getStringArray(R.array.calendar_month);
        //获取当前年月
        Calendar c = Calendar.getInstance();
        setSelectedDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // Uses the raw 0-based month without padding, so month index 2 and day 7 give year-2-7;
        // the punch click builds the same shape to check that the selection is still this day.
        selectedDate = c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH);
        showTitleDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        c.get(Calendar.MONTH);
        c.get(Calendar.YEAR);
        c.get(Calendar.MONTH);
        c.get(Calendar.YEAR);
        // Enlarges the announcement icon's tap area by 20 on every side.
        ViewUtils.expandTouchArea(iv_icon_anno, 20, 20, 20, 20);
    }

    /**
     * Adds a placeholder log with timeType 1 for each pending date, skipping any whose first ten
     * characters match the day of the last log present on entry, then clears the pending list.
     */
    private void appendLogDates(List<String> dates) {
        String date = "";
        if (centerLogs.size() > 0) {
            // Read once, before any placeholders are added; with no logs it stays empty and every
            // pending date is added.
            date = centerLogs.get(centerLogs.size() - 1).getCreatetime().substring(0, 10);
        }
        for (String d : dates) {
            CalendarLog log = new CalendarLog();
            // Each pending date needs at least ten characters, the yyyy-MM-dd prefix.
            if (!d.substring(0, 10).equals(date)) {
                log.setCreatetime(d);
                log.setTimeType(1);
                centerLogs.add(log);
            }
        }
        logDates.clear();
    }

    /**
     * Adds an event with timeType 1 for each date string; sortEvents later orders it among the
     * server events.
     */
    private void appendEvents(List<String> dates) {
        for (String date : dates) {
            CalendarEve eve = new CalendarEve();
            eve.setDate_start(date);
            eve.setTimeType(1);
            calendarEvents.add(eve);
        }
    }


    /**
     * 设置用户选中的日期
     * Method for setting selected date
     *
     * @param year  选中的年
     * @param month 选中的月
     * @param day   选中的日
     */
    private void setSelectedDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Bottom sheet listing event types in a four-column grid; picking one opens the add screen
     * with that type's color, title and id.
     */
    private void showAddEventDialog() {
        final Dialog dialog = new Dialog(activity, R.style.AlertPopDialog);
        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.layout_window_show, null);
        // A stored 0 means no width is saved yet; the first call saves a quarter of the screen
        // width, so 1080 pixels gives 270, and passes it to the adapter.
        int screenWidth = PreferenceFacade.getInt("phoneWidth");
        if (screenWidth == 0) {
            screenWidth = ViewUtils.getScreenWidth(activity) / 4;
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(activity) / 4);
        }
        RecyclerView recyclerView = view.findViewById(R.id.recycler);
        GridLayoutManager mLinearLayoutManager = new GridLayoutManager(activity, 4);
        mLinearLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        final AddEventAdapter adapter = new AddEventAdapter(activity, eventTypes, screenWidth);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Intent intent = new Intent(activity, CalendarAddActivity.class);
                intent.putExtra("calendar_activity_event", true);
                intent.putExtra("calendar_activity_color", eventTypes.get(pos).getColor());
                intent.putExtra("calendar_activity_title", eventTypes.get(pos).getTitle());
                intent.putExtra("calendar_activity_type", eventTypes.get(pos).getId());
                startActivity(intent);
                dialog.dismiss();
            }
        });
        ImageView cancle = (ImageView) view.findViewById(R.id.btn_cancle);
        ViewUtils.expandTouchArea(cancle, 10, 10, 50, 10);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom at full screen width, with the height the content measures to.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes unspecified specs on both axes, so the measured height is the
        // content's natural height.
        view.measure(0, 0);
        lp.height = view.getMeasuredHeight();

        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        // show a dialog
        dialog.show();
    }

    /**
     * Dims the activity window to 0.7 alpha, shows a centered popup and fills its image with the
     * QR code; dismissing restores alpha 1.0.
     */
    private void showQrPopup() {


        final ImageView[] ivQrcode = new ImageView[1];
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_qr_pop, null);
        //第一个参数是View对象，第二个和第三个分别是窗口的宽和高
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置popupWindow里的按钮的事件
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //设置宽和高是这个popupWindow的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //使某个控件获得焦点
        popupWindow.setFocusable(true);
        //设置背景变暗
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getActivity().getWindow().setAttributes(layoutParams);
        //设置点击空白处popupWindow消失，窗口变为原先大小
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        // Shown over the decor view before its children are looked up; loadQrCode fills the image
        // once the payload arrives.
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //设置popupWindow里的控件事件
        TextView agree = (TextView) view.findViewById(R.id.tv_agree);
        ivQrcode[0] = (ImageView) view.findViewById(R.id.iv_oc_code);

        loadQrCode(ivQrcode[0]);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                popupWindow.dismiss();
            }
        });

    }


    /**
     * Same dimmed popup pattern with its own layout, shown when the canpunch preference is off;
     * its image view is not filled.
     */
    private void showNoAttendancePopup() {


        final ImageView[] ivQrcode = new ImageView[1];
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_noattendance_pop, null);
        //第一个参数是View对象，第二个和第三个分别是窗口的宽和高
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置popupWindow里的按钮的事件
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //设置宽和高是这个popupWindow的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //使某个控件获得焦点
        popupWindow.setFocusable(true);
        //设置背景变暗
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getActivity().getWindow().setAttributes(layoutParams);
        //设置点击空白处popupWindow消失，窗口变为原先大小
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //设置popupWindow里的控件事件
        TextView agree = (TextView) view.findViewById(R.id.tv_agree);
        ivQrcode[0] = (ImageView) view.findViewById(R.id.iv_oc_code);



        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                popupWindow.dismiss();
            }
        });

    }


    /**
     * Month picker limited to the range from DateUtils2; choosing a month moves the calendar,
     * title and selection there and reloads for the current mode.
     */
    private void showDatePicker() {
        TimePickerBuilder pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The result is cut at fixed offsets: characters 0-4 are the year, 5-7 the 1-based
                // month, made 0-based with -1, and 8-10 the day.
                String datastr = format.format(date);
                // jumpToDate runs before setSelectedDate, so its last two arguments are the
                // previous month and year, while the day comes from selectedCalendar.
                mcvCalendar.jumpToDate(Integer.valueOf(datastr.substring(0, 4)), Integer.valueOf(datastr.substring(5, 7)) - 1,
                        selectedCalendar.get(Calendar.DAY_OF_MONTH), month, year);
                showTitleDate(Integer.valueOf(datastr.substring(0, 4)), Integer.valueOf(datastr.substring(5, 7)) - 1,
                        Integer.valueOf(datastr.substring(8, 10)));
                setSelectedDate(Integer.valueOf(datastr.substring(0, 4)), Integer.valueOf(datastr.substring(5, 7)) - 1,
                        Integer.valueOf(datastr.substring(8, 10)));
                if (selectedType.equals(SELECTED_TYPE_EVE)) {
                    loadAbnormalCalendar();
                } else {
                    // In log mode the hints are cleared first, then logs load with the current
                    // logPage.
                    handler.sendEmptyMessage(MARK_LOG_CALENDAR);
                    loadCenterLogs();
                }
            }
        });
        // Only the year and month columns are enabled.
        pvTime.setType(new boolean[]{true, true, false, false, false, false});
        pvTime.setCancelColor(getResources().getColor(R.color.theme_color));
        pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));
        pvTime.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        TimePickerView pickView = pvTime.build();
        // Opens on the current date, not on the selected one.
        pickView.setDate(Calendar.getInstance());
        pickView.show();
    }

    /**
     * Shown when the server refuses a punch; its agree button retries the whole punch click, and
     * back only closes it.
     */
    private void showOutOfAreaPopup() {


        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_outofarea_pop, null);
        //第一个参数是View对象，第二个和第三个分别是窗口的宽和高
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //设置popupWindow里的按钮的事件
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        //设置宽和高是这个popupWindow的宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //使某个控件获得焦点
        popupWindow.setFocusable(true);
        //设置背景变暗
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = 0.7f;
        getActivity().getWindow().setAttributes(layoutParams);
        //设置点击空白处popupWindow消失，窗口变为原先大小
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getActivity().getWindow().setAttributes(layoutParams);
            }
        });
        popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        //设置popupWindow里的控件事件
        TextView agree = (TextView) view.findViewById(R.id.tv_agree);
        TextView back = (TextView) view.findViewById(R.id.tv_back);
        ImageView ivQrcode = (ImageView) view.findViewById(R.id.iv_oc_code);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks tv_agree programmatically, rerunning the permission check and location
                // fetch before the popup closes.
                tv_agree.performClick();

                popupWindow.dismiss();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                popupWindow.dismiss();
            }
        });

    }


    /**
     * 提交打卡
     */
    private void punch(double longitude, double latitude) {
        // Posts today's date, the current time as HH:mm:ss, attendanceType from the last overview
        // and the coordinates; on a parsed response it toasts the result and reloads today's
        // overview.
        String url = AppPaths.baseUrl + "/api/attendance/punch/";
        JsonObject para = new JsonObject();
        para.addProperty("date", dateFormat.format(new Date()));
        para.addProperty("recorded_on", DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString());
        // 0 or 1 as set by the overview, or -1 if no overview with a sign_in block has arrived.
        para.addProperty("attendance_type", attendanceType);
        para.addProperty("longitude", longitude);
        para.addProperty("latitude", latitude);
        HttpClient.postJson(url, para, this, new HttpClient.ResponseCallback<PurchaseSubmitModel>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loader that onLocationReceived showed before calling punch.
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String body) {
                super.onError(code, message, body);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public PurchaseSubmitModel parseResponse(String responseBody) {
                return JsonUtils.fromJsonString(responseBody, PurchaseSubmitModel.class);
            }

            @Override
            public void onSuccess(PurchaseSubmitModel purchaseSubmitModel) {
                // Only status 1 counts as success; a null model or any other status shows the
                // failure toast.
                if (purchaseSubmitModel != null && purchaseSubmitModel.getStatus() == 1) {
                    String msg = getResources().getString(R.string.attendance_sign_success);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                } else {
                    String msg = getResources().getString(R.string.attendance_sign_fail);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
                // Reloads for today, even when the calendar shows another day.
                loadPunchOverview(dateFormat.format(new Date()));
            }
        });
    }

    /**
     * Fetches and renders the punch overview for date, a padded yyyy-MM-dd string, without
     * location; it fills the sign-in and sign-out views and make-up fields and sets attendanceType
     * and canPunch.
     */
    private void loadPunchOverview(String date) {
        ArrayMap<String, String> list = new ArrayMap<>();
        list.put("date", date);
        ArrayMap<String, String> cookie = new ArrayMap<>();
        try {
            // Attaches the stored cookie for the overview endpoint; if reading it throws, the map
            // stays empty and the request goes out without it.
            cookie.put("Cookie", HttpClient.getCookie(getActivity(), AppPaths.baseUrl + "/api/attendance/punch_overview/"));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        HttpClient.get( "/api/attendance/punch_overview/", cookie, list, getActivity(), new HttpClient.ResponseCallback<SignInfo>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Closes waitDialog, which onClickDate shows before calling this, and makes it
                // cancelable again.
                waitDialog.dismiss();
                waitDialog.setCancelable(true);
            }

            @Override
            public void onError(int code, String message, String s2) {
                super.onError(code, message, s2);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public SignInfo parseResponse(String responseBody) {
                return JsonUtils.fromJsonString(responseBody, SignInfo.class);
            }

            @Override
            public void onSuccess(SignInfo signInfo) {
                // A missing body or data block leaves all views as they were.
                if (signInfo == null || signInfo.getData() == null)
                    return;
                // Sign-out is handled first; a sign_in block is needed here only for the combined
                // schedule line.
                if (signInfo.getData().getSign_out() != null) {
                    if (signInfo.getData().getSign_in() != null) {
                        // date_go gets both scheduled times through the date_go format string,
                        // sign-in first.
                        date_go.setText(String.format(getResources().getString(R.string.date_go), signInfo.getData().getSign_in().getSchedule_time(), signInfo.getData().getSign_out().getSchedule_time()));
                    }
                    dateSignOut.setText(signInfo.getData().getSign_out().getSchedule_time());
                    // The deadline is built on today's date, not on date, and so is the punch time
                    // below, so the two times compare within one day.
                    signOutDeadline = signInfo.getData().getSign_out().getSchedule_time() + ":00";
                    try {
                        signOutDeadlineMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signOutDeadline).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A non-empty punch time means the user signed out on that day.
                    if (!TextUtils.isEmpty(signInfo.getData().getSign_out().getPunch_time())) {
                        signOut.setText(getResources().getString(R.string.attendance_out_work));
                        long punchTimeMillis = 0;
                        try {
                            punchTimeMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signInfo.getData().getSign_out().getPunch_time()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //当打卡时间不早于下班时间 正常 不显示补卡
                        if (punchTimeMillis >= signOutDeadlineMillis) {
                            // A punch at or after the deadline is normal: deadline "18:00:00" and
                            // punch "18:05:00" hide the make-up entry.
                            timeCardOut.setVisibility(View.GONE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            String signOutText = signInfo.getData().getSign_out().getPunch_time() + " <font><small>"
                                    + getResources().getString(R.string.attendance_normal) + "</small></font><br><font><small>" + signInfo.getData().getSign_out().getUpload_type() +
                                    "</small></font>";
                            signOutInfo.setText(Html.fromHtml(signOutText));
                        } else {
                            //显示补卡
                            timeCardOut.setVisibility(View.VISIBLE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            String signOutText = signInfo.getData().getSign_out().getPunch_time() + " <font color='#FF7655'><small>"
                                    + getResources().getString(R.string.attendance_pre_back) + "</small></font><br><font><small>" + signInfo.getData().getSign_out().getUpload_type() +
                                    "</small></font>";
                            signOutInfo.setText(Html.fromHtml(signOutText));
                            // Early leave: make-up code 2, attendance type 1, time is the viewed
                            // date plus the scheduled time, and the status shows the first five
                            // characters of the punch time, "17:45" from "17:45:30".
                            signOutTimeCard = 2;
                            signOutAttendanceType = 1;
                            signOutTime = date + " " + dateSignOut.getText().toString().trim();
                            signOutStatus = getResources().getString(R.string.attendance_pre_back) + " (" + signInfo.getData().getSign_out().getPunch_time().substring(0, 5) + ") ";
                        }
                    } else {
                        // 下班没有打卡时间
                        if (java.sql.Date.valueOf(date).after(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            // A day after today cannot be missed yet, so no make-up entry is
                            // shown.
                            timeCardOut.setVisibility(View.GONE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else if (java.sql.Date.valueOf(date).equals(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            // Today is still open, so no make-up entry either.
                            timeCardOut.setVisibility(View.GONE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else {
                            // A past day without a punch offers a make-up only if a scheduled time
                            // exists; code 0 marks a missed sign-out.
                            if (!TextUtils.isEmpty(signInfo.getData().getSign_out().getSchedule_time())) {
                                timeCardOut.setVisibility(View.VISIBLE);
                                signOutAttendanceType = 1;
                                signOutTimeCard = 0;
                                signOutStatus = signOutInfo.getText().toString().trim() + " (" + dateSignOut.getText().toString().trim() + ") ";
                                signOutTime = date + " " + dateSignOut.getText().toString().trim();
                                signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            } else {
                                timeCardOut.setVisibility(View.GONE);
                                signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            }
                        }
                        // Set after the branch above, so these texts apply in every no-punch case.
                        signOut.setText(getResources().getString(R.string.attendance_out_work));
                        signOutInfo.setText(getResources().getString(R.string.attendance_no_work));
                    }
                }
                if (signInfo.getData().getSign_in() != null) {
                    dateSignIn.setText(signInfo.getData().getSign_in().getSchedule_time());
                    // ":59" lets a punch within the scheduled minute count as on time: with
                    // "09:00", a punch at "09:00:45" is normal and one at "09:01:00" is late.
                    signInDeadline = signInfo.getData().getSign_in().getSchedule_time() + ":59";

                    try {
                        signInDeadlineMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signInDeadline).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //已经打过卡
                    if (!TextUtils.isEmpty(signInfo.getData().getSign_in().getPunch_time())) {
                        signIn.setText(getResources().getString(R.string.attendance_in_work));
                        long punchTimeMillis = 0;
                        try {
                            punchTimeMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signInfo.getData().getSign_in().getPunch_time()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //当打卡时间小于上班时间 正常 不显示补卡
                        if (punchTimeMillis <= signInDeadlineMillis) {
                            // A punch at or before the deadline hides the make-up entry.
                            timeCard.setVisibility(View.GONE);
                            signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            String signInText = signInfo.getData().getSign_in().getPunch_time() + " <font><small>"
                                    + getResources().getString(R.string.attendance_normal) + "</small></font><br><font><small>" + signInfo.getData().getSign_in().getUpload_type() +
                                    "</small></font>";
                            signInInfo.setText(Html.fromHtml(signInText));
                        } else {
                            //显示补卡
                            timeCard.setVisibility(View.VISIBLE);
                            String signInText = signInfo.getData().getSign_in().getPunch_time() + " <font color='#FF7655'><small>"
                                    + getResources().getString(R.string.attendance_later) + "</small></font><br><font><small>" + signInfo.getData().getSign_in().getUpload_type() +
                                    "</small></font>";
                            signInInfo.setText(Html.fromHtml(signInText));
                            // Late arrival: make-up code 1, attendance type 0, time is the viewed
                            // date plus the scheduled time.
                            signInTimeCard = 1;
                            signInAttendanceType = 0;
                            signInTime = date + " " + dateSignIn.getText().toString().trim();
                            signInStatus = getResources().getString(R.string.attendance_later) + " (" + signInfo.getData().getSign_in().getPunch_time().substring(0, 5) + ") ";
                        }
                        //可以打卡
                        if (signInfo.getData().isCan_punch()) {
                            // After a sign-in punch the next punch is a sign-out, so the type is 1
                            // whether or not can_punch allows it.
                            attendanceType = 1;
                            canPunch = true;
                        } else {
                            attendanceType = 1;
                            canPunch = false;
                        }
                    } else {
                        //没有打卡
                        signIn.setText(getResources().getString(R.string.attendance_in_work));
                        // Set before the date checks, so the missed-day status below reads this
                        // text.
                        signInInfo.setText(getResources().getString(R.string.attendance_no_work));
                        // java.sql.Date.valueOf needs yyyy-[m]m-[d]d and throws
                        // IllegalArgumentException otherwise; every caller passes a padded date.
                        if (java.sql.Date.valueOf(date).after(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            timeCard.setVisibility(View.GONE);
                            signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else if (java.sql.Date.valueOf(date).equals(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            timeCard.setVisibility(View.GONE);
                            signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else {
                            if (!TextUtils.isEmpty(signInfo.getData().getSign_in().getSchedule_time())) {
                                timeCard.setVisibility(View.VISIBLE);
                                // Missed sign-in on a past day: code 0, type 0, and the status
                                // joins the no-punch text with the scheduled time.
                                signInTimeCard = 0;
                                signInAttendanceType = 0;
                                signInStatus = signInInfo.getText().toString().trim() + " (" + dateSignIn.getText().toString().trim() + ") ";
                                signInTime = date + " " + dateSignIn.getText().toString().trim();
                                signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            } else {
                                timeCard.setVisibility(View.GONE);
                                signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            }
                        }
                        if (signInfo.getData().isCan_punch()) {
                            // Without a sign-in punch the next punch is a sign-in, so the type is
                            // 0.
                            attendanceType = 0;
                            canPunch = true;
                        } else {
                            attendanceType = 0;
                            canPunch = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Same rendering as loadPunchOverview but for today and with the coordinates sent along;
     * afterwards it acts on can_punch.
     */
    private void loadPunchOverviewWithLocation(double longitude, double latitude) {
        // Always today's date; the selected calendar day is not used.
        String date = dateFormat.format(new Date());
        ArrayMap<String, String> list = new ArrayMap<>();
        list.put("date", date);
        list.put("longitude", String.valueOf(longitude));
        list.put("latitude", String.valueOf(latitude));

        ArrayMap<String, String> cookie = new ArrayMap<>();
        try {
            cookie.put("Cookie", HttpClient.getCookie(getActivity(), AppPaths.baseUrl + "/api/attendance/punch_overview/"));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        HttpClient.get( "/api/attendance/punch_overview/", cookie, list, getActivity(), new HttpClient.ResponseCallback<SignInfo>() {
            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the loader shown by onLocationReceived.
                hideLoading();
            }

            @Override
            public void onError(int code, String message, String s2) {
                super.onError(code, message, s2);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public SignInfo parseResponse(String responseBody) {
                return JsonUtils.fromJsonString(responseBody, SignInfo.class);
            }

            @Override
            public void onSuccess(SignInfo signInfo) {
                if (signInfo == null || signInfo.getData() == null)
                    return;
                if (signInfo.getData().getSign_out() != null) {
                    if (signInfo.getData().getSign_in() != null) {
                        date_go.setText(String.format(getResources().getString(R.string.date_go), signInfo.getData().getSign_in().getSchedule_time(), signInfo.getData().getSign_out().getSchedule_time()));
                    }
                    dateSignOut.setText(signInfo.getData().getSign_out().getSchedule_time());
                    signOutDeadline = signInfo.getData().getSign_out().getSchedule_time() + ":00";
                    try {
                        signOutDeadlineMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signOutDeadline).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(signInfo.getData().getSign_out().getPunch_time())) {
                        signOut.setText(getResources().getString(R.string.attendance_out_work));
                        long punchTimeMillis = 0;
                        try {
                            punchTimeMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signInfo.getData().getSign_out().getPunch_time()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //当打卡时间不早于下班时间 正常 不显示补卡
                        if (punchTimeMillis >= signOutDeadlineMillis) {
                            timeCardOut.setVisibility(View.GONE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            String signOutText = signInfo.getData().getSign_out().getPunch_time() + " <font><small>"
                                    + getResources().getString(R.string.attendance_normal) + "</small></font><br><font><small>" + signInfo.getData().getSign_out().getUpload_type() +
                                    "</small></font>";
                            signOutInfo.setText(Html.fromHtml(signOutText));
                        } else {
                            //显示补卡
                            timeCardOut.setVisibility(View.VISIBLE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            String signOutText = signInfo.getData().getSign_out().getPunch_time() + " <font color='#FF7655'><small>"
                                    + getResources().getString(R.string.attendance_pre_back) + "</small></font><br><font><small>" + signInfo.getData().getSign_out().getUpload_type() +
                                    "</small></font>";
                            signOutInfo.setText(Html.fromHtml(signOutText));
                            signOutTimeCard = 2;
                            signOutAttendanceType = 1;
                            signOutTime = date + " " + dateSignOut.getText().toString().trim();
                            signOutStatus = getResources().getString(R.string.attendance_pre_back) + " (" + signInfo.getData().getSign_out().getPunch_time().substring(0, 5) + ") ";
                        }
                    } else {
                        // 下班没有打卡时间
                        if (java.sql.Date.valueOf(date).after(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            timeCardOut.setVisibility(View.GONE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else if (java.sql.Date.valueOf(date).equals(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            timeCardOut.setVisibility(View.GONE);
                            signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else {
                            if (!TextUtils.isEmpty(signInfo.getData().getSign_out().getSchedule_time())) {
                                timeCardOut.setVisibility(View.VISIBLE);
                                signOutAttendanceType = 1;
                                signOutTimeCard = 0;
                                signOutStatus = signOutInfo.getText().toString().trim() + " (" + dateSignOut.getText().toString().trim() + ") ";
                                signOutTime = date + " " + dateSignOut.getText().toString().trim();
                                signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            } else {
                                timeCardOut.setVisibility(View.GONE);
                                signOutInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            }
                        }
                        signOut.setText(getResources().getString(R.string.attendance_out_work));
                        signOutInfo.setText(getResources().getString(R.string.attendance_no_work));
                    }
                }
                if (signInfo.getData().getSign_in() != null) {
                    dateSignIn.setText(signInfo.getData().getSign_in().getSchedule_time());
                    signInDeadline = signInfo.getData().getSign_in().getSchedule_time() + ":59";

                    try {
                        signInDeadlineMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signInDeadline).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //已经打过卡
                    if (!TextUtils.isEmpty(signInfo.getData().getSign_in().getPunch_time())) {
                        signIn.setText(getResources().getString(R.string.attendance_in_work));
                        long punchTimeMillis = 0;
                        try {
                            punchTimeMillis = dateTimeFormat.parse(dateFormat.format(new Date()) + " " + signInfo.getData().getSign_in().getPunch_time()).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        //当打卡时间小于上班时间 正常 不显示补卡
                        if (punchTimeMillis <= signInDeadlineMillis) {
                            timeCard.setVisibility(View.GONE);
                            signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            String signInText = signInfo.getData().getSign_in().getPunch_time() + " <font><small>"
                                    + getResources().getString(R.string.attendance_normal) + "</small></font><br><font><small>" + signInfo.getData().getSign_in().getUpload_type() +
                                    "</small></font>";
                            signInInfo.setText(Html.fromHtml(signInText));
                        } else {
                            //显示补卡
                            timeCard.setVisibility(View.VISIBLE);
                            String signInText = signInfo.getData().getSign_in().getPunch_time() + " <font color='#FF7655'><small>"
                                    + getResources().getString(R.string.attendance_later) + "</small></font><br><font><small>" + signInfo.getData().getSign_in().getUpload_type() +
                                    "</small></font>";
                            signInInfo.setText(Html.fromHtml(signInText));
                            signInTimeCard = 1;
                            signInAttendanceType = 0;
                            signInTime = date + " " + dateSignIn.getText().toString().trim();
                            signInStatus = getResources().getString(R.string.attendance_later) + " (" + signInfo.getData().getSign_in().getPunch_time().substring(0, 5) + ") ";
                        }
                        //可以打卡
                        if (signInfo.getData().isCan_punch()) {
                            attendanceType = 1;
                            canPunch = true;
                        } else {
                            attendanceType = 1;
                            canPunch = false;
                        }
                    } else {
                        //没有打卡
                        signIn.setText(getResources().getString(R.string.attendance_in_work));
                        signInInfo.setText(getResources().getString(R.string.attendance_no_work));
                        if (java.sql.Date.valueOf(date).after(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            timeCard.setVisibility(View.GONE);
                            signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else if (java.sql.Date.valueOf(date).equals(java.sql.Date.valueOf(dateFormat.format(new Date())))) {
                            timeCard.setVisibility(View.GONE);
                            signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                        } else {
                            if (!TextUtils.isEmpty(signInfo.getData().getSign_in().getSchedule_time())) {
                                timeCard.setVisibility(View.VISIBLE);
                                signInTimeCard = 0;
                                signInAttendanceType = 0;
                                signInStatus = signInInfo.getText().toString().trim() + " (" + dateSignIn.getText().toString().trim() + ") ";
                                signInTime = date + " " + dateSignIn.getText().toString().trim();
                                signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            } else {
                                timeCard.setVisibility(View.GONE);
                                signInInfo.setTextColor(getResources().getColor(R.color.color_4A4A4A));
                            }
                        }
                        if (signInfo.getData().isCan_punch()) {
                            attendanceType = 0;
                            canPunch = true;
                        } else {
                            attendanceType = 0;
                            canPunch = false;
                        }
                    }
                }
                // Second pass of the punch: with can_punch set, a fresh location fetch goes to
                // punch because punchPending is now true; otherwise the out-of-area popup offers a
                // retry.
                if (canPunch) {
                    if(locationClient != null) {
                        // Stays true after the punch until the next tv_agree click resets it.
                        punchPending = true;
                        fetchLastLocation();
                    }
                } else {
                    showOutOfAreaPopup();
                }
            }
        });
    }

    /**
     * Requested together when neither location permission is granted.
     */
    private String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * 对中心日志按照时间排序
     */
    private synchronized void sortLogs() {
        // Orders logs with DateUtils2.compareDate on createtime with T and Z turned into spaces,
        // passing each entry's timeType; the last argument is 1 here and 0 for events.
        Collections.sort(centerLogs, new Comparator<CalendarLog>() {
            @Override
            public int compare(CalendarLog lhs, CalendarLog rhs) {
                return DateUtils2.compareDate(lhs.getCreatetime().replace("T", " ").replace("Z", " "), rhs.getCreatetime().replace("T", " ").replace("Z", " "),
                        lhs.getTimeType(), rhs.getTimeType(), 1);
            }
        });
    }

    /**
     * 对日程事件按照时间排序
     */
    private synchronized void sortEvents() {
        // Same ordering for events on date_start, with the last argument 0.
        Collections.sort(calendarEvents, new Comparator<CalendarEve>() {
            @Override
            public int compare(CalendarEve lhs, CalendarEve rhs) {
                return DateUtils2.compareDate(lhs.getDate_start().replace("T", " ").replace("Z", " "), rhs.getDate_start().replace("T", " ").replace("Z", " "),
                        lhs.getTimeType(), rhs.getTimeType(), 0);
            }
        });
    }

    /**
     * Branches on punchPending: true punches with the fix, false asks for the located overview;
     * the loader shown here is hidden by those requests' onFinish.
     */
    public void onLocationReceived(Location location) {

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            showLoading();
            if (punchPending)
                punch(longitude, latitude);
            else
                loadPunchOverviewWithLocation(longitude, latitude);
        } else {
            // A null location hides the loader without making a request.
            hideLoading();
        }
    }
    /**
     * The title shows the year and monthNames[month]; the day argument is not used, and month must
     * lie between 0 and monthNames.length - 1.
     */
    public void showTitleDate(int year, int month, int day) {
        tv_select_date.setText(getResources().getString(R.string.txt_calendar_title, String.valueOf(year), String.valueOf(monthNames[month])));
    }

    /**
     * One handler for all bound clicks; ids without a case do nothing.
     */
    @OnClick({R.id.bt_calendar_add_act, R.id.img_select_left, R.id.img_select_right, R.id.iv_icon_anno, R.id.iv_qrcode,
            R.id.ll_07, R.id.time_card, R.id.time_card_out, R.id.tv_agree, R.id.tv_refuse_detail, R.id.tv_select_date})
    void click(View view) {
        switch (view.getId()) {
            case R.id.img_select_left:
                // Previous month, wrapping the year: month index 0 in year Y becomes 11 in year
                // Y-1.
                month--;
                if (month < 0) {
                    year--;
                    month = 11;
                }
                mcvCalendar.showPreviousMonth(year, month, day);
                // Only log mode reloads here; in event mode this method moves the calendar without
                // a request.
                if (selectedType.equals(SELECTED_TYPE_LOG))
                    loadCenterLogs();
                break;
            case R.id.img_select_right:
                // Next month, wrapping the year: month index 11 in year Y becomes 0 in year Y+1.
                month++;
                if (month > 11) {
                    year++;
                    month = 0;
                }
                mcvCalendar.showNextMonth(year, month, day);
                if (selectedType.equals(SELECTED_TYPE_LOG))
                    loadCenterLogs();
                break;
            case R.id.tv_select_date:
                showDatePicker();
                break;
            case R.id.bt_calendar_add_act:
                showAddEventDialog();
                break;
            case R.id.ll_07:
                // Principal users go to leave approval, others to the leave request form.
                if (GlobalData.currentUser.getType().equals("Principal"))
                    launchActivity(LeaveApproveActivity.class);
                else
                    launchActivity(NewAddLeave2Activity.class);
                break;
            case R.id.iv_icon_anno:
                launchActivity(AnnouncementActivity.class);
                break;
            case R.id.tv_refuse_detail:
                showQrPopup();
                break;
            case R.id.iv_qrcode:
                Intent intent = new Intent();
                intent.setClass(activity, ScanQRCodeActivity.class);
                intent.putExtra("isAtt",true);
                startActivity(intent);
                break;
            case R.id.tv_agree:
                // Check location permissions
                if( Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                         ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                {
                    // Runtime checks apply from API 23, and either fine or coarse location is
                    // enough; the canpunch preference then gates punching, and when it is false
                    // the no-attendance popup shows instead.
                    if(PreferenceFacade.getBoolean("canpunch")) {
                        // Built like selectedDate, with the 0-based month unpadded, so a punch
                        // starts only while the selection is still the day initCalendar picked and
                        // locationClient exists; otherwise the tap does nothing.
                        String month1 = String.valueOf(year) + "-" + month + "-" + day ;
                        if (selectedDate.equals(month1)&& locationClient != null) {
                            // First pass: the fix goes to the located overview, which decides
                            // whether to punch.
                            punchPending = false;
                            fetchLastLocation();
                        }
                    }
                    else
                        showNoAttendancePopup();

                } else {

                    // Without either permission, PermissionUtils asks for both and this tap does
                    // not punch.
                    PermissionUtils.requestPermissionsWithRationale(locationPermissions, activity);
                }
                break;
            case R.id.time_card:
                // Opens the make-up form with the sign-in values the last overview stored; before
                // any make-up case they are null, empty or -1.
                Intent signInIntent = new Intent();
                signInIntent.setClass(activity, TimeCardAddActivity.class);
                signInIntent.putExtra("status", signInStatus);
                signInIntent.putExtra("time", signInTime);
                signInIntent.putExtra("timeCard", signInTimeCard);
                signInIntent.putExtra("attendanceType", signInAttendanceType);
                startActivity(signInIntent);
                break;
            case R.id.time_card_out:
                // Same for sign-out with the signOut values.
                Intent signOutIntent = new Intent();
                signOutIntent.setClass(activity, TimeCardAddActivity.class);
                signOutIntent.putExtra("status", signOutStatus);
                signOutIntent.putExtra("time", signOutTime);
                signOutIntent.putExtra("timeCard", signOutTimeCard);
                signOutIntent.putExtra("attendanceType", signOutAttendanceType);
                startActivity(signOutIntent);
                break;
            default:
                break;
        }
    }

    /**
     * initCalendar must run before loadAbnormalCalendar, because it creates waitDialog and
     * sets year, month and day. locationClient is assigned last, so fetches before that point are
     * skipped by the null checks.
     */
    @Override
    protected void initViews() {
        // Rebuilds menuBeans from the stored menu JSON when present; the calendar is then set up
        // and cleared before the first load.
        String menus =PreferenceFacade.getString("diilightMenu");
        if(menus != null) {
            MenuResp.MenuBean[] temp = JsonUtils.fromJsonString(menus, MenuResp.MenuBean[].class);
            menuBeans.addAll(Arrays.asList(temp));
        }
        initCalendar();
        // Clears hints on every day before the first month loads.
        slSchedule.removeTaskHints(dayNumbers);
        loadAbnormalCalendar();
        tv_agree.setVisibility(View.VISIBLE);
        // Shows the leave row unless the stored menu hides it.
        if(!NetworkUtils.isMenuHidden(menuBeans,NetworkUtils.LEAVE_MENU)) {
            ll_07.setVisibility(View.VISIBLE);
        }else {
            ll_07.setVisibility(View.GONE);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(getActivity());
    }

    //日历点击
    @Override
    public void onClickDate(int year, int month, int day) {
        LogKt.logMessage("dbg onClickDate    ..."+ year+month+day);
        // Sets the tapped day and reloads only its punch overview; hints and logs stay as they
        // are.
        setSelectedDate(year, month, day);
        showTitleDate(year, month, day);


        // Pads month+1 and day: month index 2 and day 7 give "03" and "07", matching yyyy-MM-dd.
        String month1 = String.valueOf(this.month + 1);
        String day1 = String.valueOf(this.day);
        if (month1.length() == 1) {
            month1 = "0" + month1;
        }
        if (day1.length() == 1) {
            day1 = "0" + day1;
        }
        String selectedData = year + "-" + month1 + "-" + day1;
        // Shown here and dismissed by the overview request's onFinish.
        waitDialog.show();
        loadPunchOverview(selectedData);

    }

    // Not part of OnCalendarClickListener, which reports day taps only.
    public void onCalendarScrolled(int year, int month, int day) {

    }

    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_attendance;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view that the base class created.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregisters only what onResume registered; the flag is cleared first, so a repeat call
        // skips this block.
        if (receiverRegistered && refreshReceiver != null) {
            try {
                receiverRegistered = false;
                getActivity().unregisterReceiver(refreshReceiver);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException saying the receiver is not registered is ignored;
                // any other is rethrown.
                if (!e.getMessage().contains("Receiver not registered")) {
                    throw e;
                }
            }
        }
        // onDestroyView has already unbound the views by now, so this call may fail; the exception
        // is caught and logged.
        try {
            slSchedule.removeTaskHints(dayNumbers);

        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Registers for both refresh actions on each resume and asks handler to refresh the
        // notification icon.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CENTER_LOG_REFRESH);
        intentFilter.addAction(ACTION_CALENDAR_EVENT_REFRESH);
        // The flag form of registerReceiver exists from API 33; lower levels use the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(refreshReceiver, intentFilter);
        }
        receiverRegistered = true;
        handler.sendEmptyMessage(REFRESH_NOTIFICATION);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returns false so touches pass through to other handlers.
        return false;
    }
}
