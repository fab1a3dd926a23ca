/*
 * Runs a camera preview that decodes QR codes and, in attendance mode, turns the decoded text into
 * a check-in request. onResume opens the camera at once or waits for surfaceCreated, and
 * initCamera then creates the decode handler; onPause quits that handler and nulls it, so each
 * resume starts a fresh one. handleDecode parses the text as an AttQrCode and uses the isStaff
 * extra to choose postStaffAttendance or handleAttendanceCode, and the latter posts through
 * submitHealthRecord and submitRecords. Attendance outcomes end in a toast and finish(), while
 * payment mode only sets up the title and viewfinder.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.atten.PurchaseSubmitModel;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.model.teacherdevelop.AttQrCode;
import com.draralia.teacher.model.teacherdevelop.OrderItem;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.client.android.decoding.CaptureActivityHandler;
import com.google.zxing.client.android.decoding.InactivityTimer;
import com.google.zxing.client.android.decoding.ViewfinderView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Vector;

/**
 * Scans QR codes for attendance check-in and payment.
 */
public final class ScanQRCodeActivity extends BaseActivity implements SurfaceHolder.Callback {

    private static final String TAG = ScanQRCodeActivity.class.getSimpleName();
    @BindView(R.id.t_service)
    CustomerTextView mServiceTitle;
    /**
     * Decode handler, null while paused or before the camera opens, so every use of it is
     * null-checked.
     */
    private CaptureActivityHandler decodeHandler;
    private ViewfinderView viewfinderView;
    /**
     * True between surfaceCreated and surfaceDestroyed; it decides whether onResume can open the
     * camera at once or must wait for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Passed to the decode handler when it is created; onResume sets this and characterSet to
     * null.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private boolean shouldVibrate;
    /**
     * Read from the isAtt extra; handleDecode acts on a result only when this is true.
     */
    private Boolean isAttendance;
    private Dialog attendanceDialog;
    private Dialog staffDialog;
    private String paymentType;
    private OrderItem orderItem;
    private Context context;
    private boolean isPayMode;

    static {
        EnumSet.of(ResultMetadataType.ISSUE_NUMBER, ResultMetadataType.SUGGESTED_PRICE, ResultMetadataType.ERROR_CORRECTION_LEVEL, ResultMetadataType.POSSIBLE_COUNTRY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_qrcode;
    }

    /**
     * Accepts the code only when the current time is after code.getTime() and less than 303000
     * later, in currentTimeMillis units. With getTime() = T, a time of T + 300000 passes, while T
     * + 303000 or any time up to T counts as expired. The local isPayMode holds that expired flag
     * and shadows the field. An expired code shows the timeout toast and finishes; a valid one
     * posts the code's sign for the current user.
     */
    private void handleAttendanceCode(AttQrCode code) {
        UserBean currentUser = GlobalData.currentUser;
        Date attendanceTime = new Date();
        long currentTimestamp = System.currentTimeMillis();
        boolean isPayMode = !(currentTimestamp > code.getTime() && currentTimestamp - code.getTime() < 303000);
        if (isPayMode) {
            Toast.makeText(this, getString(R.string.attendance_code_timeout), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Log.e(TAG, "staff " + code.getSign());
            submitHealthRecord(code.getSign(), currentUser.getUserId(), attendanceTime);
        }
        // Asks the decode handler to restart the preview after 1000 ms, if the handler still
        // exists.
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        }
    }

    /**
     * Initialize the camera.
     *
     * @param surfaceHolder
     *            The surfaceHolder which will hold the camera.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Opening the driver can throw IOException or RuntimeException. Either way the method
        // returns without a decode handler, so no decoding starts during this resume.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // onPause nulls the handler, so each resume builds a new one here.
        if (decodeHandler == null) {
            decodeHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    private void vibrate() {

        // onResume sets shouldVibrate to true; each decoded code then vibrates for 200 ms.
        if (shouldVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    @Override
    protected void initViews() {
        // The isAtt extra picks the mode. Its default of false means payment mode, which reads
        // orderVo and payment_type from the extras and sets the title through initTitle. Both
        // branches look up viewfinderView, which drawViewfinder needs.
        isAttendance = getIntent().getBooleanExtra("isAtt", false);
        if (isAttendance) {
            mServiceTitle.setText(R.string.attendance_code);
            viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                orderItem = (OrderItem) bundle.getSerializable("orderVo");
                paymentType = bundle.getString("payment_type");
                if (orderItem != null) {
                    orderItem.getId();
                }
            }
            initTitle();
        }
    }

    /**
     * 提交教职工签到
     */
    private void postStaffAttendance(String courseId, String slotId) {
        // The body holds sign_in "1", the course and slot ids from the scanned code, and today's
        // date as yyyy-MM-dd in the default time zone.
        JsonObject defaultBooking = new JsonObject();
        defaultBooking.addProperty("sign_in", "1");
        defaultBooking.addProperty("course_id", courseId);
        defaultBooking.addProperty("slot_id", slotId);
        Date currentDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        defaultBooking.addProperty("date", dateFormat.format(currentDate));
        HttpClient.postJson("/api/staffdevelopment/teacher_attendance/update_attendance/", defaultBooking, this, new HttpClient.ResponseCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public String parseResponse(String s) {
                Log.e(TAG, "post Staff " + s);
                // Only a body whose status is 1 counts as success. Every other body, and every
                // transport error, ends as a failure.
                PurchaseSubmitModel result = JsonUtils.fromJsonString(s, PurchaseSubmitModel.class);
                if (result != null && result.getStatus() == 1) {
                    Log.e(TAG, "post Staff Att suc");
                    showResultAndFinish(true);
                } else {
                    Log.e(TAG, "post Staff Att failed");
                    showResultAndFinish(false);
                }
                return null;
            }

            // Left empty because parseResponse already reports the outcome and returns null.
            @Override
            public void onSuccess(String output) {
            }

            @Override
            public void onError(int errorCode, String errorMsg, String url) {
                Log.e(TAG, "post Staff Att error " + errorMsg + " *** url " + url);
                showResultAndFinish(false);
            }
        });
        if (decodeHandler != null) {
            decodeHandler.sendEmptyMessageDelayed(R.id.restart_preview, 1000);
        }
    }

    /**
     * Posts the toast through runOnUiThread on context, so callbacks off the UI thread can use
     * this method. finish() runs on the calling thread straight away and does not wait for the
     * posted toast.
     */
    private void showResultAndFinish(final boolean b) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text2 = "";
                if (b) {
                    text2 = getString(R.string.attendance_code_suc);

                } else {
                    text2 = getString(R.string.attendance_code_failed);
                }
                Toast.makeText(context, text2, Toast.LENGTH_SHORT).show();
            }
        });
        finish();
    }

    /**
     * Forwards to viewfinderView, which initViews sets in both modes; a call made before initViews
     * would hit a null view.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public Handler getDecodeHandler() {
        return decodeHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Resets the inactivity timer and vibrates for every decoded code, but only attendance mode
     * goes on to parse it. Text that Gson cannot parse leaves baseResult null, which ends in a
     * failure toast. The isStaff extra, default false, sends staff codes to postStaffAttendance
     * with the course and slot ids and all other codes to handleAttendanceCode.
     */
    public void handleDecode(Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        vibrate();
        if (isAttendance) {
            Log.e(TAG, rawResult.getText());
            AttQrCode baseResult = null;
            Gson gson = new Gson();
            try {
                baseResult = gson.fromJson(rawResult.getText().trim(), AttQrCode.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean staff = getIntent().getBooleanExtra("isStaff", false);
            if (staff) {
                if (baseResult != null) {
                    postStaffAttendance(baseResult.getCourse_id(), baseResult.getSlot_id());
                } else {
                    showResultAndFinish(false);
                }
            } else {
                if (baseResult != null) {
                    handleAttendanceCode(baseResult);
                } else {
                    showResultAndFinish(false);
                }
            }
        }
    }

    /**
     * Picks the title from the order and payment type. No orderItem gives pay_barcode, "WX" and
     * "ALI" pick the matching scan title, and any other type keeps the layout's title.
     */
    protected void initTitle() {
        if (orderItem == null) {
            mServiceTitle.setText(R.string.pay_barcode);
        } else if ("WX".equals(paymentType)) {
            mServiceTitle.setText(R.string.title_scan_wechat_qrcode);
        } else if ("ALI".equals(paymentType)) {
            mServiceTitle.setText(R.string.title_scan_alipay_qrcode);
        }
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    }

    /**
     * Builds one punch record for staffId with type set to sign. temperature is Math.random() +
     * 35.5, formatted to one decimal with US symbols and parsed back to a double: 0.42 gives
     * 35.92, formatted as 35.9. The date uses yyyy-MM-dd HH:mm:ss in the default zone, and the
     * record goes to submitRecords inside a one-element array.
     */
    public void submitHealthRecord(int sign, int staffId, Date attendanceTime) {
        DecimalFormat df = new DecimalFormat("###.0", DecimalFormatSymbols.getInstance(Locale.US));
        double randomNum = Math.random();
        String temperature = String.valueOf(df.format(randomNum + 35.5));
        JsonObject record = new JsonObject();
        record.addProperty("staffid", staffId);
        SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        record.addProperty("date", df2.format(attendanceTime));
        int pickUpType = 0;
        record.addProperty("pickuptype", pickUpType);
        record.addProperty("temperature", Double.parseDouble(temperature));
        record.addProperty("weight", 0);
        record.addProperty("type", sign);
        record.addProperty("inputType", 0);
        record.addProperty("remarks", "");
        record.addProperty("common", "");
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(record);
        Log.e(TAG, jsonArray.toString());
        submitRecords(jsonArray);
    }

    /**
     * Posts to AppPaths.baseUrl plus the punch path. A parsed body with status 1 shows success,
     * while a null body or any other status shows failure; both finish the activity.
     */
    private void submitRecords(JsonArray jsonArray) {
        HttpClient.postJson(AppPaths.baseUrl + "/api/attendance/punch/", jsonArray, this, new HttpClient.ResponseCallback<PurchaseSubmitModel>() {
            @Override
            public PurchaseSubmitModel parseResponse(String responseBody) {
                return JsonUtils.fromJsonString(responseBody, PurchaseSubmitModel.class);
            }

            @Override
            public void onSuccess(PurchaseSubmitModel result) {
                showResultAndFinish(result != null && result.getStatus() == 1);
            }
        });
    }

    /**
     * The back button mirrors the back key in onKeyDown: handleBack when isPayMode is set, finish
     * otherwise.
     */
    @OnClick({R.id.b_back})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.b_back:
                if(isPayMode){
                    handleBack();
                } else {
                    finish();
                }
                break;
        }
    }

    private void handleBack() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕长亮
        // showResultAndFinish uses context to reach runOnUiThread and to build the toast.
        context = this;
        hasSurface = false;
        // Created here and shut down in onDestroy; handleDecode resets it on each result.
        inactivityTimer = new InactivityTimer(this);
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(isPayMode){
                    handleBack();
                } else {
                    finish();
                }
                return true;
            // camera and focus keys are swallowed while scanning
            case KeyEvent.KEYCODE_CAMERA:
            case KeyEvent.KEYCODE_FOCUS:
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The handler is quit and dropped before the camera driver closes; nulling it lets
        // initCamera build a new one on the next resume.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Initialised on every resume, before initCamera uses CameraManager.get().
        CameraManager.init(getApplication());
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // With an existing surface the camera opens now; otherwise surfaceCreated opens it once
        // the surface exists.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;
        shouldVibrate = true;
        // Dismisses any dialogs still showing when the screen comes back.
        if (staffDialog!=null && staffDialog.isShowing()) {
            staffDialog.dismiss();
        }
        if (attendanceDialog!=null && attendanceDialog.isShowing()) {
            attendanceDialog.dismiss();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged, and initCamera still runs with it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The hasSurface guard keeps a repeated callback from opening the camera twice.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback instead of opening the
        // camera directly.
        hasSurface = false;
    }

}
