/*
 * Item decoration that reserves a fixed gap after each list item and fills it with a solid
 * rectangle. getItemOffsets() adds dividerSize pixels below each item in vertical mode or to its
 * right in horizontal mode, and onDraw() paints a rectangle of the same size in that space for
 * each attached child. The constructors differ only in whether the size and the colour resource
 * are passed in, and each throws for an orientation other than VERTICAL or HORIZONTAL.
 */
package com.draralia.teacher.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.R;

/**
 * 分隔符装饰器
 */

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

    /**
     * Overwritten by every constructor; the default is never the value in use.
     */
    private int orientation = RecyclerView.VERTICAL;

    private Paint dividerPaint;

    /**
     * Gap and rectangle thickness in pixels; stays 2 only with the two-argument constructor.
     */
    private int dividerSize = 2;

    public DividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
        // The field is assigned before the check, but the thrown exception keeps the half-built
        // object from being returned.
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.divider_color));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize) {
        this.orientation = orientation;
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setColor(context.getResources().getColor(R.color.divider_color));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    public DividerItemDecoration(Context context, int orientation, int dividerSize, int color) {
        this.orientation = orientation;
        if (orientation != RecyclerView.VERTICAL && orientation != RecyclerView.HORIZONTAL) {
            throw new IllegalArgumentException("请传入正确的参数");
        }
        this.dividerSize = dividerSize;
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The color argument is looked up as a colour resource id, not used as an ARGB value.
        dividerPaint.setColor(context.getResources().getColor(color));
        dividerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            // Every item gets the gap, including the last one in the adapter.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views, so only the part of the rectangle inside the
        // reserved gap shows.
        if (orientation == RecyclerView.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();//获取左边距
        // Left and right come from the parent's padding, so the divider spans the content width
        // rather than each child's width.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();//获取右边距
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose bottom is at 100 with a bottom margin of 4 and dividerSize 2
            // gets a rectangle from y 104 to 106.
            final int top = child.getBottom() + layoutParams.bottomMargin;//设置矩形底边的标点
            final int bottom = top + dividerSize;//设置矩形底边
            c.drawRect(left, top, right, bottom, dividerPaint);//绘制矩形
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();//获取头边距
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();//获取尾边距
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Example: a child whose right edge is at 300 with a right margin of 0 and dividerSize
            // 2 gets a rectangle from x 300 to 302, spanning the parent's padded height.
            final int left = child.getRight() + layoutParams.rightMargin;//设置矩形右边的标点
            final int right = left + dividerSize;//设置矩形右边
            c.drawRect(left, top, right, bottom, dividerPaint);
        }
    }
}
