// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): IBarDataSet. getEntryCount is
// called by the app only under its obfuscated name z.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    /** getEntryCount */
    int z();

    BarEntry getEntryForIndex(int index);

    int getColor();

    boolean isDrawValuesEnabled();
}
