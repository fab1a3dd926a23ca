/*
 * Lists the current assessment subjects vertically with dividers and pull-to-refresh, and opens
 * PhotoListActivity for the tapped subject. initViews sets up the list and then loads.
 * loadSubjects fetches the subjects, replaces the contents of the subjects list the adapter was
 * built with, and redraws. silentRefresh is shared between triggers and callbacks: a swipe clears
 * it, a tab-select event for tab 2 sets it to skip the spinner, and the finish or error callback
 * resets it.
 */
package com.draralia.teacher.module.newmoment.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.TabSelectEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.ThemeMoment;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.newmoment.PhotoListActivity;
import com.draralia.teacher.module.newmoment.adapter.ThemeAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.ItemClickListener;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.DividerItemDecoration;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeMomentFragment extends BaseFragment {

    @BindView(R.id.rv_moment)
    RecyclerView rv_moment;
    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * One shared instance, created on the first getInstance call.
     */
    private static ThemeMomentFragment instance;
    /**
     * Created at field initialisation, before any view exists, and handed to the adapter.
     * onSuccess refills this same object, so it must not be replaced by a new list.
     */
    private List<ThemeMoment.AssessmentSubjectsBean> subjects = new ArrayList<>();
    private ThemeAdapter adapter = new ThemeAdapter(subjects);

    /**
     * True while a tab-triggered reload runs, so the spinner is neither shown nor hidden for that
     * reload.
     */
    public boolean silentRefresh = false;

    /**
     * Double-checked locking, so two concurrent first calls still produce one fragment.
     */
    public static ThemeMomentFragment getInstance() {
        if (instance == null) {
            synchronized (ThemeMomentFragment.class) {
                if (instance == null) {
                    instance = new ThemeMomentFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Needs the bound views, so it runs from initViews after binding and before the first load.
     */
    private void initList() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe is always a visible refresh, overriding any pending silent flag.
                silentRefresh = false;
                loadSubjects();
            }
        });

        RecyclerView.LayoutManager mLayoutManager = new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_moment.setLayoutManager(mLayoutManager);
        // Adds a divider between rows. The adapter attached next is the one built at field
        // initialisation.
        rv_moment.addItemDecoration(new DividerItemDecoration(activity, RecyclerView.VERTICAL, 20));
        rv_moment.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, PhotoListActivity.class);
                // Same target activity as the student grid, told apart by the subject_ extra keys.
                intent.putExtra("subject_id", subjects.get(position).getId());
                intent.putExtra("subject_name", subjects.get(position).getName());
                startActivity(intent);
            }
        });

    }

    /**
     * The callbacks below tie the spinner to silentRefresh and swap in new subjects only when at
     * least one is returned.
     */
    public void loadSubjects() {

        HttpClient.get("/api/assessmentsv2/subjects/my_current_assessment_subjects/", ThemeMomentFragment.this, new HttpClient.ResponseCallback<List<ThemeMoment.AssessmentSubjectsBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Only a visible load turned the spinner on, so only it turns it off. Resetting
                // the flag makes the next load visible by default.
                if (!silentRefresh) {
                    refreshLayout.setRefreshing(false);
                }
                silentRefresh = false;
            }

            @Override
            public void onError(int statusCode, String errorString, String inter) {
                super.onError(statusCode, errorString, inter);
                // Mirrors onFinish, so a failure does not leave the spinner running.
                if (!silentRefresh) {
                    refreshLayout.setRefreshing(false);
                }
                silentRefresh = false;
            }

            @Override
            public void onStart() {
                super.onStart();
                if (!silentRefresh) {
                    refreshLayout.setRefreshing(true);
                }
            }

            @Override
            public List<ThemeMoment.AssessmentSubjectsBean> parseResponse(String responseString) {
                JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();
                // Takes the "assessment_subjects" array from the top-level object. A reply without
                // that key yields null.
                if (jsonObject.has("assessment_subjects")) {
                    ThemeMoment.AssessmentSubjectsBean[] subjects = JsonUtils.fromJsonElement(jsonObject.get("assessment_subjects").getAsJsonArray(), ThemeMoment.AssessmentSubjectsBean[].class);
                    return Arrays.asList(subjects);
                }
                return null;
            }

            @Override
            public void onSuccess(List<ThemeMoment.AssessmentSubjectsBean> assessmentSubjectsBeans) {

                // Null or empty replies keep the old subjects visible. Otherwise the list is
                // replaced entirely: for example, 4 returned subjects replace a previous 6,
                // leaving 4 rows.
                if (assessmentSubjectsBeans != null && assessmentSubjectsBeans.size() > 0) {
                    if (subjects.size() > 0) {
                        subjects.clear();
                    }
                    subjects.addAll(assessmentSubjectsBeans);
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    protected void initViews() {
        // Order matters here: the adapter is attached before the first request can return.
        super.initViews();
        initList();
        loadSubjects();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_record_list;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitch(TabSelectEvent event) {
        // Only refresh events for tab index 2 reload the subjects, and the flag is then true, so
        // no spinner is shown.
        if (event.isRefresh() && event.getTabIndex() == 2) {
            silentRefresh = event.isRefresh();

            loadSubjects();
        }
    }


}
