package com.draralia.teacher.module.teacherdevelop;

import android.view.View;

/**
 * Restarts at page 1, closes loadingDialog5 if it is showing, and reloads collections.
 */
class MyCollectionsActivity$7 implements View.OnClickListener {
    MyCollectionsActivity activity;

    @Override
    public void onClick(View v) {
        activity.page = 1;
        if (activity.loadingDialog5 != null && activity.loadingDialog5.isShowing()) {
            activity.loadingDialog5.dismiss();
        }
        activity.loadCollections();
    }
}
