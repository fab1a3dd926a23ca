/*
 * Supplies a ViewPager with one page per bitmap in the given list and reports page changes to an
 * optional listener. getCount follows the list's size, and destroyItem removes a page view from
 * the container. Each page object is the page view itself, which isViewFromObject relies on.
 * setPrimaryItem runs whenever the pager settles its current page, and it checks currentPosition
 * so the listener hears only real changes. No pager state is saved or restored.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class BitmapPagerAdapter extends PagerAdapter {

    protected final List<Bitmap> bitmaps;
    /**
     * Last position reported to the listener. It starts at -1, so the first setPrimaryItem call,
     * for any position 0 or higher, is reported.
     */
    protected int currentPosition = -1;

    public BitmapPagerAdapter(Context context, List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    protected BitmapPageListener listener;

    public void setPageListener(BitmapPageListener pageListener) {
        this.listener = pageListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {

    }

    @Override
    public int getCount() {
        return bitmaps.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are matched by identity with their own view, so the object returned for a page
        // must be the very view added to the container.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this again for the same page during layout passes. The position check
        // drops those repeats, so moving from page 2 to page 3 fires onPageSelected(3) once.
        super.setPrimaryItem(container, position, object);
        if (currentPosition == position)
            return;
        currentPosition = position;
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    public interface BitmapPageListener {
        void onPageSelected(int position);
    }
}
