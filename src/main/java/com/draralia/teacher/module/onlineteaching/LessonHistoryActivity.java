/*
 * Shows a pull-to-refresh list of past broadcast schedules and opens a detail screen for a tapped
 * entry. initViews sets up the title bar, then initView builds the adapter over the shared
 * schedules list, and only then does loadHistory start the request, since its callback calls
 * adapter methods. Each pull-down gesture runs loadHistory again, and the callback's onFinish ends
 * the refresh animation. A tapped item is passed on as a Parcelable under the key "lesson".
 */
package com.draralia.teacher.module.onlineteaching;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Schedule;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.onlineteaching.adapter.ScheduleAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LessonHistoryActivity extends BaseActivity {

	@BindView(R.id.title_bar)
	TitleBar titleBar;
	@BindView(R.id.rv_class_list)
	RecyclerView rvClassList;
	@BindView(R.id.refresh_layout)
	TwinklingRefreshLayout refreshLayout;

	/**
	 * The adapter is built over this same list instance, so results are copied into it with clear
	 * and addAll; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<Schedule> schedules = new ArrayList<>();
	private ScheduleAdapter adapter;


	@Override
	protected int getLayoutId() {
		return R.layout.activity_lesson_history;
	}


	private View createEmptyView() {
		// Inflated with no parent, so each call returns a new, unattached view.
		View emptyView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_lesson_empty, null);
		return emptyView;
	}

	private void loadHistory() {
		// The only query parameter is is_history=true, and no page parameters are sent.
		String url = AppPaths.baseUrl + "/api/broadcasting/schedule/list/";
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("is_history", "true");
		HttpClient.get(url, params, hostActivity, new HttpClient.ResponseCallback<List<Schedule>>() {

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull-to-refresh animation; the first load from initViews ends here
				// too.
				refreshLayout.finishRefreshing();
			}

			@Override
			public List<Schedule> parseResponse(String response) {
				// Returns null when the root has no "schedules" key or when conversion gives null;
				// Arrays.asList wraps the array, and onSuccess copies it into schedules.
				JsonObject root = new JsonParser().parse(response).getAsJsonObject();
				if (root.has("schedules")) {
					Schedule[] classes = JsonUtils.fromJsonElement(root.get("schedules"), Schedule[].class);
					if (classes != null) {
						return Arrays.asList(classes);
					}
				}
				return null;
			}

			@Override
			public void onSuccess(List<Schedule> d) {
				// A null result leaves the shown list as it was, while an empty array clears the
				// list and shows the empty view.
				if (d != null) {
					schedules.clear();
					schedules.addAll(d);

					if (schedules.size() <= 0) {
						// A fresh empty view is inflated each time an empty result arrives.
						adapter.setEmptyView(createEmptyView());
					}

					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void initView() {
		LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
		adapter = new ScheduleAdapter(R.layout.layout_onlineteaching_item, schedules, hostActivity);

		rvClassList.setLayoutManager(manager);
		rvClassList.setAdapter(adapter);

		adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				Bundle bundle = new Bundle();
				// position indexes schedules directly because the adapter shares that list; the
				// cast throws at run time if Schedule is not Parcelable.
				bundle.putParcelable("lesson", (Parcelable) schedules.get(position));
				startActivityWithBundle(HistoryDetailOnlineLessonActivity.class, bundle);
			}
		});

		refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(TwinklingRefreshLayout refreshLayout) {
				super.onRefresh(refreshLayout);
				loadHistory();
			}
		});
	}


	@Override
	protected void initViews() {
		super.initViews();
		titleBar.setLeftIcon(0, null);

		// With load-more off, only the pull-down refresh and the first call in initViews trigger
		// loading.
		refreshLayout.setEnableLoadmore(false);
		titleBar.setLeftTextRes(R.string.cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setTitle(R.string.string_lesson_history);

		// initView must come before loadHistory so that adapter exists when the callback runs.
		initView();
		loadHistory();
	}

}
