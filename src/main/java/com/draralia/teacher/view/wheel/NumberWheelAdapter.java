/*
 * Adapter over the consecutive integers min to max, with index 0 standing for min and each value
 * padded to at least two digits.
 */
package com.draralia.teacher.view.wheel;

import java.util.Locale;

/**
 * Whole numbers from min to max, two digits wide ("00" to "59").
 */
public class NumberWheelAdapter implements WheelAdapter {
    private final int min;
    private final int max;

    public NumberWheelAdapter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: min 0 and max 59 give 60 items.
        return max - min + 1;
    }

    @Override
    public String getItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.format(Locale.US, "%02d", min + index);
    }

    @Override
    public int getMaximumLength() {
        // Never below 2, matching the %02d padding; a bound such as 100 gives 3.
        return Math.max(2, Math.max(String.valueOf(max).length(), String.valueOf(min).length()));
    }
}
