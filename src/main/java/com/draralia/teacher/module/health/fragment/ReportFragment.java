/*
 * Shows a report list for the current class and opens PhysicalTestReportActivity with that class's
 * id. initViews and class objects posted on the event bus keep klassId and a copy of the class's
 * students current. The click handler reads klassId when the relative_unfinish view is tapped. The
 * RecyclerView gets a layout manager and divider but no adapter, so it stays empty.
 */
package com.draralia.teacher.module.health.fragment;

import android.content.Intent;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draralia.teacher.R;
import com.draralia.teacher.model.HealthPeriod;
import com.draralia.teacher.model.Student;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.health.HealthTestActivity;
import com.draralia.teacher.module.health.PhysicalTestReportActivity;
import com.draralia.teacher.view.WrapContentLinearLayoutManager;
import com.draralia.teacher.view.recyclerview.SimpleDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportFragment extends BaseFragment {
    @BindView(R.id.rv_healthdata)
    RecyclerView rv_report;
    /**
     * Shared instance from getInstance.
     */
    private static ReportFragment instance;
    private List<HealthPeriod.DataBean> periods = new ArrayList<>();
    private ArrayList<Student> students = new ArrayList();
    /**
     * Class id passed on to the report screen; 0 until initViews or a class event sets it.
     */
    private int klassId = 0;

    // Only prepares the request inputs; no request is sent from here.
    private void prepareRequest(int klassId) {
        Calendar calendar = Calendar.getInstance();

        ArrayMap<String, String> params = new ArrayMap<>();

    }

    /**
     * Lazily creates one shared fragment under a class lock; later calls return the same object.
     */
    public static ReportFragment getInstance() {
        if (instance == null) {
            synchronized (ReportFragment.class) {
                if (instance == null) {
                    instance = new ReportFragment();
                }
            }
        }
        return instance;
    }

    /**
     * Called once per new view, adding one divider to that RecyclerView.
     */
    private void initRecycler() {
        rv_report.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rv_report.addItemDecoration(new SimpleDividerItemDecoration(activity, LinearLayoutManager.VERTICAL, 5));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_report_all;
    }

    @Override
    protected void initViews() {
        super.initViews();
        initRecycler();
        // The class comes from HealthTestActivity's static currentClass, which must already be
        // set.
        klassId = HealthTestActivity.currentClass.getId();
        prepareRequest(HealthTestActivity.currentClass.getId());
        // Replaces the student copy with the current class's list.
        if (students.size() > 0 || students != null)
            students.clear();
        students.addAll(HealthTestActivity.currentClass.getStudentList());
    }

    /**
     * Main-thread handler for a class posted on the event bus; it changes the id the report screen
     * will receive, and a null class is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getClassInfo(com.draralia.teacher.model.Class klass) {
        if (klass != null) {
            klassId = klass.getId();
            prepareRequest(klass.getId());
            if (students != null || students.size() > 0)
                students.clear();
            students.addAll(klass.getStudentList());
        }
    }

    /**
     * Only relative_unfinish leads anywhere; the current klassId goes along as the klass_id extra.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.relative_unfinish:
                Intent intent = new Intent(activity, PhysicalTestReportActivity.class);
                intent.putExtra("klass_id", klassId);
                startActivity(intent);

                break;
        }
    }
}
