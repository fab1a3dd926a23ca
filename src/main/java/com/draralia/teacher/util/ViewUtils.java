/*
 * Small helpers for views: widening a view's touch target through its parent's TouchDelegate,
 * caching child lookups in a view's tag, creating the pull-to-refresh header view, and reading
 * screen size.
 */
package com.draralia.teacher.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.Display;
import android.view.TouchDelegate;
import android.view.View;

import com.draralia.teacher.view.RepeatAnimView;
import in.srain.cube.views.ptr.PtrUIHandler;


/**
 * @description: view工具类
 */
public final class ViewUtils {

    /**
     * 扩大view的触摸范围
     *
     * @param view inputView
     * @param top  expand top(px)
     */
    public static void expandTouchArea(final View view, final int top, final int bottom, final int left, final int right) {
        ((View) view.getParent()).post(new Runnable() {
            // Runs as a posted task on the parent so it executes after layout, when getHitRect
            // returns real bounds rather than zeros.
            public void run() {
                Rect bounds = new Rect();
                //允许触摸
                view.setEnabled(true);
                //获取view的点击区域
                view.getHitRect(bounds);
                // Grows the hit rect outward by each margin: a rect of (left 100, top 100, right
                // 200, bottom 150) with top 20 and bottom 10 becomes top 80 and bottom 160.
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                //设置代理
                TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's delegate.
                if (View.class.isInstance(view.getParent())) {
                    ((View) view.getParent()).setTouchDelegate(touchDelegate);
                }
            }
        });
    }

    /**
     * 缓存id对应的view提高效率
     *
     * @param view 父view
     * @param id   子view id
     * @param <T>  泛型
     * @return T extends View
     */
    public static <T extends View> T findViewWithCache(View view, int id) {
        // The view's tag must be unset or already this cache; any other tag object throws
        // ClassCastException here.
        SparseArray<View> viewSparseArray = (SparseArray<View>) view.getTag();
        if (viewSparseArray == null) {
            viewSparseArray = new SparseArray<>();
            view.setTag(viewSparseArray);
        }
        View childView = viewSparseArray.get(id);
        if (childView == null) {
            // A missing id stores null, and the next call searches again because a null entry is
            // treated as not cached.
            childView = view.findViewById(id);
            //加入到缓存当中
            viewSparseArray.put(id, childView);
        }
        return (T) childView;
    }

    /**
     * The unchecked cast only holds when the caller's T is a type that RepeatAnimView extends or
     * implements; otherwise a ClassCastException occurs where the result is used.
     */
    public static <T extends PtrUIHandler> T createRepeatAnimView(Context context) {
        RepeatAnimView repeatAnimView = new RepeatAnimView(context);
        return (T) repeatAnimView;
    }

    /**
     * @param activity 上下文
     * @return 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Width in pixels of the Activity's default display.
        int screenWidth = display.getWidth();
        return screenWidth;
    }

    /**
     * Height in pixels of the screen the context shows on.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
