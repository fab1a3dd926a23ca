/*
 * Shows survey lists in two tabs: a ViewPager driven by SurveyPagerAdapter, with a
 * PagerSlidingTabStrip linked to it. The first tab's fragment depends on the signed-in user's
 * type, and the second always lists parent surveys. The title bar's left button closes the screen.
 */
package com.draralia.teacher.module.survey;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.survey.fragment.SurveyParentsFragment;
import com.draralia.teacher.module.survey.fragment.SurveyTeachersFragment;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class SurveyListActivity extends BaseActivity {

    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_survey;
    }

    @Override
    protected void initViews() {

        initView();
    }

private void initView() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mViewPager.setAdapter(new SurveyPagerAdapter(getSupportFragmentManager()));
        // The strip reads its tabs from the pager's adapter, so the adapter has to be set first.
        tab_strip.setViewPager(mViewPager);
    }

    class SurveyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Two titles, so getCount is 2; they are read from the activity's resources when the
         * adapter is constructed.
         */
        String[] titles = {getResources().getString(R.string.txt_survery_teacher), getResources().getString(R.string.txt_survery_parents)};

        //ViewPager的子Fragment，为SurveyTeachersFragment、SurveyParentsFragment
        SurveyTeachersFragment teachersFragment;
        /**
         * Each holds the most recently created fragment of its kind.
         */
        SurveyParentsFragment parentsFragment;

        public SurveyPagerAdapter(FragmentManager fm) {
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
                    if (GlobalData.currentUser.getType().equals("Principal")) {
                        // Principal
                        parentsFragment = SurveyParentsFragment.newInstance(1);
                        return parentsFragment;
                    } else {
                        // Teacher
                        teachersFragment = new SurveyTeachersFragment();
                        return teachersFragment;
                    }
                case 1:
                    parentsFragment = SurveyParentsFragment.newInstance(0);
                    return parentsFragment;
            }
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexed by position, in the same order as the pages in getItem.
            return titles[position];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
