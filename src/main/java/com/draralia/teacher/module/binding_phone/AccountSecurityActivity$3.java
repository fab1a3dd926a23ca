package com.draralia.teacher.module.binding_phone;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

import com.draralia.teacher.R;

/**
 * From the bind-profile flow the screen closes. Otherwise it switches to the reset step, as a
 * successful bind does.
 */
class AccountSecurityActivity$3 implements DialogCancelListener {
    AccountSecurityActivity activity;

    @Override
    public void onClick(Dialog dialog, boolean cancelled) {
        if (this.activity.fromBindProfile) {
            this.activity.finish();
        } else {
            this.activity.tv_select_way.setTextColor(Color.parseColor("#999999"));
            this.activity.tv_reset.setTextColor(this.activity.getResources().getColor(R.color.theme_color));
            this.activity.linear_select.setVisibility(View.GONE);
            this.activity.linear_reset_pwd.setVisibility(View.VISIBLE);
        }
    }
}
