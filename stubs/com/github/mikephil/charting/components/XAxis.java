// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): XAxis.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    /**
     * Ignored by this stub's bar chart.
     */
    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }
}
