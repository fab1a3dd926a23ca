package com.draralia.teacher.module.record;

import com.draralia.teacher.module.base.BaseActivity;

public class SelectPicActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        // 0 is not a valid Android resource id, so no layout is named here.
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();

    }
}
