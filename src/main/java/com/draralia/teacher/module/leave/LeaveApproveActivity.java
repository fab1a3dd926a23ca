/*
 * Shows leave approvals as two pages, waiting and finished, in a ViewPager linked to a
 * MagicIndicator tab strip. On the finished page only, the title bar shows an icon that opens a
 * drop-down popup of leave-status filters. Choosing a filter makes it the only selected entry,
 * closes the popup and posts a ChildTypeWrapper holding that entry through postEvent. childTypes
 * is built once in initView and reused by every popup, so the selection carries over from one
 * opening to the next.
 */
package com.draralia.teacher.module.leave;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draralia.teacher.R;
import com.draralia.teacher.model.teacherdevelop.ChildTypeModel;
import com.draralia.teacher.module.base.BaseActivity;
import com.draralia.teacher.module.leave.model.ChildTypeWrapper;
import com.draralia.teacher.module.leave.adapter.ChildTypeAdapter;
import com.draralia.teacher.module.leave.adapter.MyIndicatorAdapter;
import com.draralia.teacher.module.leave.fragment.ApplyFinishedFragment;
import com.draralia.teacher.module.leave.fragment.ApplyWaitFragment;
import com.draralia.teacher.module.teacherdevelop.service.DropDownPopupWindow;
import com.draralia.teacher.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class LeaveApproveActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar title_bar;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private MyIndicatorAdapter indicatorAdapter;
    private List<String> tabTitles = new ArrayList<>();

    private ChildTypeAdapter typeAdapter;
    /**
     * Filter entries, each a label paired with a status code: -1 for all, then 2, 1, 3 and 0 as
     * listed in initView.
     */
    private List<ChildTypeModel> childTypes = new ArrayList<>();
    private View popupContentView;
    /**
     * The most recently created popup; showTypePopup replaces it each time it runs.
     */
    private DropDownPopupWindow typePopup;

    @Override
    protected void initViews() {
        super.initViews();
        title_bar.setTitle(R.string.menu_school_application);
        mViewPager.setOffscreenPageLimit(0);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_work_exchange_new;
    }

    /**
     * Builds a fresh ChildTypeAdapter over the shared childTypes on every call and lays the
     * entries out in a four-column grid.
     */
    private void setupTypeList(RecyclerView recyclerView, ChildTypeAdapter typeAdapter, List<ChildTypeModel> childTypes) {
        typeAdapter = new ChildTypeAdapter(R.layout.my_leave_type_select_child, childTypes, hostActivity);
        recyclerView.setAdapter(typeAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        // Auto-measure lets the grid size itself to its content inside the popup, and nested
        // scrolling is turned off so it does not scroll separately.
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // single selection: clear the previous choice before marking the clicked one
                for (ChildTypeModel item : childTypes) {
                    if (item.isSelect())
                        item.setSelect(false);
                }
                // position indexes childTypes directly, because the adapter was built over that
                // same list.
                childTypes.get(position).setSelect(true);
                adapter.notifyDataSetChanged();

                if (typePopup != null && typePopup.isShowing()) {
                    typePopup.dismiss();
                }
                // The event is posted after the popup is dismissed and carries the newly selected
                // ChildTypeModel.
                postEvent(new ChildTypeWrapper(childTypes.get(position)));
            }
        });
    }

    private void showTypePopup() {
        // Each tap on the filter icon inflates a new content view and creates a new popup that
        // fills the screen.
        popupContentView = LayoutInflater.from(this).inflate(R.layout.my_leave_type_select, null);
        typePopup = new DropDownPopupWindow(popupContentView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        RecyclerView recyclerView_child = (RecyclerView) popupContentView.findViewById(R.id.rvr_string_estore_type);
        // Tapping the pop_click view closes the popup without changing the selection.
        View pop_click = popupContentView.findViewById(R.id.pop_click);
        pop_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typePopup != null && typePopup.isShowing()) typePopup.dismiss();
            }
        });
        setupTypeList(recyclerView_child, typeAdapter, childTypes);

        typePopup.setTouchable(true);
        typePopup.setOutsideTouchable(true);
        typePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.translucence)));
        // The popup opens anchored just below the title bar.
        typePopup.showAsDropDown(title_bar);
    }

    private void initView() {
        // Status codes: all = -1, refused = 2, approved = 1, cancelled = 3, in process = 0; these
        // follow the string resource names.
        childTypes.add(new ChildTypeModel(getResources().getString(R.string.leave_all_new), -1));
        childTypes.add(new ChildTypeModel(getResources().getString(R.string.leave_refuse_new), 2));
        childTypes.add(new ChildTypeModel(getResources().getString(R.string.leave_approve_new1), 1));
        childTypes.add(new ChildTypeModel(getResources().getString(R.string.leave_cancel_new), 3));
        childTypes.add(new ChildTypeModel(getResources().getString(R.string.leave_in_process), 0));

        tabTitles.add(getResources().getString(R.string.string_history_wait_leave));
        tabTitles.add(getResources().getString(R.string.string_history_has_leave));
        // The indicator adapter gets the pager so that tab taps can switch pages;
        // ViewPagerHelper.bind keeps the indicator in step with page scrolling.
        indicatorAdapter = new MyIndicatorAdapter(hostActivity, tabTitles, mViewPager);
        CommonNavigator commonNavigator = new CommonNavigator(hostActivity);
        commonNavigator.setAdapter(indicatorAdapter);

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        // The page-change listener below is the only thing that adds or removes the filter icon.
        mViewPager.setAdapter(new LeavePagerAdapter(getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // the type filter is only offered on the finished-leaves page
                if (position == 1) {
                    title_bar.setRightIconSized(R.drawable.condition, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTypePopup();
                        }
                    });
                } else {
                    // A resource of 0 and a null listener remove the filter icon from the title
                    // bar.
                    title_bar.setRightIconSized(0, null);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Supplies the two pages: position 0 holds the waiting-leaves fragment and position 1 the
     * finished-leaves fragment. FragmentPagerAdapter calls getItem only when no fragment for a
     * position is already in the manager, so the stored fields hold the last instance created.
     */
    class LeavePagerAdapter extends FragmentPagerAdapter {

        ApplyWaitFragment waitFragment;
        ApplyFinishedFragment finishedFragment;
        /**
         * The same two strings as tabTitles; their count sets getCount to 2.
         */
        String[] titles = new String[]{
                getResources().getString(R.string.string_history_wait_leave),
                getResources().getString(R.string.string_history_has_leave)};

        public LeavePagerAdapter(FragmentManager fm) {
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
                    waitFragment = ApplyWaitFragment.newInstance();
                    return waitFragment;
                case 1:
                    finishedFragment = ApplyFinishedFragment.newInstance();
                    return finishedFragment;
                default:
                    // getCount is 2, so only positions 0 and 1 are requested.
                    return null;
            }
        }

        @Override
        public long getItemId(int position) {
            // Keeps the default id, which FragmentPagerAdapter derives from the position.
            return super.getItemId(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same position bounds as getCount, so only indices 0 and 1 are read.
            return titles[position];
        }
    }

}
