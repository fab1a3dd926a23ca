/*
 * Callback that receives the clicked view and its position in a list.
 */
package com.draralia.teacher.view;

import android.view.View;

public interface ItemClickListener {
    public void onItemClick(View v, int pos);
}
