/*
 * Shows, for one chosen day, which teachers have and have not sent their health check-in, loaded
 * from the teachers_info endpoint. initViews sets the date to today and calls loadTeachersInfo.
 * Its success handler stores the response in healthBean and passes it to showTeachersInfo, which
 * refills the shared teachers list for currentTab and updates the adapter. Tab clicks, the day
 * arrows, the date picker, EventBus events and the refresh listener all lead back to
 * loadTeachersInfo. The reminder button posts the ids now in teachers, and the title bar's right
 * button asks the server whether the user has registered yet and opens the matching entry screen.
 */
package com.draralia.teacher.module.health_attendance;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.health_attendance.CreateConsumableResponse;
import com.draralia.teacher.model.health_attendance.PurchaseEvent;
import com.draralia.teacher.model.health_attendance.TeacherHealthBean;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.epidemic_clock.CommitDailyInfoActivity;
import com.draralia.teacher.module.epidemic_clock.DailyEpidemicActivity;
import com.draralia.teacher.module.health_attendance.adapter.TeacherHealthAdapter;
import com.draralia.teacher.util.DateUtils2;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.SelectTitleBar;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherHealthAttendanceActivity extends BaseActivity {


	@BindView(R.id.title_bar)
	SelectTitleBar titleBar;
	@BindView(R.id.tv_pending)
	TextView tvPending;
	@BindView(R.id.tv_processed)
	TextView tvProcessed;
	@BindView(R.id.rv_approval)
	RecyclerView rvApproval;
	@BindView(R.id.refreshLayout)
	TwinklingRefreshLayout refreshLayout;
	@BindView(R.id.ib_last_day)
	ImageButton ibLastDay;
	@BindView(R.id.ib_next_day)
	ImageButton ibNextDay;
	@BindView(R.id.rl_title_bar)
	RelativeLayout rlTitleBar;
	@BindView(R.id.label_01)
	TextView label01;
	@BindView(R.id.rl_01)
	RelativeLayout rl01;
	@BindView(R.id.label_02)
	TextView label02;
	@BindView(R.id.rl_02)
	RelativeLayout rl02;
	@BindView(R.id.rg_main)
	LinearLayout rgMain;
	@BindView(R.id.normal_num)
	TextView normalNum;
	@BindView(R.id.abnormal_num)
	TextView abnormalNum;
	@BindView(R.id.rl_status_num)
	LinearLayout rlStatusNum;
	@BindView(R.id.tv_agree)
	TextView tvAgree;
	@BindView(R.id.tv_refuse_detail)
	TextView tvRefuseDetail;
	@BindView(R.id.rl_action)
	LinearLayout rlAction;
	@BindView(R.id.title_records)
	TitleBar titleRecords;
	@BindView(R.id.rl_rl)
	LinearLayout rlRl;
	/**
	 * Shared with the adapter through setNewData, so every redraw clears and refills this same
	 * list in place rather than replacing it.
	 */
	private List<TeacherHealthBean.CheckInTeachersBean> teachers = new ArrayList<>();
	private TeacherHealthAdapter adapter;
	/**
	 * Only 1 and 3 are ever assigned. showTeachersInfo and the reminder button treat any value
	 * other than 1 as the not-checked-in tab, and the initial 0 is overwritten in initViews before
	 * the first load.
	 */
	private int currentTab = 0;//1 已考勤列表 3 未考勤列表
	/**
	 * Reset to 1 by onRefresh and raised by onLoadMore. The request sends only the date, so this
	 * value is used only to decide whether showTeachersInfo attaches the empty view.
	 */
	private int pageNo = 1;
	/**
	 * Last successful response. Tab clicks redraw from it at once, before the refresh they start
	 * has finished.
	 */
	private TeacherHealthBean healthBean;
	@BindView(R.id.tv_date)
	TextView mDateTv;
	private Date selectedDate;
	/**
	 * The "yyyy-MM-dd" string sent as the date parameter. ib_next_day compares it with today's
	 * string to stop at today.
	 */
	private String dateText;
	/**
	 * Captured each time the picker opens; onDateSet rejects any picked date later than it.
	 */
	private Calendar today;
	private Calendar selectedCalendar;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private com.draralia.teacher.model.Class currentClass;

	/**
	 * The date fields are set before loadTeachersInfo because the request reads dateText. Both
	 * refresh gestures are switched off here, so reloads come from startRefresh calls and direct
	 * calls.
	 */
	@Override
	protected void initViews() {
		super.initViews();
		selectedCalendar = Calendar.getInstance(Locale.getDefault());
		selectedDate = new Date();
		dateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
		mDateTv.setText(dateText);
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setEnableLoadmore(false);
		initView();
		initRefreshLayout();
		// Set before the first load so the first response fills the checked-in list and the
		// normal/sick counts.
		currentTab = 1;
		rlAction.setVisibility(View.GONE);
		loadTeachersInfo();
	}

	/**
	 * EventBus delivers this on the main thread. startRefresh hands off to the listener in
	 * initRefreshLayout, which resets pageNo and reloads the current date.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getClassData(PurchaseEvent event) {
		refreshLayout.startRefresh();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
	}

	private void initView() {
		titleBar.setTitle(R.string.health_attenance);
		titleBar.setTitleClicklistener(true);
		currentClass = titleBar.getCurrentClass();
		// When opened with "frommanager", the selectable title bar is hidden and a plain TitleBar
		// shows the class name passed in the intent.
		if (getIntent().getBooleanExtra("frommanager", false)) {
			titleBar.setVisibility(View.GONE);
			titleRecords.setVisibility(View.VISIBLE);
			titleRecords.setTitle(getIntent().getStringExtra("classname"));
			com.draralia.teacher.model.Class mclass = new com.draralia.teacher.model.Class();
			mclass.setId(getIntent().getIntExtra("classid", -1));
		}
		tvPending.setSelected(true);
		// Both tab labels show a count of 0 until the first response arrives.
		tvProcessed.setText(String.format(getString(R.string.health_no_attenance), 0));
		tvPending.setText(String.format(getString(R.string.health_has_attenance), 0));
		// The adapter is created here, so showTeachersInfo normally takes its update branch rather
		// than its creation branch.
		adapter = new TeacherHealthAdapter(R.layout.item_teacher_health_attendance, teachers, hostActivity);
		rvApproval.setLayoutManager(new LinearLayoutManager(this));
		rvApproval.setNestedScrollingEnabled(false);
		rvApproval.setAdapter(adapter);
		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

			}
		});
		titleBar.setRightText(R.string.health_my_attenance, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//首先要判断是不是第一次填写：是则走填写页面；不是则走修改页面
				checkFirstRegister();
			}
		});
	}

	private View createEmptyView() {
		View view = LayoutInflater.from(hostActivity).inflate(R.layout.layout_empty_application, null);
		final TextView tvEmpty = view.findViewById(R.id.tv_empty);
		tvEmpty.setVisibility(View.GONE);
		return view;
	}


	/**
	 * 首先要判断是不是第一次填写：是则走填写页面；不是则走修改页面
	 */
	private void checkFirstRegister() {
		// Parses the raw body into a JsonObject. is_first true opens DailyEpidemicActivity with
		// isAdd=true; false opens CommitDailyInfoActivity. If is_first is missing, error_msg is
		// toasted when present, and transport errors produce no message.
		HttpClient.get("/api/healthupdate/app/is_first_register/", this, new HttpClient.ResponseCallback<JsonObject>() {
			@Override
			public JsonObject parseResponse(String result) {
				JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
				return jsonObject;
			}

			@Override
			public void onSuccess(JsonObject jsonObject) {
				if (jsonObject != null && jsonObject.has("is_first")) {
					if (jsonObject.get("is_first").getAsBoolean()) {
						Intent todayEpidemicIntent = new Intent(hostActivity, DailyEpidemicActivity.class);
						todayEpidemicIntent.putExtra("isAdd", true);
						hostActivity.startActivity(todayEpidemicIntent);
					} else {
						Intent todayEpidemicIntent = new Intent(hostActivity, CommitDailyInfoActivity.class);
						hostActivity.startActivity(todayEpidemicIntent);
					}
				} else {
					if (jsonObject != null && jsonObject.has("error_msg")) {
						showToastText(jsonObject.get("error_msg").getAsString());
					}
				}
			}

			@Override
			public void onError(int status, String resp, String errorMsg) {

			}
		});
	}

	/**
	 * Load-more raises pageNo and refresh resets it to 1; both reload the same dateText.
	 */
	private void initRefreshLayout() {
		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
				super.onLoadMore(refreshLayout);
				pageNo++;
				loadTeachersInfo();
			}

			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				pageNo = 1;
				loadTeachersInfo();
			}
		});
	}

	/**
	 * Sends {"id_list":[...]} built from whatever teachers holds now. For example, ids 5 and 9
	 * give {"id_list":[5,9]}. A status of 1 shows the success toast; anything else, including an
	 * unparsed null, shows the failure toast. The loading indicator is hidden in both onFinish and
	 * onError.
	 */
	private void remindTeachers() {
		JsonObject objectParams = new JsonObject();
		JsonArray list = new JsonArray();
		for (TeacherHealthBean.CheckInTeachersBean bean : teachers) {
			list.add(bean.getId());
		}
		objectParams.add("id_list", list);
		HttpClient.postJson("/api/healthupdate/app/remind_teachers/", objectParams, this, new HttpClient.ResponseCallback<CreateConsumableResponse>() {
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onError(int status, String resp, String errorMsg) {
				super.onError(status, resp, errorMsg);
				hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public CreateConsumableResponse parseResponse(String responseBody) {
				CreateConsumableResponse result = null;
				result = JsonUtils.fromJsonString(responseBody, CreateConsumableResponse.class);
				return result;
			}

			@Override
			public void onSuccess(CreateConsumableResponse resultBean) {
				if (resultBean != null && resultBean.getStatus() == 1) {
					Toast.makeText(hostActivity, hostActivity.getResources().getString(R.string.health_sus), Toast.LENGTH_SHORT).show();
				} else {
					showToastText(hostActivity.getResources().getString(R.string.health_fail));
				}
			}
		});
	}

	/**
	 * Fetches the check-in data for dateText, attaching the stored cookie for the full endpoint
	 * URL as a Cookie header. If the cookie lookup throws, the request still goes out without that
	 * header. onFinish stops both refresh animations and hides the loading indicator. A null parse
	 * result leaves the previous list and healthBean on screen.
	 */
	private void loadTeachersInfo() {
		ArrayMap<String, String> params = new ArrayMap();
		params.put("date", dateText);
		ArrayMap<String, String> headers = new ArrayMap();
		try {
			headers.put("Cookie", HttpClient.getCookie(hostActivity, AppPaths.baseUrl + "/api/healthupdate/app/teachers_info/"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient.get("/api/healthupdate/app/teachers_info/", headers, params, hostActivity, new HttpClient.ResponseCallback<TeacherHealthBean>() {
			@Override
			public void onFinish() {
				super.onFinish();
				refreshLayout.finishRefreshing();
				refreshLayout.finishLoadmore();
				hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public TeacherHealthBean parseResponse(String responseBody) {
				TeacherHealthBean data = JsonUtils.fromJsonString(responseBody, TeacherHealthBean.class);
				return data;
			}

			@Override
			public void onSuccess(TeacherHealthBean resultBean) {
				if (resultBean != null) {
					healthBean = resultBean;
					showTeachersInfo(resultBean);
				}
			}
		});
	}

	/**
	 * Overview counts go into the two tab labels, then teachers is refilled from the list matching
	 * currentTab. healthBean was set to this same response just before the call, so reading it
	 * here gives the same overview.
	 */
	private void showTeachersInfo(TeacherHealthBean resultBean) {
		if (resultBean.getOverview() != null) {
			tvPending.setText(String.format(getString(R.string.health_has_attenance), resultBean.getOverview().getNo_of_check_in()));
			tvProcessed.setText(String.format(getString(R.string.health_no_attenance), resultBean.getOverview().getNot_check_in()));
		}
		teachers.clear();
		if (currentTab == 1) {
			teachers.addAll(resultBean.getCheck_in_teachers());
			if (healthBean.getOverview() != null) {
				normalNum.setText(String.format(getResources().getString(R.string.health_num), healthBean.getOverview().getNo_for_normal()));
				abnormalNum.setText(String.format(getResources().getString(R.string.health_num), healthBean.getOverview().getNo_for_sick()));
			}
			rlStatusNum.setVisibility(View.VISIBLE);
		} else {
			teachers.addAll(resultBean.getNot_check_in_teachers());
		}
		if (adapter == null) {
			adapter = new TeacherHealthAdapter(R.layout.item_teacher_health_attendance, teachers, hostActivity);
			// Only used if no adapter exists yet; this layout manager always reports that vertical
			// scrolling is allowed.
			rvApproval.setLayoutManager(new LinearLayoutManager(this) {
				@Override
				public boolean canScrollVertically() {
					return true;
				}
			});
			rvApproval.setNestedScrollingEnabled(false);
			rvApproval.setFocusable(false);
			rvApproval.setAdapter(adapter);
		} else {
			rvApproval.setNestedScrollingEnabled(false);
			adapter.setNewData(teachers);
			adapter.notifyDataSetChanged();
		}
		// The empty view is attached only for page 1 with no teachers, so an empty load-more page
		// keeps the existing rows.
		if (pageNo == 1 && teachers != null && teachers.isEmpty()) {
			adapter.setEmptyView(createEmptyView());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Tab clicks set currentTab, restyle both tabs, start a refresh and redraw at once from the
	 * cached healthBean. The refresh then replaces that redraw with fresh data.
	 */
	@OnClick({R.id.tv_pending, R.id.tv_processed, R.id.ib_last_day, R.id.ib_next_day, R.id.tv_refuse_detail, R.id.tv_date})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_pending:
				currentTab = 1;
				refreshLayout.startRefresh();
				tvPending.setTextColor(getResources().getColor(R.color.color_262626));
				tvProcessed.setTextColor(getResources().getColor(R.color.color_999999));
				label01.setVisibility(View.VISIBLE);
				label02.setVisibility(View.INVISIBLE);
				// On the checked-in tab the action row is hidden and the status counts are shown;
				// the other tab does the reverse.
				tvRefuseDetail.setText(getResources().getString(R.string.health_report_attenance));
				rlAction.setVisibility(View.GONE);
				rlStatusNum.setVisibility(View.VISIBLE);
				if (healthBean != null) {
					teachers.clear();
					teachers.addAll(healthBean.getCheck_in_teachers());
					adapter.setNewData(teachers);
					adapter.notifyDataSetChanged();
					if (healthBean.getOverview() != null) {
						normalNum.setText(String.format(getResources().getString(R.string.health_num), healthBean.getOverview().getNo_for_normal()));
						abnormalNum.setText(String.format(getResources().getString(R.string.health_num), healthBean.getOverview().getNo_for_sick()));
					}
				}
				break;
			case R.id.tv_processed:
				currentTab = 3;
				refreshLayout.startRefresh();
				tvPending.setTextColor(getResources().getColor(R.color.color_999999));
				tvProcessed.setTextColor(getResources().getColor(R.color.color_262626));
				label01.setVisibility(View.INVISIBLE);
				label02.setVisibility(View.VISIBLE);
				tvRefuseDetail.setText(getResources().getString(R.string.health_noreport_attenance_teacher));
				rlAction.setVisibility(View.VISIBLE);
				rlStatusNum.setVisibility(View.GONE);
				if (healthBean != null) {
					teachers.clear();
					teachers.addAll(healthBean.getNot_check_in_teachers());
					adapter.setNewData(teachers);
					adapter.notifyDataSetChanged();
				}
				break;
			case R.id.ib_last_day:
				// Going back has no lower limit; each tap moves one day and reloads.
				selectedDate = DateUtils2.addDays(selectedDate, -1);
				dateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
				mDateTv.setText(dateText);
				loadTeachersInfo();
				break;
			case R.id.ib_next_day:
				// Forward navigation stops once the shown date string equals today's, so future
				// days are never requested.
				if (dateText.equals(DateUtils2.formatDate(new Date(), "yyyy-MM-dd"))) {
					return;
				}
				selectedDate = DateUtils2.addDays(selectedDate, 1);
				dateText = DateUtils2.formatDate(selectedDate, "yyyy-MM-dd");
				mDateTv.setText(dateText);
				loadTeachersInfo();
				break;
			case R.id.tv_date:
				today = Calendar.getInstance(Locale.getDefault());
				DatePickerDialog dpd = new DatePickerDialog(hostActivity, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// The isShown check keeps a callback that arrives after the picker has
						// gone from changing the date.
						if (view.isShown()) {
							selectedCalendar.set(year, monthOfYear, dayOfMonth);
							Calendar today = TeacherHealthAttendanceActivity.this.today;
							// Dates after the moment the picker opened are dropped without a
							// reload.
							if (today.before(selectedCalendar)) {
								return;
							}
							selectedDate = selectedCalendar.getTime();
							mDateTv.setText(DateUtils2.formatDate(selectedCalendar.getTime(), "yyyy-MM-dd"));
							// dateText is read back from the label so the shown date and the
							// requested date stay the same string.
							dateText = mDateTv.getText().toString().trim();
							loadTeachersInfo();
						}
					}
				}, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
				dpd.show();
				break;
			case R.id.tv_refuse_detail:
				// On the checked-in tab this button only shows a label; reminders are sent only
				// from the other tab.
				if (currentTab != 1) {
					remindTeachers();
				}
				break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_teacher_health_attenance;
	}

	/**
	 * A class chosen through EventBus is stored in currentClass and the current date is reloaded.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void getClassData(com.draralia.teacher.model.Class event) {
		if (event != null) {
			currentClass = event;
			loadTeachersInfo();
		}
	}
}
