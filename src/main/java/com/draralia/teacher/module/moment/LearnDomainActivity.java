/*
 * Lets the user pick learning domains grouped by language and returns the picks to the calling
 * screen. initViews builds the expandable list around the shared languages list and reads the
 * caller's previous picks from the "learns" extra. It then queues a handler message that copies
 * their domain ids into selectedDomainIds, and requests the domain catalogue from the server. The
 * response's languages are appended, domains whose id was collected are pre-marked, and every
 * group is expanded. Taps toggle a domain's selected flag, and the complete button returns only
 * languages with at least one selected domain.
 */
package com.draralia.teacher.module.moment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.LearnDomainRsp;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.LearnDomainExpandableAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.TitleBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LearnDomainActivity extends BaseActivity {
	@BindView(R.id.lv_student)
	ExpandableListView mListView;
	@BindView(R.id.title_bar)
	TitleBar title_bar;
	private LearnDomainExpandableAdapter domainAdapter;
	/**
	 * The adapter holds this same list, so items are appended in place and then announced with
	 * notifyDataSetChanged rather than replaced.
	 */
	private ArrayList<LearnDomainRsp.LanguagesBean> languages = new ArrayList<>();
	private ArrayList<LearnDomainRsp.LanguagesBean> learnedList;
	private ArrayList<LearnDomainRsp.LanguagesBean> selectedLanguages = new ArrayList<>();
	private List<Integer> selectedDomainIds = new ArrayList<>();

	// Collects the ids of the domains passed in by the caller as already selected
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Every domain id of every language the caller passed is added, so a domain listed
				// under two languages is stored twice and simply matches twice in onSuccess.
				case 102:
					if (learnedList.size() > 0) {
						for (LearnDomainRsp.LanguagesBean language :
								learnedList) {
							List<LearnDomainRsp.LanguagesBean.DomainsBean> domainsList = language.getDomains();
							for (LearnDomainRsp.LanguagesBean.DomainsBean bean :
									domainsList) {
								selectedDomainIds.add(bean.getId());
							}
						}
					}
					break;
			}
		}
	};

	private void loadDomains() {
		HttpClient.get("/api/photo/get_center_learning_domains/", this, new HttpClient.ResponseCallback<List<LearnDomainRsp.LanguagesBean>>() {
			@Override
			public void onFinish() {
				super.onFinish();
				hideLoading();
			}

			@Override
			public void onError(int status, String method, String errMsg) {
				super.onError(status, method, errMsg);
				hideLoading();
			}

			@Override
			public void onStart() {
				super.onStart();
				showLoading();
			}

			@Override
			public List<LearnDomainRsp.LanguagesBean> parseResponse(String json) {
				// Only the "languages" array of the response object is mapped; a body without that
				// key yields null, which onSuccess ignores, leaving the list empty.
				JsonObject jObj = new JsonParser().parse(json).getAsJsonObject();
				if (jObj.has("languages")) {
					JsonArray array = jObj.get("languages").getAsJsonArray();
					LearnDomainRsp.LanguagesBean[] languagesBeans =
							JsonUtils.fromJsonElement(array, LearnDomainRsp.LanguagesBean[].class);
					return Arrays.asList(languagesBeans);
				} else {
					return null;
				}
			}

			@Override
			public void onSuccess(List<LearnDomainRsp.LanguagesBean> response) {
				if (response != null) {
					languages.addAll(response);
					// Pre-selection covers only ids already collected when the response arrives;
					// each domain is compared against every stored id.
					if (selectedDomainIds.size() > 0) {
						for (LearnDomainRsp.LanguagesBean language : languages
								 ) {
							List<LearnDomainRsp.LanguagesBean.DomainsBean> domainsBeans =
									language.getDomains();
							for (LearnDomainRsp.LanguagesBean.DomainsBean domainsBean : domainsBeans
									) {

								for (Integer selectedId :
										selectedDomainIds) {
									if (selectedId == domainsBean.getId()) {
										domainsBean.setSelected(true);
									}
								}
							}}
					}
					domainAdapter.notifyDataSetChanged();
					// Groups are expanded after the adapter is notified, so every index below
					// languages.size() exists in the list.
					for (int i = 0; i < languages.size(); i++) {
						mListView.expandGroup(i);
					}
				}
			}
		});
	}

	private void initView() {
		domainAdapter = new LearnDomainExpandableAdapter(languages, hostActivity);
		mListView.setAdapter(domainAdapter);
		if (languages != null && languages.size() > 0) {
			mListView.expandGroup(0);
		}
		Intent intent = getIntent();
		learnedList = intent.getParcelableArrayListExtra("learns");
		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
				// i is the group position and i1 the child position, used as indexes into
				// languages and the chosen language's domain list.
				LearnDomainRsp.LanguagesBean.DomainsBean childItem = languages.get(i).getDomains().get(i1);
				if (childItem.isSelected()) {
					childItem.setSelected(false);
				} else {
					childItem.setSelected(true);
				}
				domainAdapter.notifyDataSetChanged();
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}
		});
		title_bar.setRightText(R.string.btn_complete, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				List<LearnDomainRsp.LanguagesBean>
						language = new ArrayList<>();
				language.addAll(languages);
				// Each bean's domain list is replaced by its selected subset, which changes the
				// beans held in languages; a language with no selected domain keeps its list and
				// is not added to selectedLanguages.
				for (LearnDomainRsp.LanguagesBean
						languagesBean : language) {
					ArrayList<LearnDomainRsp.LanguagesBean.DomainsBean> selectedDomains = new ArrayList<>();
					for (LearnDomainRsp.LanguagesBean.DomainsBean domainsBean :
							languagesBean.getDomains()) {
						if (domainsBean.isSelected()) {
							selectedDomains.add(domainsBean);
						}
					}
					if (selectedDomains.size() > 0) {
						languagesBean.setDomains(selectedDomains);
						selectedLanguages.add(languagesBean);
					}
				}

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				if (selectedLanguages != null) {
					// The result uses the same "learns" key that initView reads the caller's
					// previous picks from.
					bundle.putParcelableArrayList("learns", selectedLanguages);
					intent.putExtras(bundle);
				}
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		// The message is queued, so copying the previous picks runs on a later pass of the main
		// loop, after initViews has also started the request.
		handler.sendEmptyMessage(102);
	}

	@Override
	protected void initViews() {
		super.initViews();

		// initView must run first because it creates domainAdapter, which onSuccess notifies.
		initView();

		loadDomains();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_learndomain;
	}
}
