// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): BarDataSet. The app calls its
// members only under obfuscated names (X0 = setValues, R0 = setColor, S0 = setDrawValues,
// c1 = setBarBorderWidth, z = getEntryCount), so the stand-in carries those names.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private List<BarEntry> values;
    private final String label;
    private int color = 0xFF8CEAFF;
    private boolean drawValues = true;
    private float barBorderWidth;

    public BarDataSet(List<BarEntry> yVals, String label) {
        this.values = yVals == null ? new ArrayList<BarEntry>() : yVals;
        this.label = label;
    }

    /** setValues */
    public void X0(List<BarEntry> values) {
        this.values = values == null ? new ArrayList<BarEntry>() : values;
    }

    /** setColor */
    public void R0(int color) {
        this.color = color;
    }

    /** setDrawValues */
    public void S0(boolean enabled) {
        this.drawValues = enabled;
    }

    /** setBarBorderWidth */
    public void c1(float width) {
        this.barBorderWidth = width;
    }

    /** getEntryCount */
    @Override
    public int z() {
        return values.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
