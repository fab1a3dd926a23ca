/*
 * Horizontal strip of equal-width text tabs built from a ViewPager adapter's titles, with a bar
 * drawn under the current tab. setViewPager must be called first: it registers an inner listener
 * and builds the tabs, and notifyDataSetChanged rebuilds them after adapter changes. The listener
 * updates currentPosition and currentOffset as the pager moves; onDraw uses them to slide the bar
 * and updateTabStyles to colour the selected title. Every event is also passed on to the optional
 * delegate.
 */
package com.draralia.teacher.view.pageslidingtabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.draralia.teacher.R;

/**
 * Row of tabs titled from a ViewPager's page titles, with a line under the selected one. A tap
 * selects its page; the line follows the pager as it scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private ViewPager pager;
    /**
     * Outside listener that gets the same three callbacks after the strip has updated itself.
     */
    private ViewPager.OnPageChangeListener delegate;
    private int currentPosition;
    /**
     * Fraction from 0 to 1 of the way from the current tab to the next one during a scroll.
     */
    private float currentOffset;
    private int textSize;
    private final int selectedColor;
    private final int textColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill viewport stretches the container to the strip's width, so the weighted tabs share
        // that width.
        setFillViewport(true);
        // Without this, onDraw may be skipped for this container and the bar would not appear.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Converts 2dp and 14sp to pixels for the current display.
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        selectedColor = ContextCompat.getColor(context, R.color.base_color);
        indicatorPaint.setColor(selectedColor);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        // Taken from the pager here so that the first draw marks the right tab.
        currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    /**
     * Listener that also hears the pager's page changes.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    /**
     * Tab text size in pixels.
     */
    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    /**
     * Rebuilds the tabs from the pager adapter's current titles.
     */
    public void notifyDataSetChanged() {
        // Without a pager there is nothing to build from, so the tabs stay as they were.
        if (pager == null) {
            return;
        }
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Final copy per tab, so each click listener selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 gives every tab an equal share of the container.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Needed because new TextViews start with the default size and colour.
        updateTabStyles();
        invalidate();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? selectedColor : textColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing when there are no tabs or the position is past the last tab, for example
        // after the adapter shrank but before a rebuild.
        if (tabsContainer.getChildCount() == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        if (currentOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend toward the next tab. With the current tab at 0–100, the next at 100–200
            // and offset 0.25, the bar runs from 25 to 125.
            left = currentOffset * next.getLeft() + (1f - currentOffset) * left;
            right = currentOffset * next.getRight() + (1f - currentOffset) * right;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // During a scroll, position is the left one of the two visible pages, so the offset
            // always measures movement toward the next tab.
            currentPosition = position;
            currentOffset = positionOffset;
            View tab = tabsContainer.getChildAt(position);
            if (tab != null) {
                // Centres the tab: a tab with left 300 and width 100 in a 400-wide strip scrolls
                // to 300 - 200 + 50 = 150.
                smoothScrollTo(tab.getLeft() - getWidth() / 2 + tab.getWidth() / 2, 0);
            }
            invalidate();
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentOffset = 0f;
            // Title colours change only here, on selection, not while scrolling.
            updateTabStyles();
            invalidate();
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
        }
    }
}
