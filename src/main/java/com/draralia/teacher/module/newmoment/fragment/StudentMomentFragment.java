/*
 * Shows students, grouped by class on the server, as a three-column grid with pull-to-refresh, and
 * opens PhotoListActivity for the tapped student. initViews wires up the list and then starts the
 * first load. loadStudents fetches the classes, flattens every class's students into the one
 * students list the adapter was given, and redraws. The public silentRefresh flag is shared
 * between the triggers and the request callbacks: a swipe clears it so the spinner shows, a
 * tab-select event sets it so the reload runs without the spinner, and the finish or error
 * callback resets it.
 */
package com.draralia.teacher.module.newmoment.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.TabSelectEvent;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.model.MonemtStu;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.newmoment.PhotoListActivity;
import com.draralia.teacher.module.newmoment.adapter.StudentAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.util.PreferenceFacade;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.FullyGridLayoutManager;
import com.draralia.teacher.view.ItemClickListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentMomentFragment extends BaseFragment {

    @BindView(R.id.rv_moment)
    RecyclerView rv_moment;
    @BindView(R.id.ref_swiperefreshlayout)
    SwipeRefreshLayout refreshLayout;

    /**
     * Single shared fragment, kept for the life of the process once created.
     */
    private static StudentMomentFragment instance;
    /**
     * Students from all classes flattened into one list. The same object is passed to the adapter,
     * so grid positions index straight into it in the click handler.
     */
    private List<MonemtStu.ClassesBean.StudentsBean> students = new ArrayList<>();
    private StudentAdapter adapter;

    /**
     * True while a reload started by a tab event is running, so that reload leaves the refresh
     * spinner untouched.
     */
    public boolean silentRefresh = false;

    /**
     * Lazy creation with a lock and a second null check, so concurrent first calls still yield one
     * instance.
     */
    public static StudentMomentFragment getInstance() {
        if (instance == null) {
            synchronized (StudentMomentFragment.class) {
                if (instance == null) {
                    instance = new StudentMomentFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Uses the bound views, so it must run after binding. It must also run before loadStudents,
     * which relies on adapter being set.
     */
    private void initList() {

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.theme_color));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A user swipe always shows the spinner, even when a silent reload was pending.
                silentRefresh = false;
                loadStudents();
            }
        });

        // Item width is a third of the screen width, cached in preferences
        int phoneWidth = PreferenceFacade.getInt("phoneWidth");
        // Zero is taken as "not cached yet". For example, a 1080-pixel-wide screen stores and uses
        // 360 as the cell width.
        if (phoneWidth==0){
            phoneWidth = ViewUtils.getScreenWidth(activity) / 3;
            PreferenceFacade.putInt("phoneWidth", ViewUtils.getScreenWidth(activity) / 3);
        }

        adapter = new StudentAdapter(students, phoneWidth);
        // Three spans per row match the one-third item width passed to the adapter.
        RecyclerView.LayoutManager mLayoutManager = new FullyGridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false);
        rv_moment.setLayoutManager(mLayoutManager);
        rv_moment.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(activity, PhotoListActivity.class);
                // The id and name go to PhotoListActivity under student_ keys. ThemeMomentFragment
                // opens the same activity with subject_ keys.
                intent.putExtra("student_id", students.get(position).getId());
                intent.putExtra("student_name", students.get(position).getFullname());
                startActivity(intent);
            }
        });
    }

    /**
     * The callbacks below drive the spinner from silentRefresh and replace the list only when the
     * server returns at least one class.
     */
    public void loadStudents() {

        HttpClient.get("/api/photo/students_list/", StudentMomentFragment.this, new HttpClient.ResponseCallback<List<MonemtStu.ClassesBean>>() {

            @Override
            public void onFinish() {
                super.onFinish();
                // Only a visible, non-silent load turned the spinner on, so only such a load turns
                // it off. The flag is then reset so the next load is visible by default.
                if (!silentRefresh) {
                    refreshLayout.setRefreshing(false);
                }
                silentRefresh = false;
            }

            @Override
            public void onError(int statusCode, String errorString, String inter) {
                super.onError(statusCode, errorString, inter);
                // Same handling as onFinish, so a failed request does not leave the spinner
                // running.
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

            // Reads the "classes" array from the top-level JSON object. If the key is absent the
            // result is null, which onSuccess treats like an empty reply.
            @Override
            public List<MonemtStu.ClassesBean> parseResponse(String responseString) {
                JsonObject jsonObject = new JsonParser().parse(responseString).getAsJsonObject();
                if (jsonObject.has("classes")) {
                    MonemtStu.ClassesBean[] students = JsonUtils.fromJsonElement(jsonObject.get("classes").getAsJsonArray(), MonemtStu.ClassesBean[].class);
                    return Arrays.asList(students);
                }
                return null;
            }

            @Override
            public void onSuccess(List<MonemtStu.ClassesBean> classesBeans) {

                // A null or empty result leaves the previous students on screen rather than
                // clearing them.
                if (classesBeans != null && classesBeans.size() > 0) {
                    if (students.size() > 0) {
                        students.clear();
                    }

                    // Flattens in server order. For example, classes with 3 and 2 students give a
                    // 5-item list, shown as grid rows of 3 and 2.
                    for (MonemtStu.ClassesBean classesBean : classesBeans) {
                        for (MonemtStu.ClassesBean.StudentsBean s : classesBean.getStudents()) {
                            students.add(s);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // One final refresh covers the end state, including a last class with no
                    // students.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }


    /**
     * Order matters here: the list and adapter are set up before the first request can deliver
     * results.
     */
    @Override
    protected void initViews() {
        super.initViews();
        initList();
        loadStudents();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        // Same layout as ThemeMomentFragment, so both bind rv_moment and ref_swiperefreshlayout.
        return R.layout.layout_record_list;
    }

    /**
     * Delivered on the main thread, so the flag and the list are changed on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitch(TabSelectEvent event) {
        // Only refresh events for tab index 1 reload this list. The flag is then true, which
        // suppresses the spinner for this load.
        if (event.isRefresh() && event.getTabIndex() == 1) {
            silentRefresh = event.isRefresh();
            loadStudents();
        }
    }


}
