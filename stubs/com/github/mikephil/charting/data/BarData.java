// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): BarData, the data sets of a bar
// chart.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {

    private final List<IBarDataSet> dataSets;
    private float barWidth = 0.85f;
    private boolean drawValues = true;
    private float yMin;
    private float yMax;
    private float xMin;
    private float xMax;

    public BarData(List<IBarDataSet> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<IBarDataSet>() : dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return dataSets.get(index);
    }

    /** Works out the value ranges again. */
    public void notifyDataChanged() {
        boolean any = false;
        for (IBarDataSet set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry entry = set.getEntryForIndex(i);
                if (!any) {
                    xMin = xMax = entry.getX();
                    yMin = yMax = entry.getY();
                    any = true;
                } else {
                    xMin = Math.min(xMin, entry.getX());
                    xMax = Math.max(xMax, entry.getX());
                    yMin = Math.min(yMin, entry.getY());
                    yMax = Math.max(yMax, entry.getY());
                }
            }
        }
        if (!any) {
            xMin = xMax = yMin = yMax = 0f;
        }
    }

    /**
     * Only a flag on this object is stored; MPAndroidChart's ChartData passes the setting on to
     * every data set, so here each set's own isDrawValuesEnabled stays as it was.
     */
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    /** width in x units */
    public void setBarWidth(float width) {
        barWidth = width;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public float getXMin() {
        return xMin;
    }

    public float getXMax() {
        return xMax;
    }
}
