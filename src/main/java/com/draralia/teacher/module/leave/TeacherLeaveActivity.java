/*
 * Shows two tabs, leave applications and leave records, each backed by a fragment from a
 * FragmentPagerAdapter whose count and titles come from the shared tabTitles array. initTabs fills
 * that array, attaches the adapter to the view pager and links the tab strip to it. refreshTitle
 * receives PositionEvent on the main thread, rewrites the first title with a count in parentheses
 * and asks the tab strip to refresh. refreshTitle relies on initTabs having filled tabTitles
 * first.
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
import com.draralia.teacher.module.leave.fragment.LeaveRecordTeacherFragment;
import com.draralia.teacher.module.leave.fragment.TeacherApplyFragment;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeacherLeaveActivity extends BaseActivity {

    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.title_bar)
    TitleBar title_bar;

    /**
     * Index 0 holds the application tab title and index 1 the record tab title; getCount and
     * getPageTitle both read this array.
     */
    String[] tabTitles;

    private void initTabs() {

        title_bar.setTitle(R.string.leave_teacher);
        tabTitles = new String[]{getResources().getString(R.string.txt_leave_apply),
                getResources().getString(R.string.txt_leave_record)};

        mViewPager.setAdapter(new LeavePagerAdapter(getSupportFragmentManager()));
        tab_strip.setViewPager(mViewPager);
        tab_strip.setTextSize((int) getResources().getDimension(R.dimen.sp11));
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTitle(PositionEvent event) {
        // A position of 3 gives the apply title followed by (3); zero or a negative value restores
        // the plain title.
        if (event.getPosition() > 0) {
            tabTitles[0] = getResources().getString(R.string.txt_leave_apply) + "(" + event.getPosition() + ")";
            tab_strip.notifyDataSetChanged();
        } else {
            tabTitles[0] = getResources().getString(R.string.txt_leave_apply);
            tab_strip.notifyDataSetChanged();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_leave_list;
    }

    private class LeavePagerAdapter extends FragmentPagerAdapter {
        TeacherApplyFragment applyFragment;
        LeaveRecordTeacherFragment recordFragment;

        public LeavePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        /**
         * FragmentPagerAdapter calls getItem only when it has no fragment stored for that
         * position, so the two fields hold the last instances it created.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    applyFragment = new TeacherApplyFragment();
                    return applyFragment;
                case 1:
                    recordFragment = new LeaveRecordTeacherFragment();
                    return recordFragment;
                // Not reached while tabTitles has two entries, since getCount returns its length
                // and positions stay at 0 and 1.
                default:
                    return null;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
