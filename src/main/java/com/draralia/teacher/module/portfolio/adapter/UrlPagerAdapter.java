/*
 * Backs a ViewPager with one page per URL string, counting pages from the list and telling an
 * optional listener when the current page changes. Each page object is its own view, which
 * isViewFromObject compares and destroyItem removes from the container. No pager state is saved or
 * restored.
 */
package com.draralia.teacher.module.portfolio.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class UrlPagerAdapter extends PagerAdapter {

    protected final List<String> urls;
    /**
     * Starts at -1, so the first primary page, at any position 0 or higher, is reported to the
     * listener.
     */
    protected int currentPosition = -1;

    public UrlPagerAdapter(Context context, List<String> pics) {
        this.urls = pics;
    }

    protected UrlPageListener listener;

    public void setPageListener(UrlPageListener pageListener) {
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
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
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
        super.setPrimaryItem(container, position, object);
        // The pager repeats this call for the same page. Only a change, say from 0 to 1, reaches
        // onPageSelected(1).
        if (currentPosition == position)
            return;
        currentPosition = position;
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }

    public interface UrlPageListener {
        void onPageSelected(int position);
    }
}
