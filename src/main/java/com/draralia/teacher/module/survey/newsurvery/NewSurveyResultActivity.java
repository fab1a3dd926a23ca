/*
 * Shows survey results as two swipeable pages, rules and detail data, under a tab strip, with a
 * title-bar back button that closes the screen. initViews reads the survey id and type from the
 * launching intent and then wires the title bar, pager and strip. The getters return those values
 * as read. The inner adapter creates each page's fragment when the pager asks for it.
 */
package com.draralia.teacher.module.survey.newsurvery;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.survey.fragment.SurveryRuleFragment;
import com.draralia.teacher.module.survey.fragment.SurveyDetailDataFragment;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class NewSurveyResultActivity extends BaseActivity {
    /**
     * Stays 0 if the intent has no "id" extra.
     */
    private long surveyId = 0;
    /**
     * Set to -1 when the intent has no "survey_type" extra.
     */
    private int surveyType;
    @BindView(R.id.title_bar)
    CommonTitleBar titleBar;
    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_survey;
    }
    private void initView() {
        titleBar.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager gets its adapter before the strip is attached to it, so the strip is attached
        // to a pager that already has its pages.
        mViewPager.setAdapter(new SurveyPagerAdapter(getSupportFragmentManager()));
        tab_strip.setViewPager(mViewPager);
    }

    @Override
    protected void initViews() {
        surveyId = getIntent().getLongExtra("id", 0L);
        surveyType = getIntent().getIntExtra("survey_type", -1);
        initView();
    }

    public long getSurveyId() {
        return surveyId;
    }

    public int getSurveyType() {
        return surveyType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Two pages; the count and titles come from titles. Position 0 builds a rule fragment and
     * position 1 a detail fragment, and each new instance replaces the one kept in its field. Any
     * other position returns null.
     */
    class SurveyPagerAdapter extends FragmentPagerAdapter {
        SurveryRuleFragment ruleFragment;
        SurveyDetailDataFragment detailFragment;
        /**
         * Read from resources when the adapter is constructed. The order must match getItem: index
         * 0 is the rule page and index 1 is the detail page.
         */
        String[] titles = new String[]{getResources().getString(R.string.txt_rule_survery)
                , getResources().getString(R.string.txt_detail_survery)};

        public SurveyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    ruleFragment = new SurveryRuleFragment();
                    return ruleFragment;
                case 1:
                    detailFragment = new SurveyDetailDataFragment();
                    return detailFragment;
            }
            return null;
        }
    }
}
