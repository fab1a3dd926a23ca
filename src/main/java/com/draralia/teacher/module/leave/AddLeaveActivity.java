/*
 * Lets a teacher compose a leave application and hand it to LeaveContentActivity for confirmation.
 * On creation it fetches the leave categories with their balances, which also fill the picker
 * lists, and an unread-leave flag that drives a red dot. Option pickers set the leave type, the
 * custom category and the whole or half-day mode, and date pickers set the start and end dates.
 * Picking an end date asks the server which colleagues are on leave in that range and shows them
 * in a horizontal list whose items open a detail dialog. Submission is enabled only once a leave
 * type and a day mode are both chosen, and image attachment goes through ImagesActivity behind
 * runtime permissions.
 */
package com.draralia.teacher.module.leave;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.draralia.teacher.model.LeaveWithTeachers;
import com.draralia.teacher.model.TeacherLeave;
import com.draralia.teacher.model.TeacherLeaveDetailRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.adapter.TeachersListAdapter;
import com.draralia.teacher.module.moment.ImagesActivity;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.PermissionUtils;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.DiilightDialog;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddLeaveActivity extends BaseActivity {
	@BindView(R.id.text_right_action)
	CustomerTextView text_right_action;
	@BindView(R.id.text_title)  //标题
	CustomerTextView text_title;
	//application type
	@BindView(R.id.tv_apply_choose) //申请分类
	CustomerTextView tv_apply_choose;
	@BindView(R.id.relative_apply)
	RelativeLayout relative_apply;
	//lave type
	@BindView(R.id.tv_type_choose) //请假分类
	CustomerTextView tv_type_choose;
	@BindView(R.id.relative_application_type)
	RelativeLayout relative_application_type;
	//leave date type
	@BindView(R.id.relative_date_type)  //请假时间模式
	RelativeLayout relative_date_type;
	@BindView(R.id.tv_date_choose) //请假时间模式
	CustomerTextView tv_date_choose;
	//remaining annual days
	@BindView(R.id.tv_leaves_day) //剩余年假天数
	TextView tv_leaves_day;
	//Start date
	@BindView(R.id.tv_start_time)
	CustomerTextView tv_start_time;
	@BindView(R.id.relative_start_time)
	RelativeLayout relative_start_time;
	//End date
	@BindView(R.id.tv_end_time)
	CustomerTextView tv_end_time;
	@BindView(R.id.relative_end_time)
	RelativeLayout relative_end_time;
	//reason edittext
	@BindView(R.id.edit_leave_reaseon)//请假理由
			EditText edit_leave_reaseon;
	//action button 添加请假按钮
	@BindView(R.id.btn_leave_add)
	CustomerButton btn_leave_add;
	@BindView(R.id.bt_del)
	CustomerButton bt_del;//删除图片

	//本人同事关系人的recyclerview
	@BindView(R.id.rv_leave_teachers)
	RecyclerView rv_leave_teachers;
	@BindView(R.id.layout_teachers)
	LinearLayout layout_teachers;

	//未读请假红点
	@BindView(R.id.iv_remind)
	CircleImageView iv_remind;
	@BindView(R.id.linear_other_info) //最后那一坨
	LinearLayout linear_other_info;

	@BindView(R.id.iv_add_leave_photo)
	ImageView iv_add_leave_photo; //添加的图片
	@BindView(R.id.iv_add_pic)
	ImageView iv_add_pic;  //choose pic button

   //options picker
	private OptionsPickerView optionsPicker;
	//start time
	private String startDate;
	private String endDate;
	
	/**
	 * Replaced by initPickerOptions with a locale-specific list whose index 0 is a prompt; it
	 * stays empty until the balance request succeeds with status 1.
	 */
	private List<String> leaveTypes =new ArrayList<>();//请假类型
	private List<String> dayTypes = new ArrayList<>();//全天或半天
	/**
	 * Index 0 holds the prompt string and the rest are category names in server order; selections
	 * are matched back to teacherLeaveData by name.
	 */
	private List<String> teacherNames = new ArrayList<>();
	private List<TeacherLeave.DataBean> teacherLeaveData = new ArrayList<>();//请假类型数据
	private List<LeaveWithTeachers.ResultBean> leaveTeachers = new ArrayList<>(); //请假关系人数据
	
	/**
	 * -1 means nothing chosen; otherwise it is 0 or 1 depending on the picker row and on whether
	 * MC is hidden (see showOptionsPicker).
	 */
	private int leaveType = -1; //必传参数
	private int customLeaveId = -1;
	private String customLeaveName;
	/**
	 * 0 means whole day and 1 means half day; halfDayType is then 0 for the AM row and 1 for the
	 * PM row, and -1 when not a half day.
	 */
	private int dayType = -1; //必传参数
	private int halfDayType = -1; 
	private String imagePath;

	/**
	 * The adapter wraps leaveTeachers itself, so refreshTeachers mutates that list in place rather
	 * than replacing the reference.
	 */
	private TeachersListAdapter teachersAdapter = new TeachersListAdapter(leaveTeachers);

	/**
	 * Storage permission is requested on API levels M up to but excluding TIRAMISU, and the media
	 * permissions from TIRAMISU on.
	 */
	private String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private String[] mediaPermissions = {Manifest.permission.READ_MEDIA_IMAGES,
			Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO};
	/**
	 * Today in yyyy-MM-dd form; it is the default for both date labels and is sent as the date of
	 * application.
	 */
	private String applicationDate;

    private DiilightDialog dateErrorDialog;
    /**
     * Set to true in initPickerOptions when the server's show_mc is 0, which shifts what picker
     * row 1 of the leave types means.
     */
    private boolean mcHidden;//false show true hide
    /**
     * 0隐藏mc
     */
    private int showMc = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_application;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Views and the adapter are set up before the network calls so that their callbacks find
		// the labels and the list ready.
		initView();

		// Supplies showMc, the category data and, through initPickerOptions, every picker list.
		loadLeaveBalance();
		loadUnreadStatus();
	}
	
	 /**
     * 请假详情dialog
     */
	private void showLeaveInfoDialog(LeaveWithTeachers.ResultBean leaveTeacher) {
		final Dialog dialog = new Dialog(hostActivity, R.style.dialog);
		View view = LayoutInflater.from(hostActivity).inflate(R.layout.dialog_teacher_leave_info, null);
		// These locals shadow the activity's date fields and point into the inflated dialog
		// layout, not the screen.
		TextView tv_start_time = (CustomerTextView) view.findViewById(R.id.tv_start_time);
		TextView tv_end_time = (CustomerTextView) view.findViewById(R.id.tv_end_time);
		TextView tv_teacher_name = (CustomerTextView) view.findViewById(R.id.tv_teacher_name);
		ImageView iv_teacher_avator = (ImageView) view.findViewById(R.id.iv_teacher_avator);
		tv_start_time.setText(leaveTeacher.getFrom_date());
		tv_end_time.setText(leaveTeacher.getTo_date());
		tv_teacher_name.setText(leaveTeacher.getName());
		// With no avatar URL, Glide is skipped and the dialog keeps the layout's default image.
		if(leaveTeacher.getAvatar() != null) {
			Glide.with(hostActivity)
					.load(leaveTeacher.getAvatar())
					.apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
							.error(R.drawable.icon_avatar))
					.into(iv_teacher_avator);
		}
		dialog.setContentView(view);

		Window window = dialog.getWindow();
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		WindowManager.LayoutParams params = window.getAttributes();
		params.x = 0; // X轴位置
		params.y = 0; // Y轴位置
		// Width is four fifths of the screen; height comes from measuring the content with
		// unspecified (0) specs, so it is the content's natural height.
		params.width = (getResources().getDisplayMetrics().widthPixels)*4/5;
		view.measure(0, 0);
		params.height = view.getMeasuredHeight();
		params.alpha = 9.0f;
		window.setAttributes(params);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		dialog.show();
	}


	/**
	 * Any field value other than "start_time" is treated as the end date.
	 */
	private void showTimePicker(final String field){
		//时间选择器
		TimePickerBuilder timePickerBuilder = new TimePickerBuilder(hostActivity, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String format = simpleDateFormat.format(date);

				  if (field.equals("start_time")) {
					  // The picker shows only year, month and day, so the first ten characters of
					  // the "yyyy-MM-dd HH:mm:ss" text are kept as the yyyy-MM-dd date.
					  tv_start_time.setText(format.substring(0, 10));
					  startDate = format.substring(0, 10);

				  }else{
					  tv_end_time.setText(format.substring(0, 10));
					  endDate = format.substring(0, 10);
					  // Only picking an end date refreshes the colleague list; a new start date
					  // takes effect on the next end-date pick.
					  loadOtherStaffs();

				  }


			}
		});
		//是否显示 年-月-日  时:分:秒
		timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});
		timePickerBuilder.setCancelColor(getResources().getColor(R.color.theme_color));
		timePickerBuilder.setSubmitColor(getResources().getColor(R.color.theme_color));
		// The selectable range comes from the "start" and "end" entries of
		// DateUtils2.getDateRange.
		timePickerBuilder.setRangDate(DateUtils2.getDateRange().get("start"),
				DateUtils2.getDateRange().get("end"));
		TimePickerView pickerView = timePickerBuilder.build();
		// The picker always opens at the current date, not at the previously chosen one.
		pickerView.setDate(Calendar.getInstance());
		pickerView.show();
	}
	
	private void initView() {
		
		text_title.setText(getResources().getString(R.string.txt_apply_application));
		text_right_action.setText(getResources().getString(R.string.leave_history));
		//请假默认不可点击
		btn_leave_add.setClickable(false);
		
		//默认的起始时间跟结束时间是当天
		applicationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())).substring(0, 10);
		startDate = applicationDate;
		tv_start_time.setText(applicationDate);
		tv_end_time.setText(applicationDate);
		rv_leave_teachers.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rv_leave_teachers.setAdapter(teachersAdapter);
        // The clicked position indexes leaveTeachers, the same list the adapter displays.
        teachersAdapter.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				showLeaveInfoDialog(leaveTeachers.get(position));
			}
		});

	}

	/**
	 * 日期信息错误对话信息
	 */
	private void showDateErrorDialog(){
        // The dialog is built once and reused; the isShowing check below stops a second tap from
        // showing it again.
        if (dateErrorDialog == null) {
            DiilightDialog.Builder builder = new DiilightDialog.Builder(hostActivity);
            builder.setMessage(R.string.if_date_wrong);
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dateErrorDialog.dismiss();
                }
            });
            dateErrorDialog = builder.create();
        }
        if (dateErrorDialog.isShowing()) {
            return;
        }
        dateErrorDialog.show();
	}


	private void loadOtherStaffs(){
		// The server expects dd-MM-yyyy, so each yyyy-MM-dd date is rebuilt from substrings 8–10,
		// 5–7 and 0–4, e.g. a year Y, month M, day D becomes D-M-Y.
		String url =  AppPaths.baseUrl + "/api/teacher_leave/other_staffs/";

		JsonObject jsonObject = new JsonObject();
		StringBuffer startSB = new StringBuffer();
		startSB.append(startDate.substring(8,10)).append("-");
		startSB.append(startDate.substring(5,7)).append("-");
		startSB.append(startDate.substring(0,4));

		StringBuffer endSB = new StringBuffer();
		endSB.append(endDate.substring(8,10)).append("-");
		endSB.append(endDate.substring(5,7)).append("-");
		endSB.append(endDate.substring(0,4));

		jsonObject.addProperty("from_date", startSB.toString());
		jsonObject.addProperty("to_date", endSB.toString());
		HttpClient.postJson( url,jsonObject, this, new HttpClient.ResponseCallback<List<LeaveWithTeachers.ResultBean>>() {
			@Override
			public List<LeaveWithTeachers.ResultBean> parseResponse(String response) {
				JsonElement ob = new JsonParser().parse(response);
				JsonObject resultObject = ob.getAsJsonObject();
				// A body without "result" yields null, which onSuccess handles the same way as an
				// empty list.
				if (resultObject.has("result")) {
					JsonArray jsonArray = resultObject.get("result").getAsJsonArray();
					LeaveWithTeachers.ResultBean[] resultBeans = JsonUtils.fromJsonElement(jsonArray, LeaveWithTeachers.ResultBean[].class);
					return Arrays.asList(resultBeans);
				}
				return null;

			}

			@Override
			public void onSuccess(List<LeaveWithTeachers.ResultBean> allRelationships) {
				// An empty or null answer only hides the section; leaveTeachers keeps its previous
				// entries.
				if (null == allRelationships || allRelationships.size() <= 0) {
					layout_teachers.setVisibility(View.GONE);
					return;
				}
				layout_teachers.setVisibility(View.VISIBLE);

				refreshTeachers(allRelationships);
			}
		});
	}
	
	/**
	 * Load teacher leave information
	 */
	private void loadLeaveBalance() {
		final String leaveUrl = "/api/teacher_leave/view_teacherleave_balancedaysleft/";
			HttpClient.get(leaveUrl,  this, new HttpClient.ResponseCallback<Integer>() {
				@Override
				public void onError(int code, String errorInfo, String rawResponse) {
					super.onError(code, errorInfo, rawResponse);
					Log.e("AddLeave", "" +errorInfo);
				}

				@Override
				public Integer parseResponse(String response) {
					JsonElement ob = new JsonParser().parse(response);
					JsonObject resultObject = ob.getAsJsonObject();
					// The whole body is mapped onto TeacherLeave, and the picker data is filled
					// only when its status is 1.
					TeacherLeave teacherLeave = JsonUtils.fromJsonElement(resultObject, TeacherLeave.class);
					//响应的数据状态为获取成功时
					if(teacherLeave.getStatus() == 1){
						// Must be read before initPickerOptions, which uses it to decide whether
						// the MC row is removed.
						showMc = teacherLeave.getShow_mc();//后台控制是否显示MC
						teacherLeaveData.addAll(teacherLeave.getData());
						
						// The prompt goes first so that a picker row index points at the matching
						// name; the list is appended to, so it relies on this request running
						// once.
						teacherNames.add(getResources().getString(R.string.txt_apply_choose));
						for(TeacherLeave.DataBean bean : teacherLeave.getData()){
							teacherNames.add(bean.getName());
						}

						initPickerOptions();
					}
					// The returned status is not used by onSuccess.
					return resultObject.get("status").getAsInt();
				}

				@Override
				public void onSuccess(Integer iresult) {
				}
			});
	}

	/**
	 * 申请提示
	 */
	private void loadUnreadStatus() {
		final String leaveUrl = "/api/teacher_leave/is_have_unread_leaves/";
			HttpClient.get(leaveUrl,  this, new HttpClient.ResponseCallback<Integer>() {

				@Override
				public Integer parseResponse(String response) {
					JsonElement ob = new JsonParser().parse(response);
					JsonObject resultObject = ob.getAsJsonObject();
					if (resultObject.has("is_have_unread_leaves")) {

						// 1 shows the red dot; any other value, including the 0 returned when the
						// key is absent, makes it invisible while keeping its space in the layout.
						int is_have_unread_leaves = resultObject.get("is_have_unread_leaves").getAsInt();
						return is_have_unread_leaves;
					}

					return 0;
				}

				@Override
				public void onSuccess(Integer unreadStatus) {

					if(unreadStatus == 1){ 	//未读状态 1 未读 0 已读
						iv_remind.setVisibility(View.VISIBLE);
					}
					else{
						iv_remind.setVisibility(View.INVISIBLE);
					}
				}
			});
	}

    /**
     * 刷新老师列表数据
     * @param allRelationships  所有请假关系人老师信息
     */
	private void refreshTeachers(List<LeaveWithTeachers.ResultBean> allRelationships) {
		if(allRelationships != null){
			// The old size is captured before clearing so that the removal notice covers exactly
			// the rows the adapter still shows, followed by an insert notice for the new rows.
			int oldSize = leaveTeachers.size();
			leaveTeachers.clear();
			teachersAdapter.notifyItemRangeRemoved(0,oldSize);
			leaveTeachers.addAll(allRelationships);
			teachersAdapter.notifyItemRangeInserted(0,leaveTeachers.size());
		}
	}

	/**
	 * 初始化请假 选择类型
	 */
	private void initPickerOptions() {
		 // Chooses Chinese or English labels; in both, index 0 is the prompt, leave types are
		 // prompt/MC/leave and day types are prompt/whole day/AM/PM.
		 if(NetworkUtils.isChineseLocale(hostActivity)){
			leaveTypes = Arrays.asList(new String[] { "请选择", "病假", "事假" });
			dayTypes = Arrays.asList(new String[] { "请选择", "全天", "上午", "下午" });
		}else{
			leaveTypes = Arrays.asList(new String[] { "Select", "MC", "Leave" });
			dayTypes = Arrays.asList(new String[] { "Select", "Whole day", "Half Day(AM)", "Half Day(PM)" });
		}
		
		 if(showMc == 0){
			 mcHidden = true;
			 // Arrays.asList gives a fixed-size list, so it is copied before remove(1) drops the
			 // MC row, leaving only the prompt and personal leave.
			 leaveTypes = new ArrayList<>(leaveTypes);
			 leaveTypes.remove(1);
		 }
	}

	/**
	 * 选项选择器
	 * @param type 0 请假分类 1 申请分类 2 请假时间模式
	 */
	private void showOptionsPicker(final int type) {
		// Builds a fresh picker on every call and stores it in optionsPicker, so callers must call
		// show() afterwards; type 0 is the leave type, 1 the category, 2 the day mode.
		OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int options2, int options3, View v) {
				if (type == 0) {
					tv_type_choose.setText(leaveTypes.get(options1));
					
					// With MC shown, row 1 (MC) gives leaveType 0 and hides the category row, and
					// row 2 gives 1; with MC hidden, the list is prompt plus leave, so row 1 gives
					// 1.
					switch (options1) {
					case 1:
						if(!mcHidden){
							relative_application_type.setVisibility(View.GONE);
							leaveType = 0;
						}else{
							leaveType = 1;
						}
						break;
					
					case 2:
						relative_application_type.setVisibility(View.VISIBLE);
						leaveType = 1;
						break;
					case 0:
						relative_application_type.setVisibility(View.VISIBLE);
						leaveType = -1;
						break;
					}
				} else if (type == 1) {
					tv_apply_choose.setText(teacherNames.get(options1));
					
					// Index 0 of teacherNames is the prompt string added in loadLeaveBalance, so
					// picking it resets the balance label and the chosen custom category.
					if(teacherNames.get(options1).equals(getResources().getString(R.string.txt_apply_choose))){// 分类
						tv_leaves_day.setText(getString(R.string.remaining_annual_holiday_days));
						customLeaveId = -1;
						customLeaveName = null;
					}else{
						// Every category whose name equals the pick overwrites the id, name and
						// balance text, so with duplicate names the last match wins.
						for(TeacherLeave.DataBean bean : teacherLeaveData){
							if(bean.getName().equals(teacherNames.get(options1))){
								customLeaveId = bean.getId();
								customLeaveName = bean.getName();
								// A whole balance loses its fractional part, e.g. text 3.0 splits
								// into "3" and "0" and is shown as 3, while 2.5 stays 2.5.
								String leaveDays = String.valueOf(bean.getLeavebalance_days_left()).trim();
								if(leaveDays.split("\\.")[1].equals("0")){
									leaveDays = leaveDays.split("\\.")[0];
								}
								tv_leaves_day.setText(getString(R.string.remaining_annual_holiday_days) + leaveDays);
							}
						}

					}
				} else if (type == 2) {
					tv_date_choose.setText(dayTypes.get(options1));
					
					// Row 1 is whole day, rows 2 and 3 are the AM and PM half days, and row 0
					// resets both values to -1.
					switch (options1) {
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
					case 0:
						dayType = -1;
						halfDayType = -1;
						break;
					}
				}
				
				// Runs after every selection of any type; the custom category is not required for
				// the submit button to become active.
				if(leaveType > -1 && dayType > -1){
					btn_leave_add.setBackgroundColor(getResources().getColor(R.color.theme_color));
					btn_leave_add.setClickable(true);
				}else{
					btn_leave_add.setBackgroundColor(getResources().getColor(R.color.light_grey));
					btn_leave_add.setClickable(false);
				}
			}
		});
		// The custom layout's submit button calls returnData, which delivers the current rows to
		// the listener above before the picker is dismissed.
		optionsPickerBuilder.setLayoutRes(R.layout.layout_select_window_time,new CustomListener() {
			@Override
			public void customLayout(View v) {
				Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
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
		optionsPicker =  optionsPickerBuilder.build();
		// Each type binds its own list; since initPickerOptions replaces leaveTypes and dayTypes,
		// the lists bound here are the current ones.
		if(type==0){
			optionsPicker.setPicker(leaveTypes);
		} else if (type == 1){
			optionsPicker.setPicker(teacherNames);
		} else if (type == 2){
			optionsPicker.setPicker(dayTypes);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 4 matches the ImagesActivity launch in onClick; the chosen path arrives in
		// the "imagePath" extra.
		case 4: // images
			if(data != null){
				imagePath = (String) data.getCharSequenceExtra("imagePath");
				Glide.with(hostActivity)
		        .asBitmap()
		        .load(imagePath)
		        .apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
		                .error(R.drawable.icon_avatar))
		        .into(iv_add_leave_photo);
				// With a photo attached, the delete button replaces the add-picture icon until
				// bt_del reverses it.
				bt_del.setVisibility(View.VISIBLE);
				iv_add_pic.setVisibility(View.GONE);
			}
			break;
		// Request code 5 comes from LeaveContentActivity; when it asks for a refresh, that flag is
		// passed back with result code 1 and this screen closes.
		case 5:{

			if(null != data){
				Boolean isneedrefresh = data.getBooleanExtra("isneedrefresh", false);
				if (isneedrefresh) {
					Intent intent = new Intent();
					intent.putExtra("isneedrefresh", isneedrefresh);
					AddLeaveActivity.this.setResult(1, intent);
					finish();
				}
			}
			break;

		}

		}
	}

	@OnClick
	 void onClick(View view) {
	        switch (view.getId()) {
			case R.id.img_left_icon:
				// The back button also returns result code 1, but with isneedrefresh set to false.
				Intent intent = new Intent();
				intent.putExtra("isneedrefresh",false);
				AddLeaveActivity.this.setResult(1,intent);
				AddLeaveActivity.this.finish();
				break;
			//请假分类
			case R.id.relative_apply:
				// showOptionsPicker only builds the picker, so show() must follow it.
				showOptionsPicker(0);
				optionsPicker.show();
				break;
			//申请分类
			case R.id.relative_application_type:
				showOptionsPicker(1);
				optionsPicker.show();
				break;
			//请假时间模式
			case R.id.relative_date_type:
				showOptionsPicker(2);
				optionsPicker.show();
				break;
			//开始日期
				case R.id.relative_start_time:
					showTimePicker("start_time");
					break;

			case R.id.relative_end_time: //结束时间
					showTimePicker("end_time");
					break;

			case R.id.bt_del:
				
				// Clearing imagePath means a later submission carries no attachment URL.
				imagePath = null;
				bt_del.setVisibility(View.GONE);
				iv_add_pic.setVisibility(View.VISIBLE);
				iv_add_leave_photo.setBackgroundColor(getResources().getColor(R.color.light_gray));
				iv_add_leave_photo.setImageResource(0);
				break;
			case R.id.relative_add_pic:
				//缺少权限时先申请权限，否则直接选择图片
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
						&& !PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
					if (!PermissionUtils.hasPermissions(mediaPermissions, hostActivity)) {
						PermissionUtils.requestPermissionsWithCode(mediaPermissions, hostActivity, 1088);
					}
					break;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
						&& !PermissionUtils.hasPermissions(storagePermissions, hostActivity)) {
					PermissionUtils.requestPermissionsWithCode(storagePermissions, hostActivity, 1088);
					break;
				}
				// Request code 4 routes the chosen image back through onActivityResult.
				launchActivity(ImagesActivity.class, null, true, 4, false);
				break;
			case R.id.btn_leave_add:
				// The order is checked on the displayed date texts; a -1 result from
				// DateUtils2.compareDate shows the error dialog and stops submission.
				if(DateUtils2.compareDate(tv_start_time.getText().toString(), tv_end_time.getText().toString()) == -1){
					showDateErrorDialog();
					return;
				}

				// The draft is built from the label texts and the picker state, not sent to the
				// server here; LeaveContentActivity receives it as the "leave_content" parcelable.
				TeacherLeaveDetailRsp.DataBean data = new TeacherLeaveDetailRsp.DataBean();
				data.setFrom_date(tv_start_time.getText().toString());
				data.setTo_date(tv_end_time.getText().toString());
				data.setLeave_type(leaveType);
				// The custom category id and name are sent only when a category other than the
				// prompt was picked.
				if(customLeaveId > -1){
					data.setCustom_leave_type(customLeaveId);
					data.setCustom_leave_type_name(customLeaveName);
				}
				data.setDay_type(dayType);
				data.setHalfday_type(halfDayType);
				data.setAdditional_information(edit_leave_reaseon.getText().toString());
				data.setTeacher_name(GlobalData.currentUser.getFullName());
				data.setTeacher_avatar(GlobalData.currentUser.getAvatar());
				data.setDate_of_application(applicationDate);
				if(imagePath != null){
					data.setAttached_material_url(imagePath);
				}
				Intent intentDtl =  new Intent(hostActivity, LeaveContentActivity.class);
				Bundle bundle   = new Bundle();  
				bundle.putParcelable("leave_content", data);
				intentDtl.putExtra("leave_is_add", true);
				intentDtl.putExtras(bundle);
				// Request code 5 lets onActivityResult close this screen when the confirmation
				// screen reports a refresh.
				startActivityForResult(intentDtl, 5);
				break;
			case R.id.relative_history:
				launchActivity(TeacherLeaveActivity.class);
				break;

			default:
				break;
			}
	   }

	/**
	 * 销毁dialog
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        // The reusable error dialog is cancelled so it does not outlive the activity's window.
        if (dateErrorDialog != null) {
            dateErrorDialog.cancel();
        }
	}
}
