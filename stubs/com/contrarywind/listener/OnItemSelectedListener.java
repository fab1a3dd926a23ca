// Stand-in for wheelview (com.contrarywind:wheelview:4.1.0): OnItemSelectedListener.
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
