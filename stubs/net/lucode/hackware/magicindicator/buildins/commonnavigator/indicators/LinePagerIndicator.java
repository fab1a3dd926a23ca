// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator): LinePagerIndicator, a line under
// the selected title that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private int mode;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        lineHeight = 3 * density;
        lineWidth = 10 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            // Only the first colour is used; the library's indicator blends the listed colours
            // from page to page as the pager scrolls.
            paint.setColor(colors[0]);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private void lineFor(PositionData data, RectF out) {
        float left;
        float right;
        if (mode == MODE_MATCH_EDGE) {
            left = data.mLeft;
            right = data.mRight;
        } else if (mode == MODE_WRAP_CONTENT) {
            left = data.mContentLeft;
            right = data.mContentRight;
            // Narrowing a wrap-content line to lineWidth happens only in this stub; the library's
            // wrap-content line spans the content edges whatever lineWidth is.
            if (lineWidth > 0 && right - left > lineWidth) {
                float center = (left + right) / 2;
                left = center - lineWidth / 2;
                right = center + lineWidth / 2;
            }
        } else {
            left = data.mLeft + (data.width() - lineWidth) / 2;
            right = left + lineWidth;
        }
        out.set(left, getHeight() - lineHeight, right, getHeight());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        // Positions past the last title are clamped to it here; the library imitates positions
        // beyond either end instead.
        int current = Math.min(position, positionDataList.size() - 1);
        int next = Math.min(position + 1, positionDataList.size() - 1);
        RectF from = new RectF();
        RectF to = new RectF();
        lineFor(positionDataList.get(current), from);
        lineFor(positionDataList.get(next), to);
        lineRect.set(from.left + (to.left - from.left) * positionOffset, from.top,
                from.right + (to.right - from.right) * positionOffset, from.bottom);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positionDataList = dataList;
    }
}
