// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart:v3.1.0): IAxisValueFormatter.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
