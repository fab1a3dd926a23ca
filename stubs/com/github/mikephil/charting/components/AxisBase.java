// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): AxisBase. The app calls its
// setters, and reads the axis maximum, only under obfuscated names (B = setAxisLineColor,
// C = setAxisLineWidth, D = setAxisMinimum, d = resetAxisMaximum, E = setDrawGridLines, F = setDrawLabels,
// G = setGranularity, J = setValueFormatter, field H = mAxisMaximum), so the stand-in carries those names.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    /** mAxisMaximum, set when the chart gets its data. */
    public float H = 0f;
    public float mAxisMinimum = 0f;
    protected boolean mCustomAxisMin;
    protected boolean mCustomAxisMax;
    protected int mAxisLineColor = 0xFF808080;
    protected float mAxisLineWidth = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawLabels = true;
    protected float mGranularity = 1f;
    protected int mLabelCount = 6;
    protected IAxisValueFormatter mAxisValueFormatter;

    /** setAxisLineColor */
    public void B(int color) {
        mAxisLineColor = color;
    }

    /** setAxisLineWidth */
    public void C(float width) {
        mAxisLineWidth = width;
    }

    /** setAxisMinimum */
    public void D(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    /** resetAxisMaximum */
    public void d() {
        mCustomAxisMax = false;
    }

    /** setDrawGridLines */
    public void E(boolean enabled) {
        mDrawGridLines = enabled;
    }

    /** setDrawLabels */
    public void F(boolean enabled) {
        mDrawLabels = enabled;
    }

    /** setGranularity */
    public void G(float granularity) {
        mGranularity = granularity;
    }

    /** setValueFormatter */
    public void J(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    /** The label text for value: the formatter's, or the value itself. */
    public String getFormattedLabel(float value) {
        if (mAxisValueFormatter != null) {
            return mAxisValueFormatter.getFormattedValue(value, this);
        }
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Sets the range from the data, unless the app fixed it. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? H : dataMax;
        if (max - min == 0f) {
            max = max + 1f;
        }
        mAxisMinimum = min;
        H = max;
    }
}
