/*
 * Wraps a click listener so that it runs only when enough time has passed since the last handled
 * click of any instance, because the timestamp is static and shared.
 */
package com.draralia.teacher.view.titlebar;

import android.view.View;

/**
 * 点击事件限制，一定时间内只有一次点击生效
 */
public class GlobalLimitClickOnClickListener implements View.OnClickListener
{
    /**上次点击时间，此类共享*/
    private static long lastClickTime;
    private long intervalMillis;
    private View.OnClickListener delegate;



    /**
     *
     * @param delegate 原始点击事件
     * @param intervalMillis 限制的时间间隔（ms）
     */
    public GlobalLimitClickOnClickListener(View.OnClickListener delegate, long intervalMillis)
    {
        this.intervalMillis = intervalMillis;
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v)
    {
        // 处理请求时间差
        if(System.currentTimeMillis() > lastClickTime && System.currentTimeMillis() - lastClickTime <= intervalMillis)
        {
            return;
        }
        // 处理点击事件
        delegate.onClick(v);
        // 记录时间
        lastClickTime = System.currentTimeMillis();
    }
}
