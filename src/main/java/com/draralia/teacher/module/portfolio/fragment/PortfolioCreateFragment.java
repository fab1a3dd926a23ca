/*
 * Lists the teacher's classes as expandable groups of students in a two-column grid, built from
 * the cached current user and each student's locally stored drawings. Tapping a student depends on
 * the boolean passed to newInstance: it either starts a drawing copy for that child and closes the
 * host activity, or opens that child's portfolio. Pull-to-refresh fetches the teacher profile,
 * saves it to the local database, swaps it into GlobalData.currentUser and rebuilds the list. A
 * BlankSlot event rebuilds the list from local data alone. The classChoices object handed to the
 * adapter is refilled in place on every rebuild.
 */
package com.draralia.teacher.module.portfolio.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.draralia.teacher.AppPaths;
import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.event.page.BlankSlot;
import com.draralia.teacher.http.HttpClient;
import com.draralia.teacher.http.NetworkBean;
import com.draralia.teacher.model.ClassChoose;
import com.draralia.teacher.model.StudentChoose;
import com.draralia.teacher.model.orm.bean.ClassBean;
import com.draralia.teacher.model.orm.bean.DrawsBean;
import com.draralia.teacher.model.orm.bean.StudentBean;
import com.draralia.teacher.model.orm.bean.UserBean;
import com.draralia.teacher.module.base.SwipeRefreshFragment;
import com.draralia.teacher.module.portfolio.DrawActivity;
import com.draralia.teacher.module.portfolio.PortfolioSingleChildrenActivity;
import com.draralia.teacher.module.portfolio.adapter.PortfolioCreateAdapter;
import com.draralia.teacher.util.JsonUtils;
import com.draralia.teacher.view.recyclerview.PortfolioCreateGridDecoration;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PortfolioCreateFragment extends SwipeRefreshFragment {
    /**
     * Set from the "type" argument; true sends a tapped student to DrawActivity instead of the
     * portfolio screen.
     */
    private boolean drawMode;
    private List<ClassChoose> classChoices = new ArrayList<ClassChoose>();
    private RecyclerViewExpandableItemManager expandableManager;
    private RecyclerView.Adapter wrappedAdapter;
    private GridLayoutManager layoutManager;
    private PortfolioCreateAdapter portfolioAdapter;
    /**
     * Student picked by the last tap, also published to GlobalData.selectedStudent.
     */
    private StudentChoose selectedStudent;
    /**
     * Cache path from the "imageCache" argument, forwarded to DrawActivity in draw mode.
     */
    private String imagePath;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Reloaded from the database during a profile fetch and copied into GlobalData.currentUser on
     * success.
     */
    private UserBean userBean;

    /**
     * Builds fresh, unchecked selection models for every class and student of
     * GlobalData.currentUser. It queries the local database once per student for stored drawings,
     * and their count becomes the gallery count.
     */
    private List<ClassChoose> loadClassChoices() {
        List<ClassChoose> classList = new ArrayList<ClassChoose>();
        for (ClassBean classBean : GlobalData.currentUser.getClasses()) {
            ClassChoose classChoose = new ClassChoose();
            classChoose.setChecked(false);
            classChoose.setClassId(classBean.getClassId());
            classChoose.setId(classBean.getId());
            classChoose.setName(classBean.getName());
            List<StudentChoose> studentList = new ArrayList<StudentChoose>();
            for (StudentBean studentBean : classBean.getStudents()) {
                List<DrawsBean> drawsBeans = daoManager.queryStudentLocalDraw(studentBean.getStudentId());
                String statusTitle = studentBean.getPortfolioStatus();
                String toastMessage = studentBean.getPortfolioStatusTitle();
                // Status precedence: a non-empty server status is kept. Otherwise, with local
                // drawings it becomes the "latest" label plus the first drawing's name, e.g.
                // latest + "Cat" when the first entry is named Cat. With neither it is null.
                if (!TextUtils.isEmpty(statusTitle)) {
                } else if (drawsBeans.size() != 0) {
                    statusTitle = getString(R.string.latest) + drawsBeans.get(0).getName();
                } else {
                    statusTitle = null;
                }
                StudentChoose studentChoose = new StudentChoose();
                studentChoose.setChecked(false);
                studentChoose.setFullName(studentBean.getFullName());
                studentChoose.setId(studentBean.getId());
                studentChoose.setStudentId(studentBean.getStudentId());
                studentChoose.setThumb(studentBean.getThumb());
                studentChoose.setGalleryCount(drawsBeans.size());
                studentChoose.setPortfolioStatus(statusTitle);
                studentChoose.setPortfolioStatusTitle(toastMessage);
                studentList.add(studentChoose);
                // Student and class register as observers of each other, so each can be notified
                // of the other's changes.
                studentChoose.addObserver(classChoose);
                classChoose.addObserver(studentChoose);
            }
            classChoose.setStudents(studentList);
            classList.add(classChoose);
        }
        return classList;
    }

    /**
     * Must run after classChoices is loaded, because the adapter is built around that list. The
     * span lookup is set on the layout manager and the adapter is wrapped by the expandable
     * manager before both are installed on the view.
     */
    private void initRecyclerView() {
        // Null means no saved expand/collapse state is restored.
        expandableManager = new RecyclerViewExpandableItemManager(null);
        layoutManager = new GridLayoutManager(activity, 2);
        portfolioAdapter = new PortfolioCreateAdapter(activity, classChoices, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read from the clicked view's tags: the student index under tag_int
                // and the class index under tag_int2.
                int studentPosition = (Integer) v.getTag(R.id.tag_int);
                int classPosition = (Integer) v.getTag(R.id.tag_int2);
                selectedStudent = classChoices.get(classPosition).getStudents().get(studentPosition);
                GlobalData.selectedStudent = selectedStudent;
                if (drawMode) {
                    Intent drawIntent = new Intent(activity, DrawActivity.class);
                    drawIntent.putExtra("imageCache", imagePath);
                    drawIntent.putExtra("BaseChooseStudentBean", selectedStudent);
                    // Draw mode passes draw_type 1 and copy=true, and finishes the host activity
                    // right after starting DrawActivity.
                    drawIntent.putExtra("draw_type", 1);
                    drawIntent.putExtra("copy", true);
                    startActivity(drawIntent);
                    activity.finish();
                } else {
                    Intent portfolioIntent = new Intent(activity, PortfolioSingleChildrenActivity.class);
                    portfolioIntent.putExtra("BaseChooseStudentBean", selectedStudent);
                    portfolioIntent.putExtra("user_type", "Teacher");
                    startActivity(portfolioIntent);
                }
            }
        });
        ExpandableSpanSizeLookup spanSizeLookup = new ExpandableSpanSizeLookup(expandableManager, layoutManager, portfolioAdapter);
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        wrappedAdapter = expandableManager.createWrappedAdapter(portfolioAdapter);
        SimpleItemAnimator animator = new RefactoredDefaultItemAnimator();
        // Change animations are off, so updated rows rebind in place instead of cross-fading.
        animator.setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(wrappedAdapter);
        mRecyclerView.setItemAnimator(animator);
        mRecyclerView.addItemDecoration(new PortfolioCreateGridDecoration(activity, layoutManager));
        mRecyclerView.setHasFixedSize(false);
        // Attached last, once the wrapped adapter, layout manager and animator are installed.
        expandableManager.attachRecyclerView(mRecyclerView);
    }

    /**
     * type becomes drawMode and imageCache the path for DrawActivity. initViews reads both from
     * these arguments, so the fragment must be created through this factory.
     */
    public static PortfolioCreateFragment newInstance(boolean type, String imageCache) {
        PortfolioCreateFragment fragment = new PortfolioCreateFragment();
        Bundle args = new Bundle();
        args.putBoolean("type", type);
        args.putString("imageCache", imageCache);
        fragment.setArguments(args);
        return fragment;
    }

    /** Group rows span the whole grid width, child rows take a single cell. */
    private static class ExpandableSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        RecyclerViewExpandableItemManager expandableManager;
        /**
         * Read once at construction. The grid has 2 spans, so group rows get 2 and student rows
         * get 1.
         */
        int spanCount;

        public ExpandableSpanSizeLookup(RecyclerViewExpandableItemManager _expandableManager, GridLayoutManager layoutManager, PortfolioCreateAdapter adapter) {
            expandableManager = _expandableManager;
            spanCount = layoutManager.getSpanCount();
        }

        @Override
        public int getSpanSize(int position) {
            // Converts the flat adapter position into a packed group/child position; a child index
            // of NO_POSITION means the row is a group header.
            long expandablePosition = expandableManager.getExpandablePosition(position);
            if (RecyclerViewExpandableItemManager.getPackedPositionChild(expandablePosition) == RecyclerView.NO_POSITION) {
                return spanCount;
            } else {
                return 1;
            }
        }
    }

    private void fetchTeacherProfile() {
        // The refresh spinner is turned off in onFinish whatever the outcome.
        HttpClient.get(AppPaths.baseUrl + "/api/teacher/", this, new HttpClient.ResponseCallback<NetworkBean.GetTeacherProfileRsp>() {
            @Override
            public void onFinish() {
                setRefreshing(false);
            }

            @Override
            public NetworkBean.GetTeacherProfileRsp parseResponse(String responseString) {
                // Runs in parseResponse, before onSuccess: the response is written to the database
                // and the user is re-read by account name. A SQLException is swallowed, leaving
                // userBean at its previous value.
                NetworkBean.GetTeacherProfileRsp response = JsonUtils.fromJsonString(responseString, NetworkBean.GetTeacherProfileRsp.class);
                try {
                    daoManager.saveUserAndStudent(response, GlobalData.account);
                    userBean = daoManager.queryUserByName(GlobalData.account);
                } catch (SQLException e) {
                }
                return response;
            }

            @Override
            public void onSuccess(NetworkBean.GetTeacherProfileRsp data) {
                // The re-read user replaces the global one before the list is rebuilt from it.
                GlobalData.currentUser = userBean;
                refreshList();
            }

        });
    }

    /**
     * Clears and refills the same list object the adapter was built with, then notifies a full
     * data change.
     */
    public void refreshList() {
        classChoices.clear();
        classChoices.addAll(loadClassChoices());
        portfolioAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_portfolio_create;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // getArguments() is null unless the fragment came from newInstance, so this line would
        // throw.
        drawMode = getArguments().getBoolean("type");
        imagePath = getArguments().getString("imageCache");
        // Loaded before initRecyclerView so the adapter receives the populated list.
        classChoices = loadClassChoices();
        // After 100 ms the refresh indicator is switched on and immediately off again.
        runDelayed(new Runnable() {
            @Override
            public void run() {
                setRefreshing(true);
                setRefreshing(false);
            }
        }, 100);
        initRecyclerView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateEvent(BlankSlot event) {
        refreshList();
    }

    @Override
    public void onDestroy() {
        // Releases the expandable manager first, then detaches the animator and adapter from the
        // view, then releases the wrapped adapter chain. Each is null-checked and nulled, so any
        // of them may already be cleared.
        if (this.expandableManager != null) {
            this.expandableManager.release();
            this.expandableManager = null;
        }
        if (mRecyclerView != null) {
            mRecyclerView.setItemAnimator(null);
            mRecyclerView.setAdapter(null);
            mRecyclerView = null;
        }
        if (wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }
        layoutManager = null;
        super.onDestroy();
    }

    @Override
    public void onPullToRefresh() {
        super.onPullToRefresh();
        fetchTeacherProfile();
    }
}
