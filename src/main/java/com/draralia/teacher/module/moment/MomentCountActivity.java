/*
 * Shows per-class, per-student moment counts for one month or one week. The user can page the
 * period back or forward, pick it from a date picker, or switch between month and week mode from a
 * title-bar popup. The mode lives in selectType and the period bounds in monthStart/monthEnd or
 * weekStart/weekEnd. Each navigation path first rewrites those fields and the date label, then
 * reaches requestMomentCount, which reads them to build the query. The response refills
 * momentCounts, the same list the adapter was built with, and refreshes the list.
 */
package com.draralia.teacher.module.moment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.MomentCount;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.MomentCountAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.EventTracker;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.PopupListWindow;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 动态统计页面，按月或按周查看
 */

public class MomentCountActivity extends BaseActivity {

    /**
     * Assigned by the view binder from these ids, then reset to null by its unbind.
     */
    @BindView(R.id.elv_moment_count)
    ExpandableListView elvMomentCount;
    @BindView(R.id.ptr_frame)
    PtrFrameLayout ptrFrame;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Used as the anchor view when the mode popup is shown.
     */
    @BindView(R.id.img_right_icon)
    ImageView img_right_icon;
    @BindView(R.id.img_select_left)
    ImageView img_select_left;
    @BindView(R.id.img_select_right)
    ImageView img_select_right;
    @BindView(R.id.tv_select_date)
    TextView tv_select_date;
    private MomentCountAdapter adapter;
    /**
     * The adapter is constructed with this instance, so it is cleared and refilled in place rather
     * than replaced, and notifyDataSetChanged then sees the new rows. Child-click handlers index
     * into it directly by group and child position.
     */
    private ArrayList<MomentCount> momentCounts = new ArrayList<>();
    /**
     * Reset to false in onFinish of each request; pull-to-refresh completes at once while it is
     * true.
     */
    private boolean loading = false;

    /**
     * Reference date taken when the activity is created; nothing here changes it. Mode switches
     * reset the period to the month or week containing it, and both pickers' year range ends at
     * its year.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Written to the count_select_type preference whenever the popup changes it and read back in
     * initView, so the chosen mode is kept for later visits.
     */
    private int selectType = 0;//0月，1周
    /**
     * Week bounds come from getWeekRange's monday and sunday entries; the arrow handlers parse
     * weekStart with a yyyy-MM-dd pattern and labels show it from the sixth character on.
     */
    private String weekStart = "";
    private String weekEnd = "";
    /**
     * Month bounds: the first and the last day of the shown month, with monthEnd in each path
     * finally written by a yyyy-MM-dd formatter.
     */
    private String monthStart = "";
    private String monthEnd = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_count;
    }

    @Override
    protected void initViews() {
        EventTracker.trackPageMomentCount();

        // initView must run before the load because it restores selectType and computes the bounds
        // that requestMomentCount reads.
        initView();
        loadDataIfNetwork();
    }

    /**
     * Arrow taps shift the period by one unit of the current mode; a tap on the date label opens
     * the picker for that mode.
     */
    @OnClick({R.id.img_select_left, R.id.img_select_right, R.id.tv_select_date})
    void click(View v) {
        switch (v.getId()) {
            case R.id.img_select_left://向左移动
                if (selectType == 0) {
                    try {
                        ParsePosition pos = new ParsePosition(0);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        // monthStart always holds a day 1, so stepping one month back cannot clamp
                        // the day: 2024-03-01 becomes monthStart 2024-02-01, and setting
                        // DAY_OF_MONTH to its actual maximum, 29, gives monthEnd 2024-02-29.
                        Date strtodate = formatter.parse(monthStart, pos);
                        monthStart = DateUtils2.formatDay(strtodate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(strtodate);
                        cal.add(Calendar.MONTH, -1);
                        monthStart = DateUtils2.formatDay(cal.getTime());
                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        monthEnd = formatter.format(cal.getTime());
                        // The first seven characters of a yyyy-MM-dd value are the year and month,
                        // for example 2024-02.
                        tv_select_date.setText(monthStart.substring(0, 7));
                        requestMomentCount();
                    } catch (Exception ex) {
                        LogKt.logMessage("monentcount:" + ex.getMessage());
                        ex.printStackTrace();
                    }
                } else {
                    ParsePosition pos = new ParsePosition(0);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date strtodate = formatter.parse(weekStart, pos);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(strtodate);
                    // Going back seven days from the week's start lands in the previous week; for
                    // example weekStart 2024-03-11 is parsed, moved to 2024-03-04, and that date
                    // is handed to getWeekRange for the new bounds.
                    cal.add(Calendar.DAY_OF_MONTH, -7);
                    Map<String, String> weekMap = DateUtils2.getWeekRange(cal.getTime());
                    weekStart = weekMap.get("monday");
                    weekEnd = weekMap.get("sunday");
                    // substring(5) drops the year and its dash, so the label reads
                    // month-day~month-day.
                    tv_select_date.setText(weekStart.substring(5) + "~" + weekEnd.substring(5));
                    requestMomentCount();
                }
                break;
            case R.id.img_select_right://向右移动
                if (selectType == 0) {
                    try {
                        ParsePosition pos = new ParsePosition(0);
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                        Date strtodate = formatter.parse(monthStart, pos);
                        monthStart = DateUtils2.formatDay(strtodate);
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(strtodate);
                        // Mirror of the left arrow one month forward, e.g. 2024-01-01 becomes
                        // monthStart 2024-02-01 with monthEnd 2024-02-29.
                        cal.add(Calendar.MONTH, 1);
                        monthStart = DateUtils2.formatDay(cal.getTime());
                        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                        monthEnd = formatter.format(cal.getTime());
                        tv_select_date.setText(monthStart.substring(0, 7));
                        requestMomentCount();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ParsePosition pos = new ParsePosition(0);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    Date strtodate = formatter.parse(weekStart, pos);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(strtodate);
                    // Seven days forward from weekStart falls inside the next week, whose bounds
                    // getWeekRange then supplies.
                    cal.add(Calendar.DAY_OF_MONTH, 7);
                    Map<String, String> weekMap = DateUtils2.getWeekRange(cal.getTime());
                    weekStart = weekMap.get("monday");
                    weekEnd = weekMap.get("sunday");
                    tv_select_date.setText(weekStart.substring(5) + "~" + weekEnd.substring(5));
                    requestMomentCount();
                }
                break;
            case R.id.tv_select_date:
                if (selectType == 0) {
                    showMonthPicker();
                } else {
                    showWeekPicker();
                }
                break;
        }
    }

    /**
     * Builds a two-entry popup, month first and week second, marking the entry for the current
     * mode as selected; the tapped position sets the new mode.
     */
    public void menuClick(View view) {
        List<PopupListWindow.PopupItem> items = new ArrayList<>();
        PopupListWindow.PopupItem item = new PopupListWindow.PopupItem();
        item.setText(getResources().getString(R.string.txt_count_month));
        if (selectType == 0) {
            item.setSelected(true);
        } else {
            item.setSelected(false);
        }
        items.add(item);
        PopupListWindow.PopupItem item2 = new PopupListWindow.PopupItem();
        item2.setText(getResources().getString(R.string.txt_count_week));
        if (selectType == 1) {
            item2.setSelected(true);
        } else {
            item2.setSelected(false);
        }
        items.add(item2);
        final PopupListWindow popupWindow = new PopupListWindow(hostActivity, items);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                // Position 0 is month and 1 is week, matching the order the items were added.
                if (position == 0) {
                    selectType = 0;
                    titleBar.setTitle(getResources().getString(R.string.txt_count_month));
                    // Month mode restarts from the first day of calendar's month. monthEnd is the
                    // last day of that month.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(calendar.getTime());
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    monthStart = DateUtils2.formatDay(cal.getTime());
                    monthEnd = DateUtils2.formatDay(cal.getTime());
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    monthEnd = formatter.format(cal.getTime());
                    PreferenceFacade.putInt("count_select_type", 0);
                    tv_select_date.setText(monthStart.substring(0, 7));
                    // In month mode tapping a student row opens nothing, so any listener installed
                    // for week mode is removed.
                    elvMomentCount.setOnChildClickListener(null);
                    loadDataIfNetwork();
                } else if (position == 1) {
                    selectType = 1;
                    titleBar.setTitle(getResources().getString(R.string.txt_count_week));
                    PreferenceFacade.putInt("count_select_type", 1);
                    // Week mode restarts at the week that contains calendar, not at the week shown
                    // before.
                    Map<String, String> weekMap = DateUtils2.getWeekRange(calendar.getTime());
                    weekStart = weekMap.get("monday");
                    weekEnd = weekMap.get("sunday");
                    tv_select_date.setText(weekStart.substring(5) + "~" + weekEnd.substring(5));
                    loadDataIfNetwork();
                    // Only week mode opens a student's detail page, passing the current week
                    // bounds as the time range; the group and child positions index momentCounts
                    // directly.
                    elvMomentCount.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            Intent intent = new Intent(MomentCountActivity.this, CountStudentActivity.class);
                            intent.putExtra("studentName", momentCounts.get(groupPosition).getChildVos().get(childPosition).getChildName());
                            intent.putExtra("studentId", momentCounts.get(groupPosition).getChildVos().get(childPosition).getChildId());
                            intent.putExtra("startTime", weekStart);
                            intent.putExtra("endTime", weekEnd);
                            startActivity(intent);
                            return true;
                        }
                    });
                }
            }
        });
        popupWindow.showAt(view, 2);
    }

    /**
     * Wires the title-bar menu, restores the saved mode, computes both month and week bounds from
     * calendar, sets title and label for the mode, and attaches the adapter and pull-to-refresh
     * header.
     */
    protected void initView() {
        titleBar.setRightIcon(R.drawable.ic_select_time, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick(img_right_icon);
            }
        });
        selectType = PreferenceFacade.getInt("count_select_type");
        if (selectType == 1) {
            // A week mode restored from preferences needs the same child-click listener the popup
            // installs when switching to week.
            elvMomentCount.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Intent intent = new Intent(MomentCountActivity.this, CountStudentActivity.class);
                    intent.putExtra("studentName", momentCounts.get(groupPosition).getChildVos().get(childPosition).getChildName());
                    intent.putExtra("studentId", momentCounts.get(groupPosition).getChildVos().get(childPosition).getChildId());
                    intent.putExtra("startTime", weekStart);
                    intent.putExtra("endTime", weekEnd);
                    startActivity(intent);
                    return true;
                }
            });
        }

        // monthStart is the first day of calendar's month. monthEnd is the last day of the same
        // month, e.g. 2024-03-15 gives 2024-03-01 and 2024-03-31.
        Calendar cal = Calendar.getInstance();
        cal.setTime(calendar.getTime());
        cal.set(Calendar.DAY_OF_MONTH, 1);
        monthStart = DateUtils2.formatDay(cal.getTime());
        monthEnd = DateUtils2.formatDay(cal.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        monthEnd = formatter.format(cal.getTime());
        // Week bounds are filled regardless of mode, so both sets are valid before the first
        // request.
        Map<String, String> weekMap = DateUtils2.getWeekRange(calendar.getTime());
        weekStart = weekMap.get("monday");
        weekEnd = weekMap.get("sunday");

        ViewUtils.expandTouchArea(img_select_left, 300, 300, 20, 20);
        ViewUtils.expandTouchArea(img_select_right, 300, 300, 20, 20);
        if (selectType == 0) {
            titleBar.setTitle(getResources().getString(R.string.txt_count_month));
            tv_select_date.setText(monthStart.substring(0, 7));
        } else {
            titleBar.setTitle(getResources().getString(R.string.txt_count_week));
            tv_select_date.setText(weekStart.substring(5) + "~" + weekEnd.substring(5));
        }
        adapter = new MomentCountAdapter(this, momentCounts);
        elvMomentCount.setAdapter(adapter);
        // The header is registered both as the frame's header view and as a UI handler, so it
        // receives the pull and refresh state changes.
        RepeatAnimView pleasureHeader = (RepeatAnimView) ViewUtils.createRepeatAnimView(hostActivity);
        ptrFrame.setHeaderView(pleasureHeader);
        ptrFrame.addPtrUIHandler(pleasureHeader);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshComplete is called on each path that starts no request, so the header
                // leaves its refreshing state; loadDataIfNetwork only toasts when offline, hence
                // the separate network check here.
                if (!loading) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        loadDataIfNetwork();
                    } else {
                        showToast(R.string.open_network);
                        frame.refreshComplete();
                    }
                } else {
                    frame.refreshComplete();
                }
            }
        });
    }

    /**
     * When offline, shows the open-network toast and sends nothing.
     */
    private void loadDataIfNetwork() {
        if (!NetworkUtils.isNetworkAvailable()) {
            showToast(R.string.open_network);
            return;
        }

        requestMomentCount();
    }

    //请求所选时间段的动态统计
    private void requestMomentCount() {
        // The path is the same in both modes; only the start_day and end_day values differ, e.g.
        // teacher 12 in month mode for March 2024 gives
        // /api/teacher/12/count_by_period/?start_day=2024-03-01&end_day=2024-03-31.
        StringBuffer sb = new StringBuffer();
        if (selectType == 0) {
            sb.append("/api/teacher/");
            sb.append(String.valueOf(PreferenceFacade.getInt("teacher_id")));
            sb.append("/count_by_period/?start_day=");
            sb.append(monthStart);
            sb.append("&");
            sb.append("end_day=");
            sb.append(monthEnd);
        } else {
            sb.append("/api/teacher/");
            sb.append(String.valueOf(PreferenceFacade.getInt("teacher_id")));
            sb.append("/count_by_period/?start_day=");
            sb.append(weekStart);
            sb.append("&");
            sb.append("end_day=");
            sb.append(weekEnd);
        }
        HttpClient.get(sb.toString(), this, new HttpClient.ResponseCallback<ArrayList<NetworkBean.MomentCountClass>>() {
            @Override
            public void onFinish() {
                // Runs when a request ends: hides the loading indicator, clears loading and ends
                // any pull-to-refresh in progress.
                hideLoading();
                loading = false;
                ptrFrame.refreshComplete();
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public ArrayList<NetworkBean.MomentCountClass> parseResponse(String body) {
                // An empty body or an object without a klass member yields null; otherwise the
                // klass element is read as a list of class entries.
                if (!TextUtils.isEmpty(body)) {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(body);
                    if (jsonObject.has("klass")) {
                        JsonElement element = jsonObject.get("klass");
                        return (ArrayList<NetworkBean.MomentCountClass>) JsonUtils.fromJsonElementType(element,
                                new TypeToken<ArrayList<NetworkBean.MomentCountClass>>() {
                                }.getType());
                    }
                }
                return null;
            }

            @Override
            public void onSuccess(ArrayList<NetworkBean.MomentCountClass> momentCountClasses) {
                // A null result leaves the rows already shown untouched.
                if (momentCountClasses == null) {
                    return;
                }
                // Each class becomes one group and each of its students one child; the week flag
                // copies selectType as it is when the response arrives.
                momentCounts.clear();
                for (NetworkBean.MomentCountClass mcc : momentCountClasses) {
                    MomentCount m = new MomentCount();
                    m.setClassId(mcc.klass_id);
                    m.setClassName(mcc.klass_name);
                    ArrayList<MomentCount.MomentCountChildVo> cvs = new ArrayList<>();
                    for (NetworkBean.MomentCountChild mc : mcc.students) {
                        MomentCount.MomentCountChildVo c = new MomentCount.MomentCountChildVo();
                        c.setAvatar(mc.avatar);
                        c.setPhotoCount(mc.photo_count_period);
                        c.setPraiseCount(mc.praise_count);
                        c.setChildId(mc.student_id);
                        c.setChildName(mc.student_name);
                        if (selectType == 1) {
                            c.setUpdateByWeek(true);
                        } else {
                            c.setUpdateByWeek(false);
                        }
                        cvs.add(c);
                    }
                    m.setChildVos(cvs);
                    momentCounts.add(m);
                }
                // After each load only the first group is expanded, and none when the list is
                // empty.
                adapter.notifyDataSetChanged();
                if (!momentCounts.isEmpty()) {
                    elvMomentCount.expandGroup(0);
                }
            }
        });
    }

    private void showMonthPicker() {
        // The choice is applied only if the mode is still month when the callback runs. monthStart
        // becomes the first day of the chosen month, and monthEnd the last day of it.
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                if (selectType == 0) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    monthStart = DateUtils2.formatDay(date);
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    cal.set(Calendar.DAY_OF_MONTH, 1);
                    monthStart = DateUtils2.formatDay(cal.getTime());
                    cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                    monthEnd = formatter.format(cal.getTime());
                    tv_select_date.setText(monthStart.substring(0, 7));
                    requestMomentCount();
                }
            }
        });
        // The six flags are year, month, day, hour, minute, second, so only the year and month
        // wheels are shown.
        builder.setType(new boolean[]{true, true, false, false, false, false});

        builder.setSubmitColor(R.color.infant_food);

        builder.setCancelColor(R.color.infant_food);

        // Years offered run from two before calendar's year through that year.
        builder.setRange(calendar.get(Calendar.YEAR) - 2, calendar.get(Calendar.YEAR));

        TimePickerView pvTime = builder.build();

        // The picker opens on today's date rather than on the period being shown.
        pvTime.setDate(Calendar.getInstance());

        pvTime.show();
    }

    /**
     * Any chosen day is widened to its whole week through getWeekRange; the choice is dropped if
     * the mode is no longer week when it is confirmed.
     */
    private void showWeekPicker() {
        TimePickerBuilder builder = new TimePickerBuilder(this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                if (selectType == 1) {
                    Map<String, String> selectMap = DateUtils2.getWeekRange(date);
                    weekStart = selectMap.get("monday");
                    weekEnd = selectMap.get("sunday");
                    tv_select_date.setText(weekStart.substring(5) + "~" + weekEnd.substring(5));
                    requestMomentCount();
                }
            }
        });
        // Adds the day wheel so a single day, and with it its week, can be picked.
        builder.setType(new boolean[]{true, true, true, false, false, false});

        builder.setSubmitColor(R.color.infant_food);

        builder.setCancelColor(R.color.infant_food);

        builder.setRange(calendar.get(Calendar.YEAR) - 2, calendar.get(Calendar.YEAR));

        TimePickerView pvTime = builder.build();

        pvTime.setDate(Calendar.getInstance());

        pvTime.show();
    }
}
