package com.draralia.teacher.module.record;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.BaseActivity;

public class SelectPicActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        // An empty screen: nothing in the app starts it, it is only reachable through the manifest.
        return R.layout.activity_record_select_pic;
    }

    @Override
    protected void initViews() {
        super.initViews();

    }
}
