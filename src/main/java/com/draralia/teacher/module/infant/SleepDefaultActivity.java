/*
 * Edits default sleep start and end times in HH:mm form that are kept in preferences. initViews
 * loads the stored values, falling back to 12:00 and 14:00, shows them, and makes the two time
 * rows open a picker with only hour and minute wheels. Each pick is checked against the other
 * row's displayed time, and a pick that breaks start-before-end clears its own field. The title
 * bar's save action writes both values back under the same keys and closes the screen, or shows a
 * prompt when either value is empty.
 */
package com.draralia.teacher.module.infant;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.view.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SleepDefaultActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.start_time)
    RelativeLayout rlStartTime;
    @BindView(R.id.start_sleeptime)
    TextView tvStartSleeptime;
    @BindView(R.id.end_time)
    RelativeLayout rlEndTime;
    @BindView(R.id.end_sleeptime)
    TextView tvEndSleeptime;
    /**
     * These hold the accepted times. A rejected pick sets them to "", which blocks saving until a
     * valid time is chosen.
     */
    private String startTime;
    private String endTime;

    public SleepDefaultActivity() {
        Calendar.getInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sleep_default;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTitle();
        initTime();
        setClick();
    }

    private void logMessage(String msg) {
        Log.e("sda", msg);
    }

    private void setClick() {
        rlStartTime.setOnClickListener(this);
        rlEndTime.setOnClickListener(this);
    }

    private void initTime() {
        // These keys must match the ones written by the save handler, or saved values would never
        // be read back.
        startTime = PreferenceFacade.getString("sleep_start_time", "12:00");
        endTime = PreferenceFacade.getString("sleep_end_time", "14:00");
        logMessage("xxx " + startTime);
        tvStartSleeptime.setText(startTime);
        tvEndSleeptime.setText(endTime);
    }

    private void initTitle() {
        titleBar.setLeftIconClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setRightTextColor(getResources().getColor(R.color.color_fe7853));
        titleBar.setRightText(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A value is empty only when a pick was rejected. Nothing is written in that case,
                // so the stored defaults keep their previous values.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    logMessage(startTime + "   " + endTime);
                    PreferenceFacade.putString("sleep_start_time", startTime);
                    PreferenceFacade.putString("sleep_end_time", endTime);
                    finish();
                } else {
                    Toast.makeText(SleepDefaultActivity.this, getString(R.string.please_set_time), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * which is 1 for the start row and 2 for the end row, as chosen in onClick. Any other value
     * makes the callback do nothing.
     */
    private void showTimePicker(final int which) {
        TimePickerBuilder pvTime = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                String time = format.format(date);
                if (1 == which) {
                    // Times are compared as numbers with the colon removed, which keeps HH:mm
                    // order. For example, 12:30 becomes 1230 and 14:00 becomes 1400, and 1400 -
                    // 1230 = 170 > 0, so that start is accepted. If the end text cannot be parsed,
                    // as with an empty field, the end counts as 0 and any start is cleared.
                    long startlong = Long.parseLong(time.replace(":", ""));
                    long endtlong = 0;
                    try {
                        endtlong = Long.parseLong(String.valueOf(tvEndSleeptime.getText()).replace(":", ""));
                    } catch (Exception e) {
                        endtlong = 0;
                    }
                    // Equal times give 0 and are rejected too, so the start must be strictly
                    // earlier than the end.
                    if (endtlong - startlong > 0) {
                        tvStartSleeptime.setText(time);
                        startTime = time;
                    } else {
                        tvStartSleeptime.setText("");
                        startTime = "";
                    }
                } else if (2 == which) {
                    long startlong = 0;
                    long endtlong = 0;
                    try {
                        // An empty or unparsable start counts as 0, so any end later than 00:00 is
                        // accepted. An end of 00:00 gives 0 - 0 = 0 and is cleared.
                        startlong = Long.parseLong(String.valueOf(tvStartSleeptime.getText()).replace(":", ""));
                    } catch (Exception e) {
                        startlong = 0;
                    }
                    endtlong = Long.parseLong(time.replace(":", ""));
                    if (endtlong - startlong > 0) {
                        tvEndSleeptime.setText(time);
                        endTime = time;
                    } else {
                        tvEndSleeptime.setText("");
                        endTime = "";
                    }
                }
            }
        });
        pvTime.setType(addTime());
        pvTime.setSubmitColor(R.color.infant_food);
        pvTime.setCancelColor(R.color.infant_food);
        TimePickerView pickerView = pvTime.build();
        // The wheels open at the current clock time, not at the value already shown in the row.
        pickerView.setDate(Calendar.getInstance());
        pickerView.show();
    }

    // only hour and minute wheels are shown
    private boolean[] addTime() {
        boolean[] dayS = {false, false, false, true, true, false};
        return dayS;
    }

    @Override
    public void onClick(View view) {
        // Only the two time rows are registered with this listener, in setClick.
        switch (view.getId()) {
            case R.id.start_time:
                showTimePicker(1);
                break;
            case R.id.end_time:
                showTimePicker(2);
                break;
        }
    }
}
