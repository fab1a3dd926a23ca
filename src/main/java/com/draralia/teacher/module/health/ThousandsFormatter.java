package com.draralia.teacher.module.health;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;

/**
 * Axis labels with grouped digits and no decimals.
 */
public class ThousandsFormatter implements IAxisValueFormatter {

    private DecimalFormat decimalFormat;

    public ThousandsFormatter() {
        // Separators follow the default locale. Example: 1234.6 prints as 1,235 with comma
        // grouping.
        decimalFormat = new DecimalFormat("###,###,###,##0");
    }



    /**
     * Called when a value (from labels inside the chart) is formatted
     * before being drawn.
     * @param value     float to be formatted
     * @param axisBase base axis object
     * @return formatted string label
     */
    @Override
    public String getFormattedValue(float value, AxisBase axisBase) {
        return decimalFormat.format(value);
    }
}
