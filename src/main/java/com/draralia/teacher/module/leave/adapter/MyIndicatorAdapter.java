/*
 * Supplies a MagicIndicator CommonNavigator with one tab title per string and a single line
 * indicator under the selected tab. Tapping a title moves the shared ViewPager to that title's
 * index, so titles and pager pages are matched by position. The titles list is held as given, and
 * getCount reads its size each time the navigator asks.
 */
package com.draralia.teacher.module.leave.adapter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;
import com.draralia.teacher.view.ScaleTitleView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import java.util.List;

public class MyIndicatorAdapter extends CommonNavigatorAdapter {
    private List<String > titles;
    private ViewPager viewPager;
    public MyIndicatorAdapter(Context context, List<String > titles, ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        // Sizes are given in dp and converted to pixels for this context: a 2 dp high line with a
        // 1 dp corner radius, drawn in a single colour.
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 1));
        linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 2));
        linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 36));
        linePagerIndicator.setColors(context.getResources().getColor(R.color.leave_refuse));
        return linePagerIndicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        ScaleTitleView scaleTitleView = new ScaleTitleView(context);
        scaleTitleView.setText(titles.get(position));
        scaleTitleView.setTextSize(16);
        scaleTitleView.setNormalColor(context.getResources().getColor(R.color.color_999999));
        scaleTitleView.setSelectedColor(context.getResources().getColor(R.color.color_333333));
        if (titles != null && titles.size() > 0) {
            scaleTitleView.setText(titles.get(position));
            // Each title gets an equal share of the display width. For example, on a display 1080
            // pixels wide with 3 titles, each title is 360 pixels wide, and integer division drops
            // any remainder.
            int width = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            if(titles.size() != 0) {
                scaleTitleView.setWidth(width / titles.size());
            }
            scaleTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured separately for each title, so each listener selects its
                    // own page.
                    viewPager.setCurrentItem(position);
                }
            });
        }
        return scaleTitleView;
    }

}
