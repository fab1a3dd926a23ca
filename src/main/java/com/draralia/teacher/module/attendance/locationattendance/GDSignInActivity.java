/*
 * Sign-in screen built on CheckPermissionsActivity, so the parent's permission check runs on each
 * resume; when every permission is already granted, the check finishes this screen and opens
 * SignInActivity. onCreate sets the layout, binds the views and writes today's date and weekday.
 * The sign and refresh controls only show the shared loading dialog, and each call raises a
 * counter. mHandler rewrites the sign button with the current time and statusText when it receives
 * message 1.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GDSignInActivity extends CheckPermissionsActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.sign_date)
    TextView signDate;
    @BindView(R.id.sign_week)
    TextView signWeek;
    @BindView(R.id.date_sign_in)
    TextView dateSignIn;
    @BindView(R.id.date_sign_out)
    TextView dateSignOut;
    @BindView(R.id.sign_in)
    TextView signIn;
    @BindView(R.id.sign_in_info)
    TextView signInInfo;
    @BindView(R.id.sign_out)
    TextView signOut;
    @BindView(R.id.sign_out_info)
    TextView signOutInfo;
    @BindView(R.id.sign_btn)
    AppCompatButton signBtn;
    @BindView(R.id.sign_info)
    TextView signInfo;
    @BindView(R.id.sign_refresh)
    ImageView signRefresh;
    @BindView(R.id.time_line)
    LinearLayout timeLine;
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    protected Dialog loadingDialog;
    /**
     * The same pattern formats today's date in onCreate and parses it back in getWeekdayName, so
     * the round trip always matches.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Second line of the sign button text written by mHandler; it is empty unless something
     * assigns it.
     */
    private String statusText = "";
    @OnClick({R.id.sign_btn, R.id.sign_refresh})
    void click(View view) {
        // Both ids lead to the same action.
        switch (view.getId()) {
            case R.id.sign_btn:
                showLoading();
                break;
            case R.id.sign_refresh:
                showLoading();
                break;
        }
    }

    //将一个字符串日期转换为星期几
    public String getWeekdayName(String strTime) {
        // If parsing fails, the exception is printed and the calendar keeps the current time, so
        // today's weekday is returned.
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = sdf.parse(strTime);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // DAY_OF_WEEK is one of Calendar.SUNDAY through SATURDAY and all seven are tested, so
        // exactly one branch appends. For example, a date falling on a Friday returns the
        // attendance_sign_fri string.
        int dayNum = calendar.get(Calendar.DAY_OF_WEEK);// 获取指定日期为一周的第几天
        String week = "";
        if (dayNum == Calendar.SUNDAY) {
            week += getResources().getString(R.string.attendance_sign_sun);
        }
        if (dayNum == Calendar.MONDAY) {
            week += getResources().getString(R.string.attendance_sign_mon);
        }
        if (dayNum == Calendar.TUESDAY) {
            week += getResources().getString(R.string.attendance_sign_tues);
        }
        if (dayNum == Calendar.WEDNESDAY) {
            week += getResources().getString(R.string.attendance_sign_wed);
        }
        if (dayNum == Calendar.THURSDAY) {
            week += getResources().getString(R.string.attendance_sign_thur);
        }
        if (dayNum == Calendar.FRIDAY) {
            week += getResources().getString(R.string.attendance_sign_fri);
        }
        if (dayNum == Calendar.SATURDAY) {
            week += getResources().getString(R.string.attendance_sign_sat);
        }
        return week;
    }

    /**
     * 显示loading
     */
    protected synchronized void showLoading() {
        // The dialog is built once: its progress bar is tinted with base_color, and both cancel
        // flags are off, so neither Back nor an outside touch closes it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.loadingDialog);
            View view = LayoutInflater.from(this).inflate(R.layout.layout_loading_dialog, null);
            ProgressBar progressBar = view.findViewById(R.id.pb);
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_ATOP);
            loadingDialog.setContentView(view);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // A call while the dialog is already up does not show it twice but still raises
        // loadingCount.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // volatile together with the synchronized method means increments from separate threads
        // are not lost.
        loadingCount++;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first so the parent settles its permission list; the layout must be
        // set before ButterKnife.bind can find the views.
        setContentView(R.layout.activity_purpose_signin);
        ButterKnife.bind(this);

        try {
            // Both lines read the clock separately; the second formats again and passes the
            // "yyyy-MM-dd" text through getWeekdayName to get the weekday label.
            signDate.setText(sdf.format(new Date()));
            signWeek.setText(getWeekdayName(sdf.format(new Date())));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private  volatile  int loadingCount = 0;

    /**
     * A Handler made without a Looper argument uses the looper of the thread constructing the
     * activity, which is the main thread, so it may update signBtn.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 1 sets the button to the time as "HH:mm:ss", then a line break, then
                // statusText.
                case 1: {
                    CharSequence sysTimeStr = DateFormat.format("HH:mm:ss", System.currentTimeMillis());
                    signBtn.setText(sysTimeStr + "\n" + statusText);
                    break;
                }
            }
        }
    };
}
