/*
 * Shows a month calendar with two tabs, events and center logs, plus attendance counts, enrollment
 * notices and an announcement badge. loadEvents fetches the selected month, turns leaves and
 * birthdays into events through leavesToEvents, adds one header row per marked date with
 * buildEventsFromDates, sorts, and filterEvents copies the rows for the selected day onward into
 * the adapter's list. loadLogs fetches pages of logs up to the selected day, and appendLogDates
 * inserts header rows before sortLogs orders them. year, month (0-based) and day hold the selected
 * date, and every loader reads them. The handler's message codes and the broadcast receiver route
 * reloads and hint drawing. initViews must build the views, the wait dialog and the month names
 * before the first load, because the load callbacks use them.
 */
package com.draralia.teacher.module.calendar.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Announcement;
import com.draralia.teacher.model.CalendarEve;
import com.draralia.teacher.model.EventType;
import com.draralia.teacher.model.MenuResp;
import com.draralia.teacher.model.MultipleTeacher;
import com.draralia.teacher.model.atten.AttendanceCountModel;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.model.portfolio.CalendarLog;
import com.draralia.teacher.module.announcement.AnnouncementActivity;
import com.draralia.teacher.module.attendance.AttendanceActivity;
import com.draralia.teacher.module.attendance.interset.IntersetAttendanceActivity;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.calendar.CalendarAddActivity;
import com.draralia.teacher.module.calendar.CalendarContentActivity;
import com.draralia.teacher.module.calendar.CalendarEventLogActivity;
import com.draralia.teacher.module.calendar.NewCalendarAddActivity;
import com.draralia.teacher.module.calendar.adapter.AddEventAdapter;
import com.draralia.teacher.module.calendar.adapter.CalendarActivityAdapter;
import com.draralia.teacher.module.calendar.adapter.CalendarLogAdapter;
import com.draralia.teacher.module.course.ChangeOrgActivity;
import com.draralia.teacher.module.course.model.IntHolder;
import com.draralia.teacher.module.enrollment_follow.EnquiryAddActivity;
import com.draralia.teacher.module.enrollment_follow.EnrollmentListActivity;
import com.draralia.teacher.module.message.feedback.PhotoUploadProgressEvent2;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.calendar.OnCalendarClickListener;
import com.draralia.teacher.view.calendar.OnCalendarMonthScrolledListener;
import com.draralia.teacher.view.calendar.dialog.LoadingDialog;
import com.draralia.teacher.view.calendar.month.MonthCalendarView;
import com.draralia.teacher.view.calendar.schedule.ScheduleLayout;
import com.draralia.teacher.view.calendar.schedule.ScheduleRecyclerView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFragment extends BaseFragment implements OnCalendarClickListener, View.OnTouchListener {

  // ==================== 常量定义 ====================
  private static final int LOG_PAGE_SIZE = 10;

  @BindView(R.id.tv_select_date)
  CustomerTextView tv_select_date;
  @BindView(R.id.rb_act)
  AppCompatRadioButton rb_act;
  @BindView(R.id.rb_log)
  AppCompatRadioButton rb_log;
  @BindView(R.id.rvScheduleList_act)
  ScheduleRecyclerView rvScheduleList_act;
  @BindView(R.id.slSchedule)
  ScheduleLayout slSchedule;
  @BindView(R.id.rvScheduleList_log)
  ScheduleRecyclerView rvScheduleList_log;
  @BindView(R.id.rg)
  RadioGroup radioGroup;
  @BindView(R.id.view_act)
  View view_act;
  @BindView(R.id.view_log)
  View view_log;
  @BindView(R.id.bt_calendar_add_act)
  CustomerButton bt_calendar_add_act;
  @BindView(R.id.bt_calendar_add_log)
  CustomerTextView bt_calendar_add_log;
  @BindView(R.id.text_status)
  CustomerTextView text_status;
  @BindView(R.id.img_select_left)
  ImageView img_select_left;
  @BindView(R.id.img_select_right)
  ImageView img_select_right;
  @BindView(R.id.iv_changeOrg)
  ImageView iv_changeOrg;
  @BindView(R.id.mcvCalendar)
  MonthCalendarView mcvCalendar;
  @BindView(R.id.ref_swiperefreshlayout)
  SwipeRefreshLayout ref_swiperefreshlayout;
  @BindView(R.id.iv_icon_anno)
  ImageView iv_icon_anno;
  @BindView(R.id.tv_hold_enquiry)
  TextView tv_hold_enquiry;
  @BindView(R.id.tv_add_enquiry)
  TextView tv_add_enquiry;
  @BindView(R.id.should_out)
  TextView should_out;
  @BindView(R.id.actrue_out)
  TextView actrue_out;
  @BindView(R.id.not_attendance)
  TextView not_attendance;
  @BindView(R.id.have_vation)
  TextView have_vation;
  @BindView(R.id.have_sick)
  TextView have_sick;
  @BindView(R.id.ll_top_ask)
  LinearLayout ll_top_ask;
  @BindView(R.id.tv_class)
  TextView tv_class;

  private Calendar calendar = Calendar.getInstance();

  /**
   * Selected year, 0-based month (as from Calendar.MONTH, hence the month + 1 wherever it is sent)
   * and, below, day; every loader builds its query from these.
   */
  private int year;
  private int month;
  /**
   * Year and month that loadEvents and loadLogs last finished for; onTabChanged compares them with
   * year and month to decide whether a tab needs a fresh load.
   */
  private int eventYear;
  private int logYear;
  private int eventMonth;
  private int logMonth;
  /**
   * Set by the arrow buttons and read and cleared in onClickDate, which then treats the next date
   * callback as part of the month change rather than as a tap on a day.
   */
  private boolean navigatedByArrow;

  /**
   * Month titles indexed by the 0-based month; updateTitle reads them, so they are loaded in
   * initCalendarViews before its first updateTitle call.
   */
  private String[] monthNames;
  private LoadingDialog waitDialog;

  private int day;
  /**
   * Every row of the loaded month, header rows included; filterEvents builds the visible list from
   * it.
   */
  private ArrayList<CalendarEve> events = new ArrayList<>();
  private ArrayList<CalendarLog> logs = new ArrayList<>();

  private ArrayList<EventType.DataBean> eventTypes = new ArrayList<>();

  /**
   * Same list instance the activity adapter was built with, so clearing or filling it here and
   * then notifying the adapter changes what is on screen.
   */
  private ArrayList<CalendarEve> activityItems = new ArrayList<>();
  private CalendarActivityAdapter activityAdapter = new CalendarActivityAdapter(activityItems, activity);
  private CalendarLogAdapter logAdapter = new CalendarLogAdapter(logs, activity);
  private OptionsPickerView statusPicker;
  /**
   * Either "selected_type_eve" (events tab) or "selected_type_log" (logs tab); month scrolls,
   * refreshes and date picks branch on it.
   */
  private String selectedType = "selected_type_eve";
  /**
   * Set before a load started by pull-to-refresh, a month scroll or a refresh event, so that the
   * load's onFinish or onError stops the swipe indicator and resets it.
   */
  private boolean refreshing = false;
  /**
   * 1-based page of the center log list; every fresh load sets it to 1 and the scroll listener
   * raises it by one for the next page.
   */
  private int page = 1;
  /**
   * Raised in onScrolled when the last row is visible during a downward scroll, then read and
   * cleared when scrolling goes idle.
   */
  private boolean loadMore = false;
  private WrapContentLinearLayoutManager logLayoutManager;
  /**
   * True after a non-empty log page and false after an empty one, so paging stops at the first
   * empty response.
   */
  private boolean hasMoreLogs = false;
  private boolean receiverRegistered = false;
  /**
   * Each flag blocks a second request of its kind while one is in flight; both are cleared in
   * onFinish and onError.
   */
  private boolean loadingEvents = false;
  private boolean loadingLogs = false;
  /**
   * Picker rows for the log type filter; row 0 means all types and row n (n of 1 or more) means
   * log_type n - 1, so the order added in initViews sets that numbering.
   */
  private List<String> statusOptions = new ArrayList<>();

  private ArrayList<MenuResp.MenuBean> menus = new ArrayList<>();
  /**
   * Every possible day number, 1 to 31, so removeTaskHints clears every hint whatever the month
   * length.
   */
  private List<Integer> allDays = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31);
  /**
   * Built without a Looper argument, so it handles messages on the looper of the thread that
   * creates the fragment. Codes: 1024 reloads logs from page 1, 1025 reloads events, 1022 draws
   * event hints, 1023 clears hints for the log tab, 1026 refreshes the announcement badge.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1024:
          page = 1;
          loadLogs();
          break;
        case 1025:
          loadEvents();
          break;
        case 1022:
          // eventDates is passed for code 1023 too; highlightDates only checks that it is
          // non-empty before it clears every hint.
          highlightDates(eventDates, "selected_type_eve");
          break;
        case 1023:
          highlightDates(eventDates, "selected_type_log");
          break;
        case 1026:
          loadAnnouncementCount();
          break;
      }
    }
  };
  /**
   * Accounts appended by addTeachers, handed to ChangeOrgActivity and re-marked by
   * onCourseChanged.
   */
  private ArrayList<MultipleTeacher> teachers = new ArrayList<>();
  /**
   * classes and classNames are parallel: entry i of each describes the same class, and the class
   * picker's index is used for both.
   */
  private List<com.draralia.teacher.model.Class> classes = new ArrayList<>();
  private List<String> classNames = new ArrayList<>();
  /**
   * Empty until initViews picks the first class; while it is empty, refresh and resume skip the
   * attendance request. "0" stands for the all-classes entry.
   */
  private String selectedClassId = "";
  private List<Announcement> announcements = new ArrayList<>();
  /**
   * Days to mark in the events tab; loadEvents clears it and then replaces it with the union of
   * date_list and leaveDates.
   */
  private List<String> eventDates = new ArrayList<>();
  /**
   * date_list from the latest log response; appendLogDates turns it into header rows and then
   * clears it.
   */
  private List<String> logDates = new ArrayList<>();
  /**
   * Dates of leaves and birthdays, appended by leavesToEvents and merged into eventDates.
   */
  private List<String> leaveDates = new ArrayList<>();
  /**
   * log_type sent with log requests; -1 leaves the parameter out so every type is returned.
   */
  private int logTypeFilter = -1;
  /**
   * Turns the two refresh broadcasts into handler messages: the center log action reloads logs
   * from page 1 (1024) and the event action reloads events (1025).
   */
  private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("com.taidii.teacher.calendar_center_log_refresh")) {
        handler.sendEmptyMessage(1024);
      } else if (intent.getAction().equals("com.taidii.teacher.calendar_event_refresh")) {
        handler.sendEmptyMessage(1025);
      }

    }
  };

  /**
   * 构建 Cookie 请求头字符串。
   * 遍历 Cookie 列表拼接为 "key=value" 格式，如果当前语言为中文则附加 django_language=zh_CN。
   *
   * @param cookies Cookie 列表
   * @return Cookie 请求头字符串
   */
  private String buildCookieHeader(List<Cookie> cookies) {
    StringBuilder cookieBuilder = new StringBuilder();
    // Pairs are joined with "; " between them, e.g. cookies a=1 and b=2 give "a=1; b=2"; an empty
    // list gives "".
    for (int i = 0, size = cookies.size(); i < size; i++) {
      if (i > 0) {
        cookieBuilder.append("; ");
      }
      Cookie cookie = cookies.get(i);
      cookieBuilder.append(cookie.name());
      cookieBuilder.append('=');
      cookieBuilder.append(cookie.value());
    }
    if (NetworkUtils.isChineseLocale(activity)) {
      cookieBuilder.append("django_language").append('=').append("zh_CN");
    }
    return cookieBuilder.toString();
  }

  /**
   * 向服务器提交中心日志。
   * 构造包含日志内容和创建时间的 JSON 请求体，提交到 /api/calendarevent/centerlog/。
   *
   * @param log_content 日志内容文本
   * @param date        日志创建日期
   */
  final void postCenterLog(String log_content, String date) {
    String url = AppPaths.baseUrl + "/api/calendarevent/centerlog/";
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("content", log_content);
    jsonObject.addProperty("parent_log", "");
    // The date gets a midnight time appended, so the server receives a full date-time string for
    // the start of that day.
    jsonObject.addProperty("createtime", date + " 00:00:00");

    HttpClient.postJson(url, jsonObject, this, new HttpClient.ResponseCallback<String>() {
      @Override
      public String parseResponse(String jsonString) {
        JsonObject json = new JsonParser().parse(jsonString).getAsJsonObject();
        // A response without "status" yields null, and onSuccess then does nothing. Any non-empty
        // status reloads logs from page 1 through handler.
        if (json.has("status")) {
          return json.get("status").getAsString();
        }
        return null;
      }

      @Override
      public void onSuccess(String status) {
        if (!TextUtils.isEmpty(status)) {
          handler.sendEmptyMessage(1024);
        }
      }
    });
  }

  private void filterEvents() {
    //判断当前是否是活动
    if (selectedType == "selected_type_eve") {
      // 当前时间
      ArrayList<CalendarEve> tempList = new ArrayList<>();
      tempList.addAll(events);

      // Month and day are zero-padded so that year + MM + dd reads as one yyyyMMdd number, e.g.
      // month index 2 and day 5 give "03" and "05"; a later day is always a larger number.
      String current_month = String.valueOf(month + 1);
      String calendar_date = String.valueOf(day);
      if (current_month.length() == 1) {
        current_month = "0" + current_month;
      }
      if (calendar_date.length() == 1) {
        calendar_date = "0" + calendar_date;
      }
      // Numeric form of the selected day; any event whose own yyyyMMdd number is smaller lies
      // before the selected day and is dropped below.
      long currentTime = Long.parseLong(String.valueOf(year) + current_month + calendar_date);
      for (CalendarEve eve : events) {
        // Values longer than 10 characters carry a time, so such events are dated by dateKey, the
        // day they were listed under; date-only values are compared directly. A timed event with a
        // null dateKey is kept.
        if (eve.getDate_start().length() > 10) {
          if (eve.getDateKey() != null) {
            // Hyphens are removed and the first 8 characters kept, turning a dashed date into its
            // yyyyMMdd number.
            long ct = Long.parseLong(eve.getDateKey().replace("-", "").substring(0, 8));
            if ((ct - currentTime) < 0) {
              // Removal is from the copy, so the loop over events is never changed while it runs.
              tempList.remove(eve);
            }
          }
        } else {
          long ct = Long.parseLong(eve.getDate_start().replace("-", "").substring(0, 8));
          if ((ct - currentTime) < 0) {
            tempList.remove(eve);
          }
        }
      }

      // Old rows are removed and announced first, so the adapter's count matches the list before
      // new rows go in.
      if (activityItems.size() > 0) {
        int itemCount = activityItems.size();
        activityItems.clear();
        activityAdapter.notifyItemRangeRemoved(0, itemCount);
      }

      // Each header row (timeType 1) is added and then followed by every event whose dateKey
      // equals the header's date_start, so the list groups events under their day; an event that
      // matches no remaining header is not shown.
      for (CalendarEve item : tempList) {
        if (item.getTimeType() == 1) {
          activityItems.add(item);
          for (CalendarEve i_item : tempList) {
            if (item.getDate_start().equals(i_item.getDateKey())) {
              activityItems.add(i_item);
            }
          }
        }
      }
      // Tells the adapter the rebuilt rows replaced the range starting at 0.
      activityAdapter.notifyItemRangeChanged(0, activityItems.size());
    }
  }

  /**
   * 从服务器加载当前月的日历活动事件列表。
   * 请求 API 获取事件列表、日期标记和请假/生日数据，转换为 CalendarEve 列表后存储。
   * 加载完成后高亮日历中的有事件的日期。
   */
  private void loadEvents() {
    // Only one event load at a time; loadingEvents is cleared in both onFinish and onError.
    if (this.loadingEvents) return;
    // Set before the request so that calls from the handler, the tabs or the calendar during
    // loading return at once.
    this.loadingEvents = true;
    // Cleared now so that hints drawn before the response arrives reflect no stale month.
    eventDates.clear();
    StringBuffer urlBuffer = new StringBuffer();
    // birth_month is sent as MM-yyyy, e.g. month index 0 becomes "01" followed by "-" and the
    // year.
    String enwMonth = String.valueOf(month + 1);
    if (enwMonth.length() == 1) {
      enwMonth = "0" + enwMonth;
    }
    urlBuffer.append(AppPaths.baseUrl);
    urlBuffer.append("/api/calendarevent/event/");
    urlBuffer.append("?birth_month=");
    urlBuffer.append(enwMonth);
    urlBuffer.append("-");
    urlBuffer.append(year);
    urlBuffer.append("&");
    urlBuffer.append("showall=1");
    HttpClient.get(urlBuffer.toString(), this, new HttpClient.ResponseCallback<ArrayList<CalendarEve>>() {
      @Override
      public ArrayList<CalendarEve> parseResponse(String jsonString) {
        ArrayList<CalendarEve> tempList = new ArrayList<>();
        try {
          JsonObject json = new JsonParser().parse(jsonString).getAsJsonObject();
          List<CalendarEve.LeaveBean> leaves = Arrays.asList(JsonUtils.fromJsonElement(json.get("leave_list").getAsJsonArray(),
              CalendarEve.LeaveBean[].class));
          // leaveDates holds only this response's leave and birthday dates, because leavesToEvents
          // appends to it in the lines below.
          if (leaveDates != null && leaveDates.size() > 0) {
            leaveDates.clear();
          }
          tempList.addAll(leavesToEvents(leaves));
          List<CalendarEve.LeaveBean> stu_birth_leaves = Arrays.asList(JsonUtils.fromJsonElement(json.get("student_info").getAsJsonArray(),
              CalendarEve.LeaveBean[].class));
          // Tagging birthdays 1 (students) and 2 (teachers) selects their branch in
          // leavesToEvents; leave_list entries are passed without a tag and use branch 0 when
          // their birType is 0.
          for (CalendarEve.LeaveBean bean : stu_birth_leaves) {
            bean.setBirType(1);
          }
          tempList.addAll(leavesToEvents(stu_birth_leaves));

          List<CalendarEve.LeaveBean> tea_birth_leaves = Arrays.asList(JsonUtils.fromJsonElement(json.get("teacher_info").getAsJsonArray(),
              CalendarEve.LeaveBean[].class));
          for (CalendarEve.LeaveBean bean : tea_birth_leaves) {
            bean.setBirType(2);
          }
          tempList.addAll(leavesToEvents(tea_birth_leaves));


          // The "data" object is read key by key: "date_list" holds the days to mark and every
          // other key is a day whose value is an array of events.
          String jsonData = new JSONObject(jsonString).getString("data");
          JSONObject json2 = new JSONObject(jsonData);
          for (Iterator iterator = json2.keys(); iterator.hasNext(); ) {
            String key = "" + iterator.next();
            if (key.equals("date_list")) {
              String[] dates = JsonUtils.fromJsonElement(new JsonParser().parse(json2.getString(key)).getAsJsonArray(), String[].class);
              List<String> list = new ArrayList<>();
              list = new ArrayList<>(Arrays.asList(dates));
              list.addAll(leaveDates);
              // The HashSet drops dates present in both date_list and leaveDates; it keeps no
              // order, which highlightDates does not need.
              List listWithoutDuplicates = new ArrayList<>(new HashSet(list));

              eventDates = listWithoutDuplicates;
              // Hints are drawn through handler rather than directly, so they run on the
              // handler's looper whatever thread parse runs on.
              handler.sendEmptyMessage(1022);
            } else {
              List<CalendarEve> list = Arrays.asList(JsonUtils.fromJsonElement(new JsonParser().parse(json2.getString(key)).getAsJsonArray(),
                  CalendarEve[].class));
              for (CalendarEve sitem : list) {
                // Each event learns the day it was listed under, which filterEvents uses both for
                // the date cut-off and to place it under a header.
                sitem.setDateKey(key);
              }
              tempList.addAll(list);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        return tempList;
      }

      @Override
      public void onFinish() {
        waitDialog.dismiss();
        if (refreshing) {
          ref_swiperefreshlayout.setRefreshing(false);
          refreshing = false;
        }
        // Records the month just loaded so that onTabChanged can skip reloading the same month.
        eventMonth = month;
        eventYear = year;
        loadingEvents = false;
      }

      @Override
      public void onStart() {
        waitDialog.show();
      }

      @Override
      public void onError(int code, String message, String description) {
        waitDialog.dismiss();
        if (refreshing) {
          ref_swiperefreshlayout.setRefreshing(false);
          refreshing = false;
        }
        loadingEvents = false;
      }

      @Override
      public void onSuccess(ArrayList<CalendarEve> eves) {
        // The parsed list replaces events; then header rows for every marked date are added, all
        // rows are sorted and the visible list is rebuilt for the selected day.
        if (eves != null && eves.size() > 0) {
          events.clear();
          events.addAll(eves);

          buildEventsFromDates(eventDates);
          sortEvents();
          filterEvents();
        } else {
          // An empty or null result leaves the month empty: visible rows and the full list are
          // cleared and the adapter is told the old range is gone.
          int itemCount = activityItems.size();
          activityItems.clear();
          events.clear();
          activityAdapter.notifyItemRangeRemoved(0, itemCount);
        }
      }
    });
  }

  /**
   * 加载通知/公告数据。
   * 使用 OkHttp 发起带 JWT 认证和 Cookie 的请求到 /api/calendarevent/newnotificationplus/，
   * 解析返回的公告列表，更新 UI 中的招生/跟进数量显示。
   */
  private void loadNotifications() {
    String url = AppPaths.baseUrl + "/api/calendarevent/newnotificationplus/";

    // A separate client with 10-second connect and read timeouts is used only for this request.
    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .cookieJar(new CookieJar() {
          // Cookies kept per exact HttpUrl for the life of this client only.
          private final HashMap<HttpUrl, List<Cookie>> cookieStore =
              new HashMap<>();

          @Override
          public List<Cookie> loadForRequest(HttpUrl httpUrl) {
            List<Cookie> cookies = cookieStore.get(httpUrl);
            return cookies != null ? cookies : new ArrayList<Cookie>();
          }

          @Override
          public void saveFromResponse(HttpUrl httpUrl, List<Cookie> cookies) {
            cookieStore.put(httpUrl, cookies);
          }
        })
        .build();
    Request.Builder requestBuilder = new Request.Builder().get().url(url);

    // The jar was built in this method and holds nothing yet, so the list is empty and the Cookie
    // header carries only what buildCookieHeader adds for the locale.
    List<Cookie> cookies = okHttpClient.cookieJar().loadForRequest(requestBuilder.build().url());

    // Auth uses the "jwt " scheme with the token from GlobalData.
    requestBuilder.addHeader("Authorization", "jwt " + GlobalData.token);
    requestBuilder.header("Cookie", this.buildCookieHeader(cookies));

    Request request = requestBuilder.build();


    Call mcall = okHttpClient.newCall(request);
    // OkHttp calls these callbacks off the main thread, which is why every view change below is
    // posted through handler; a failure does nothing.
    mcall.enqueue(new okhttp3.Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        String json = response.body().string();
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        Log.e("mcl", json);
        Iterator iterator = jsonObject.entrySet().iterator();
        List<Announcement> list = new ArrayList<>();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();
          // Every key other than "total", "staffattendance" and "benchmark" is parsed as one
          // Announcement and kept only if its content is non-empty, tagged with the key as its
          // type.
          if (!entry.getKey().equals("total") && !entry.getKey().equals("staffattendance") && !entry.getKey().equals("benchmark")) {
            Announcement announcement = JsonUtils.fromJsonString(String.valueOf(entry.getValue()), Announcement.class);
            if (announcement.getContent() != null && announcement.getContent().size() > 0) {
              announcement.setType(String.valueOf(entry.getKey()));
              list.add(announcement);
            }
          }
          // staffattendance is split into one Announcement per content line, each sharing the
          // original pks, so every line becomes its own entry.
          if (entry.getKey().equals("staffattendance")) {
            Announcement announcement = JsonUtils.fromJsonString(String.valueOf(entry.getValue()), Announcement.class);
            if (announcement.getContent() != null && announcement.getContent().size() > 0) {
              for (String str : announcement.getContent()) {
                Announcement announce = new Announcement();
                List<String> lstr = new ArrayList<>();
                lstr.add(str);
                announce.setContent(lstr);
                announce.setPks(announcement.getPks());
                announce.setType(String.valueOf(entry.getKey()));
                list.add(announce);
              }
            }
          }
        }
        // An empty result keeps the previous announcements and leaves both labels as they were.
        if (list.size() > 0) {
          if (announcements.size() > 0) {
            announcements.clear();
          }
          announcements.addAll(list);
          // After sorting, a staffattendance entry never comes before another entry type in a
          // compared pair where only the second is staffattendance.
          sortAnnouncements();
          // Both labels are reset to placeholder text first; posts run in order, so the texts set
          // below overwrite the placeholder.
          handler.post(new Runnable() {
            @Override
            public void run() {
              if (isAdded()) {
                tv_hold_enquiry.setText(getResources().getString(R.string.health_not_sit));
                tv_add_enquiry.setText(getResources().getString(R.string.health_not_sit));
              }
            }
          });
          for (Announcement item : announcements) {
            switch (item.getType()) {
              case "studentmanagement_followup":
                if (item.getContent() != null && item.getContent().size() > 0) {
                  // Only the first content line is shown; when getHighlightText returns null the
                  // placeholder stays.
                  String mobject = item.getContent().get(0);
                  String str = NetworkUtils.getHighlightText(mobject);

                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      if (str != null && isAdded()) {
                        tv_hold_enquiry.setText(str);
                      }
                    }
                  });
                }
                break;
              case "studentmanagement_enquiry_list":
                if (item.getContent() != null && item.getContent().size() > 0) {
                  String mobject = item.getContent().get(0);
                  String str = NetworkUtils.getHighlightText(mobject);
                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      if (str != null && isAdded()) {
                        tv_add_enquiry.setText(str);
                      }
                    }
                  });
                }
                break;
            }
          }
        }
      }
    });
  }

  /**
   * Fetches the first notification page only to read "total", then swaps the announcement icon
   * between the notice and no-data images.
   */
  private void loadAnnouncementCount() {
    String url = AppPaths.baseUrl + "/api/calendarevent/notificationplus/";
    url = url + "?page=1&page_siz=" + 10;
    HttpClient.get(url, this, new HttpClient.ResponseCallback<String>() {
      @Override
      public String parseResponse(String json) {
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        Iterator iterator = jsonObject.entrySet().iterator();
        // The loop only finds out whether "total" is present; without it the result is null.
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();
          if (entry.getKey().equals("total")) {
            return jsonObject.get("total").getAsInt() + "";
          }
        }
        return null;
      }

      @Override
      public void onSuccess(String data) {
        // A positive total shows the notice icon; null, zero or a negative total shows the no-data
        // icon. isAdded guards against a response after the fragment is gone.
        if (data != null && Integer.parseInt(data) > 0) {
          // 公告数量大于0时设置图标背景
          if (isAdded()) {
            iv_icon_anno.setBackgroundResource(R.drawable.home_calendar_notice);
          }
        } else {
          if (isAdded()) {
            iv_icon_anno.setBackgroundResource(R.drawable.home_announce_nodata);
          }
        }
      }
    });
  }

  /**
   * 从服务器加载中心日志列表。
   * 根据当前选中的日期、分页参数和日志类型过滤条件发起网络请求，
   * 解析返回的日志数据后更新适配器，并处理分页加载逻辑。
   */
  private void loadLogs() {
    // Only one log load at a time; loadingLogs is cleared in both onFinish and onError.
    if (this.loadingLogs) {
      return;
    }
    this.loadingLogs = true;
    String enwMonth = String.valueOf(month + 1);
    String enwDay = String.valueOf(day);
    if (enwMonth.length() == 1) {
      enwMonth = "0" + enwMonth;
    }
    if (enwDay.length() == 1) {
      enwDay = "0" + enwDay;
    }

    StringBuffer urlBuffer = new StringBuffer();

    urlBuffer.append(AppPaths.baseUrl);
    urlBuffer.append("/api/calendarevent/centerlog/");
    urlBuffer.append("?page=");
    urlBuffer.append(page);
    urlBuffer.append("&page_siz=");
    urlBuffer.append(LOG_PAGE_SIZE);

    // end is the selected day as yyyy-MM-dd (month and day padded as above), so each page holds
    // logs up to and including that day.
    urlBuffer.append("&end=");
    urlBuffer.append(year);
    urlBuffer.append("-");
    urlBuffer.append(enwMonth);
    urlBuffer.append("-");
    urlBuffer.append(enwDay);

    if (logTypeFilter != -1) {
      urlBuffer.append("&log_type=");
      urlBuffer.append(String.valueOf(logTypeFilter));
    }

    HttpClient.get(urlBuffer.toString(), this, new HttpClient.ResponseCallback<ArrayList<CalendarLog>>() {
      @Override
      public ArrayList<CalendarLog> parseResponse(String json) {
        ArrayList<CalendarLog> tempList = new ArrayList<>();
        try {
          JSONObject json2 = new JSONObject(json);
          for (Iterator iterator = json2.keys(); iterator.hasNext(); ) {
            String key = "" + iterator.next();
            // removeAll then addAll keeps one copy of each returned date and moves it to the end
            // of logDates.
            if (key.equals("date_list")) {
              String[] dates = JsonUtils.fromJsonElement(new JsonParser().parse(json2.getString(key)).getAsJsonArray(), String[].class);
              List<String> list = new ArrayList<>();
              list = new ArrayList<>(Arrays.asList(dates));
              logDates.removeAll(list);
              logDates.addAll(list);
            } else if (!key.equals("paginate")) {
              List<CalendarLog> res = Arrays.asList(JsonUtils.fromJsonElement(new JsonParser().parse(json2.getString(key)).getAsJsonArray(),
                  CalendarLog[].class));
              tempList.addAll(res);
            }
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        return tempList;
      }

      @Override
      public void onFinish() {
        waitDialog.dismiss();
        waitDialog.setCancelable(true);
        if (refreshing) {
          ref_swiperefreshlayout.setRefreshing(false);
          refreshing = false;
        }
        logMonth = month;
        logYear = year;
        loadingLogs = false;
      }

      @Override
      public void onStart() {
        waitDialog.show();
        // The dialog cannot be dismissed while a page loads; onFinish and onError make it
        // cancelable again.
        waitDialog.setCancelable(false);
      }

      @Override
      public void onError(int code, String message, String description) {
        waitDialog.dismiss();
        waitDialog.setCancelable(true);
        if (refreshing) {
          ref_swiperefreshlayout.setRefreshing(false);
          refreshing = false;
        }
        loadingLogs = false;
      }

      @Override
      public void onSuccess(ArrayList<CalendarLog> logList) {
        // The log tab shows no day hints, so 1023 clears them whenever a page arrives.
        handler.sendEmptyMessage(1023);
        if (logList != null && logList.size() > 0) {
          // Page 1 replaces the list and later pages append; header rows for the response's dates
          // go in before the logs, then sortLogs orders everything.
          if (page == 1) {
            logs.clear();
          }
          appendLogDates(logDates);
          logs.addAll(logList);

          sortLogs();
          logAdapter.notifyDataSetChanged();
          // Any non-empty page allows the scroll listener to ask for the next page; an empty page
          // stops it.
          hasMoreLogs = true;
        } else {
          if (page == 1) {
            logs.clear();
            logAdapter.notifyDataSetChanged();
          }
          hasMoreLogs = false;
        }
      }
    });
  }

  /**
   * 从服务器加载考勤统计数据，并更新考勤概览 UI。
   * 查询当前选中班级的应到、实到、缺勤、事假、病假统计数量并显示。
   */
  private void loadAttendanceStats() {
    // klass_id is "0" for the "all classes" entry built in initViews. showLoading is paired with
    // hideLoading in onFinish.
    this.showLoading();
    ArrayMap<String, String> params = new ArrayMap();
    params.put("klass_id", selectedClassId);
    // klass_id is the only parameter, so the counts cover the one class picked, or all classes for
    // "0".
    HttpClient.get("/api/attendance/app/student/static/", params, this.activity,
        new HttpClient.ResponseCallback<AttendanceCountModel>() {
          @Override
          public AttendanceCountModel parseResponse(String body) {
            return JsonUtils.fromJsonString(body, AttendanceCountModel.class);
          }

          @Override
          public void onSuccess(AttendanceCountModel model) {
            // isAdded guards the view updates when the response arrives after the fragment has
            // left its activity.
            if (model != null && model.getData() != null && isAdded()) {
              // Each line formats one count into its string resource: total, present, absent,
              // personal leave and sick leave.
              should_out.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips), model.getData().getTotal()));
              actrue_out.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips1), model.getData().getPresent()));
              not_attendance.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips2), model.getData().getAbsent()));
              have_vation.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips3), model.getData().getPersonal_num()));
              have_sick.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips4), model.getData().getSick_num()));
            }
          }

          @Override
          public void onFinish() {
            super.onFinish();
            hideLoading();
          }
        });


  }

  /**
   * 加载事件类型列表。
   * 从服务器获取事件类型数据，过滤出默认类型存入本地列表。
   */
  private void loadEventTypes() {
    // Cleared before the request, so a failed request leaves the type list empty for the add-event
    // dialog.
    if (eventTypes.size() > 0) {
      eventTypes.clear();
    }
    StringBuffer urlBuffer = new StringBuffer();
    urlBuffer.append(AppPaths.baseUrl);
    urlBuffer.append("/api/calendarevent/eventtype/");
    HttpClient.get(urlBuffer.toString(), null, this, new HttpClient.ResponseCallback<ArrayList<EventType.DataBean>>() {
      @Override
      public ArrayList<EventType.DataBean> parseResponse(String body) {
        JsonObject jsonObject = new JsonParser().parse(body).getAsJsonObject();
        List<EventType.DataBean> itemsList = Arrays.asList(JsonUtils.fromJsonElement(jsonObject.get("data").getAsJsonArray(), EventType.DataBean[].class));

        return new ArrayList<>(itemsList);
      }

      @Override
      public void onSuccess(ArrayList<EventType.DataBean> dataBeans) {
        if (dataBeans != null && dataBeans.size() > 0) {
          for (EventType.DataBean bean : dataBeans) {
            // Only types flagged default are offered as tiles in showAddEventDialog.
            if (bean.isIs_default()) {
              eventTypes.add(bean);
            }
          }
        }

      }
    });
  }

  /**
   * Events tab: adds a hint for the day of month of each date. Logs tab: clears all hints. An
   * empty or null list does neither.
   */
  private void highlightDates(List<String> eventDates, String type) {
    if (eventDates != null && eventDates.size() > 0 && type.equals("selected_type_eve")) {
      for (String item : eventDates) {
        // The two characters after the last hyphen are the day, e.g. "...-07" gives "07" and
        // "...-21" gives "21".
        String date = item.substring(item.lastIndexOf("-") + 1, item.lastIndexOf("-") + 3);
        // A leading zero is dropped, e.g. "07" becomes "7"; "10" and "20" keep theirs because
        // their zero is not first.
        if (date.contains("0") && date.indexOf("0") == 0) {
          date = date.replace("0", "");
        }
        slSchedule.addTaskHint(Integer.parseInt(date));
      }
    } else if (eventDates != null && eventDates.size() > 0 && type.equals("selected_type_log")) {
      slSchedule.removeTaskHints(allDays);
    }

  }

  /**
   * 显示班级选择器弹窗。
   * 构建单列选项选择器，让用户选择当前查看的班级。
   * 选择后自动触发考勤统计的重新加载。
   */
  private void showClassPicker() {
    OptionsPickerBuilder pvNoLinkOptions = new OptionsPickerBuilder(activity,
        new OnOptionsSelectListener() {

          @Override
          public void onOptionsSelect(int options1, int options2, int options3, View v) {
            // options1 indexes both parallel lists, so the label and the id always name the same
            // class.
            tv_class.setText(classNames.get(options1));
            selectedClassId = String.valueOf(classes.get(options1).getId());
            loadAttendanceStats();
          }
        });
    pvNoLinkOptions.setContentTextSize(20);
    // The picker opens on the first entry, which is the all-classes entry when there are several
    // classes.
    pvNoLinkOptions.setSelectOptions(0);
    pvNoLinkOptions.setTitleBgColor(0xffffffff);
    pvNoLinkOptions.setCancelColor(0xff000000);
    pvNoLinkOptions.setSubmitColor(getResources().getColor(R.color.infant_food));
    pvNoLinkOptions.setTextColorCenter(0xff000000);
    pvNoLinkOptions.isCenterLabel(false);

    OptionsPickerView pkNoLinkOptions = pvNoLinkOptions.build();
    pkNoLinkOptions.setPicker(classNames);
    pkNoLinkOptions.show();
  }

  /**
   * 初始化日历 UI 组件和交互逻辑。
   * 设置日历月视图的点击监听、月滑动监听，配置 RecyclerView 的布局管理器、适配器和点击事件，
   * 以及添加按钮的显隐控制。
   */
  private void initCalendarViews() {
    slSchedule.setOnCalendarClickListener(this);
    // A swipe to another month selects the day the view reports, retitles, and reloads the month
    // for the current tab; refreshing lets the load stop the swipe indicator.
    slSchedule.setOnCalendarMonthScrolledListener(new OnCalendarMonthScrolledListener() {
      @Override
      public void onMonthScrolled(int visibleYear, int visibleMonth, int selectedDay) {
        setSelectedDate(visibleYear, visibleMonth, selectedDay);
        updateTitle(visibleYear, visibleMonth, selectedDay);
        refreshing = true;
        if (selectedType.equals("selected_type_eve")) {
          loadEvents();
        } else {
          page = 1;
          loadLogs();
        }
      }
    });
    // The wait dialog must exist before any load, since every load callback shows or dismisses it.
    LoadingDialog.LoadingDialogBuilder waitDialogBuilder = new LoadingDialog.LoadingDialogBuilder(activity);
    waitDialogBuilder.setMessage(this.getResources().getString(R.string.please_wait));
    waitDialog = waitDialogBuilder.create();
    monthNames = this.getResources().getStringArray(R.array.calendar_month);

    this.ref_swiperefreshlayout.setColorSchemeColors(this.getResources().getColor(R.color.theme_color));
    this.ref_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        refreshing = true;
        if (selectedType.equals("selected_type_eve")) {
          loadEvents();
        } else {
          page = 1;
          loadLogs();
        }
        // 获取招生信息列表
        if (PreferenceFacade.getBoolean("viewenrollment") && !NetworkUtils.isMenuHidden(menus, NetworkUtils.ENROLLMENT_MENU)) {
          ll_top_ask.setVisibility(View.VISIBLE);
          loadNotifications();
        } else {
          ll_top_ask.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(selectedClassId)) {
          loadAttendanceStats();
        }
      }
    });

    // Starts on today; the loaded-month markers also point at today, so tab changes reload only
    // while a tab's list is still empty.
    Calendar rightNow = Calendar.getInstance();
    int enwYear = rightNow.get(Calendar.YEAR);
    int enwMonth = rightNow.get(Calendar.MONTH);
    int enwDay = rightNow.get(Calendar.DAY_OF_MONTH);
    setSelectedDate(enwYear, enwMonth, enwDay);
    updateTitle(enwYear, enwMonth, enwDay);
    eventMonth = enwMonth;
    eventYear = enwYear;
    logMonth = enwMonth;
    logYear = enwYear;

    rvScheduleList_act.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL,
        false));
    rvScheduleList_act.setVisibility(View.VISIBLE);
    rvScheduleList_act.setAdapter(activityAdapter);
    activityAdapter.setItemClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // jumpType 1 and 2 mark student and teacher birthdays from leavesToEvents; these rows open
        // nothing.
        if ((activityItems.get(position).getJumpType() != 1) && (activityItems.get(position).getJumpType() != 2)) {
          Intent intent3 = new Intent(activity, CalendarContentActivity.class);
          Bundle bd3 = new Bundle();
          bd3.putParcelable("calendar_activity", activityItems.get(position));
          intent3.putExtras(bd3);

          startActivity(intent3);
        }
      }
    });

    activityAdapter.setEditClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The edit button's tag holds the row position set by the adapter, used as an index into
        // activityItems.
        int tag = (int) v.getTag(R.id.tag_edit_calendar);
        Intent intent3 = new Intent(activity, CalendarAddActivity.class);
        Bundle bd3 = new Bundle();
        bd3.putParcelable("calendar_activity", activityItems.get(tag));
        intent3.putExtras(bd3);

        startActivity(intent3);
      }
    });


    logLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    rvScheduleList_log.setLayoutManager(logLayoutManager);
    rvScheduleList_log.setAdapter(logAdapter);

    LinearLayoutManager layoutManager = (LinearLayoutManager) rvScheduleList_log.getLayoutManager();

    rvScheduleList_log.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Next page is requested only when scrolling stops after reaching the end and the last
        // page was non-empty; loadMore is cleared either way.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && loadMore) {
          if (hasMoreLogs) {
            page = page + 1;
            loadLogs();
          }
          loadMore = false;
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The flag is raised only for a downward scroll (dy > 0) with the last row visible.
        if (logLayoutManager.findLastVisibleItemPosition() == (logLayoutManager.getItemCount() - 1) && dy > 0) {
          loadMore = true;
        }
      }
    });

    logAdapter.setClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag holds the row index in logs, set by the adapter.
        int tag = (int) v.getTag(R.id.tag_center_log_calendar);
        Intent intent3 = new Intent(activity, CalendarEventLogActivity.class);
        Bundle bd3 = new Bundle();
        bd3.putParcelable("calendar_center_log", logs.get(tag));
        intent3.putExtras(bd3);

        startActivity(intent3);
      }
    });
    logAdapter.setItemClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent3 = new Intent(activity, CalendarEventLogActivity.class);
        Bundle bd3 = new Bundle();
        bd3.putParcelable("calendar_center_log", logs.get(position));
        intent3.putExtras(bd3);
        startActivity(intent3);
      }
    });
    // The add-event button shows for principals or when the calendar_add preference is true.
    if (GlobalData.currentUser.getType().equals("Principal") || PreferenceFacade.getBoolean("calendar_add")) {
      bt_calendar_add_act.setVisibility(View.VISIBLE);
    } else {
      bt_calendar_add_act.setVisibility(View.GONE);
    }
    // Enlarges the announcement icon's touch area by 20 on each side.
    ViewUtils.expandTouchArea(iv_icon_anno, 20, 20, 20, 20);
  }

  /**
   * Inserts a header row (timeType 1) for each date in the list and then empties logDates, the
   * list that loadLogs passes in.
   */
  private void appendLogDates(List<String> data) {
    String orglastDay = "";
    if (logs.size() > 0) {
      // The first 10 characters of the last log's createtime are its day; a date starting with
      // that day gets no new header, so a day split across pages is not headed twice.
      orglastDay = logs.get(logs.size() - 1).getCreatetime().substring(0, 10);
    }
    for (String item : data) {
      CalendarLog calendarlog = new CalendarLog();
      if (!item.substring(0, 10).equals(orglastDay)) {
        calendarlog.setCreatetime(item);
        calendarlog.setTimeType(1);
        logs.add(calendarlog);
      }
    }
    logDates.clear();
  }


  /**
   * Header rows carry only date_start and timeType 1; sortEvents places them among the events and
   * filterEvents groups events under them.
   */
  private void buildEventsFromDates(List<String> dates) {
    for (String item : dates) {
      CalendarEve calendarEve = new CalendarEve();
      calendarEve.setDate_start(item);
      calendarEve.setTimeType(1);
      events.add(calendarEve);
    }
  }

  private void bindRadioGroup() {

    radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

      @Override
      public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        onTabChanged(checkedId);
      }
    });
  }

  private void setSelectedDate(int selectedYear, int selectedMonth, int selectedDay) {
    this.year = selectedYear;
    this.month = selectedMonth;
    this.day = selectedDay;
  }

  private void showAddEventDialog() {
    final Dialog dialog = new Dialog(activity, R.style.AlertPopDialog);
    LinearLayout inflate = (LinearLayout) LayoutInflater.from(activity)
        .inflate(R.layout.layout_window_show, null);

    // Tile width is a quarter of the screen width, stored under phoneWidth the first time and
    // reused while that value is non-zero; the grid has 4 columns to match.
    int screenWidth = PreferenceFacade.getInt("phoneWidth");
    if (screenWidth == 0) {
      screenWidth = ViewUtils.getScreenWidth(activity) / 4;
      PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(activity) / 4);
    }

    RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler);
    GridLayoutManager layoutManager = new GridLayoutManager(activity, 4);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    AddEventAdapter addEventAdapter = new AddEventAdapter(activity, eventTypes, screenWidth);
    recyclerView.setAdapter(addEventAdapter);
    addEventAdapter.setItemClickListener(new ItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        Intent intent = new Intent(activity, CalendarAddActivity.class);
        // The extras carry the chosen event type's color, title and id to the add screen.
        intent.putExtra("calendar_activity_event", true);
        intent.putExtra("calendar_activity_color", eventTypes.get(position).getColor());
        intent.putExtra("calendar_activity_title", eventTypes.get(position).getTitle());
        intent.putExtra("calendar_activity_type", eventTypes.get(position).getId());
        startActivity(intent);
        dialog.dismiss();

      }
    });
    ImageView ivClearLog = (ImageView) inflate.findViewById(R.id.btn_cancle);
    ViewUtils.expandTouchArea(ivClearLog, 10, 10, 50, 10);
    ivClearLog.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    // Content is set before the window is sized, because the height below is measured from the
    // inflated layout.
    dialog.setContentView(inflate);
    //调整dialog背景大小
    Window dialogWindow = dialog.getWindow();
    dialogWindow.setGravity(Gravity.BOTTOM);
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.x = 0;
    lp.y = 0;
    lp.width = getResources().getDisplayMetrics().widthPixels;
    // A measure spec of 0 is UNSPECIFIED, so the layout reports its natural height and the window
    // wraps it, full width at the bottom.
    inflate.measure(0, 0);
    lp.height = inflate.getMeasuredHeight();
    lp.alpha = 9f;
    dialogWindow.setAttributes(lp);
    dialog.show();

  }

  private void showStatusPicker() {
    OptionsPickerBuilder builder = new OptionsPickerBuilder(activity,
        new OnOptionsSelectListener() {

          @Override
          public void onOptionsSelect(int options1, int options2, int options3, View v) {
            text_status.setText(statusOptions.get(options1));
            // Row 0 clears the filter; other rows map to log_type row - 1, e.g. row 2 gives
            // log_type 1.
            if (options1 == 0) {
              logTypeFilter = -1;
            } else {
              logTypeFilter = options1 - 1;
            }
          }
        });
    builder.setLayoutRes(R.layout.layout_select_window_time, new CustomListener() {
      @Override
      public void customLayout(View v) {
        final Button tvSubmit2 = (Button) v.findViewById(R.id.btnSubmit);
        tvSubmit2.setText(getResources().getString(R.string.txt_alert_sure));
        Button cancelView = (Button) v.findViewById(R.id.btnCancel);
        tvSubmit2.setTextColor(getResources().getColor(R.color.theme_color));
        cancelView.setTextColor(getResources().getColor(R.color.theme_color));
        tvSubmit2.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // returnData fires onOptionsSelect with the current row, so logTypeFilter is updated
            // before the page-1 reload.
            statusPicker.returnData();
            statusPicker.dismiss();
            page = 1;
            loadLogs();
          }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            statusPicker.dismiss();
          }
        });
      }
    });
    builder.isDialog(false);
    // Kept in a field because the custom buttons refer to it; click builds a new picker on each
    // tap and then shows it.
    statusPicker = builder.build();
    statusPicker.setPicker(statusOptions);
  }

  private void showDatePicker() {
    TimePickerBuilder pvTime = new TimePickerBuilder(activity, new OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        // The picked date is formatted and sliced: characters 0-4 are the year, 5-7 the 1-based
        // month (minus 1 gives the 0-based month), 8-10 the day.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = format.format(date);
        // The calendar jumps to the picked month, with the day of month of the field calendar, the
        // one created with the fragment, and the currently selected month and year.
        mcvCalendar.jumpToDate(Integer.valueOf(dateString.substring(0, 4)),
            Integer.valueOf(dateString.substring(5, 7)) - 1, calendar.get(Calendar.DAY_OF_MONTH), month, year);
        updateTitle(
            Integer.valueOf(dateString.substring(0, 4)),
            Integer.valueOf(dateString.substring(5, 7)) - 1,
            Integer.valueOf(dateString.substring(8, 10)));

        setSelectedDate(
            Integer.valueOf(dateString.substring(0, 4)),
            Integer.valueOf(dateString.substring(5, 7)) - 1,
            Integer.valueOf(dateString.substring(8, 10)));

        if (selectedType.equals("selected_type_eve")) {
          loadEvents();
        } else {
          // The log tab clears hints and reloads from page 1; the events tab reloads the month.
          handler.sendEmptyMessage(1023);
          page = 1;
          loadLogs();
        }
      }
    });

    // Only the year and month wheels are shown.
    pvTime.setType(new boolean[]{true, true, false, false, false, false});
    pvTime.setCancelColor(getResources().getColor(R.color.theme_color));
    pvTime.setSubmitColor(getResources().getColor(R.color.theme_color));

    pvTime.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
    TimePickerView pickerview = pvTime.build();
    pickerview.setDate(Calendar.getInstance());
    pickerview.show();
  }

  private synchronized void sortLogs() {
    Collections.sort(logs, new Comparator<CalendarLog>() {
      @Override
      public int compare(CalendarLog o1, CalendarLog o2) {

        // T and Z become spaces before DateUtils2.compareDate, which also takes the timeTypes and
        // mode 1 for logs; sortEvents uses mode 0.
        return DateUtils2.compareDate(o1.getCreatetime().replace("T", " ").replace("Z", " "),
            o2.getCreatetime().replace("T", " ").replace("Z", " "), o1.getTimeType(), o2.getTimeType(), 1);
      }
    });
  }

  private synchronized void sortEvents() {
    Collections.sort(events, new Comparator<CalendarEve>() {
      @Override
      public int compare(CalendarEve o1, CalendarEve o2) {

        return DateUtils2.compareDate(o1.getDate_start().replace("T", " ").replace("Z", " "),
            o2.getDate_start().replace("T", " ").replace("Z", " "), o1.getTimeType(), o2.getTimeType(), 0);
      }
    });
  }

  private synchronized void sortAnnouncements() {
    Collections.sort(announcements, new Comparator<Announcement>() {
      @Override
      public int compare(Announcement o1, Announcement o2) {
        // A non-staffattendance entry before a staffattendance one returns -1 and two
        // staffattendance entries return 1; every other pair compares as equal.
        if (!o1.getType().equals("staffattendance") && o2.getType().equals("staffattendance")) {
          return -1;
        } else if (o1.getType().equals("staffattendance") && o2.getType().equals("staffattendance")) {
          return 1;
        }
        return 0;
      }
    });
  }

  private void onTabChanged(int checkedId) {
    switch (checkedId) {
      case R.id.rb_act:
        selectedType = "selected_type_eve";
        // Events reload when none are held or the selected month differs from the one last loaded;
        // hints are redrawn from eventDates either way.
        if (events.size() == 0 || (year - eventYear != 0 || month - eventMonth != 0)) {
          loadEvents();
        }
        handler.sendEmptyMessage(1022);
        // Visibility is swapped only when the views are in the other tab's state.
        if (view_act.getVisibility() == View.GONE && view_log.getVisibility() == View.VISIBLE) {
          view_act.setVisibility(View.VISIBLE);
          view_log.setVisibility(View.GONE);
        }
        break;
      case R.id.rb_log:
        selectedType = "selected_type_log";
        handler.sendEmptyMessage(1023);
        // Logs reload from page 1 under the same rule, using the log month markers.
        if (logs.size() == 0 ||
            (year - logYear != 0 || month - logMonth != 0)) {
          page = 1;
          loadLogs();
        }
        if (view_act.getVisibility() == View.VISIBLE && view_log.getVisibility() == View.GONE) {
          view_act.setVisibility(View.GONE);
          view_log.setVisibility(View.VISIBLE);
        }
        break;
    }
  }

  /**
   * Converts leaves (birType 0) and student or teacher birthdays (1, 2) into calendar events with
   * fixed colors and titles in Chinese or English from the device_launage preference; other
   * birType values are skipped. Every converted entry also adds its date to leaveDates.
   */
  private List<CalendarEve> leavesToEvents(List<CalendarEve.LeaveBean> leaves) {
    List<CalendarEve> list = new ArrayList<>();
    for (CalendarEve.LeaveBean leave : leaves) {
      if (leave.getBirType() == 0) {
        CalendarEve event = new CalendarEve();
        event.setDate_start(leave.getFrom_date());
        event.setDate_end(leave.getTo_date());
        // dateKey comes from show_time, the day that filterEvents files the leave under.
        event.setDateKey(leave.getShow_time());
        event.setFrom_date_hour(leave.getFrom_date_hour());
        event.setTo_date_hour(leave.getTo_date_hour());
        CalendarEve.TypeBean type = new CalendarEve.TypeBean();
        type.setColor("#DDA225");
        if (PreferenceFacade.getString("device_launage").endsWith("zh")) {
          type.setTitle("请假申请");
        } else {
          type.setTitle("Leave Application");
        }

        event.setType(type);
        event.setTitle(leave.getTeacher_name());
        event.setDescribe(leave.getLeave_type());
        event.setHalf_day(leave.getDay_type());
        list.add(event);

        leaveDates.add(leave.getFrom_date());
      } else if (leave.getBirType() == 1) {
        CalendarEve event = new CalendarEve();
        event.setDate_start(leave.getDate());
        event.setDate_end(leave.getDate());
        event.setDateKey(leave.getDate());
        CalendarEve.TypeBean type = new CalendarEve.TypeBean();
        type.setColor("#2F739D");
        if (PreferenceFacade.getString("device_launage").endsWith("zh")) {
          type.setTitle("学生生日");
        } else {
          type.setTitle("Student Birthday");
        }
        event.setType(type);
        event.setTitle(leave.getStudent());
        event.setDescribe("");
        event.setHalf_day("");
        // jumpType 1 and 2 mark birthday rows, which the row click listener ignores.
        event.setJumpType(1);
        list.add(event);

        leaveDates.add(leave.getDate());
      } else if (leave.getBirType() == 2) {
        CalendarEve event = new CalendarEve();
        event.setDate_start(leave.getDate());
        event.setDate_end(leave.getDate());
        event.setDateKey(leave.getDate());
        CalendarEve.TypeBean type = new CalendarEve.TypeBean();
        type.setColor("#2F739D");
        if (PreferenceFacade.getString("device_launage").endsWith("zh")) {
          type.setTitle("老师生日");
        } else {
          type.setTitle("Teacher Birthday");
        }
        event.setType(type);
        event.setTitle(leave.getStudent());
        event.setDescribe("");
        event.setHalf_day("");
        event.setJumpType(2);
        list.add(event);

        leaveDates.add(leave.getDate());
      }
    }
    return list;

  }

  /**
   * month2 indexes monthNames, so it must be 0 to 11; day2 is not shown.
   */
  public void updateTitle(int year2, int month2, int day2) {
    tv_select_date.setText(this.getResources().getString(R.string.txt_calendar_title,
        String.valueOf(year2), String.valueOf(monthNames[month2])));
  }

  @OnClick
  void click(View view) {
    switch (view.getId()) {
      case R.id.tv_select_date:
        showDatePicker();
        break;
      case R.id.bt_calendar_add_act:
        showAddEventDialog();
        break;
      case R.id.bt_calendar_add_log:
        launchActivity(NewCalendarAddActivity.class);
        break;
      case R.id.fl_activity_type_select:
        showStatusPicker();
        // showStatusPicker builds the picker but does not show it, so show follows here.
        statusPicker.show();
        break;
      // Back one month, wrapping month 0 to 11 of the previous year; the flag makes onClickDate
      // treat the next date callback as part of this change. The log tab reloads here; the events
      // tab reloads in onClickDate.
      case R.id.img_select_left:
        navigatedByArrow = true;
        if (--month < 0) {
          month = 11;
          year--;
        }

        mcvCalendar.showPreviousMonth(year, month, day);
        if (selectedType.equals("selected_type_log")) {
          page = 1;
          loadLogs();
        }
        break;
      // Forward one month, wrapping month 11 to 0 of the next year, with the same flag and reload
      // split as the back arrow.
      case R.id.img_select_right:
        navigatedByArrow = true;
        if (++month > 11) {
          year++;
          month = 0;
        }
        mcvCalendar.showNextMonth(year, month, day);
        if (selectedType.equals("selected_type_log")) {
          page = 1;
          loadLogs();
        }
        break;
      case R.id.iv_icon_anno:
        launchActivity(AnnouncementActivity.class);
        break;
      case R.id.rl_look_enquiry:
        Intent intent2 = new Intent();
        intent2.setClass(this.getActivity(), EnrollmentListActivity.class);
        startActivity(intent2);
        break;
      case R.id.rl_add_enquiry:
        Intent intent3 = new Intent();
        intent3.setClass(getActivity(), EnquiryAddActivity.class);
        startActivity(intent3);
        break;
      case R.id.iv_changeOrg:
        Intent intent = new Intent(activity, ChangeOrgActivity.class);
        intent.putExtra("course_data", teachers);
        activity.startActivity(intent);
        break;
      case R.id.look_moreattendance:
        // center_type 2 opens the other attendance screen.
        if (PreferenceFacade.getInt("center_type") == 2) {
          launchActivity(IntersetAttendanceActivity.class);
        } else {
          launchActivity(AttendanceActivity.class);
        }
        break;
      case R.id.tv_class:
        // Without classes there is nothing to pick, so the tap is ignored.
        if (classes.isEmpty()) {
          return;
        }
        showClassPicker();
        break;
    }
  }

  /**
   * Each call appends, so repeated calls accumulate accounts; the change-org icon appears once any
   * are added.
   */
  public void addTeachers(ArrayList<MultipleTeacher> data) {
    iv_changeOrg.setVisibility(View.VISIBLE);
    teachers.addAll(data);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_calendar;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Returning false leaves every touch to the view's own handling.
    return false;
  }

  @Override
  protected void initViews() {
    // Menu entries stored as JSON; menus decides whether the enrollment row is shown.
    String json = PreferenceFacade.getString("diilightMenu");
    if (json != null) {
      MenuResp.MenuBean[] menuList = JsonUtils.fromJsonString(json, MenuResp.MenuBean[].class);
      if (menuList != null && Arrays.asList(menuList) != null) {
        menus.addAll(Arrays.asList(menuList));
      }
    }

    // Order matters: listeners and views, including the wait dialog, are set up before the first
    // loadEvents.
    this.bindRadioGroup();
    initCalendarViews();
    loadEvents();
    loadEventTypes();
    receiverRegistered = true;
    // The order of these rows fixes the log_type each row sends, as mapped in showStatusPicker.
    statusOptions.clear();
    statusOptions.add(getResources().getString(R.string.txt_activity_type_all));
    statusOptions.add(getResources().getString(R.string.center_log_nomarl));
    statusOptions.add(getResources().getString(R.string.center_log_accident));
    statusOptions.add(getResources().getString(R.string.center_log_outbreak));
    statusOptions.add(getResources().getString(R.string.center_log_deviation));
    statusOptions.add(getResources().getString(R.string.center_log_activity));
    statusOptions.add(getResources().getString(R.string.center_log_others));
    statusOptions.add(getResources().getString(R.string.center_log_centre));
    statusOptions.add(getResources().getString(R.string.center_log_feedback));
    statusOptions.add(getResources().getString(R.string.center_log_health));


    UserBean userBean = GlobalData.currentUser;
    if (userBean != null) {
      Collection<ClassBean> cls = userBean.getClasses();
      // With no classes every count is shown as 0 and no stats request is made; selectedClassId
      // stays empty.
      if (cls == null || cls.size() == 0) {
        if (isAdded()) {
          should_out.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips), 0));
          actrue_out.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips1), 0));
          not_attendance.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips2), 0));
          have_vation.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips3), 0));
          have_sick.setText(String.format(activity.getResources().getString(R.string.home_attendacne_tips4), 0));
        }
      } else {
        // A single class is listed alone; several classes get an all-classes entry with id 0 in
        // front.
        if (cls.size() == 1) {
          for (ClassBean classbean : cls) {
            com.draralia.teacher.model.Class classitem = new com.draralia.teacher.model.Class();
            classitem.setId(classbean.getClassId());
            classitem.setName(classbean.getName());
            classes.add(classitem);
            classNames.add(classbean.getName());
          }
        } else if (cls.size() > 1) {
          com.draralia.teacher.model.Class classitem = new com.draralia.teacher.model.Class();
          classitem.setId(0);
          classitem.setName(activity.getResources().getString(R.string.survey_all_class));
          classes.add(classitem);
          classNames.add(activity.getResources().getString(R.string.survey_all_class));
          for (ClassBean classbean : cls) {
            com.draralia.teacher.model.Class classitem3 = new com.draralia.teacher.model.Class();
            classitem3.setId(classbean.getClassId());
            classitem3.setName(classbean.getName());
            classes.add(classitem3);
            classNames.add(classbean.getName());
          }
        }
        if (!classes.isEmpty()) {
          // The first entry is selected by default and its counts are requested at once.
          selectedClassId = String.valueOf(classes.get(0).getId());
          if (isAdded()) {
            tv_class.setText(classes.get(0).getName());
          }

          loadAttendanceStats();
        }
      }

    }

  }

  /**
   * 收到刷新事件后重新加载日志列表（重置页码并重新加载）。
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCalendarRefresh(final PhotoUploadProgressEvent2 o) {
    // Marks the reload as a refresh so that its end stops the swipe indicator if it is showing.
    refreshing = true;
    page = 1;
    loadLogs();
  }

  /**
   * On the events tab a tap on a day only refilters the loaded month, while a callback after arrow
   * navigation reloads events for the new month. On the logs tab the arrow case returns, since
   * click already reloaded, and a tap reloads logs from page 1 up to that day.
   */
  @Override
  public void onClickDate(int year, int month, int day) {
    setSelectedDate(year, month, day);
    updateTitle(year, month, day);
    if (selectedType.equals("selected_type_eve")) {
      if (navigatedByArrow) {
        navigatedByArrow = false;
        loadEvents();
        return;
      }
      filterEvents();
    } else {
      if (navigatedByArrow) {
        navigatedByArrow = false;
        return;
      }
      page = 1;
      loadLogs();
    }
    navigatedByArrow = false;
  }

  /**
   * 接收机构切换事件的回调。
   * 将事件所指位置的教师账号标记为选中的当前账号，其余取消选中。
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCourseChanged(IntHolder o) {
    // The event's value is an index into teachers; after this exactly that account is selected and
    // current.
    if (teachers != null && teachers.size() > 0) {
      for (MultipleTeacher item : teachers) {
        item.setSelected(false);
        item.setCurrent_account(false);
      }
      MultipleTeacher tempTeacher = teachers.get(o.getValue());
      tempTeacher.setSelected(true);
      tempTeacher.setCurrent_account(true);
      teachers.set(o.getValue(), tempTeacher);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // The flag is cleared before unregistering so a second detach does nothing; an
    // IllegalArgumentException saying the receiver was not registered is swallowed and any other
    // is rethrown.
    if (receiverRegistered && refreshReceiver != null) {
      try {
        receiverRegistered = false;
        getActivity().unregisterReceiver(refreshReceiver);
      } catch (IllegalArgumentException e) {
        if (!e.getMessage().contains("Receiver not registered")) {
          throw e;
        }
      }
    }
  }

  public void onMonthChanged(int year, int month, int day) {

  }

  @Override
  public void onResume() {
    super.onResume();
    // 判断是否显示招生功能
    if (PreferenceFacade.getBoolean("viewenrollment") && !NetworkUtils.isMenuHidden(menus, NetworkUtils.ENROLLMENT_MENU)) {
      if (isAdded()) {
        ll_top_ask.setVisibility(View.VISIBLE);
      }
      loadNotifications();
    } else {
      if (isAdded()) {
        ll_top_ask.setVisibility(View.GONE);
      }
    }
    if (!TextUtils.isEmpty(selectedClassId)) {
      loadAttendanceStats();
    }
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.taidii.teacher.calendar_center_log_refresh");
    intentFilter.addAction("com.taidii.teacher.calendar_event_refresh");
    // Android 13 and later take an explicit export flag when registering; RECEIVER_EXPORTED is
    // passed there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      getActivity().registerReceiver(refreshReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    } else {
      getActivity().registerReceiver(refreshReceiver, intentFilter);
    }
    receiverRegistered = true;
    // Posting 1026 refreshes the announcement badge on the handler's looper.
    handler.sendEmptyMessage(1026);

  }

}
