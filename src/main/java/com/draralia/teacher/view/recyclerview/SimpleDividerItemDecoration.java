/*
 * Item decoration that reserves a fixed gap after each list item and fills it with a rectangle in
 * the divider colour resource. getItemOffsets() adds dividerSize pixels below or to the right of
 * each item, and onDraw() paints those rectangles beneath the items. In vertical mode the attached
 * child with the highest index gets no rectangle, while horizontal mode paints one for every
 * attached child.
 */
package com.draralia.teacher.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * Always overwritten by the constructor.
     */
    private int orientation = RecyclerView.VERTICAL;

    private Paint dividerPaint;

    private int dividerSize = 2;

    public SimpleDividerItemDecoration(Context context, int orientation, int dividerSize) {
        this.orientation = orientation;
        // Only VERTICAL and HORIZONTAL are accepted; any other value throws before a paint is
        // created.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        // Gap and rectangle thickness in pixels.
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.divider_color));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // The gap is reserved for every item, so the space below the item that gets no
            // rectangle stays empty rather than coloured.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views, so only the reserved gap shows the colour.
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();//获取左边距
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();//获取右边距
        // This is the last attached child, not necessarily the last adapter item; with no children
        // the bound is -1 and the loop does not run.
        final int childSize = parent.getChildCount()-1;//最后一项不绘制分隔线
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child bottom at 200 with a bottom margin of 0 and dividerSize 1 gives a
            // rectangle from y 200 to 201.
            final int top = child.getBottom() + layoutParams.bottomMargin;//设置矩形底边的标点
            final int bottom = top + dividerSize;//设置矩形底边
            c.drawRect(left, top, right, bottom, dividerPaint);//绘制矩形
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();//获取头边距
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();//获取尾边距
        // Unlike the vertical case, every attached child gets a rectangle here, including the last
        // one.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child right edge at 150 with a right margin of 6 and dividerSize 2 gives
            // a rectangle from x 156 to 158.
            final int left = child.getRight() + layoutParams.rightMargin;//设置矩形右边的标点
            final int right = left + dividerSize;//设置矩形右边
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
