// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): BarLineChartBase, a chart with
// x and y axes.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public abstract class BarLineChartBase<T extends BarData> extends View {

    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected boolean mTouchEnabled = true;
    protected boolean mPinchZoomEnabled;
    protected boolean mDoubleTapToZoomEnabled = true;
    protected boolean mDrawGridBackground;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** The axes follow the data, and the chart is drawn again. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            // Always pads the x range by half a bar, as the library does only after
            // setFitBars(true): x 0 to 4 with width 0.8 gives -0.4 to 4.4.
            float half = mData.getBarWidth() / 2f;
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
            mAxisLeft.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
            mAxisRight.calculate(Math.min(0f, mData.getYMin()), mData.getYMax());
        }
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Kept only; no touch is handled, so the chart never scrolls.
     */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoomEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** The x range on screen; the whole axis, since the stand-in does not zoom. */
    public float getVisibleXRange() {
        return Math.abs(mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
    }
}
