/*
 * Immutable pair of a shown name and the FilterType that FilterFactory turns into a filter.
 * Neither field can change after construction.
 */
package com.draralia.teacher.view.filter;

/**
 * A photo filter offered in the filter strip: its shown name and its kind.
 */
public class FilterItem {
    private final String name;
    private final FilterFactory.FilterType filterType;

    public FilterItem(String name, FilterFactory.FilterType filterType) {
        this.name = name;
        this.filterType = filterType;
    }

    public String getName() {
        return name;
    }

    public FilterFactory.FilterType getFilterType() {
        return filterType;
    }
}
