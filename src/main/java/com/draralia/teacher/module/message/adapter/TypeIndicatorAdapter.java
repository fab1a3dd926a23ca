/*
 * Supplies the tabs for a MagicIndicator CommonNavigator from a list of title strings: one
 * color-changing title per entry plus a line indicator under the selected tab. Each title gets an
 * equal share of the default display width, and tapping it switches the ViewPager to that title's
 * index.
 */
package com.draralia.teacher.module.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import java.util.List;

/**
 * Navigation bar adapter
 */
public class TypeIndicatorAdapter extends CommonNavigatorAdapter {
    private List<String> titles;
    private ViewPager viewPager;


    public TypeIndicatorAdapter(Context context, List<String> titles, ViewPager viewPager) {
        this.titles = titles;
        this.viewPager = viewPager;

    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Wrap-content mode sizes the line to the title text instead of the whole tab width.
        indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        indicator.setColors(context.getResources().getColor(R.color.leave_refuse));
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        // The title color changes from msg_text_color to leave_refuse as it becomes selected,
        // matching the indicator line's color.
        simplePagerTitleView.setNormalColor(context.getResources().getColor(R.color.msg_text_color));
        simplePagerTitleView.setSelectedColor(context.getResources().getColor(R.color.leave_refuse));
        // With null or empty titles, the view is returned with no text, width or click handling.
        if (titles != null && titles.size() > 0) {
            simplePagerTitleView.setText(titles.get(index));
            simplePagerTitleView.setTextSize(16);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Splits the screen width equally; for example, 1080 pixels and 3 titles give tabs 360
            // pixels wide.
            int width = wm.getDefaultDisplay().getWidth();
            if (titles.size() != 0) {
                simplePagerTitleView.setWidth(width / titles.size());
            }
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // index is final so each listener keeps its own tab's position.
                    viewPager.setCurrentItem(index);
                }
            });
        }

        return simplePagerTitleView;
    }
}
