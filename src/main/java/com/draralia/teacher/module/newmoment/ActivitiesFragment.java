/*
 * Shows a three-page tabbed pager inside the fragment, where a PagerSlidingTabStrip and a
 * ViewPager from the layout are wired together when initViews runs. The pages come from the inner
 * TabPagerAdapter through the child fragment manager, with tab titles read from string resources
 * and each page obtained from its fragment class's getInstance. When the user lands on page 1 or
 * page 2, a TabSelectEvent carrying true and that index is posted, and landing on page 0 posts
 * nothing.
 */
package com.draralia.teacher.module.newmoment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.draralia.teacher.R;
import com.draralia.teacher.event.TabSelectEvent;
import com.draralia.teacher.module.base.BaseFragment;
import com.draralia.teacher.module.newmoment.fragment.StudentMomentFragment;
import com.draralia.teacher.module.newmoment.fragment.ThemeMomentFragment;
import com.draralia.teacher.module.newmoment.fragment.TimeMonentFragment;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

public class ActivitiesFragment extends BaseFragment {

    /**
     * Both views are filled by ActivitiesFragment_ViewBinding and must be bound before
     * initViewPager dereferences them.
     */
    @BindView(R.id.tab_strip)
    PagerSlidingTabStrip tab_strip;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private void initViewPager() {
        // The child fragment manager is used because the pages are fragments nested inside this
        // fragment rather than in the activity.
        mViewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager()));
        // The adapter is already set on the pager at this point, so the strip is attached to a
        // pager that has its three pages and titles.
        tab_strip.setViewPager(mViewPager);
        // Page changes are observed through the strip's listener, and only onPageSelected does any
        // work.
        tab_strip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // By the adapter's order, index 1 is the student page and index 2 the theme page,
                // so the posted index equals the selected page.
                if (position == 1){
                    postEvent(new TabSelectEvent(true, 1));
                }else if (position == 2){
                    postEvent(new TabSelectEvent(true, 2));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_new_activities;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // This must follow the base setup, since it uses the bound tab strip and pager.
        initViewPager();
    }

    /**
     * This is an inner class so it can call the fragment's getResources when building its titles.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * The titles are resolved once, when the adapter is constructed, and the array's length of
         * 3 fixes the page count.
         */
        String[] titles = new String[]{getResources().getString(R.string.text_record_time),
                getResources().getString(R.string.text_record_studente),
                getResources().getString(R.string.text_record_theme)};
        TimeMonentFragment timeFragment;
        StudentMomentFragment studentFragment;
        ThemeMomentFragment themeFragment;

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int i) {
            // The case order matches titles, so 0 is time, 1 is student and 2 is theme.
            switch (i) {
                case 0: {
                    timeFragment = TimeMonentFragment.getInstance();
                    return timeFragment;
                }
                case 1: {
                    studentFragment = StudentMomentFragment.getInstance();
                    return studentFragment;
                }
                case 2: {
                    themeFragment = ThemeMomentFragment.getInstance();
                    return themeFragment;
                }
            }
            // This is reached only for an index outside 0 to 2, which getCount's value of 3 keeps
            // the pager from asking for.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // An index outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }


}
