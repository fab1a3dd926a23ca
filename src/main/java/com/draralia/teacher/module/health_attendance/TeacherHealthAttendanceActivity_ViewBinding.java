/*
 * Attaches the activity's view fields to views found by id, and routes clicks on six of them to
 * onViewClicked. The constructor does the lookups and listener setup; unbind nulls the fields and
 * removes the listeners. The six views that carry listeners are kept in their own fields so unbind
 * can detach them after the activity's references are cleared.
 */
package com.draralia.teacher.module.health_attendance;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.SelectTitleBar;
import com.draralia.teacher.view.TitleBar;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class TeacherHealthAttendanceActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind, so a second unbind call throws instead of running twice.
	 */
	private TeacherHealthAttendanceActivity target;

	private View viewTvPending;
	private View viewTvProcessed;
	private View viewIbLastDay;
	private View viewIbNextDay;
	private View viewTvRefuseDetail;
	private View viewTvDate;

	/**
	 * Uses the window's decor view as the root, so every id in the activity's layout can be found.
	 */
	@UiThread
	public TeacherHealthAttendanceActivity_ViewBinding(TeacherHealthAttendanceActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TeacherHealthAttendanceActivity_ViewBinding(final TeacherHealthAttendanceActivity target, View source) {
		this.target = target;

		View view;
		target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", SelectTitleBar.class);
		view = Utils.findRequiredView(source, R.id.tv_pending, "field 'tvPending' and method 'onViewClicked'");
		target.tvPending = Utils.castView(view, R.id.tv_pending, "field 'tvPending'", TextView.class);
		viewTvPending = view;
		// Rapid repeat clicks are filtered out before being forwarded; every forwarded click goes
		// to the single onViewClicked, which switches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_processed, "field 'tvProcessed' and method 'onViewClicked'");
		target.tvProcessed = Utils.castView(view, R.id.tv_processed, "field 'tvProcessed'", TextView.class);
		viewTvProcessed = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// Views without click handling are only looked up and cast; no listener is stored for
		// them.
		target.rvApproval = Utils.findRequiredViewAsType(source, R.id.rv_approval, "field 'rvApproval'", RecyclerView.class);
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
		view = Utils.findRequiredView(source, R.id.ib_last_day, "field 'ibLastDay' and method 'onViewClicked'");
		target.ibLastDay = Utils.castView(view, R.id.ib_last_day, "field 'ibLastDay'", ImageButton.class);
		viewIbLastDay = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.ib_next_day, "field 'ibNextDay' and method 'onViewClicked'");
		target.ibNextDay = Utils.castView(view, R.id.ib_next_day, "field 'ibNextDay'", ImageButton.class);
		viewIbNextDay = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.rlTitleBar = Utils.findRequiredViewAsType(source, R.id.rl_title_bar, "field 'rlTitleBar'", RelativeLayout.class);
		target.label01 = Utils.findRequiredViewAsType(source, R.id.label_01, "field 'label01'", TextView.class);
		target.rl01 = Utils.findRequiredViewAsType(source, R.id.rl_01, "field 'rl01'", RelativeLayout.class);
		target.label02 = Utils.findRequiredViewAsType(source, R.id.label_02, "field 'label02'", TextView.class);
		target.rl02 = Utils.findRequiredViewAsType(source, R.id.rl_02, "field 'rl02'", RelativeLayout.class);
		target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", LinearLayout.class);
		target.normalNum = Utils.findRequiredViewAsType(source, R.id.normal_num, "field 'normalNum'", TextView.class);
		target.abnormalNum = Utils.findRequiredViewAsType(source, R.id.abnormal_num, "field 'abnormalNum'", TextView.class);
		target.rlStatusNum = Utils.findRequiredViewAsType(source, R.id.rl_status_num, "field 'rlStatusNum'", LinearLayout.class);
		target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tv_refuse_detail, "field 'tvRefuseDetail' and method 'onViewClicked'");
		target.tvRefuseDetail = Utils.castView(view, R.id.tv_refuse_detail, "field 'tvRefuseDetail'", TextView.class);
		viewTvRefuseDetail = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		target.rlAction = Utils.findRequiredViewAsType(source, R.id.rl_action, "field 'rlAction'", LinearLayout.class);
		target.titleRecords = Utils.findRequiredViewAsType(source, R.id.title_records, "field 'titleRecords'", TitleBar.class);
		target.rlRl = Utils.findRequiredViewAsType(source, R.id.rl_rl, "field 'rlRl'", LinearLayout.class);
		// mDateTv is bound last; it both shows the date and opens the picker when clicked.
		view = Utils.findRequiredView(source, R.id.tv_date, "field 'mDateTv' and method 'onViewClicked'");
		target.mDateTv = Utils.castView(view, R.id.tv_date, "field 'mDateTv'", TextView.class);
		viewTvDate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TeacherHealthAttendanceActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleBar = null;
		target.tvPending = null;
		target.tvProcessed = null;
		target.rvApproval = null;
		target.refreshLayout = null;
		target.ibLastDay = null;
		target.ibNextDay = null;
		target.rlTitleBar = null;
		target.label01 = null;
		target.rl01 = null;
		target.label02 = null;
		target.rl02 = null;
		target.rgMain = null;
		target.normalNum = null;
		target.abnormalNum = null;
		target.rlStatusNum = null;
		target.tvAgree = null;
		target.tvRefuseDetail = null;
		target.rlAction = null;
		target.titleRecords = null;
		target.rlRl = null;
		target.mDateTv = null;

		// Each listener holds the activity through target, so removing it frees the activity from
		// the views.
		viewTvPending.setOnClickListener(null);
		viewTvPending = null;
		viewTvProcessed.setOnClickListener(null);
		viewTvProcessed = null;
		viewIbLastDay.setOnClickListener(null);
		viewIbLastDay = null;
		viewIbNextDay.setOnClickListener(null);
		viewIbNextDay = null;
		viewTvRefuseDetail.setOnClickListener(null);
		viewTvRefuseDetail = null;
		viewTvDate.setOnClickListener(null);
		viewTvDate = null;
	}
}
