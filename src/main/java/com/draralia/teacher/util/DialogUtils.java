package com.draralia.teacher.util;

import android.app.Activity;
import android.app.ProgressDialog;

import androidx.annotation.StringRes;

/**
 * 对话框
 */
public class DialogUtils {

    /**
     * A horizontal progress dialog titled with the string, counting to max; not cancelable.
     * Null when the activity is finishing.
     */
    public static ProgressDialog createProgressDialog(Activity activity, @StringRes int title, int max) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(title);
        dialog.setMax(max);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
