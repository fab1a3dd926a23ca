// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9): OnDismissListener, told when
// the picker is dismissed.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {

    void onDismiss(Object o);
}
