package com.draralia.teacher.module.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.draralia.teacher.R;

/**
 * Click handler for the store dialog. Every click closes the dialog. Only the OK button tries to
 * open this app's Play Store page.
 */
class MoreFragment$5 implements View.OnClickListener {

    final MoreFragment fragment;

    MoreFragment$5(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.storeDialog.dismiss();
        if (v.getId() == R.id.text_ok) {
            if (this.fragment.isAppInstalled("com.android.vending")) {
                try {
                    // The intent is pinned to the Play Store package. If that app is missing or
                    // cannot start the intent, a toast is shown instead.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.draralia.teacher"));
                    intent.setPackage("com.android.vending");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.fragment.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    this.fragment.showToast("Please make sure you have Google Play Store installed");
                }
            } else {
                this.fragment.showToast("Please make sure you have Google Play Store installed");
            }
        }
    }
}
