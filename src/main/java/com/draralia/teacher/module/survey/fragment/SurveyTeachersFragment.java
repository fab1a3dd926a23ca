/*
 * Lists the current user's surveys from the per-student surveys endpoint in a pull-to-refresh
 * list, ten per 0-based page. A pull reloads page 0 and replaces the list. Scrolling down to the
 * last row marks a pending load, which runs once scrolling stops if the last page was full. Each
 * change is reported to the adapter as a ranged insert or removal, tracked through loadedCount.
 * Tapping a row opens that survey's detail screen for a result, and a RESULT_OK result marks that
 * survey as filled.
 */
package com.draralia.teacher.module.survey.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.TeacherSurvey;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.survey.adapter.SurveyTeacherAdapter;
import com.draralia.teacher.module.survey.newsurvery.NewSurveyTeacherDetailActivity;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.google.gson.reflect.TypeToken;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SurveyTeachersFragment extends BaseFragment {

    @BindView(R.id.ptr_layout_teacher)
    PtrFrameLayout ptr_layout_teacher;
    @BindView(R.id.rv_survey_teacher)
    RecyclerView rv_survey_teacher;
    private ArrayList<TeacherSurvey> teacherSurveys = new ArrayList<>();
    private SurveyTeacherAdapter adapter;
    private int selectedPosition = -1;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * 0-based page; onError steps it back, so a failed load-more retries the same page.
     */
    private int page = 0;
    private int pageSize = 10;
    /**
     * Set by onScrolled when the last row is reached while moving down, and consumed by the next
     * idle state, so one fling triggers at most one request.
     */
    private boolean pendingLoadMore = false;
    private boolean hasMore = false;
    /**
     * Number of rows the adapter currently knows about; it is the insert start for appended pages
     * and the removal count on refresh.
     */
    private int loadedCount;

    private void loadSurveys(boolean showProgress) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(pageSize));
        // The path carries the current user's id, so GlobalData.currentUser must be set before any
        // load.
        HttpClient.get(String.format("/api/student/%1$s/surveys/",
                GlobalData.currentUser.getUserId()), params, this, new HttpClient.ResponseCallback<ArrayList<TeacherSurvey>>() {
            @Override
            public void onFinish() {
                hideLoading();
                ptr_layout_teacher.refreshComplete();
            }

            @Override
            public void onError(int status, String headers, String responseBody) {
                super.onError(status, headers, responseBody);
                if (page > 0) {
                    page--;
                }
                hideLoading();
                ptr_layout_teacher.refreshComplete();
            }

            @Override
            public void onStart() {
                if (showProgress) {
                    showLoading();
                }
            }

            @Override
            public ArrayList<TeacherSurvey> parseResponse(String responseString) {
                String surveys = responseString;
                // only a JSON array holds the survey list
                if (surveys.startsWith("{")) {
                    return null;
                }
                Type listType = new TypeToken<ArrayList<TeacherSurvey>>() {
                }.getType();
                return (ArrayList<TeacherSurvey>) JsonUtils.fromJsonStringType(surveys, listType);
            }

            @Override
            public void onSuccess(ArrayList<TeacherSurvey> response) {
                ArrayList<TeacherSurvey> surveys = response;
                if (surveys != null && surveys.size() > 0) {
                    // A page shorter than pageSize is the last one, e.g. 7 items with pageSize 10
                    // clears hasMore.
                    if (surveys.size() < pageSize) {
                        hasMore = false;
                    } else {
                        hasMore = true;
                    }
                    // Later pages are appended and announced from the old count, e.g. 10 rows plus
                    // 10 more inserts positions 10 to 19. Page 0 replaces everything, announcing
                    // removal of the old rows before inserting the new ones.
                    if (page > 0) {
                        teacherSurveys.addAll(surveys);
                        adapter.notifyItemRangeInserted(loadedCount, surveys.size());
                        loadedCount = teacherSurveys.size();
                    } else {
                        teacherSurveys.clear();
                        if (loadedCount != 0) {
                            adapter.notifyItemRangeRemoved(0, loadedCount);
                        }
                        teacherSurveys.addAll(surveys);
                        adapter.notifyItemRangeInserted(0, teacherSurveys.size());
                        loadedCount = teacherSurveys.size();
                    }
                } else {
                    // An empty or null page keeps the current rows and only stops further paging.
                    hasMore = false;
                }
            }
        });
    }

    private void initListViews() {
        adapter = new SurveyTeacherAdapter(teacherSurveys);

        RepeatAnimView headerView = (RepeatAnimView) ViewUtils.createRepeatAnimView(getActivity());
        ptr_layout_teacher.setHeaderView(headerView);
        ptr_layout_teacher.addPtrUIHandler(headerView);
        ptr_layout_teacher.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The old rows stay in place until the new first page arrives and replaces them in
                // onSuccess.
                page = 0;
                loadSurveys(false);
            }
        });

        layoutManager = new WrapContentLinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false);
        rv_survey_teacher.setLayoutManager(layoutManager);
        rv_survey_teacher.setAdapter(adapter);
        rv_survey_teacher.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Loading waits for the idle state, and the flag is cleared even when hasMore is
                // false, so a stale mark never fires on a later stop.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && pendingLoadMore) {
                    if (hasMore) {
                        page++;
                        loadSurveys(true);
                    }
                    pendingLoadMore = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                        && dy > 0) {
                    pendingLoadMore = true;
                }
            }
        });
        adapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                TeacherSurvey teacherSurvey = teacherSurveys.get(position);
                Intent intent = new Intent(activity, NewSurveyTeacherDetailActivity.class);
                intent.putExtra("surveyId", teacherSurvey.getId());
                intent.putExtra("surveyTitle", teacherSurvey.getTitle());
                intent.putExtra("surveyDescription", teacherSurvey.getDescription());
                // Expired surveys open as already filled, so the detail screen gets surveyFill
                // true whatever isFilled reports.
                if (teacherSurvey.isExpire()) {
                    intent.putExtra("surveyFill", true);
                } else {
                    intent.putExtra("surveyFill", teacherSurvey.isFilled());
                }
                intent.putExtra("survey_type",teacherSurvey.getKind());
                // onActivityResult checks only the result code, not this request code 1.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_teachers_survey;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initListViews();
        loadSurveys(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // selectedPosition holds the row tapped last, so the survey that was opened is the one
            // marked filled.
            TeacherSurvey teacherSurvey = teacherSurveys.get(selectedPosition);
            teacherSurvey.setFilled(true);
            adapter.notifyItemChanged(selectedPosition);
        }
    }
}
