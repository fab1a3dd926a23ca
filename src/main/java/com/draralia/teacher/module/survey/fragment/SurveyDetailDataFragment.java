/*
 * Lists guardian submissions for one survey page by page, with a class filter and a submission
 * status filter. The pickers write klassId, klassSchedule and submitStatus and reset to the first
 * page; refresh also resets the page, and load-more advances it. loadSubmits then posts these
 * fields together with the survey id taken from the host activity. Results replace or extend
 * dataList, which the adapter shares, and tapping a row opens the teacher detail screen for that
 * submission. The class list is fetched during view setup, with an extra all-classes entry placed
 * first.
 */
package com.draralia.teacher.module.survey.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.newsurvey.ResultDetailBean;
import com.draralia.teacher.model.newsurvey.SurveyClassBean;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.survey.adapter.ResultDetailAdapter;
import com.draralia.teacher.module.survey.newsurvery.NewSurveyResultActivity;
import com.draralia.teacher.module.survey.newsurvery.NewSurveyTeacherDetailActivity;
import com.draralia.teacher.util.JsonUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

//调查结果详情

public  class SurveyDetailDataFragment extends BaseFragment {

    @BindView(R.id.ref_refresh)
    TwinklingRefreshLayout refRefresh;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_all_status)
    TextView tv_all_status;
    private ResultDetailAdapter adapter;
    /**
     * Shared with the adapter by reference. setupRecycler replaces it before creating the adapter,
     * and loads only clear and fill this same list.
     */
    private ArrayList<ResultDetailBean.DataBean> dataList = new ArrayList<>();
    /**
     * Last parsed response. It is null after a body without a data key, which makes load-more stop
     * without requesting another page.
     */
    private ResultDetailBean resultBean;
    /**
     * One-based page for the next request. Refresh and filter changes reset it to 1, load-more
     * adds one before loading, and a failed load-more takes it back.
     */
    private int page = 1;
    private int pageSize = 10;
    private View emptyView;
    private int klassId = 0;
    private int submitStatus = 2; //2所有，0已提交，1未提交
    private int klassSchedule = -1; // -1 所有班级
    //入口班级和状态选择
    private List<String> classNames = new ArrayList<>();
    private List<String> statusNames = new ArrayList<>();
    /**
     * Index-aligned with classNames: picker position n maps to classes[n] for id and schedule.
     * Once loaded, position 0 is the all-classes entry.
     */
    private List<SurveyClassBean.DataBean> classes = new ArrayList<>();
    Unbinder unbinder;

    /**
     * Requests one page with the current filters. With refresh true it replaces the list and ends
     * pull-to-refresh; with false it appends and ends load-more. The cookie for the API address is
     * attached by hand, and a failure to read it is only logged, so the request still goes out.
     */
    private void loadSubmits(final boolean refresh) {
        showLoading();
        String api = AppPaths.baseUrl + "/api/new_app_survey/view_guardian_submits/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("page_size", String.valueOf(pageSize));
        params.put("survey", String.valueOf(((NewSurveyResultActivity) getActivity()).getSurveyId()));
        params.put("klass_id", String.valueOf(klassId));
        params.put("status", String.valueOf(this.submitStatus));
        // The schedule is sent only when it is 0 or 1. The all-classes default of -1 leaves the
        // parameter out of the request.
        if (klassSchedule == 1){
            params.put("klass_schedule", String.valueOf(1));
        }else if (klassSchedule == 0){
            params.put("klass_schedule", String.valueOf(0));
        }

        ArrayMap<String, String> map = new ArrayMap<>();
        try {
            String s = HttpClient.getCookie(activity, api);
            map.put("Cookie", s);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpClient.postForm(api, map, params, activity, new HttpClient.ResponseCallback<ResultDetailBean>() {
            @Override
            public void onFinish() {
                // Ends the spinner and the active refresh or load-more indicator, whichever way
                // the request ends.
                super.onFinish();
                hideLoading();

                if (refresh) {
                    refRefresh.finishRefreshing();
                } else {
                    refRefresh.finishLoadmore();
                }
            }

            @Override
            public void onError(int code, String error, String extra) {
                super.onError(code, error, extra);

                if (refresh) {
                    refRefresh.finishRefreshing();
                } else {
                    // The failed page is asked for again on the next load-more.
                    page--;
                    refRefresh.finishLoadmore();
                }
            }

            @Override
            public ResultDetailBean parseResponse(String response) {
                // A body without a top-level data key yields null, which onSuccess treats as an
                // empty result and answers with the empty view.
                JsonElement jsonElement = new JsonParser().parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has("data")) {
                    return JsonUtils.fromJsonString(response, ResultDetailBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(ResultDetailBean result) {

                resultBean = result;

                if (resultBean != null) {
                    if (refresh) {

                        refRefresh.finishRefreshing();

                        dataList.clear();

                        if (result.getData() != null) {
                            dataList.addAll(result.getData());
                        }
                        // The empty view is attached only when a refresh leaves nothing; an empty
                        // load-more page keeps the rows already shown.
                        if (dataList.size() <= 0) {
                            adapter.setEmptyView(emptyView);
                        }
                    } else {
                        if (result.getData() != null) {
                            dataList.addAll(result.getData());
                        }
                        refRefresh.finishLoadmore();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    dataList.clear();
                    adapter.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    //班级
    private void loadClasses() {
        // Relative path with the survey id filled in, so survey 42 gives /api/surveys/42/klasses/.
        // No base URL is prepended here, unlike in loadSubmits.
        String api = "/api/surveys/%1$d/klasses/";
        api = String.format(api, ((NewSurveyResultActivity) getActivity()).getSurveyId());
        ArrayMap<String, String> params = new ArrayMap<>();
        HttpClient.get(api, params, activity, new HttpClient.ResponseCallback<SurveyClassBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                hideLoading();
            }

            @Override
            public void onError(int code, String error, String extra) {
                super.onError(code, error, extra);
                hideLoading();
            }

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public SurveyClassBean parseResponse(String response) {
                JsonElement jsonElement = new JsonParser().parse(response);
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                if (jsonObject.has("data")) {
                    return JsonUtils.fromJsonString(response, SurveyClassBean.class);
                }
                return null;
            }

            @Override
            public void onSuccess(SurveyClassBean result) {
                if (result != null) {
                    List<SurveyClassBean.DataBean> data = result.getData();
                    // An empty or missing class list leaves classes and classNames empty, so the
                    // class picker has nothing to offer.
                    if (data == null || data.isEmpty()) return;

                    //  添加一个默认的班级
                    SurveyClassBean.DataBean mKlassBean = new SurveyClassBean.DataBean();
                    // Id 0 with schedule -1 makes loadSubmits send klass_id=0 and no
                    // klass_schedule.
                    mKlassBean.setId(0);
                    mKlassBean.setKlass_schedule(-1);
                    mKlassBean.setName(activity.getResources().getString(R.string.survey_all_class));

                    // The extra entry goes in first and is followed by the server classes;
                    // classNames is then filled in the same order, so both lists stay
                    // index-aligned.
                    classes.add(mKlassBean);
                    classes.addAll(data);

                    for (SurveyClassBean.DataBean bean : classes) {
                        classNames.add(bean.getName());
                    }
                }
            }
        });
    }

    //班级控制器
    private void showClassPicker() {
        OptionsPickerBuilder pv = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                tvClass.setText(classNames.get(options1));
                // options1 indexes both lists, so picking the entry at 0 restores klassId 0 and
                // klassSchedule -1.
                klassId = classes.get(options1).getId();
                klassSchedule = classes.get(options1).getKlass_schedule();

                page = 1;
                loadSubmits(true);
            }
        });
        pv.setContentTextSize(20);
        pv.setSelectOptions(0);
        pv.setTitleBgColor(Color.WHITE);
        pv.setCancelColor(Color.BLACK);
        pv.setSubmitColor(getResources().getColor(R.color.infant_food));
        pv.setTextColorCenter(Color.BLACK);
        pv.isCenterLabel(false);
        OptionsPickerView picker = pv.build();
        picker.setPicker(classNames);
        picker.show();
    }

    private void setupRecycler() {
        // A fresh list is created before the adapter so both hold the same object, which later
        // loads change in place.
        dataList = new ArrayList<>();
        adapter = new ResultDetailAdapter(R.layout.item_survey_detail_data, dataList, activity);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setNestedScrollingEnabled(false);
        rvData.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, NewSurveyTeacherDetailActivity.class);

                //问卷id
                intent.putExtra("surveyId", Integer.parseInt(dataList.get(position).getId()));
                //幼儿id
                intent.putExtra("student_id", dataList.get(position).getStudent_id());
                //是否来自家长端
                intent.putExtra("isFromParent",true);

                //问卷标题
                intent.putExtra("surveyTitle",dataList.get(position).getTitle());
                //问卷简介
                intent.putExtra("surveyDescription",dataList.get(position).getDescription());
                //是否填完
                intent.putExtra("surveyFill",true);
                //问卷类型
                intent.putExtra("survey_type",((NewSurveyResultActivity)getActivity()).getSurveyType());

                startActivity(intent);
            }
        });

        refRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                page = 1;
                loadSubmits(true);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // Load-more proceeds only if the previous response parsed. Otherwise the indicator
                // is closed and the page number is kept.
                if (resultBean != null) {
                    page++;
                    loadSubmits(false);
                } else {
                    refRefresh.finishLoadmore();
                }
            }
        });
    }

    //填写情况控制器
    private void showStatusPicker() {
        // Labels are rebuilt on each open so the list does not grow across repeated opens. Their
        // order must match the position mapping in the listener.
        statusNames.clear();
        statusNames.add(activity.getResources().getString(R.string.survey_all_submissions));
        statusNames.add(activity.getResources().getString(R.string.has_submit));
        statusNames.add(activity.getResources().getString(R.string.not_submit));

        OptionsPickerBuilder pv = new OptionsPickerBuilder(activity, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                tv_all_status.setText(statusNames.get(options1));

                // Maps picker position to the server's status code: position 0 gives 2, position 1
                // gives 0, and position 2 gives 1.
                if (options1 == 0){
                    submitStatus = 2;
                }else if (options1 == 1){
                    submitStatus = 0;
                }else {
                    submitStatus = 1;
                }

                page = 1;
                loadSubmits(true);
            }
        });
        pv.setContentTextSize(20);
        pv.setSelectOptions(0);
        pv.setTitleBgColor(Color.WHITE);
        pv.setCancelColor(Color.BLACK);
        pv.setSubmitColor(getResources().getColor(R.color.infant_food));
        pv.setTextColorCenter(Color.BLACK);
        pv.isCenterLabel(false);
        OptionsPickerBuilder disShowClassScheme = pv;
        OptionsPickerView picker = disShowClassScheme.build();
        picker.setPicker(statusNames);
        picker.show();
    }


    /**
     * The two bound view ids open the class picker and the status picker.
     */
    @OnClick({R.id.tv_class, R.id.tv_all_status})
    void click(View v) {
        switch (v.getId()) {
            case R.id.tv_class:
                showClassPicker();
                break;
            case R.id.tv_all_status:
                showStatusPicker();
                break;
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflated with no parent so it can later be handed to the adapter as its empty view.
        emptyView = LayoutInflater.from(activity).inflate(R.layout.layout_empty_purchase, null, false);
        setupRecycler();

        // Both requests start together; the class list only feeds the picker, so the first page of
        // submissions does not wait for it.
        loadClasses();
        loadSubmits(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Keeps the unbinder so onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView once the base teardown has run.
        unbinder.unbind();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.survey_fragment_recycleview;
    }

}
