/*
 * Supplies MagicIndicator's CommonNavigator with one text tab per title and a rounded line
 * indicator under the selected tab. Tapping a tab moves the ViewPager to the same index. The tab
 * count is the size of the titles list, so the titles must line up one-to-one with the pager's
 * pages.
 */
package com.draralia.teacher.module.teacherdevelop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

public class MyIndicatorAdapter2 extends CommonNavigatorAdapter {
  /**
   * The list is held by reference, so changes to it by the caller show up in getCount and later
   * title views.
   */
  private List<String> titles;
  private ViewPager viewPager;

  public MyIndicatorAdapter2(Context context, List<String> titles, ViewPager viewPager) {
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
    indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
    // dip2px turns dp into pixels for the current density. For example, the 3dp line height is
    // about 9px at density 3.
    indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
    indicator.setLineHeight(UIUtil.dip2px(context, 3));
    indicator.setLineWidth(UIUtil.dip2px(context, 8));
    indicator.setColors(context.getResources().getColor(R.color.title_bg_color_dev));
    return indicator;
  }

  @Override
  public IPagerTitleView getTitleView(Context context, final int index) {
    SimplePagerTitleView titleView = new SimplePagerTitleView(context);
    titleView.setText(titles.get(index));
    // The size is in sp, since TextView.setTextSize(float) uses scaled pixels.
    titleView.setTextSize(15);
    titleView.setNormalColor(context.getResources().getColor(R.color.color_666666));
    titleView.setSelectedColor(context.getResources().getColor(R.color.title_bg_color_dev));

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The padding is 80 raw pixels on each side, not dp, so tab spacing varies with screen
    // density.
    titleView.setPadding(80,0,80,0);
    titleView.setLayoutParams(layoutParams);

    // The click listener is attached only when the list is non-empty.
    if (titles != null && titles.size() > 0) {
      titleView.setText(titles.get(index));
      titleView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The tab index is used directly as the page index.
          viewPager.setCurrentItem(index);
        }
      });
    }
    return titleView;
  }
}
