/*
 * Shows today's attendance: on start it fills in the date and weekday, gets the device's last
 * known location and uses those coordinates to fetch the punch overview, which fills the sign-in
 * and sign-out timeline and sets up the punch button. A tap on the button or on the refresh icon
 * asks for the location again. The punchMode flag set by that tap decides in handleLocation
 * whether the coordinates go to submitPunch or to loadOverview. A finished punch clicks refresh in
 * code, which reloads the overview. The overview writes attendanceType and buttonLabel. The punch
 * request reads attendanceType, and a one-second TickThread reads buttonLabel through tickHandler.
 * A counter pairs showLoading with hideLoading so that one loading dialog stays up while requests
 * are pending.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.collection.ArrayMap;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.atten.PurchaseSubmitModel;
import com.draralia.teacher.model.atten.SignInfo;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SignInActivity extends Activity{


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
     * Formats and parses the day shown in signDate; getWeekday parses the same text back with it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Joins the signDate text with an HH:mm:ss time to get epoch millis, which the deadline and
     * punch comparisons use.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * 签到标记
     */
    private boolean punchMode;

    /**
     * Set on each overview load from the schedule time plus seconds; sign-in gets ":59" and
     * sign-out gets ":00".
     */
    private String signInDeadline = "";
    private String signOutDeadline = "";

    /**
     * button文字标签
     */
    private String buttonLabel = "";
    /**
     * 考勤方式  0为入则，1为出勤
     */
    private int attendanceType = -1;

    /**
     * Created during field setup on the main thread, so the no-argument Handler uses the main
     * looper and may touch signBtn; only what == 1 is acted on.
     */
    private Handler tickHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // The button shows the current device time on the first line and the label chosen
                // by the last overview on the second, e.g. "14:05:09" above the label text.
                CharSequence cs = DateFormat.format("HH:mm:ss", System.currentTimeMillis());
                signBtn.setText(cs + "\n" + buttonLabel);
            }
        }
    };

    /**
     * 位置管理器
     */
    private FusedLocationProviderClient locationClient;
    /**
     * Epoch millis of today's deadlines; they stay 0 until an overview response parses a schedule
     * time.
     */
    private long signOutMillis = 0;
    private long signInMillis = 0;
    /**
     * Uses only the last known location, not a fresh fix; if that is null, nothing follows, so no
     * dialog is shown and no request is sent.
     */
    private void requestLocation() {
        locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // Got last known location. In some rare situations this can be null.
                if (location != null) {
                    double latitude = location.getLatitude();// 纬度
                    double longitude = location.getLongitude(); // 经度
                    handleLocation(location);
                }
            }
        });


    }

    private void submitPunch(double longitude, double latitude) {
        String uri = AppPaths.baseUrl + "/api/attendance/punch/";
        JsonObject params = new JsonObject();
        // The date is the one written into signDate in onCreate, not re-read from the clock.
        params.addProperty("date", signDate.getText().toString().trim());
        // recorded_on is the device clock at submit time, as HH:mm:ss.
        params.addProperty("recorded_on", DateFormat.format("HH:mm:ss", System.currentTimeMillis()).toString());
        // 0 means sign-in and 1 means sign-out, as set by the last overview; it stays -1 if no
        // overview has set it.
        params.addProperty("attendance_type", attendanceType);
        params.addProperty("longitude", longitude);
        params.addProperty("latitude", latitude);

        HttpClient.postJson(uri, params, this, new HttpClient.ResponseCallback<PurchaseSubmitModel>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Lowers the loading counter that handleLocation raised before this request.
                hideLoading();
            }

            @Override
            public void onError(int status, String msg, String msgDetail) {
                super.onError(status, msg, msgDetail);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public PurchaseSubmitModel parseResponse(String result) {
                PurchaseSubmitModel model = JsonUtils.fromJsonString(result, PurchaseSubmitModel.class);
                return model;
            }

            @Override
            public void onSuccess(PurchaseSubmitModel result) {
                // Only status 1 counts as success; a null parse result or any other status shows
                // the failure toast.
                if (result != null && result.getStatus() == 1) {
                    Toast.makeText(SignInActivity.this,getResources().getString(R.string.attendance_sign_success),Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(SignInActivity.this,getResources().getString(R.string.attendance_sign_fail),Toast.LENGTH_SHORT).show();
                }
                // Goes through click with punchMode false, which fetches the location again and
                // reloads the overview so the timeline shows the new punch.
                signRefresh.performClick();
            }
        });
    }
    private void loadOverview(double longitude, double latitude) {
        ArrayMap<String,String> params = new ArrayMap<>();
        params.put("date", signDate.getText().toString().trim());
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));


        ArrayMap<String,String> headers = new ArrayMap<>();
        // If the cookie lookup throws, the headers stay empty and the request is still sent.
        try {
            headers.put("Cookie",HttpClient.getCookie(this,AppPaths.baseUrl+"/api/attendance/punch_overview/"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpClient.get("/api/attendance/punch_overview/", headers, params, this, new HttpClient.ResponseCallback<SignInfo>() {

            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int status, String msg, String msgDetail) {
                super.onError(status, msg, msgDetail);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public SignInfo parseResponse(String result) {
                SignInfo model = JsonUtils.fromJsonString(result, SignInfo.class);
                return model;
            }

            @Override
            public void onSuccess(SignInfo model) {
                // With no model or no data, the screen is left as it was.
                if (model != null && model.getData() != null) {
                    timeLine.setVisibility(View.VISIBLE);
                    // Sign-out is handled before sign-in because the sign-in branch below compares
                    // the current time with signOutMillis; with no sign_out entry, signOutMillis
                    // keeps its old value (0 on first load), so the sign-out label shows as
                    // normal.
                    if (model.getData().getSign_out() != null) {
                        dateSignOut.setText(model.getData().getSign_out().getSchedule_time() + getResources().getString(R.string.attendance_sign_out_work));
                        // Example: schedule "18:00" becomes "18:00:00", so a punch at 17:59:59
                        // counts as leaving early.
                        signOutDeadline = model.getData().getSign_out().getSchedule_time()+":00";
                        try {
                            // On a parse failure, signOutMillis keeps its previous value.
                            signOutMillis = dateTimeFormat.parse(signDate.getText().toString().trim()+" "+signOutDeadline).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        if(!TextUtils.isEmpty(model.getData().getSign_out().getPunch_time())){
                            signOut.setText(model.getData().getSign_out().getPunch_time());
                            long sign = 0;
                            try {
                                // The punch time must be HH:mm:ss to parse; on failure sign stays
                                // 0.
                                sign = dateTimeFormat.parse(signDate.getText().toString().trim()+" "+signOut.getText().toString().trim()).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // A punch at or after the deadline counts as normal, in grey; an
                            // earlier one gets the early-leave text in the theme colour. The
                            // upload type is appended in both cases.
                            if(sign>= signOutMillis) {
                                signOutInfo.setTextColor(getResources().getColor(R.color.color_999999));
                                signOutInfo.setText(getResources().getString(R.string.attendance_normal)+" "+model.getData().getSign_out().getUpload_type());
                            }else{
                                signOutInfo.setTextColor(getResources().getColor(R.color.theme_color));
                                signOutInfo.setText(getResources().getString(R.string.attendance_pre_back)+" "+model.getData().getSign_out().getUpload_type());
                            }
                        }
                    }

                    if (model.getData().getSign_in() != null) {
                        dateSignIn.setText(model.getData().getSign_in().getSchedule_time() + getResources().getString(R.string.attendance_sign_in_work));
                        // Example: schedule "09:00" becomes "09:00:59", so the whole minute counts
                        // as on time: 09:00:45 is normal and 09:01:00 is late.
                        signInDeadline = model.getData().getSign_in().getSchedule_time()+":59";
                        try {
                            signInMillis = dateTimeFormat.parse(signDate.getText().toString().trim()+" "+signInDeadline).getTime();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if(!TextUtils.isEmpty(model.getData().getSign_in().getPunch_time())){
                            signIn.setText(model.getData().getSign_in().getPunch_time());

                            long sign = 0;
                            try {
                                sign = dateTimeFormat.parse(signDate.getText().toString().trim()+" "+signIn.getText().toString().trim()).getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // A punch at or before the deadline counts as normal; if the punch
                            // time failed to parse, sign is 0 and also counts as normal.
                            if(sign<=signInMillis) {
                                signInInfo.setTextColor(getResources().getColor(R.color.color_999999));
                                signInInfo.setText(getResources().getString(R.string.attendance_normal)+" "+model.getData().getSign_in().getUpload_type());
                            }else{
                                signInInfo.setTextColor(getResources().getColor(R.color.theme_color));
                                signInInfo.setText(getResources().getString(R.string.attendance_later)+" "+model.getData().getSign_in().getUpload_type());
                            }

                            // 可以签到
                            signBtn.setVisibility(View.VISIBLE);
                            signInfo.setVisibility(View.VISIBLE);
                            signRefresh.setVisibility(View.VISIBLE);
                            // Sign-in is already recorded, so the next punch is a sign-out (type
                            // 1); the server's can_punch flag decides whether the button is
                            // enabled and whether the inner or outer text is shown.
                            if(model.getData().isCan_punch()){
                                signBtn.setEnabled(true);
                                attendanceType = 1;
                                // 早于下班时间为早退
                                if(System.currentTimeMillis() < signOutMillis){
                                    buttonLabel = getResources().getString(R.string.attendance_pre_back);
                                    startTick();
                                    signBtn.setBackgroundResource(R.drawable.attenance_circle_cheng);
                                }else{
                                    buttonLabel = getResources().getString(R.string.attendance_out_work);
                                    startTick();
                                    signBtn.setBackgroundResource(R.drawable.attenance_circle_green);
                                }
                                signInfo.setText(getResources().getString(R.string.attendance_inner));
                            }else{
                                // When disabled, the type, label and clock are still set so the
                                // grey button keeps showing the time.
                                attendanceType = 1;
                                signBtn.setEnabled(false);
                                buttonLabel = getResources().getString(R.string.attendance_out_work);
                                startTick();
                                signBtn.setBackgroundResource(R.drawable.attenance_circle_grey);
                                signInfo.setText(getResources().getString(R.string.attendance_outer));
                            }
                        }else{
                            //未提交签到
                            // 可以签到
                            signBtn.setVisibility(View.VISIBLE);
                            signInfo.setVisibility(View.VISIBLE);
                            signRefresh.setVisibility(View.VISIBLE);
                            // No sign-in punch yet, so the next punch is a sign-in (type 0).
                            if(model.getData().isCan_punch()){
                                signBtn.setEnabled(true);
                                attendanceType = 0;
                                // 晚于上班时间为迟到
                                if(System.currentTimeMillis() > signInMillis){
                                    buttonLabel = getResources().getString(R.string.attendance_later);
                                    startTick();
                                    signBtn.setBackgroundResource(R.drawable.attenance_circle_cheng);
                                }else{
                                    buttonLabel = getResources().getString(R.string.attendance_in_work);
                                    startTick();
                                    signBtn.setBackgroundResource(R.drawable.attenance_circle_green);
                                }
                                signInfo.setText(getResources().getString(R.string.attendance_inner));
                            }else{
                                attendanceType = 0;
                                signBtn.setEnabled(false);
                                buttonLabel = getResources().getString(R.string.attendance_in_work);
                                startTick();
                                signBtn.setBackgroundResource(R.drawable.attenance_circle_grey);
                                signInfo.setText(getResources().getString(R.string.attendance_outer));
                            }

                        }
                    }


                }

            }
        });
    }


    /**
     * The one running TickThread; every overview load reuses it, and onDestroy stops it.
     */
    private TickThread tickThread;

    /**
     * Only the first call starts a thread; later overview loads just change buttonLabel, and the
     * running thread picks it up on its next tick.
     */
    private void startTick() {
        if (tickThread == null) {
            tickThread = new TickThread();
            tickThread.start();
        }
    }

    /**
     * Sends what=1 to tickHandler about once a second to refresh the clock on the button, until
     * interrupted.
     */
    class TickThread extends Thread {
        @Override
        public void run() {
            // An interrupt during sleep ends the loop through the catch; an interrupt between
            // sleeps is caught by isInterrupted.
            while (!isInterrupted()) {
                try {
                    Thread.sleep(1000);
                    // A new Message is made for each tick because a message can't be sent again
                    // while it is still queued.
                    Message msg = new Message();
                    msg.what = 1;
                    tickHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /**
     * Created on the first showLoading and reused after that.
     */
    protected Dialog loadingDialog;
    /**
     * Lowers the counter by one without forcing it.
     */
    protected void hideLoading() {
        releaseLoading(false);
    }

    /**
     * Counts showLoading calls not yet matched by a release; both methods are synchronized around
     * it.
     */
    private volatile int pendingRequests = 0;

    /**
     * 减少未完成请求数，归零时关闭加载框
     * @param isForce 为true时先清零计数
     */
    protected synchronized void releaseLoading(boolean isForce) {
        try {
            if (isForce) {
                pendingRequests = 0;
            }
            // Example: two shows leave 2; the first release leaves 1 and the dialog stays, the
            // second leaves 0 and cancels it. With isForce, the counter ends at -1 and the dialog
            // is cancelled whatever was pending.
            pendingRequests--;
            if (loadingDialog != null && pendingRequests <= 0) {
                loadingDialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purpose_signin);
        ButterKnife.bind(this);

        try {
            // The day is taken once here; the weekday is worked out from the same formatted
            // string.
            signDate.setText(dateFormat.format(new Date()));
            signWeek.setText(getWeekday(dateFormat.format(new Date())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 初始化定位场景
         */
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        // punchMode is still false, so the first location leads to an overview load.
        requestLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tickThread != null) {
            tickThread.interrupt();
        }
        tickHandler.removeCallbacksAndMessages(null);
        if(locationClient != null){
            locationClient.flushLocations();
        }
    }

    /**
     * If parsing fails, the Calendar keeps the current time, so today's weekday is returned;
     * DAY_OF_WEEK is always 1 to 7, so exactly one branch adds a string.
     */
    public String getWeekday(String sdate) {
        // 再转换为时间
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(dateFormat.parse(sdate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // DAY_OF_WEEK 的范围 1~7
        // 1=星期日 7=星期六，其他类推
        String weekDay = "";
        int i = c.get(Calendar.DAY_OF_WEEK);
        if (i == Calendar.SUNDAY) {
            weekDay = weekDay + getResources().getString(R.string.attendance_sign_sun);
        }

        if (i == Calendar.MONDAY) {
            weekDay = weekDay + getResources().getString(R.string.attendance_sign_mon);
        }

        if (i == Calendar.TUESDAY) {
            weekDay = weekDay + getResources().getString(R.string.attendance_sign_tues);
        }
        if (i == Calendar.WEDNESDAY) {
            weekDay = weekDay + getResources().getString(R.string.attendance_sign_wed);
        }
        if (i == Calendar.THURSDAY) {
            weekDay = weekDay + getResources().getString(R.string.attendance_sign_thur);
        }
        if (i == Calendar.FRIDAY) {
            weekDay = weekDay + getResources().getString(R.string.attendance_sign_fri);
        }
        if (i == Calendar.SATURDAY) {
            weekDay = weekDay + getResources().getString(R.string.attendance_sign_sat);
        }
        return weekDay;
    }


    /**
     * punchMode is read here, when the location callback runs, so it reflects the latest click;
     * showLoading runs before the request, whose onFinish calls hideLoading.
     */
    public void handleLocation(Location nLoc) {
        if (nLoc != null) {
            double latitude = nLoc.getLatitude();// 纬度
            double longitude = nLoc.getLongitude(); // 经度
            showLoading();
            if (punchMode) {
                submitPunch(longitude, latitude);
            } else {
                loadOverview(longitude, latitude);
            }
        } else {
            hideLoading();
        }
    }


    /**
     * The dialog can't be cancelled by back or an outside touch while a request is pending; the
     * counter rises on every call, even when the dialog is already showing, so each show needs its
     * own release.
     */
    protected synchronized void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.loadingDialog);
            LayoutInflater inflater = LayoutInflater.from(this);
            View loadingView = inflater.inflate(R.layout.layout_loading_dialog, null);

            ProgressBar progressBar = loadingView.findViewById(R.id.pb);
            // Tints the indeterminate spinner with base_color.
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.base_color), PorterDuff.Mode.SRC_ATOP);


            loadingDialog.setContentView(loadingView);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        pendingRequests++;
    }


    /**
     * 点击事件
     * @param view
     */
    @OnClick
    void click(View view) {
        // The @OnClick here names no ids; the binding class routes clicks from sign_btn and
        // sign_refresh to this method.
        switch (view.getId()) {
            case R.id.sign_btn:
                if(locationClient != null){
                    // The flag is set before the asynchronous location request because
                    // handleLocation reads it only when the location arrives.
                    punchMode = true;
                    requestLocation();
                }

                break;
            case R.id.sign_refresh:
                if(locationClient != null){
                    punchMode = false;
                    requestLocation();
                }
                break;
        }
    }

}
