// Stand-in for ScreenUtils of the app's PictureSelector fork (PictureSelector 2.5.x renamed
// com.luck.picturenew), which is not served here.
package com.luck.picturenew.lib.tools;

import android.content.Context;

public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
