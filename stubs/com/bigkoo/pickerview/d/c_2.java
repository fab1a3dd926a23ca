// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9): listener.OnDismissListener.
// The app names it only in its obfuscated form (d.c_2, method a = onDismiss), so the stand-in keeps that name.
package com.bigkoo.pickerview.d;

public interface c_2 {

    /** onDismiss */
    void a(Object o);
}
