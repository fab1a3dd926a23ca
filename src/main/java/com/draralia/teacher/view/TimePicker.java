/*
 * Controller for an attendance sign-in panel inside a view passed in by the caller. It binds hour,
 * minute and temperature wheels, OK, cancel, current-time and random-time buttons, and a list of
 * parents. The constructor finds all views and then sets the wheels to the current time. Callers
 * read the result through getTime, getTempValue and getSelectedParent. Tapping a parent row
 * selects it, and tapping the same row again clears the selection. The click setters return this
 * so they can be chained.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.Parent;
import com.draralia.teacher.module.attendance.adapter.NumberRangeWheelAdapter;
import com.draralia.teacher.module.attendance.adapter.ParentsAdapter;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.view.wheel.NumberWheelAdapter;
import com.draralia.teacher.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimePicker {
    /**
     * Written by resetTime and getTime; getTime reads them back from the wheels, so they only hold
     * the last read or reset.
     */
    int hour;
    int minute;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private WheelView tempWheel;
    private Button okButton;
    private Button cancelButton;
    private TextView titleText;
    private TextView hourText;
    private TextView minText;
    private TextView tempText;
    private TextView currentTimeText,randomTimeText;
    private TextView tempValueText;

    private RelativeLayout timePickLayout;
    private RecyclerView parentsRecycler;
    private ParentsAdapter parentsAdapter;
    /**
     * -1 means no parent is selected; the row click handler and setParents both change this value.
     */
    private int selectedIndex = -1;

    /**
     * The same list instance is handed to ParentsAdapter, so setParents edits it in place instead
     * of replacing it.
     */
    private ArrayList<Parent> parents = new ArrayList<>();

    private View v;
    private Calendar c;
    private Context context;

    public TimePicker(Context context, View view) {
        super();
        this.context = context;
        this.v = view;
        // initViews must run first, because resetTime uses the Calendar and wheels it creates.
        initViews();
        resetTime();
    }

    private void updateListHeight() {
        // Allows one dp45 row per parent, capped at two rows. For example, 1 parent gives 1 row, 3
        // parents give 2 rows (the list scrolls), and 0 parents give height 0.
        int maxHeight = 0;
        if (parents.size() != 0) {
            for (Parent parent : parents) {
                maxHeight += context.getResources().getDimensionPixelSize(R.dimen.dp45);
            }
        }
        parentsRecycler.getLayoutParams().height = Math.min(context.getResources()
                .getDimensionPixelSize(R.dimen.dp45) * 2, maxHeight);
        parentsRecycler.requestLayout();
    }

    // 初始化视图view
    private void initViews() {

        hourText = (TextView) v.findViewById(R.id.tvHour);
        minText = (TextView) v.findViewById(R.id.tvMin);

        c = Calendar.getInstance();
        int curHour = c.get(Calendar.HOUR_OF_DAY);
        int curMin = c.get(Calendar.MINUTE);

        titleText = (TextView) v.findViewById(R.id.tv_title);

        hourWheel = (WheelView) v.findViewById(R.id.hourwheel);
        minuteWheel = (WheelView) v.findViewById(R.id.minutewheel);
        tempWheel = (WheelView) v.findViewById(R.id.tempwheel);
        tempText =  v.findViewById(R.id.tvTemp);
        randomTimeText =  v.findViewById(R.id.random_time);
        currentTimeText =  v.findViewById(R.id.current_time);
        tempWheel.setTextSize(NetworkUtils.sp2px(14.0F));

        tempValueText = v.findViewById(R.id.tvTempValue);
        // Temperature wheel covering 35.0 to 42.0 in degrees Celsius; its current value is read as
        // a string by getTempValue.
        tempWheel.setAdapter(new NumberRangeWheelAdapter(35.0, 42.0));
        tempWheel.setCyclic(true);
        tempWheel.setLabel("℃");
        tempWheel.setValueTextColor(context.getResources().getColor(R.color.black));
        tempWheel.setInterpolator(new AnticipateOvershootInterpolator());
        tempWheel.setCurrentValueBG(R.drawable.attendance_bg);

        okButton = (Button) v.findViewById(R.id.b_ok);
        cancelButton = (Button) v.findViewById(R.id.b_cancel);

        // Because the range starts at 0, resetTime and getTime treat the wheel's item index as the
        // hour itself. The minute wheel does the same.
        hourWheel.setAdapter(new NumberWheelAdapter(0, 23));
        hourWheel.setCyclic(true);
        hourWheel.setLabel(context.getString(R.string.label_hour));
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.setCurrentValueBG(R.drawable.hour_min_bg);

        timePickLayout = (RelativeLayout) v.findViewById(R.id.rl_time_pick);

        minuteWheel.setAdapter(new NumberWheelAdapter(0, 59));
        minuteWheel.setCyclic(true);
        minuteWheel.setLabel(context.getString(R.string.label_minute));
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.setCurrentValueBG(R.drawable.hour_min_bg);

        parentsRecycler = v.findViewById(R.id.rv_parents);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        parentsAdapter = new ParentsAdapter(context, parents);
        parentsRecycler.setLayoutManager(layoutManager);
        parentsRecycler.setAdapter(parentsAdapter);
        // Unchecks every row, then toggles the tapped one. With selectedIndex 1, tapping row 1
        // clears the selection to -1, while tapping row 2 checks row 2 and stores 2.
        parentsAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                for (Parent parent : parents) {
                    parent.setChecked(false);
                }
                if (selectedIndex != pos) {
                    parents.get(pos).setChecked(true);
                    selectedIndex = pos;
                } else {
                    selectedIndex = -1;
                }
                parentsAdapter.notifyDataSetChanged();
            }
        });
    }

    public Parent getSelectedParent() {
        // Returns null when nothing is selected. The isEmpty check covers setParents leaving index
        // 0 after an empty list is passed in.
        if (selectedIndex >= 0 && !parents.isEmpty())
            return parents.get(selectedIndex);
        return null;
    }

    public String getTempValue(){
        return tempWheel.getCurrentItemValue();
    }

    /**
     * Reads both wheels and zero-pads them into HH:mm:00. For example, hour 9 and minute 5 give
     * "09:05:00", and seconds are always 00.
     */
    public String getTime() {
        hour = hourWheel.getCurrentItem();
        minute = minuteWheel.getCurrentItem();
        StringBuilder sb = new StringBuilder();
        sb.append(hour < 10 ? "0"+hour: hour).append(":").append(minute < 10? "0"+minute: minute).append(":00");
        return sb.toString();
    }

    public void resetTime() {
        // Refreshes the shared Calendar to now before reading it, since the instance was created
        // once in initViews.
        c.setTime(new Date());
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        hourWheel.setCurrentItem(hour);
        minuteWheel.setCurrentItem(minute);



        hourWheel.setValueTextColor(Color.BLACK);
        minuteWheel.setValueTextColor(Color.BLACK);
    }

    public void randomizeTime() {
        // Truncating Math.random() × 23 gives hours 0 to 22, and × 60 gives minutes 0 to 59. The
        // hour and minute fields are left unchanged; getTime reads the wheels.
        hourWheel.setCurrentItem((int)(Math.random() * 23));
        minuteWheel.setCurrentItem((int)(Math.random() * 60));
        hourWheel.setValueTextColor(Color.BLACK);
        minuteWheel.setValueTextColor(Color.BLACK);
    }

    public void highlightTime(int state) {

        // Any non-zero state highlights the current-time label.
        if (state == 0) { //0是随机  1是当前
            randomTimeText.setBackgroundResource(R.drawable.bg_sign_time);
            randomTimeText.setTextColor(0xffff7655);
            currentTimeText.setBackgroundResource(R.drawable.bg_sign_time_normal);
            currentTimeText.setTextColor(0xff999999);
        } else {
            currentTimeText.setBackgroundResource(R.drawable.bg_sign_time);
            currentTimeText.setTextColor(0xffff7655);
            randomTimeText.setBackgroundResource(R.drawable.bg_sign_time_normal);
            randomTimeText.setTextColor(0xff999999);
        }
    }

    /**
     * Each listener setter skips a view the layout did not provide and returns this for chaining.
     */
    public TimePicker setCurrentTimeClickListener(View.OnClickListener l) {
        if (currentTimeText != null) {
            currentTimeText.setOnClickListener(l);
        }
        return this;
    }

    public TimePicker setCancelClickListener(View.OnClickListener l) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(l);
        }
        return this;
    }
    public TimePicker setOkClickListener(View.OnClickListener l) {
        if (okButton != null) {
            okButton.setOnClickListener(l);
        }
        return this;
    }
    public TimePicker setRandomTimeClickListener(View.OnClickListener l) {
        if (randomTimeText != null) {
            randomTimeText.setOnClickListener(l);
        }
        return this;
    }

    public void setParents(ArrayList<Parent> parents) {
        // Resets selectedIndex to 0 without checking any parent. getSelectedParent then returns
        // the first parent until a row is tapped.
        selectedIndex = 0;
        this.parents.clear();
        // Copies the entries into the adapter's list, so later changes to the caller's list are
        // not shown.
        this.parents.addAll(parents);
        // Resizes before notifying the adapter, so the list gets its new height and rows in the
        // same layout pass.
        updateListHeight();
        parentsAdapter.notifyDataSetChanged();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Overrides the black text color that resetTime and randomizeTime set, until one of them runs
     * again.
     */
    public void setTextColor(int color) {
        hourWheel.setValueTextColor(color);
        minuteWheel.setValueTextColor(color);
    }
}
