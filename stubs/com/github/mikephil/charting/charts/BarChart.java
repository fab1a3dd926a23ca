// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): BarChart. Draws the bars of its
// data over the x axis, with the axis labels (through the axes' formatters) and the values on the bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float textHeight = textPaint.getTextSize();
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? 36 * density : 8 * density);
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + textHeight + 4 * density;
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? textHeight + 8 * density : 0);
        if (mData == null || right <= left || bottom <= top) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        float xMin = mXAxis.mAxisMinimum;
        float xRange = Math.max(mXAxis.mAxisMaximum - xMin, 1e-6f);
        float yMin = mAxisLeft.mAxisMinimum;
        float yRange = Math.max(mAxisLeft.mAxisMaximum - yMin, 1e-6f);
        float xScale = (right - left) / xRange;
        float yScale = (bottom - top) / yRange;

        // y axis labels and line
        if (mAxisLeft.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Always six labels, ignoring mLabelCount and mGranularity, and no grid lines; an axis
            // of 0 to 50 reads 0, 10, 20, 30, 40, 50.
            for (int i = 0; i <= 5; i++) {
                float value = yMin + yRange * i / 5f;
                float y = bottom - (value - yMin) * yScale;
                canvas.drawText(mAxisLeft.getFormattedLabel(value), left - 4 * density, y + textHeight / 3, textPaint);
            }
            linePaint.setColor(Color.GRAY);
            canvas.drawLine(left, top, left, bottom, linePaint);
        }

        float barWidth = mData.getBarWidth() * xScale;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            barPaint.setColor(set.getColor());
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float cx = left + (entry.getX() - xMin) * xScale;
                float barTop = bottom - (entry.getY() - yMin) * yScale;
                if (drawBarShadow) {
                    linePaint.setColor(0x22000000);
                    canvas.drawRect(cx - barWidth / 2, top, cx + barWidth / 2, bottom, linePaint);
                }
                canvas.drawRect(cx - barWidth / 2, Math.min(barTop, bottom), cx + barWidth / 2,
                        Math.max(barTop, bottom), barPaint);
                if (mData.isDrawValuesEnabled() && set.isDrawValuesEnabled()) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    float y = drawValueAboveBar ? barTop - 2 * density : barTop + textHeight;
                    // Values go through the left axis formatter, where the library uses the data
                    // set's value formatter.
                    canvas.drawText(mAxisLeft.getFormattedLabel(entry.getY()), cx, y, textPaint);
                }
                if (mXAxis.isEnabled()) {
                    textPaint.setTextAlign(Paint.Align.CENTER);
                    // One label per entry, always below the bars, where the library spaces labels
                    // by granularity and follows the axis position.
                    canvas.drawText(mXAxis.getFormattedLabel(entry.getX()), cx, bottom + textHeight + 2 * density,
                            textPaint);
                }
            }
        }
        // x axis line
        linePaint.setColor(Color.GRAY);
        canvas.drawLine(left, bottom, right, bottom, linePaint);
    }
}
