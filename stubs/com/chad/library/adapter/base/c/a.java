// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.github.CymChad:BaseRecyclerViewAdapterHelper):
// entity.AbstractExpandableItem, a row whose sub-rows the adapter shows when it is expanded.
// The app names the class only in its obfuscated form (c.a), so the stand-in keeps that name.
package com.chad.library.adapter.base.c;

import java.util.ArrayList;
import java.util.List;

public abstract class a<T> {

    protected boolean mExpandable = false;
    protected List<T> mSubItems;

    public boolean isExpanded() {
        return mExpandable;
    }

    public void setExpanded(boolean expanded) {
        mExpandable = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    public abstract int getLevel();
}
