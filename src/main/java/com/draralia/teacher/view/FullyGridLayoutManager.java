/*
 * Grid layout manager that measures its own size from item views, so that a RecyclerView can wrap
 * its content. onMeasure loops over every item and calls measureItem, which fills the shared
 * itemSize array with the measured size plus margins of the item at position 0. Along the scroll
 * axis it adds one item per row or column, and it takes the cross size from the first item. An
 * EXACTLY spec overrides either result.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * This array is reused across calls: index 0 holds the width and index 1 the height, both
     * including margins.
     */
    private int[] itemSize = new int[2];
    final RecyclerView.State recyclerState = new RecyclerView.State();

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    private void measureItem(RecyclerView.Recycler recycler, int index, int widthSpec, int heightSpec, int[] itemSize) {
        int count = recyclerState.getItemCount();
        // The bound comes from recyclerState, this class's own State object, not from the state
        // passed to onMeasure. When the check fails or an exception is caught, itemSize keeps its
        // earlier values.
        if (index < count) {
            try {
                // 总是以第一个条目的尺寸为准
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    view.measure(childWidthSpec, childHeightSpec);
                    itemSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    itemSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // The measured view goes back to the recycler so that layout can reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSize);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                // A horizontal list grows in width by one item for each column of span items, and
                // takes its height from the first item alone.
                if (i % span == 0) {
                    width = width + itemSize[0];
                }
                if (i == 0) {
                    height = itemSize[1];
                }
            } else {
                // Only the first item of each group of span items adds height. For example, 7
                // items with span 3, each 100x50, give rows at 0, 3 and 6, so the height is 150
                // and the width 100.
                if (i % span == 0) {
                    height = height + itemSize[1];
                }
                if (i == 0) {
                    width = itemSize[0];
                }
            }
        }
        //根据widthMode(宽度)，高度heightMode，确定自己的最终宽高
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;

        //设置自己的宽高
        setMeasuredDimension(width, height);
    }
}
