/*
 * Immutable value object: both fields are fixed by the constructor and only read back through its
 * two getters, with no checks on the index.
 */
package com.draralia.teacher.event;

/**
 * A moments tab was selected; with refresh set, the tab at tabIndex reloads its list.
 */
public class TabSelectEvent {
    private final boolean refresh;
    private final int tabIndex;

    public TabSelectEvent(boolean refresh, int tabIndex) {
        this.refresh = refresh;
        this.tabIndex = tabIndex;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
