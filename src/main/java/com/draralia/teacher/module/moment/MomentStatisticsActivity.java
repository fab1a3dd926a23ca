/*
 * Sets up a titled screen with a pull-to-refresh header and an expandable list backed by an
 * adapter over a weeks list. The title bar's right-icon action and the refresh handler both have
 * empty bodies, so a tap or a pull starts nothing. The weeks list starts empty and nothing in this
 * class adds to it.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.model.MomentStatisticsWeek;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.moment.adapter.MomentStatisticsAdapter;
import com.draralia.teacher.util.ViewUtils;
import com.draralia.teacher.view.RepeatAnimView;
import com.draralia.teacher.view.TitleBar;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

public class MomentStatisticsActivity extends BaseActivity {

    @BindView(R.id.title_bar_moment_statistics)
    TitleBar titleBarMomentStatistics;
    @BindView(R.id.expand_lv_moment_statistics)
    ExpandableListView expandLvMomentStatistics;
    @BindView(R.id.ptr_moment_statistics)
    PtrFrameLayout ptrMomentStatistics;

    private ArrayList<MomentStatisticsWeek> weeks;
    private MomentStatisticsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_statistics;
    }

    @Override
    protected void initViews() {

        titleBarMomentStatistics.setRightIconAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Unlike the count screen, the header is only set as the header view and not added as a UI
        // handler.
        RepeatAnimView pleasureHeader = (RepeatAnimView) ViewUtils.createRepeatAnimView(hostActivity);
        ptrMomentStatistics.setHeaderView(pleasureHeader);
        ptrMomentStatistics.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }
        });

        // The adapter is given this same list at construction, so any rows would have to be added
        // to it in place.
        weeks = new ArrayList<>();
        adapter = new MomentStatisticsAdapter(weeks);
        expandLvMomentStatistics.setAdapter(adapter);
    }
}
