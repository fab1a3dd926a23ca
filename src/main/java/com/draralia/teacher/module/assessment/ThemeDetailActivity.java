/*
 * Shows the students of one assessment subject in a four-column grid, and opens a student's
 * assessment content when a cell is tapped. The subject id and name come from the launching
 * intent. loadStudents fetches the list for that id and refills the students list that the adapter
 * draws from. The needReload flag decides whether onResume fetches again: it starts true, a
 * finished request clears it, and tapping a student with status 1 sets it again so the list
 * reloads on return. A swipe refresh sets refreshing so that the blocking loading indicator is not
 * shown over the swipe spinner.
 */
package com.draralia.teacher.module.assessment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ThemeDetailStudent;
import com.draralia.teacher.module.assessment.adapter.ThemeDetailAdapter;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.ItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ThemeDetailActivity extends BaseActivity {
	@BindView(R.id.title_bar)
	TitleBar title_bar;
	@BindView(R.id.rv_assessment_theme)
	RecyclerView rv_assessment_theme;
	@BindView(R.id.linear_background)
	LinearLayout linear_background;
	@BindView(R.id.ref_refresh)
	SwipeRefreshLayout ref_refresh;
	/**
	 * Stays -1 when the intent has no subject_id extra, and in that case "-1" is sent as the
	 * request parameter.
	 */
	private int subjectId = -1;
	private String subjectName;
	private boolean refreshing = false;
	private boolean needReload = true;
	/**
	 * The adapter holds this same list instance, so the list is changed in place with clear and
	 * addAll and must not be reassigned.
	 */
	private List<ThemeDetailStudent.StudentsBean> students = new ArrayList<>();
	private ThemeDetailAdapter adapter = new ThemeDetailAdapter(students);

	@Override
	protected void initViews() {
		super.initViews();
		subjectId = getIntent().getIntExtra("subject_id", -1);
		subjectName = getIntent().getStringExtra("subject_name");
		initView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_assessment_theme;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// needReload starts true, so the first load happens on the first resume rather than in
		// initViews.
		if (needReload) {
			loadStudents();
		}
	}

	private void loadStudents() {
		ArrayMap<String, String> params = new ArrayMap<>();
		params.put("subject_id", String.valueOf(subjectId));
		HttpClient.get("/api/assessmentsv2/subject/students/", params, this, new HttpClient.ResponseCallback<List<ThemeDetailStudent.StudentsBean>>() {
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
				// Ends swipe mode, so the next load that does not come from a swipe shows the
				// loading indicator again.
				refreshing = false;
				ref_refresh.setRefreshing(false);
				// Cleared so that returning to this screen does not fetch again unless an item
				// click has set the flag.
				needReload = false;
			}

			@Override
			public void onError(int code, String tips, String detailTips) {
				super.onError(code, tips, detailTips);
				hideLoading();
				refreshing = false;
				ref_refresh.setRefreshing(false);
			}

			@Override
			public void onStart() {
				super.onStart();
				// During a swipe refresh the SwipeRefreshLayout already shows progress, so the
				// separate loading indicator is skipped.
				if (!refreshing) {
					showLoading();
				}
			}

			@Override
			public List<ThemeDetailStudent.StudentsBean> parseResponse(String json) {
				JsonObject object = new JsonParser().parse(json).getAsJsonObject();
				// Only status 1 produces a list. A missing or different status returns null, which
				// onSuccess ignores.
				if (object.has("status") && object.get("status").getAsInt() == 1) {
					return Arrays.asList(JsonUtils.fromJsonElement(object.get("students").getAsJsonArray(), ThemeDetailStudent.StudentsBean[].class));
				} else {
					return null;
				}

			}


			@Override
			public void onSuccess(List<ThemeDetailStudent.StudentsBean> studentsBeans) {
				// A null result (status not 1) or an empty result keeps the list already on screen
				// instead of clearing it.
				if (studentsBeans != null && studentsBeans.size() > 0) {
					if (students.size() > 0) {
						students.clear();
					}
					students.addAll(studentsBeans);
					adapter.notifyDataSetChanged();

				}
			}
		});
	}


	private void initView() {
		linear_background.setBackgroundColor(getResources().getColor(R.color.white));
		rv_assessment_theme.setLayoutManager(new GridLayoutManager(hostActivity, 4));
		rv_assessment_theme.setAdapter(adapter);

		adapter.setItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {

				// Only a student with status 1 makes this screen reload when it resumes; tapping a
				// student with status 0, for example, leaves the loaded list as it is.
				if (students.get(position).getStatus() == 1) {
					needReload = true;
				} else {
					needReload = false;
				}
				Intent intent = new Intent();
				intent.setClass(hostActivity, AssessmentContentActivity.class);
				intent.putExtra("show_type",3);
				Bundle bundle=new Bundle();
				// The student goes into a nested Bundle under "student" as a Parcelable, and the
				// intent also carries show_type 3.
				bundle.putParcelable("student_info",students.get(position));
				intent.putExtra("student",bundle);
				startActivity(intent);
			}
		});
		title_bar.setTitle(subjectName);
		ref_refresh.setColorSchemeColors(getResources().getColor(R.color.theme_color));
		ref_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshing = true;
				loadStudents();
			}
		});
	}

}
