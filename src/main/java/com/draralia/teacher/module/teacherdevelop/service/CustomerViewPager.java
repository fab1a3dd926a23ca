/*
 * A ViewPager that adds nothing to the library class, only the two constructors used from code and
 * from XML layouts.
 */
package com.draralia.teacher.module.teacherdevelop.service;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the full-screen pictures (GoodDetailImageActivity): a plain ViewPager.
 */
public class CustomerViewPager extends ViewPager {

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
