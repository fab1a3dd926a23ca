/*
 * ViewPager that ignores the width its parent offers and measures itself against the screen width
 * less eight page margins. The screen width comes from display metrics read once, in the
 * constructor that takes layout attributes.
 */
package com.draralia.teacher.module.observation.service;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class GalleryViewPager extends ViewPager {
    private DisplayMetrics displayMetrics;

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        initMetrics();
    }

    private void initMetrics() {
        displayMetrics = getContext().getResources().getDisplayMetrics();
    }

    /**
     * The parent's width spec is thrown away, so even an EXACTLY width becomes AT_MOST. For
     * example, a 1080 px screen with a 20 px page margin gives at most 1080 - 160 = 920 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is at most the screen width minus eight page margins
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                displayMetrics.widthPixels - (getPageMargin() * 8),
                View.MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
