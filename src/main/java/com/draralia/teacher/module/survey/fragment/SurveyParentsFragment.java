/*
 * Lists surveys of one type, given by the "param" argument, in a pull-to-refresh list that loads
 * ten at a time from the survey list endpoint. A pull resets to page 1 and clears the list, and
 * scrolling down to the last row requests the next page. The shared loading flag keeps these two
 * paths from overlapping, and the page counter is stepped back when a load fails or returns
 * nothing. Tapping a row opens the result screen for that survey's id and kind, and a status
 * handed back in a result is written into the matching item.
 */
package com.draralia.teacher.module.survey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.Survey;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.survey.adapter.NewSurveyParentAdapter;
import com.draralia.teacher.module.survey.newsurvery.NewSurveyResultActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.LogKt;
import com.draralia.teacher.util.NetworkUtils;
import com.draralia.teacher.util.RecyclerItemClickListener;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.RepeatAnimView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SurveyParentsFragment extends BaseFragment{

    @BindView(R.id.ptr_layout)
    PtrFrameLayout ptrLayout;
    @BindView(R.id.rv_survey)
    RecyclerView rvSurvey;

    /**
     * Set in onStart and cleared in onFinish of each request; both the refresh handler and the
     * scroll listener return early while it is true.
     */
    private boolean loading = false;
    /**
     * Set on each tap, so a returned status can be applied to the same survey and its row redrawn.
     */
    private long selectedSurveyId = -1;
    private int selectedPosition = -1;
    private ArrayList<Survey.SurveyItem> surveyItems;
    private NewSurveyParentAdapter adapter;
    /**
     * Cleared when a page holds fewer than ten items, which stops the scroll listener from asking
     * for more; a full page sets it again.
     */
    private boolean hasMore = true;
    private int surveyType;
    /**
     * 1-based page number sent with each request; a pull-to-refresh resets it to 1.
     */
    private int page = 1;
    private boolean hasPermission;

    /**
     * Tries the item at selectedPosition first and then scans the whole list, so the id still
     * matches if items have shifted. Returns null when the list is empty or no item has the id.
     */
    private Survey.SurveyItem findSurveyById(long surveyId) {
        if (surveyItems != null && surveyItems.size() > 0) {
            Survey.SurveyItem surveyItem = surveyItems.get(selectedPosition);
            if (surveyItem.getId() == surveyId) {
                return surveyItem;
            }
            for (Survey.SurveyItem item : surveyItems) {
                if (item.getId() == surveyId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * The type is stored under "param", which initViews reads back with a default of 0.
     */
    public static SurveyParentsFragment newInstance(int surveyType) {
        SurveyParentsFragment fragment = new SurveyParentsFragment();
        //设置类型的参数
        Bundle bundle = new Bundle();
        bundle.putInt("param", surveyType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_survey_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        surveyType = getArguments().getInt("param",0);
        surveyItems = new ArrayList<>();
        adapter = new NewSurveyParentAdapter(surveyItems);
        RepeatAnimView headerView = (RepeatAnimView) ViewUtils.createRepeatAnimView(getActivity());
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);
        ptrLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull made while a request is running is ignored, and the header is closed by
                // that request's onFinish.
                if (loading) {
                    return;
                }
                page = 1;
                // Clearing before the request makes the old rows vanish at once, so the response
                // fills an empty list instead of being appended to stale rows.
                surveyItems.clear();
                adapter.notifyDataSetChanged();
                loadSurveys();
            }
        });
        rvSurvey.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSurvey.setAdapter(adapter);
        rvSurvey.addOnItemTouchListener(new RecyclerItemClickListener(rvSurvey, new RecyclerItemClickListener.OnItemClickListener()  {
            @Override
            public void onItemClick(View view, final int position) {
                // Positions outside the current list are ignored.
                if (position < 0 || position > surveyItems.size() - 1) {
                    return;
                }
                selectedPosition = position;
                Survey.SurveyItem surveyItem = surveyItems.get(position);
                selectedSurveyId = surveyItem.getId();

                Intent intent = new Intent(activity, NewSurveyResultActivity.class);
                intent.putExtra("id", selectedSurveyId);
                intent.putExtra("survey_type",surveyItem.getKind());
                activity.startActivity(intent);
            }
        }));
        rvSurvey.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!hasMore) {
                    return;
                }
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = llm.findLastVisibleItemPosition();
                // Only a downward scroll with the last row visible triggers a load, e.g. with 20
                // items (pages 1 and 2) showing row 19 while dy > 0 requests page 3.
                if (dy > 0 && position >= surveyItems.size() - 1) {
                    if (loading) {
                        return;
                    }
                    page++;
                    loadSurveys();
                }
            }
        });
        loadSurveys();
    }

    private void loadSurveys() {
        // Without a network the refresh header is still completed, so the pull gesture does not
        // hang, and a load-more leaves page where it was, as onError does.
        if (!NetworkUtils.isNetworkAvailable()) {
            ptrLayout.refreshComplete();
            if (page > 1) {
                page--;
            }
            return;
        }
        String url = AppPaths.baseUrl + "/api/new_app_survey/diishier_list/";
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        // number is the page size, and onSuccess treats fewer than 10 returned items as the last
        // page.
        params.put("number", String.valueOf(10));
        params.put("survey_type",String.valueOf(surveyType));
        HttpClient.get(url, params, this, new HttpClient.ResponseCallback<Survey>() {
            @Override
            public void onFinish() {
                loading = false;
                ptrLayout.refreshComplete();
                hideLoading();
            }

            @Override
            public void onStart() {
                loading = true;
                showLoading();
            }

            @Override
            public void onError(int status, String message, String body) {
                super.onError(status, message, body);
                // A failed load-more leaves page where it was, so the next scroll asks for the
                // same page again.
                if (page > 1) {
                    page--;
                }
            }

            @Override
            public Survey parseResponse(String responseString) {
                String surveyList = responseString;
                LogKt.logMessage("surveyList=" + surveyList);
                return JsonUtils.fromJsonString(surveyList, Survey.class);
            }

            @Override
            public void onSuccess(Survey response) {
                // A null parse result or a missing list leaves both the rows and hasMore as they
                // were.
                if (response == null) {
                    return;
                }
                hasPermission = response.isHasPermission();
                List<Survey.SurveyItem> items = response.getSurveyList();
                if (items == null) {
                    return;
                }
                surveyItems.addAll(items);
                adapter.notifyDataSetChanged();
                // A short page ends paging, and an empty one also steps page back, e.g. page 3
                // returning nothing leaves page at 2, the last page that had items.
                if (items.size() < 10) {
                    hasMore = false;
                    if (items.size() == 0 && page > 0) {
                        page--;
                    }
                } else {
                    hasMore = true;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled, and a missing or negative surveyStatus
        // leaves the item unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            int surveyStatus = data.getIntExtra("surveyStatus", -1);
            Survey.SurveyItem surveyItem = findSurveyById(selectedSurveyId);
            if (surveyStatus >= 0 && surveyItem != null) {
                surveyItem.setStatus(surveyStatus);
                adapter.notifyItemChanged(selectedPosition);
            }
        }
    }
}
