package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

/**
 * Closes loadingDialog5, but only if it exists and is showing.
 */
class MyCollectionsActivity$5 implements View.OnClickListener {
    MyCollectionsActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.loadingDialog5 != null && activity.loadingDialog5.isShowing()) {
            activity.loadingDialog5.dismiss();
        }
    }
}
