/*
 * Item decoration that draws thin lines over the approve-portfolio list, which mixes class header
 * rows with grid cells. onDrawOver() checks each attached child's view holder type: class headers
 * get full-width top and bottom lines in a darker grey, and child cells get inner grid lines in a
 * lighter grey. Cell lines use the holder's portfolioCount and childPosition with the grid's span
 * count to tell which edges are inside the grid.
 */
package com.draralia.teacher.view.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralia.teacher.module.portfolio.adapter.PortfolioApproveAdapter;

public class PortfolioApproveGridDecoration extends RecyclerView.ItemDecoration {
    private Paint innerPaint;
    private Paint outerPaint;
    /**
     * Read once in the constructor; a later change to the layout manager's span count is not seen
     * here.
     */
    private int spanCount;

    public PortfolioApproveGridDecoration(Context context, GridLayoutManager layoutManager) {
        // Display density, so a stroke width of this value is one density-independent pixel.
        float one = context.getResources().getDisplayMetrics().density;

        outerPaint = new Paint();
        outerPaint.setColor(Color.rgb(220, 220, 220));
        outerPaint.setStrokeWidth(one);

        innerPaint = new Paint();
        innerPaint.setColor(Color.rgb(250, 250, 250));
        innerPaint.setStrokeWidth(one);

        spanCount = layoutManager.getSpanCount();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent,
                           RecyclerView.State state) {
        // Only attached children are visited, so lines are drawn for on-screen items only.
        int itemCount = parent.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            View item = parent.getChildAt(i);
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(item);
            if (holder instanceof PortfolioApproveAdapter.ClassViewHolder) {
                drawTopBottomLines(c, item, (PortfolioApproveAdapter.ClassViewHolder) holder);
            } else if (holder instanceof PortfolioApproveAdapter.MyChildViewHolder) {
                drawGridLines(c, item, (PortfolioApproveAdapter.MyChildViewHolder) holder);
            }
        }
    }

    private void drawGridLines(Canvas c, View item, PortfolioApproveAdapter.MyChildViewHolder holder) {
        // Translation is added so the lines follow items while they are animated.
        float xTrans = item.getTranslationX();
        float yTrans = item.getTranslationY();

        float left = item.getLeft() + xTrans;
        float top = item.getTop() + yTrans;
        float right = item.getRight() + xTrans;
        float bottom = item.getBottom() + yTrans;

        int totalCount = holder.portfolioCount;

        // Rounded-up division: 7 portfolios with span 3 give (7 + 2) / 3 = 3 rows.
        int rowCount = (totalCount + (spanCount - 1)) / spanCount;

        int currentIndex = holder.childPosition;
        // Example with span 3 and 7 cells: index 4 is row 1, column 1 and gets top, bottom and
        // right lines; index 6 is row 2, column 0 and gets top and right lines only.
        int currentRow = currentIndex / spanCount;
        int currentColumn = currentIndex % spanCount;
        int alpha = (int) (item.getAlpha() * 255);
        // The paint is shared by all cells, so its alpha is set per item to match the item's fade
        // rather than the previous item's.
        innerPaint.setAlpha(alpha);
        if (currentRow > 0) {
            c.drawLine(left, top, right, top, innerPaint);
        }
        // The bottom edge of the last row is not drawn, and neither is the top edge of the first
        // row, keeping outer edges clear.
        if (currentRow < rowCount - 1) {
            c.drawLine(left, bottom, right, bottom, innerPaint);
        }

        // The rightmost column draws no right edge; other columns draw the line shared with the
        // next cell.
        if (currentColumn < spanCount - 1) {
            c.drawLine(right, top, right, bottom, innerPaint);
        }
    }

    private void drawTopBottomLines(Canvas c, View item, PortfolioApproveAdapter.ClassViewHolder holder) {
        float xTrans = item.getTranslationX();
        float yTrans = item.getTranslationY();

        float left = item.getLeft() + xTrans;
        float top = item.getTop() + yTrans;
        float right = item.getRight() + xTrans;
        float bottom = item.getBottom() + yTrans;

        int alpha = (int) (item.getAlpha() * 255);
        // Scales the line's opacity by the header's alpha, for example 0.5 gives 127.
        outerPaint.setAlpha(alpha);
        c.drawLine(left, top, right, top, outerPaint);
        c.drawLine(left, bottom, right, bottom, outerPaint);
    }
}
