/*
 * A ViewPager whose swipe paging can be turned off with setNoScroll. Its one-argument
 * setCurrentItem jumps to the page without animation.
 */
package com.draralia.teacher.module.message;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    //false:允許翻頁，true:禁止翻頁
    private boolean noScroll = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //如果返回true,表示不讓子View跟著一起滑動。
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While noScroll is true this returns false, so touches go to the child views and never
        // start a page drag.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ev.getAction();
        // While noScroll is true, the pager ignores the touch itself and does not page.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item) {
        // The one-argument form always jumps without animation, while the two-argument form keeps
        // the caller's choice.
        super.setCurrentItem(item, false);   // 去掉切换动画
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    /* 设置其是否能滑动换页
     * @param noScroll false:能滑动，true:不能滑动
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
