// Stand-in for wheelview (com.contrarywind:wheelview:4.1.0): WheelAdapter, the items of a WheelView.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
