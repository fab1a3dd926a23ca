/*
 * Collects a teacher's leave request on one screen and passes it to a confirmation screen. On
 * start it puts today's date into the apply, start and end fields, then fetches the leave balances
 * for that year and the approval chain. Each later date pick refetches balances for that date's
 * year. An end-date pick also loads other staff on leave in the chosen range. Option pickers write
 * leaveType, dayType, halfDayType and the custom type into fields that the submit handler reads,
 * and the button is made clickable only once both a leave type and a day type are set. Submitting
 * checks the dates, packs the fields into a parcelable bean and starts the next screen with
 * request code 5, whose refresh flag is passed back to the caller before this screen closes.
 */
package com.draralia.teacher.module.leave;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LeaveApproveModel;
import com.draralia.teacher.model.LeaveWithTeachers;
import com.draralia.teacher.model.TeacherLeave;
import com.draralia.teacher.model.TeacherLeaveDetailRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.adapter.TeachersListAdapter;
import com.draralia.teacher.module.leave.adapter.ApproveNodeAdapter;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewAddLeave2Activity extends BaseActivity {
    /**
     * Request code for the image picker, matched in onActivityResult; it differs from code 5,
     * which is used for the confirmation screen.
     */
    private static final int REQUEST_LEAVE_SELECT_IMAGES_CODE = 4;
    @BindView(R.id.text_title)
    CustomerTextView text_title;
    @BindView(R.id.text_right_action)
    CustomerTextView text_right_action;
    @BindView(R.id.relative_apply)
    RelativeLayout relative_apply;
    @BindView(R.id.relative_application_type)
    RelativeLayout relative_application_type;
    @BindView(R.id.relative_start_time)
    RelativeLayout relative_start_time;
    @BindView(R.id.relative_end_time)
    RelativeLayout relative_end_time;
    @BindView(R.id.relative_date_type)
    RelativeLayout relative_date_type;
    @BindView(R.id.btn_leave_add)
    CustomerButton btn_leave_add;
    @BindView(R.id.tv_type_choose)
    CustomerTextView tv_type_choose;
    @BindView(R.id.tv_apply_choose)
    CustomerTextView tv_apply_choose;
    @BindView(R.id.tv_start_time)
    CustomerTextView tv_start_time;
    @BindView(R.id.tv_end_time)
    CustomerTextView tv_end_time;
    @BindView(R.id.tv_date_choose)
    CustomerTextView tv_date_choose;

    @BindView(R.id.rv_leave_teachers)
    RecyclerView rv_leave_teachers;

    @BindView(R.id.iv_remind)
    CircleImageView iv_remind;
    @BindView(R.id.edit_leave_reaseon)
    EditText edit_leave_reaseon;
    @BindView(R.id.iv_add_leave_photo)
    ImageView iv_add_leave_photo;
    @BindView(R.id.iv_add_pic)
    ImageView iv_add_pic;
    @BindView(R.id.bt_del)
    CustomerButton bt_del;

    /**
     * Today's date as yyyy-MM-dd, set once in initView and sent as the date of application.
     */
    private String applyDate;
    /**
     * Holds the yyyy-MM-dd text of the start date; loadOtherStaffs reorders it into dd-MM-yyyy.
     * initView seeds it with today, so it is set before any end-date pick can use it.
     */
    private String startDate;
    /**
     * Set only by an end-date pick, which is also the only path that calls loadOtherStaffs, so
     * that method never sees it unset.
     */
    private String endDate;
    /**
     * Rebuilt on every showOptionPicker call; the custom Sure and Cancel buttons reach the picker
     * through this field, so they always act on the latest one built.
     */
    private OptionsPickerView optionsPicker;
    /**
     * Replaced in initOptionLists by a fixed-size list, or by a mutable copy when the MC row is
     * removed; picker indices map onto it in onOptionsSelect.
     */
    private List<String> typeOptions = new ArrayList<>();//请假类型数据源（病假、事假）
    private List<String> dateOptions = new ArrayList<>();//请假时长类型
    /**
     * Index 0 holds the prompt string, and each later entry is the name of one balance row, in
     * leaveBalances order.
     */
    private List<String> applyOptions = new ArrayList<>();///自定义请假类型数据源
    /**
     * Balance rows from the last response with status 1, searched by name when a custom type is
     * picked.
     */
    private List<TeacherLeave.DataBean> leaveBalances = new ArrayList<>();
    private List<LeaveWithTeachers.ResultBean> teachersOnLeave = new ArrayList<>();
    /**
     * -1 until chosen, 0 for the MC row and 1 for the leave row; together with dayType it decides
     * whether submit is enabled.
     */
    private int leaveType = -1;//请假类型（病假和事假）
    /**
     * -1 means no custom type is picked; only values above -1 are copied into the request bean.
     */
    private int customLeaveTypeId = -1;
    /**
     * -1 until chosen, 0 for a whole day and 1 for a half day; halfDayType is then 0 for AM and 1
     * for PM, and -1 otherwise.
     */
    private int dayType = -1;//请假类型（整天、上午、下午）
    private int halfDayType = -1;//半天请假类型
    private String leaveTypeName;


    /**
     * Set when the server's show_mc is 0 and the MC row has been removed, which shifts picker
     * index 1 from MC to leave.
     */
    private boolean noMcOption;
    /**
     * Built over teachersOnLeave itself, so the adapter sees every change to that list;
     * refreshTeachersOnLeave sends the matching notifications.
     */
    private TeachersListAdapter teachersAdapter = new TeachersListAdapter(teachersOnLeave);
    @BindView(R.id.tv_leaves_day)
    TextView tv_leaves_day;
    /**
     * Image path returned by the picker; null means no attachment is sent with the request.
     */
    private String attachmentPath;
    private DiilightDialog alertDialog;
    /**
     * Write-storage permission is asked on Android 6 to 12, and the media and camera set on
     * Android 13 and later.
     */
    private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA};
    /**
     * Four-digit year of the last chosen date, sent as the "year" query of the balance request.
     */
    private String year = "";
    /**
     * Copied from show_mc in the balance response; a value of 0 makes initOptionLists drop the MC
     * option.
     */
    private int showMc = 0;
    @BindView(R.id.layout_teachers)
    LinearLayout layout_teachers;
    @BindView(R.id.linear_other_info)
    LinearLayout linear_other_info;
    @BindView(R.id.rv_approve)
    RecyclerView rv_approve;
    /**
     * Owned here and cleared and refilled from each approval response before being handed to
     * approveAdapter.
     */
    private ArrayList<LeaveApproveModel.NodeListBean> approveNodes = new ArrayList<>();
    private ApproveNodeAdapter approveAdapter;

    @OnClick({R.id.img_left_icon, R.id.relative_history, R.id.relative_apply, R.id.relative_application_type,
            R.id.relative_start_time, R.id.relative_end_time, R.id.relative_date_type, R.id.relative_add_pic,
            R.id.bt_del, R.id.btn_leave_add})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_left_icon: {
                // The back arrow returns result code 1 with isneedrefresh false, so the caller is
                // told no reload is needed.
                Intent intent =new Intent();
                intent.putExtra("isneedrefresh",false);
                setResult(1,intent);
                finish();
                break;
            }
            case R.id.relative_history:
                launchActivity(NewTeacherLeaveActivity.class);
                break;
            // Each option row rebuilds the picker with its own list before showing it: type 0 uses
            // typeOptions, type 1 uses applyOptions and type 2 uses dateOptions.
            case R.id.relative_apply:
                showOptionPicker(0);
                optionsPicker.show();
                break;
            case R.id.relative_application_type:
                showOptionPicker(1);
                optionsPicker.show();
                break;
            case R.id.relative_start_time:
                showDatePicker("start_time");
                break;
            case R.id.relative_end_time:
                showDatePicker("end_time");
                break;
            case R.id.relative_date_type:
                showOptionPicker(2);
                optionsPicker.show();
                break;
            case R.id.relative_add_pic:
                // On Android 13 and later the media and camera permissions are checked, and on 6
                // to 12 write storage; on older versions the picker opens at once. Whenever a
                // request is made, this click returns without opening the picker.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//Android 13起申请媒体权限
                    if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                        if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
                            PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
                        }
                        return;
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        if (!PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
                            PermissionUtils.requestPermissionsWithCode(storagePermissions, hostActivity, 1088);
                            return;
                        }
                    }

                }
                // Opens ImagesActivity for a result with code 4; the chosen path comes back in
                // onActivityResult.
                launchActivity(ImagesActivity.class, null, true, REQUEST_LEAVE_SELECT_IMAGES_CODE, false);
                break;
            case R.id.bt_del:
                // Restores the add-picture placeholder and clears the path, so a later submit
                // carries no attachment.
                bt_del.setVisibility(View.GONE);
                iv_add_pic.setVisibility(View.VISIBLE);
                iv_add_leave_photo.setBackgroundColor(getResources().getColor(R.color.light_gray));
                iv_add_leave_photo.setImageResource(R.drawable.ic_add_pic);
                attachmentPath = null;
                break;
            case R.id.btn_leave_add:
                // A -1 result from compareDate on the start and end texts shows the wrong-date
                // dialog instead of submitting.
                if (DateUtils2.compareDate(tv_start_time.getText().toString(), tv_end_time.getText().toString()) == -1) {
                    showDateWrongDialog();
                } else {
                    // The first four characters of each yyyy-MM-dd field are the year. A range
                    // running from late December of one year into January of the next yields two
                    // different numbers and is rejected with a toast.
                    int minyear = Integer.parseInt(tv_start_time.getText().toString().substring(0, 4));
                    int maxyear = Integer.parseInt(tv_end_time.getText().toString().substring(0, 4));
                    if (minyear != maxyear) {
                        showToast(R.string.prompt_dont_seconed_year);
                    } else {
                        // Built from the displayed date texts and the picker fields, with the
                        // current user's name and avatar and today's apply date.
                        TeacherLeaveDetailRsp.DataBean leaveData = new TeacherLeaveDetailRsp.DataBean();
                        leaveData.setFrom_date(tv_start_time.getText().toString());
                        leaveData.setTo_date(tv_end_time.getText().toString());
                        leaveData.setLeave_type(leaveType);
                        // Custom type id and name are set only when a custom type was picked.
                        if (customLeaveTypeId > -1) {
                            leaveData.setCustom_leave_type(customLeaveTypeId);
                            leaveData.setCustom_leave_type_name(leaveTypeName);
                        }
                        leaveData.setDay_type(dayType);
                        leaveData.setHalfday_type(halfDayType);
                        leaveData.setAdditional_information(edit_leave_reaseon.getText().toString());
                        leaveData.setTeacher_name(GlobalData.currentUser.getFullName());
                        leaveData.setTeacher_avatar(GlobalData.currentUser.getAvatar());
                        leaveData.setDate_of_application(applyDate);
                        // The attachment URL is set only when an image was chosen.
                        if( attachmentPath != null ){
                            leaveData.setAttached_material_url(attachmentPath);
                        }
                        // Starts the confirmation screen with the bean under "leave_content" and
                        // leave_is_add true, using request code 5, which onActivityResult handles.
                        Intent intent = new Intent(hostActivity, NewLeaveContent2Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("leave_content", leaveData);
                        intent.putExtra("leave_is_add", true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 5);
                    }
                }
                break;
        }
    }

    /**
     * 请假开始时间大于结束时间，弹框警告
     */
    private void showDateWrongDialog() {
        // Built lazily the first time and then reused; the isShowing check stops a second tap from
        // showing it again.
        if (alertDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
            builder.setMessage(R.string.if_date_wrong);

            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK dismisses the cached dialog; Cancel has no listener.
                    alertDialog.dismiss();
                }

            });
            alertDialog = builder.create();
        }
        if (alertDialog.isShowing()) {
            return;
        }
        alertDialog.show();
    }

    /**
     * 加载其他老师请假时间
     */
    private void loadOtherStaffs() {
        // Posts the chosen range to the other_staffs endpoint and shows the colleagues on leave in
        // it.
        String teacherOnLeaveUrl = AppPaths.baseUrl + "/api/teacher_leave/other_staffs/";
        JsonObject rb = new JsonObject();
        StringBuffer from = new StringBuffer();
        // The substrings assume yyyy-MM-dd: characters 8 to 10 are the day, 5 to 7 the month and 0
        // to 4 the year, so YYYY-MM-DD is sent as DD-MM-YYYY.
        from.append(startDate.substring(8, 10)).append("-")
                .append(startDate.substring(5, 7)).append("-")
                .append(startDate.substring(0, 4));
        StringBuffer to = new StringBuffer();
        to.append(endDate.substring(8, 10)).append("-")
                .append(endDate.substring(5, 7)).append("-")
                .append(endDate.substring(0, 4));
        rb.addProperty("from_date", from.toString());
        rb.addProperty("to_date", to.toString());
        HttpClient.postJson(teacherOnLeaveUrl, rb, this, new HttpClient.ResponseCallback<List<LeaveWithTeachers.ResultBean>>() {
            @Override
            public List<LeaveWithTeachers.ResultBean> parseResponse(String response) {
                // Returns the array under "result" as a list, or null when the key is absent.
                JsonObject result = new JsonParser().parse(response).getAsJsonObject();
                if (result.has("result")) {
                    return Arrays.asList(JsonUtils.fromJsonElement(result.get("result").getAsJsonArray(), LeaveWithTeachers.ResultBean[].class));
                }
                return null;
            }

            @Override
            public void onSuccess(List<LeaveWithTeachers.ResultBean> resultBeans) {
                // A null or empty answer hides the section and leaves the old items in the
                // adapter; otherwise the section is shown and its list replaced.
                if(resultBeans != null && resultBeans.size() > 0){
                    layout_teachers.setVisibility(View.VISIBLE);
                    refreshTeachersOnLeave(resultBeans);
                }else{
                    layout_teachers.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 获取假期余额
     */
    private void loadLeaveBalance() {
        // Requests leave balances for the current value of year.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("year", year);
        HttpClient.get("/api/teacher_leave/view_teacherleave_balancedaysleft/", arrayMap, this, new HttpClient.ResponseCallback<Integer>() {
            @Override
            public void onError(int code, String errorCode, String errorMessage) {
                super.onError(code, errorCode, errorMessage);
                // Logs the error code under the tag "dev" after the default error handling.
                Log.e("dev", errorCode + "");
            }

            @Override
            public Integer parseResponse(String s) {
                // The real work happens here rather than in onSuccess: status 1 rebuilds
                // leaveBalances, applyOptions, showMc and the option lists. The returned status is
                // ignored by onSuccess.
                JsonObject json = new JsonParser().parse(s).getAsJsonObject();
                TeacherLeave leaveBalance = JsonUtils.fromJsonElement(json, TeacherLeave.class);
                // Any other status leaves the previous balances and options in place.
                if (leaveBalance.getStatus() == 1) {
                    leaveBalances.clear();
                    applyOptions.clear();
                    showMc = leaveBalance.getShow_mc();
                    leaveBalances.addAll(leaveBalance.getData());
                    // The prompt goes first, so picker index 0 means no custom type and names
                    // start at index 1.
                    applyOptions.add(getResources().getString(R.string.txt_apply_choose));
                    for (TeacherLeave.DataBean data : leaveBalance.getData()) {
                        applyOptions.add(data.getName());
                    }
                    // Runs after showMc is stored, because initOptionLists reads it to decide
                    // whether to drop MC.
                    initOptionLists();
                }
                return json.get("status").getAsInt();
            }

            @Override
            public void onSuccess(Integer integer) {
            }
        });
    }

    /**
     * 请假老师一览
     *
     * @param list
     */
    private void refreshTeachersOnLeave(List<LeaveWithTeachers.ResultBean> list) {
        // A null list is ignored. Removal is notified with the old size before insertion is
        // notified with the new size, so the RecyclerView sees consistent counts.
        if (list != null) {
            int itemCount = teachersOnLeave.size();
            teachersOnLeave.clear();
            teachersAdapter.notifyItemRangeRemoved(0, itemCount);
            teachersOnLeave.addAll(list);
            teachersAdapter.notifyItemRangeInserted(0, teachersOnLeave.size());
        }
    }

    /**
     * 初始化选项列表
     */
    private void initOptionLists() {
        // The locale only picks the label language; the meaning of each index is the same in both
        // sets.
        if (NetworkUtils.isChineseLocale(hostActivity)) {
            typeOptions = Arrays.asList(new String[]{"请选择", "病假", "事假"});
            dateOptions = Arrays.asList(new String[]{"请选择", "全天", "上午", "下午"});
        } else {
            typeOptions = Arrays.asList(new String[]{"Select", "MC", "Leave"});
            dateOptions = Arrays.asList(new String[]{"Select", "Whole day", "Half Day(AM)", "Half Day(PM)"});
        }
        // Arrays.asList returns a fixed-size list, so it is copied before index 1 (MC) is removed;
        // the result is [Select, Leave], where index 1 now means leave.
        if (showMc==0){
            noMcOption=true;
            typeOptions = new ArrayList<>(typeOptions);
            typeOptions.remove(1);
        }
    }

    /**
     * 弹出选项
     *
     * @param type
     */
    private void showOptionPicker(final int type) {
        // Maps the picked index onto state fields according to type, then re-evaluates the submit
        // button after every selection.
        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (type == 0) {
                    tv_type_choose.setText(typeOptions.get(options1));
                    // Index 1 is MC (leaveType 0) with the custom-type row hidden, or leave (1)
                    // when MC was removed. Index 2 is leave with the row shown, and index 0 resets
                    // to -1.
                    switch (options1) {
                        case 0:
                            relative_application_type.setVisibility(View.VISIBLE);
                            leaveType = -1;
                            break;
                        case 1:
                            if(noMcOption){
                                leaveType = 1;
                            }else {
                                relative_application_type.setVisibility(View.GONE);
                                leaveType = 0;
                            }
                            break;
                        case 2:
                            relative_application_type.setVisibility(View.VISIBLE);
                            leaveType = 1;
                            break;
                    }
                } else if (type == 1) {
                    tv_apply_choose.setText(applyOptions.get(options1));
                    // Picking anything other than the prompt looks up the balance row by name; if
                    // names repeat, the last match wins because the loop does not stop.
                    if (!applyOptions.get(options1).equals((getResources().getString(R.string.txt_apply_choose)))) {
                        for (TeacherLeave.DataBean bean : leaveBalances) {
                            if (bean.getName().equals(applyOptions.get(options1))) {
                                customLeaveTypeId = bean.getId();
                                leaveTypeName = bean.getName();
                                // The value is split on the dot, and a "0" after it is dropped, so
                                // a value printed as 5.0 shows as 5 while 2.5 stays as it is.
                                String days = String.valueOf(bean.getLeavebalance_days_left()).trim();
                                String[] daysLeft = days.split("\\.");
                                if (daysLeft[1].equals("0")) {
                                    days = daysLeft[0];
                                }
                                tv_leaves_day.setText(getString(R.string.remaining_annual_holiday_days) + days);
                            }
                        }
                    } else {
                        // Picking the prompt clears the custom type and shows the label without a
                        // number.
                        customLeaveTypeId = -1;
                        leaveTypeName = null;
                        tv_leaves_day.setText(getString(R.string.remaining_annual_holiday_days));
                    }
                } else if (type == 2) {
                    tv_date_choose.setText(dateOptions.get(options1));
                    // For example, index 3 (PM half day) gives dayType 1 and halfDayType 1, while
                    // index 1 (whole day) gives dayType 0 and halfDayType -1.
                    switch (options1) {
                        case 0:
                            dayType = -1;
                            halfDayType = -1;
                            break;
                        case 1:
                            dayType = 0;
                            halfDayType = -1;
                            break;
                        case 2:
                            dayType = 1;
                            halfDayType = 0;
                            break;
                        case 3:
                            dayType = 1;
                            halfDayType = 1;
                            break;
                    }
                }
                //请假条件都满足后，点击按钮可用
                if (leaveType > -1 && dayType > -1) {
                    // The custom application type is not part of this gate; only leaveType and
                    // dayType decide it.
                    btn_leave_add.setBackgroundColor(getResources().getColor(R.color.theme_color));
                    btn_leave_add.setClickable(true);
                } else {
                    btn_leave_add.setBackgroundColor(getResources().getColor(R.color.light_grey));
                    btn_leave_add.setClickable(false);
                }
            }
        });
        // The custom layout replaces the picker's buttons. Sure calls returnData, which fires the
        // select listener above with the current indices, and then dismisses.
        optionsPickerBuilder.setLayoutRes((R.layout.layout_select_window_time), new CustomListener() {
            @Override
            public void customLayout(final View v) {
                final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                btnSubmit.setText(getResources().getString(R.string.txt_alert_sure));
                Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                btnSubmit.setTextColor(getResources().getColor(R.color.theme_color));
                btnCancel.setTextColor(getResources().getColor(R.color.theme_color));
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.returnData();
                        optionsPicker.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        optionsPicker.dismiss();
                    }
                });
            }
        });
        optionsPickerBuilder.isDialog(false);
        optionsPicker = optionsPickerBuilder.build();
        // The list is attached after build to match type, so the indices the listener receives
        // refer to that same list.
        if (type == 0) {
            optionsPicker.setPicker(typeOptions);
        } else if (type == 1) {
            optionsPicker.setPicker(applyOptions);
        } else if (type == 2) {
            optionsPicker.setPicker(dateOptions);
        }

    }

    /**
     * Shows one colleague's leave range, name and avatar in a centred dialog. The local
     * tv_start_time and tv_end_time are the dialog's views and shadow the activity's fields.
     */
    private void showTeacherLeaveInfo(LeaveWithTeachers.ResultBean leaveOnTeacher) {
        final Dialog dialog = new Dialog(hostActivity, R.style.dialog);
        View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_teacher_leave_info, null);
        CustomerTextView tv_start_time = (CustomerTextView) view.findViewById(R.id.tv_start_time);
        CustomerTextView tv_end_time = (CustomerTextView) view.findViewById(R.id.tv_end_time);
        CustomerTextView tv_teacher_name = (CustomerTextView) view.findViewById(R.id.tv_teacher_name);
        ImageView img_avator = (ImageView) view.findViewById(R.id.iv_teacher_avator);
        tv_start_time.setText(leaveOnTeacher.getFrom_date());
        tv_end_time.setText(leaveOnTeacher.getTo_date());
        tv_teacher_name.setText(leaveOnTeacher.getName());
        // The avatar is loaded only when present, with icon_avatar shown if loading fails.
        if (leaveOnTeacher.getAvatar() != null) {//加载头像
            Glide.with(hostActivity)
                    .load(leaveOnTeacher.getAvatar())
                    .apply(new RequestOptions()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .dontAnimate()
                                    .error(R.drawable.icon_avatar)
                    ).into(img_avator);
        }
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        // Width is four fifths of the screen, for example 1080 px gives 864 px; the height comes
        // from measuring the content unconstrained, so the window wraps it.
        int width = getResources().getDisplayMetrics().widthPixels;
        lp.width = width * 4 / 5;
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        lp.height = view.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Both date rows share this builder; the formatted date is cut to its first 10 characters,
     * giving yyyy-MM-dd.
     */
    private void showDatePicker(final String timeType) {
        TimePickerBuilder timePicker = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = simpleDateFormat.format(date);
                // A start pick updates only startDate and year. An end pick also calls
                // loadOtherStaffs with the current startDate.
                if (timeType.equals("start_time")) {
                    tv_start_time.setText(dateString.substring(0, 10));
                    startDate = dateString.substring(0, 10);
                    year = tv_start_time.getText().toString().substring(0, 4);
                } else {
                    tv_end_time.setText(dateString.substring(0, 10));
                    endDate = dateString.substring(0, 10);
                    loadOtherStaffs();
                    year = tv_end_time.getText().toString().substring(0, 4);
                }
                // Every pick reloads balances for the picked date's year, so the last date chosen
                // decides which year's balances are shown.
                if (!TextUtils.isEmpty(year))
                    loadLeaveBalance();
            }
        });
        //年、月、日、时、分、秒  可见
        timePicker.setType(new boolean[]{true, true, true, false, false, false});
        timePicker.setCancelColor(getResources().getColor(R.color.theme_color));
        timePicker.setSubmitColor(getResources().getColor(R.color.theme_color));
        // Allowed range comes from DateUtils2.getDateRange; the picker always opens at the current
        // time, not at the field's value.
        timePicker.setRangDate(DateUtils2.getDateRange().get("start"), DateUtils2.getDateRange().get("end"));
        TimePickerView date = timePicker.build();
        date.setDate(Calendar.getInstance());
        date.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_application_new2;
    }

    @Override
    protected void initViews() {
        // initView runs first because it sets year, which loadLeaveBalance reads, and creates
        // approveAdapter, which loadApproveNodes fills.
        super.initViews();
        initView();
        loadLeaveBalance();
        loadApproveNodes();
    }

    private void initView() {
        text_title.setText(getResources().getString(R.string.menu_school_application));
        text_right_action.setText(getResources().getString(R.string.leave_history));
        // Submit stays disabled until both leave type and day type are picked.
        btn_leave_add.setClickable(false);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        java.util.Date timeNow = new java.util.Date(System.currentTimeMillis());
        String dateTime = sdf.format(timeNow);
        // The first 10 characters of the formatted current time give yyyy-MM-dd; both date fields
        // show today, while endDate stays unset until picked.
        applyDate = dateTime.substring(0, 10);
        startDate = applyDate;
        tv_start_time.setText(applyDate);
        tv_end_time.setText(applyDate);
        year = tv_start_time.getText().toString().substring(0, 4);
        // Horizontal list of colleagues on leave; tapping an item opens the info dialog for that
        // position.
        rv_leave_teachers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_leave_teachers.setAdapter(teachersAdapter);

        teachersAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                showTeacherLeaveInfo(teachersOnLeave.get(position));

            }
        });
        approveAdapter = new ApproveNodeAdapter(R.layout.item_approve_person_new, approveNodes, hostActivity);
        rv_approve.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so the approver list moves with the enclosing page rather than
        // scrolling on its own.
        rv_approve.setNestedScrollingEnabled(false);
        rv_approve.setAdapter(approveAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 4 the path is read from the "imagePath" extra and previewed, and the add icon
        // is swapped for the delete button. The result code is not checked; a null intent changes
        // nothing.
        if (requestCode == REQUEST_LEAVE_SELECT_IMAGES_CODE) {
            if (data != null) {
                attachmentPath = (String) data.getCharSequenceExtra("imagePath");
                //显示选中的图片
                Glide.with(hostActivity)
                        .asBitmap()
                        .load(attachmentPath)
                        .apply(new RequestOptions()
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .dontAnimate()
                                        .error(R.drawable.icon_avatar)
                        ).into(iv_add_leave_photo);
                bt_del.setVisibility(View.VISIBLE);
                iv_add_pic.setVisibility(View.GONE);
            }
        } else if (requestCode == 5) {
            if (data != null) {
                //添加请假后，关闭当前页面
                Boolean isneedRefresh = data.getBooleanExtra("isneedrefresh",false);
                if(isneedRefresh){
                    Intent i = new Intent();
                    i.putExtra("isneedrefresh",isneedRefresh);
                    setResult(1,i);
                    finish();
                }

            }
        }
    }

    /**
     * 加载审核人
     */
    private void loadApproveNodes() {
        // Requests approval nodes of kind 1, with language "en-us" when the app language is "en"
        // and "zh_CN" otherwise.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("kind", "1");
        if (NetworkUtils.getLanguage().equals("en"))
            arrayMap.put("language", "en-us");
        else
            arrayMap.put("language", "zh_CN");
        HttpClient.get("/api/workflow/form_approve/nodes_detail/", arrayMap, hostActivity, new HttpClient.ResponseCallback<LeaveApproveModel>() {
            @Override
            public LeaveApproveModel parseResponse(String s) {
                // Invalid JSON yields null, and onSuccess then clears the list, so no approvers
                // are shown.
                if (JsonUtils.isValidJson(s))
                    return JsonUtils.fromJsonString(s, LeaveApproveModel.class);
                return null;
            }

            @Override
            public void onSuccess(LeaveApproveModel approve) {
                approveNodes.clear();
                if (approve != null && approve.getNode_list() != null) {
                    approveNodes.addAll(approve.getNode_list());
                }
                // The same list is handed back to the adapter, followed by a full refresh.
                approveAdapter.setNodes(approveNodes);
                approveAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the cached wrong-date dialog, if it was ever built, as the activity is
        // destroyed.
        if (alertDialog != null){
            alertDialog.cancel();
        }
    }
}
