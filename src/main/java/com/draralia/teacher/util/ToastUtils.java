/*
 * Looks up a string resource through the application context and shows it with
 * ToastUtils2.showCustomToast.
 */
package com.draralia.teacher.util;

import androidx.annotation.StringRes;

import com.draralia.teacher.module.base.App;

/**
 * Toast by string resource, shown like ToastUtils2.showCustomToast.
 */
public class ToastUtils {

    public static void showToastResource(@StringRes int resId) {
        ToastUtils2.showCustomToast(App.getInstance().getString(resId));
    }
}
