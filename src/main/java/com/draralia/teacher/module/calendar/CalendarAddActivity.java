/*
 * Runs one screen that creates a new calendar event or edits an existing one, picked by the
 * boolean intent extra read in initView. Title and description are edited in CalendarEditActivity
 * (request codes 1 and 2) and reminder targets in CalendarRemindActivity (code 3). Start and end
 * come from a wheel time picker. Results from those screens and from the picker land in shared
 * fields (startDate, endDate and the remind* values), which submitNewEvent or submitUpdateEvent
 * turn into a JSON body. When the server answers with status "1", the screen broadcasts a refresh
 * action and finishes.
 */
package com.draralia.teacher.module.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.CalendarEve;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class CalendarAddActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.linear_left_selecttime)
    LinearLayout linear_left_selecttime;
    @BindView(R.id.linear_right_selecttime)
    LinearLayout linear_right_selecttime;
    @BindView(R.id.img_calendar_type)
    ImageView img_calendar_type;
    @BindView(R.id.tv_calendar_type)
    CustomerTextView tv_calendar_type;
    @BindView(R.id.calendar_add_title)
    LinearLayout calendar_add_title;
    @BindView(R.id.calendar_add_desc)
    LinearLayout calendar_add_desc;
    @BindView(R.id.calendar_add_remind)
    LinearLayout calendar_add_remind;
    @BindView(R.id.tv_calendar_add_title)
    CustomerTextView tv_calendar_add_title;
    @BindView(R.id.tv_calendar_add_desc)
    CustomerTextView tv_calendar_add_desc;
    @BindView(R.id.tv_right_date)
    CustomerTextView tv_right_date;
    @BindView(R.id.tv_left_date)
    CustomerTextView tv_left_date;
    @BindView(R.id.tv_calendar_add_remind)
    CustomerTextView tv_calendar_add_remind;
    @BindView(R.id.btn_calendar_add)
    CustomerButton btn_calendar_add;

    /**
     * Maps the type title strings received from the caller or the event to string resources for
     * the type label. A title not in the map leaves the label's layout text unchanged.
     */
    private final HashMap<String, Integer> typeNames = new HashMap<>();
    /**
     * Either "left_time" or "right_time", set by onClick just before showTimePicker. The picker
     * callback reads it to decide whether the chosen time is the start or the end.
     */
    private String pickerTarget;
    /**
     * Both dates hold "yyyy-MM-dd HH:mm" (16 characters) and start as the current time from
     * initData. Edit mode may overwrite them with the event's values. The picker overwrites them
     * later, and the submit methods send them.
     */
    private String startDate;
    private String endDate;
    /**
     * Set once in initView from the intent. It later decides whether the submit button posts a new
     * event or updates the existing one.
     */
    private Boolean isCreateMode;
    //编辑传入初始属性
    private CalendarEve event;
    //    通知属性
    private ArrayList<Integer> remindClassIds = new ArrayList<>();
    /**
     * Both id lists are replaced, not merged, when the remind screen returns with request code 3.
     */
    private ArrayList<Integer> remindTeacherIds = new ArrayList<>();
    /**
     * Number of days before the event to remind. It is sent to CalendarRemindActivity, read back
     * from it, and submitted unchanged.
     */
    private int remindBeforeDay;
    /**
     * Reminder time text, passed to and returned from the remind screen under
     * "edit_remind_before_hour". In create mode it stays null until that screen returns.
     */
    private String remindTime;
    /**
     * Type id used only by submitNewEvent. It is 0 when the caller gives no
     * "calendar_activity_type" extra. Updates take the type id from the event instead.
     */
    private int eventType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_event;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // initData must run first, because initView looks up typeNames and, in create mode, builds
        // the date labels from startDate.
        initData();
        initView();
    }

    private void initData() {
        typeNames.put("School Event", R.string.calendar_school_activity);
        typeNames.put("Centre Closure", R.string.calendar_school_close);
        typeNames.put("Staff Training", R.string.calendar_teacher_traing);
        typeNames.put("Undefined", R.string.calendar_null);
        typeNames.put("Public Holiday", R.string.calendar_public_holiday);
        Date cur = new Date();
        // Gives 10 date characters, a space and 5 time characters, the same 16-character form the
        // picker and the submit bodies use.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String curTime = sdf.format(cur);
        startDate = curTime;
        endDate = curTime;
    }

    private void initView() {
        Intent intent = getIntent();
        // A missing extra counts as false, so the screen falls into edit mode and then needs the
        // "calendar_activity" parcelable.
        isCreateMode = intent.getBooleanExtra("calendar_activity_event", false);
        if (isCreateMode) {
            titleBar.setTitle(getResources().getString(R.string.calendar_event_add));
            String type = intent.getStringExtra("calendar_activity_title");
            String color = intent.getStringExtra("calendar_activity_color");
            eventType = intent.getIntExtra("calendar_activity_type", 0);
            if (!TextUtils.isEmpty(type)) {
                if (typeNames.containsKey(type)) {
                    Integer typeRltId = typeNames.get(type);
                    tv_calendar_type.setText(typeRltId);
                }
            }
            if (!TextUtils.isEmpty(color)) {
                // Color.parseColor throws IllegalArgumentException for text it cannot read, so the
                // color extra must be a valid color string.
                img_calendar_type.setBackgroundColor(Color.parseColor(color));
                tv_calendar_type.setTextColor(Color.parseColor(color));
            }
            StringBuffer sb = new StringBuffer();
            // Dropping the first two characters removes the century digits, so the label shows
            // "yy-MM-dd HH:mm" (14 characters). Both labels start out showing the current time.
            sb.append(startDate.substring(2));
            tv_left_date.setText(sb.toString());
            tv_right_date.setText(sb.toString());
            // A new event starts with submit disabled. Only a returned title (onActivityResult
            // case 1) or an accepted end time from the picker turns it back on.
            btn_calendar_add.setBackgroundColor(getResources().getColor(R.color.color_5a5a5a));
            btn_calendar_add.setClickable(false);
        } else {
            titleBar.setTitle(getResources().getString(R.string.calendar_event_chaneg));
//            当前用户显示删除按钮
            if (GlobalData.currentUser.getType().equals("Principal") || PreferenceFacade.getBoolean("calendar_delete")) {
                titleBar.setRightIcon(R.drawable.infant_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteEvent();
                    }
                });
            }
            //        取出活动事件
            event = intent.getParcelableExtra("calendar_activity");
            // Edit mode reads the event and its type directly, so callers must pass a
            // "calendar_activity" event that has a type.
            String type = event.getType().getTitle();
            String color = event.getType().getColor();
            String title = event.getTitle();
            String content = event.getDescribe();
            String start = event.getDate_start();
            String end = event.getDate_end();
            // The event's lists are copied into the screen's own lists. Later edits from the
            // remind screen then replace these copies and leave the event's lists alone.
            remindClassIds.addAll(event.getRemind_klass());
            remindTeacherIds.addAll(event.getRemind_teachers());
            remindBeforeDay = event.getRemind_before();
            remindTime = event.getRemind_time();
            if (!TextUtils.isEmpty(type)) {
                if (typeNames.containsKey(type)) {
                    Integer typeRltId = typeNames.get(type);
                    tv_calendar_type.setText(typeRltId);
                }
            }
            if (!TextUtils.isEmpty(color)) {
                img_calendar_type.setBackgroundColor(Color.parseColor(color));
                tv_calendar_type.setTextColor(Color.parseColor(color));
            }
            if (!TextUtils.isEmpty(title)) {
                tv_calendar_add_title.setText(title);
            }
            if (!TextUtils.isEmpty(content)) {
                tv_calendar_add_desc.setText(content);
            }
            if (!TextUtils.isEmpty(start)) {
                // The first 16 characters of an ISO-style timestamp, "yyyy-MM-ddTHH:mm", become
                // "yyyy-MM-dd HH:mm" once the 'T' is replaced. The server value must be at least
                // 16 characters long.
                startDate = start.substring(0, 16).replace("T", " ");
                StringBuffer sbs = new StringBuffer();
                // Characters 2 to 15 give the same shortened "yy-MM-dd HH:mm" label that create
                // mode shows.
                sbs.append(startDate.substring(2, 16));
                tv_left_date.setText(sbs.toString());
            }
            if (!TextUtils.isEmpty(end)) {
                endDate = end.substring(0, 16).replace("T", " ");
                StringBuffer sbs = new StringBuffer();
                sbs.append(endDate.substring(2, 16));
                tv_right_date.setText(sbs.toString());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed sub-screen changes nothing. Intent data is only read on RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1:
                String title = data.getStringExtra("edit_type_title");
                // Submit becomes clickable only when the returned title is non-empty and an end
                // label exists. The picker clears that label after rejecting an end time. If no
                // usable title comes back, submit is disabled only when no title was shown before
                // either, so an existing title keeps the current button state.
                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(tv_right_date.getText().toString())) {
                    tv_calendar_add_title.setText(title);
                    btn_calendar_add.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    btn_calendar_add.setClickable(true);
                } else if (TextUtils.isEmpty(tv_calendar_add_title.getText().toString())) {
                    btn_calendar_add.setBackgroundColor(getResources().getColor(R.color.color_5a5a5a));
                    btn_calendar_add.setClickable(false);
                }
                break;
            case 2:
                String content = data.getStringExtra("edit_type_content");
                if (!TextUtils.isEmpty(content)) {
                    tv_calendar_add_desc.setText(content);
                }
                break;
            case 3:
//                获取班级与老师
                remindClassIds = data.getIntegerArrayListExtra("edit_class_list");
                remindTeacherIds = data.getIntegerArrayListExtra("edit_teacher_list");
                remindTime = data.getStringExtra("edit_remind_before_hour");
                remindBeforeDay = data.getIntExtra("edit_remind_before_day", 0);
                break;
        }
    }

    @OnClick({R.id.linear_left_selecttime, R.id.linear_right_selecttime, R.id.calendar_add_title, R.id.calendar_add_desc
            , R.id.calendar_add_remind, R.id.btn_calendar_add})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_left_selecttime:
                linear_left_selecttime.setBackgroundResource(R.drawable.ic_calendar_left_checkbox_checked);
                pickerTarget = "left_time";
                showTimePicker();
                break;
            case R.id.linear_right_selecttime:
                linear_right_selecttime.setBackgroundResource(R.drawable.ic_calendar_right_checkbox_checked);
                pickerTarget = "right_time";
                showTimePicker();
                break;
            case R.id.calendar_add_title:
                Intent addTitleIntent = new Intent(hostActivity, CalendarEditActivity.class);
                // The same string is the extra name that onActivityResult case 1 reads the new
                // title from.
                addTitleIntent.putExtra("calendar_activity_edit_type", "edit_type_title");
                if (!TextUtils.isEmpty(tv_calendar_add_title.getText().toString())) {
                    addTitleIntent.putExtra("calendar_activity_edit_content", tv_calendar_add_title.getText().toString());
                }
                startActivityForResult(addTitleIntent, 1);
                break;
            case R.id.calendar_add_desc:
                Intent addDescIntent = new Intent(hostActivity, CalendarEditActivity.class);
                addDescIntent.putExtra("calendar_activity_edit_type", "edit_type_content");
                if (!TextUtils.isEmpty(tv_calendar_add_desc.getText().toString())) {
                    addDescIntent.putExtra("calendar_activity_edit_content", tv_calendar_add_desc.getText().toString());
                }
                startActivityForResult(addDescIntent, 2);
                break;
            case R.id.calendar_add_remind:
                Intent addReimndIntent = new Intent(hostActivity, CalendarRemindActivity.class);
                // Sends the current reminder state so the remind screen can show it, and gets the
                // whole set back under the same keys with request code 3.
                addReimndIntent.putIntegerArrayListExtra("edit_class_list", remindClassIds);
                addReimndIntent.putIntegerArrayListExtra("edit_teacher_list", remindTeacherIds);
                addReimndIntent.putExtra("edit_remind_before_day", remindBeforeDay);
                addReimndIntent.putExtra("edit_remind_before_hour", remindTime);
                startActivityForResult(addReimndIntent, 3);
                break;
            case R.id.btn_calendar_add:
                if (isCreateMode) {
                    submitNewEvent();
                } else {
                    submitUpdateEvent();
                }
                break;
        }
    }

    /**
     * Builds a new picker on every open, so it always starts at the current time, not at the last
     * chosen date.
     */
    private void showTimePicker() {
        TimePickerBuilder pickerBuilder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String time = format.format(date).substring(0, 16);
                if (pickerTarget.equals("left_time")) {
                    //选择了开始时间
                    startDate = time;
                    StringBuffer sb = new StringBuffer();
                    sb.append(time.substring(2));
                    tv_left_date.setText(sb.toString());
                    // A start later than the current end clears the end label and disables
                    // submit, the same way a rejected end does.
                    long start0 = Long.parseLong(startDate.replace("-", "").replace(" ", "").replace(":", "").substring(0, 12));
                    long end0 = Long.parseLong(endDate.replace("-", "").replace(" ", "").replace(":", "").substring(0, 12));
                    // Equal times give 0 and are accepted. Choosing a new start never turns submit
                    // back on. Only a later valid end pick does.
                    if (end0 - start0 < 0) {
                        tv_right_date.setText("");
                        btn_calendar_add.setBackgroundColor(getResources().getColor(R.color.color_5a5a5a));
                        btn_calendar_add.setClickable(false);
                    }
                } else if (pickerTarget.equals("right_time")) {
                    //选择了结束时间
                    endDate = time;
                    // Compares in the same yyyyMMddHHmm form as the start branch.
                    long statr1 = Long.parseLong(startDate.replace("-", "").replace(" ", "").replace(":", "").substring(0, 12));
                    long end1 = Long.parseLong(endDate.replace("-", "").replace(" ", "").replace(":", "").substring(0, 12));
                    long dateDiff = end1 - statr1;
                    if (dateDiff < 0) {
                        tv_right_date.setText("");
                        btn_calendar_add.setBackgroundColor(getResources().getColor(R.color.color_5a5a5a));
                        btn_calendar_add.setClickable(false);
                    } else {
                        StringBuffer sb = new StringBuffer();
                        sb.append(time.substring(2));
                        tv_right_date.setText(sb.toString());
                        // An accepted end time turns submit on only if a title is already filled
                        // in.
                        if (!TextUtils.isEmpty(tv_calendar_add_title.getText().toString())) {
                            btn_calendar_add.setBackgroundColor(getResources().getColor(R.color.theme_color));
                            btn_calendar_add.setClickable(true);
                        }
                    }
                }
            }
        });
        // The flags stand for year, month, day, hour, minute and second, so seconds are hidden and
        // chosen times always end at whole minutes.
        pickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        pickerBuilder.setSubmitColor(R.color.white);
        pickerBuilder.setCancelColor(getResources().getColor(R.color.theme_color));
        // This later setSubmitColor call replaces the value set two lines above.
        pickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
        TimePickerView pvTime = pickerBuilder.build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
        // Closing the picker resets both time rows to their normal background, whichever side was
        // highlighted.
        pvTime.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                linear_left_selecttime.setBackgroundResource(R.drawable.ic_calendar_left_checkbox_normal);
                linear_right_selecttime.setBackgroundResource(R.drawable.ic_calendar_right_checkbox_normal);
            }
        });
    }

    /**
     * 删除事件
     */
    private void deleteEvent() {
        // Deletion is an HTTP GET on the event's delete path, built from the event id.
        String url = new StringBuffer().append(AppPaths.baseUrl).append("/api/calendarevent/event/").append(event.getId()).append("/delete/").toString();
        HttpClient.get(url, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String jsonString) {
                // A response without "status" yields null, which onSuccess treats as failure.
                // Gson's getAsString turns a numeric 1 into "1" as well, so both forms count as
                // success.
                JsonObject jInfo = new JsonParser().parse(jsonString).getAsJsonObject();
                if (jInfo.has("status")) {
                    return jInfo.get("status").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(Object object) {
                // Only status "1" triggers the refresh broadcast and closes the screen. Any other
                // status or a null result leaves the screen open with no message.
                if (object != null && object.equals("1")) {
//                    发送广播，刷新数据
                    Intent intent = new Intent("com.taidii.teacher.calendar_event_refresh");
                    hostActivity.sendBroadcast(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 创建事件
     */
    private void submitNewEvent() {
        // Creates the event with a JSON POST built from the current labels and the shared state
        // fields.
        StringBuffer url_Buffer = new StringBuffer();
        url_Buffer.append(AppPaths.baseUrl);
        url_Buffer.append("/api/calendarevent/event/");
        JsonObject jBody = new JsonObject();
        String title = tv_calendar_add_title.getText().toString();
        String desc = tv_calendar_add_desc.getText().toString();
        jBody.addProperty("title", title);
        jBody.addProperty("describe", desc);
        // Dates go out as "yyyy-MM-dd HH:mm" with a space, whether they came from the picker, the
        // initial current time or a converted server timestamp.
        jBody.addProperty("date_start", startDate);
        jBody.addProperty("date_end", endDate);
        jBody.addProperty("type", eventType);
        jBody.addProperty("remind_before", remindBeforeDay);
        jBody.addProperty("remind_time", remindTime);
        JsonArray jClass = new JsonArray();
        // Reminder ids are copied into JSON arrays in list order. Empty lists become empty arrays.
        for (Integer classId : remindClassIds) {
            jClass.add(classId);
        }
        jBody.add("remind_klass", jClass);
        JsonArray jTeacher = new JsonArray();
        for (Integer teaId : remindTeacherIds) {
            jTeacher.add(teaId);
        }
        jBody.add("remind_teachers", jTeacher);
        HttpClient.postJson(url_Buffer.toString(), jBody, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String jsonString) {
                JsonObject jInfo = new JsonParser().parse(jsonString).getAsJsonObject();
                if (jInfo.has("status")) {
                    return jInfo.get("status").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(Object object) {
                // Same success rule as deleteEvent: only status "1" broadcasts the refresh action
                // and closes the screen.
                if (object != null && object.equals("1")) {
//                    发送广播，刷新数据
                    Intent intent = new Intent("com.taidii.teacher.calendar_event_refresh");
                    hostActivity.sendBroadcast(intent);
                    finish();
                }
            }
        });
    }

    /**
     * 修改事件
     */
    private void submitUpdateEvent() {
        // Updates the event with a JSON PUT that carries the event's id as "pk" next to the edited
        // fields.
        StringBuffer url_Buffer = new StringBuffer();
        url_Buffer.append(AppPaths.baseUrl);
        url_Buffer.append("/api/calendarevent/event/update/");
        JsonObject jBody = new JsonObject();
        String title = tv_calendar_add_title.getText().toString();
        String desc = tv_calendar_add_desc.getText().toString();
        jBody.addProperty("pk", event.getId());
        jBody.addProperty("title", title);
        jBody.addProperty("describe", desc);
        // Cut to 16 characters, matching the "yyyy-MM-dd HH:mm" form used elsewhere.
        jBody.addProperty("date_start", startDate.substring(0, 16));
        jBody.addProperty("date_end", endDate.substring(0, 16));
        // The update keeps the event's own type id and ignores the eventType field, which only
        // create mode fills.
        jBody.addProperty("type", event.getType().getId());
        jBody.addProperty("remind_before", remindBeforeDay);
        jBody.addProperty("remind_time", remindTime);
        JsonArray jClass = new JsonArray();
        for (Integer classId : remindClassIds) {
            jClass.add(classId);
        }
        jBody.add("remind_klass", jClass);
        JsonArray jTeacher = new JsonArray();
        for (Integer teaId : remindTeacherIds) {
            jTeacher.add(teaId);
        }
        jBody.add("remind_teachers", jTeacher);
        HttpClient.putJson(url_Buffer.toString(), jBody, this, new HttpClient.ResponseCallback<Object>() {
            @Override
            public Object parseResponse(String jsonString) {
                JsonObject jInfo = new JsonParser().parse(jsonString).getAsJsonObject();
                if (jInfo.has("status")) {
                    return jInfo.get("status").getAsString();
                }
                return null;
            }

            @Override
            public void onSuccess(Object object) {
                // Same "1" status rule as the other two requests.
                if (object != null && object.equals("1")) {
//                    发送广播，刷新数据
                    Intent intent = new Intent("com.taidii.teacher.calendar_event_refresh");
                    hostActivity.sendBroadcast(intent);
                    finish();
                }
            }
        });
    }
}
