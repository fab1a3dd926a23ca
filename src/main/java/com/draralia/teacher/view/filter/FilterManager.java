/*
 * Lazily built singleton holding one FilterItem per filter, pairing string-array names with
 * FilterType constants by index.
 */
package com.draralia.teacher.view.filter;

import android.content.Context;

import com.draralia.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The filters the photo editor offers, "Original" first.
 */
public class FilterManager {
    private static FilterManager instance;
    private final List<FilterItem> filters = new ArrayList<>();

    private FilterManager(Context context) {
        String[] names = context.getResources().getStringArray(R.array.photo_filter_names_util);
        FilterFactory.FilterType[] types = FilterFactory.FilterType.values();
        // Stops at the shorter of the two arrays. For example, five names yield NORMAL through
        // CONTRAST, and the remaining types get no entry.
        for (int i = 0; i < types.length && i < names.length; i++) {
            filters.add(new FilterItem(names[i], types[i]));
        }
    }

    public static synchronized FilterManager getInstance(Context context) {
        if (instance == null) {
            // Uses the application context so the singleton holds no Activity. Later calls ignore
            // their context, so the names come from the first caller's resources.
            instance = new FilterManager(context.getApplicationContext());
        }
        return instance;
    }

    public List<FilterItem> getFilters() {
        return filters;
    }
}
