/*
 * Supplies wheel items for a decimal range stepped by 0.1 from min towards max, each formatted
 * with one decimal.
 */
package com.draralia.teacher.module.attendance.adapter;

import com.draralia.teacher.view.wheel.WheelAdapter;

import java.math.BigDecimal;

public class NumberRangeWheelAdapter implements WheelAdapter {
  private double min;
  private double max;

  public NumberRangeWheelAdapter(double minValue, double maxValue){
    this(minValue, maxValue, null);
  }

  public NumberRangeWheelAdapter(double minValue, double maxValue, String padding){
    min = minValue;
    max = maxValue;
  }

  /**
   * BigDecimal.valueOf works from each double's decimal string, so max 0.3 and min 0.1 give
   * exactly 2 steps and 3 items; plain double subtraction gives 1.9999999999999998, which would
   * truncate to 1.
   */
  @Override
  public int getItemsCount() {
    // The step count truncates; min 0 and max 1 give 10 + 1 = 11 items, 0.0 to 1.0.
    return BigDecimal.valueOf(max).subtract(BigDecimal.valueOf(min)).multiply(BigDecimal.TEN).intValue() + 1;
  }

  @Override
  public int getMaximumLength() {
    int minLength = Double.toString(Math.max(Math.abs(max), Math.abs(min))).length();
    // The absolute value drops the sign, so a negative min adds one for the minus: min -5 and max
    // 3 give "5.0" plus one, so 4.
    return min < 0 ? minLength + 1 : minLength;
  }

  @Override
  public String getItem(int index) {
    if (index >= 0 && index < getItemsCount()) {
      double value = min + index * 1.0 /10.0;
      // Rounding value*10 removes double drift: min 0.1 and index 2 give 0.30000000000000004,
      // which becomes 3 and then "0.3". An index outside the range yields null.
      return Double.toString(Math.round(value * 10) / 10.0);
    }
    return null;
  }
}
