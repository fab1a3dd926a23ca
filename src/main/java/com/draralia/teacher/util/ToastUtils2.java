/*
 * Shows toasts with custom layouts. showTeacherToast keeps one toast at a time, cancelling the
 * previous one before showing a new one with an optional icon. showToastWithResId and
 * showToastWithText build a fresh toast around the toast_msg layout, with an optional background
 * and text colour, where 0 means keep the layout's own colour. showCustomToast reuses one toast
 * tied to the application context and swaps in a new view each time. All toasts are centred on
 * screen.
 */
package com.draralia.teacher.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.draralia.teacher.R;
import com.draralia.teacher.module.base.App;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * 美观的提示工具
 */

public class ToastUtils2 {
    /**
     * Last toast shown by showTeacherToast, kept so the next call can cancel it before it
     * finishes.
     */
    private static Toast teacherToast;


    /**
     * 自定义提示框
     *
     * @param context context
     * @param content 标签内容
     * @param resIcon 图标
     */
    public static void showTeacherToast(Context context, String content, int resIcon) {
        // The layout is inflated with no parent because the toast supplies its own window.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view_new_teacher, null);
        TextView textView = view.findViewById(R.id.toast_text);
        ImageView imageView = view.findViewById(R.id.toast_image);
        textView.setText(content);
        // An icon id of 0 leaves the image the layout already defines.
        if (resIcon != 0) {
            imageView.setImageResource(resIcon);
        }
        // Cancelling first stops rapid calls from queueing toasts one after another; the new one
        // replaces the old at once.
        if (teacherToast != null) {
            teacherToast.cancel();
        }
        teacherToast = new Toast(context);
        teacherToast.setDuration(Toast.LENGTH_SHORT);
        teacherToast.setView(view);
        teacherToast.setGravity(Gravity.CENTER, 0, 0);
        teacherToast.show();
    }


    /**
     * Builds a filled rectangle in the given colour. With a corner radius of 0 its corners are
     * square.
     */
    private static Drawable createRoundedBackground(@NonNull Context context, @ColorInt int bgColor) {
        GradientDrawable roundDrawable = new GradientDrawable();
        roundDrawable.setShape(GradientDrawable.RECTANGLE);
        float cornerRadius = 0;
        roundDrawable.setCornerRadius(cornerRadius);
        roundDrawable.setColor(bgColor);
        return roundDrawable;
    }

    /**
     * Text colour 0 and background 0 both mean "leave as in the layout", so a fully transparent
     * colour cannot be requested. The tv_msg view must be a CustomerTextView or the cast throws
     * ClassCastException.
     */
    public static void showToastWithResId(@NonNull Context context, @StringRes int resId,
                                          boolean isLongToast, @ColorInt int textColor,
                                          @ColorInt int bgColor) {
        Toast toast = Toast.makeText(context, context.getString(resId),
                isLongToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // The inflated view replaces the default one from makeText, so the message must be set on
        // tvMsg below for it to appear.
        ViewGroup toastView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toast_msg, null, false);
        if (bgColor != 0) {
            toastView.setBackgroundDrawable(createRoundedBackground(context, bgColor));
        }
        TextView tvMsg = (CustomerTextView) toastView.findViewById(R.id.tv_msg);
        if (textColor != 0) {
            tvMsg.setTextColor(textColor);
        }

        // Every message in this style uses the condensed sans-serif system face, overriding the
        // layout's font.
        tvMsg.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));


        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (toast == null) {
            toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        }
        tvMsg.setText(context.getString(resId));
        toast.show();
    }


    /**
     * Same as showToastWithResId but takes the message text directly; a null msg is passed on to
     * setText unchanged.
     */
    public static void showToastWithText(@NonNull Context context, String msg,
                                         boolean isLongToast, @ColorInt int textColor,
                                         @ColorInt int bgColor) {
        Toast toast = Toast.makeText(context, msg,
                isLongToast ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

        ViewGroup toastView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.toast_msg, null, false);
        if (bgColor != 0) {
            toastView.setBackgroundDrawable(createRoundedBackground(context, bgColor));
        }
        TextView tvMsg = (CustomerTextView) toastView.findViewById(R.id.tv_msg);
        if (textColor != 0) {
            tvMsg.setTextColor(textColor);
        }

        tvMsg.setTypeface(Typeface.create("sans-serif-condensed", Typeface.NORMAL));

        toast.setView(toastView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        tvMsg.setText(msg);
        toast.show();
    }

    /**
     * Created on first use and kept for the life of the process, tied to the application context
     * rather than any Activity.
     */
    private static Toast customToast;

    public static Toast showCustomToast(String content) {
        if (customToast == null) {
            customToast = new Toast(App.getInstance());
        }
        View view = LayoutInflater.from(App.getInstance()).inflate(R.layout.toast_custom, null);
        TextView textView = view.findViewById(R.id.toast_custom_tv);
        // Empty or null content shows a blank message instead of passing null to setText.
        textView.setText(TextUtils.isEmpty(content) ? "" : content);
        customToast.setView(view);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        customToast.show();
        // Returned so callers can cancel or adjust the shared toast.
        return customToast;
    }

}
