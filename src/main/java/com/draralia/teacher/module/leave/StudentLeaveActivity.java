/*
 * Shows two tabs, leave applications and leave records, as fragments in a ViewPager with a tab
 * strip. The titles array supplies both the page count and the tab labels. A PositionEvent
 * rewrites the first label to include a count, and notifyDataSetChanged then redraws the strip.
 */
package com.draralia.teacher.module.leave;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.PositionEvent;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.fragment.LeaveRecordFragment;
import com.draralia.teacher.module.leave.fragment.StudentApplyFragment;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudentLeaveActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Its length fixes getCount at 2, and it is filled in initViewPager before the adapter is
     * attached.
     */
    String[] titles;

    private void initViewPager() {
        titles = new String[]{getResources().getString(R.string.txt_leave_apply), getResources().getString(R.string.txt_leave_record)};
        mViewPager.setAdapter(new StudentLeavePagerAdapter(getSupportFragmentManager()));
        tab_strip.setViewPager(mViewPager);
        // getDimension returns pixels as a float; the cast drops the fraction.
        tab_strip.setTextSize((int) getResources().getDimension(R.dimen.sp13));
    }

    @Override
    protected void initViews() {
        super.initViews();
        initViewPager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_leave_list;
    }

    /**
     * A position of 3 gives the apply label followed by "(3)"; 0 or less brings back the plain
     * label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitle(PositionEvent positionEvent){
        if (positionEvent.getPosition() > 0){
            titles[0] = getResources().getString(R.string.txt_leave_apply) + "(" + positionEvent.getPosition() + ")";
            tab_strip.notifyDataSetChanged();
        } else {
            titles[0] = getResources().getString(R.string.txt_leave_apply);
            tab_strip.notifyDataSetChanged();
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for a page with no fragment in the manager yet, so
     * each call creates a new fragment, and the two fields hold the most recently created ones.
     */
    private class StudentLeavePagerAdapter extends FragmentPagerAdapter {
        LeaveRecordFragment recordFragment;
        StudentApplyFragment applyFragment;

        public StudentLeavePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    applyFragment = new StudentApplyFragment();
                    return applyFragment;
                case 1:
                    recordFragment = new LeaveRecordFragment();
                    return recordFragment;
            }
            // Reached only for positions past 1, which getCount keeps out of range.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

}
