/*
 * Popup window shown as a drop-down that, on Android 7.0 (API 24) and later, first resizes itself
 * so it runs from its anchor to the bottom of the screen. Earlier versions show it at the size it
 * was given.
 */
package com.draralia.teacher.module.teacherdevelop.service;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

public class DropDownPopupWindow extends PopupWindow {

    public DropDownPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }



    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is the display height minus the anchor's visible bottom edge. For example,
            // 1920 − 400 gives 1520 pixels.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }


    @Override
    public void showAsDropDown(View anchor, int offsetX, int offsetY) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            int h = this.getHeight();
            // Only a MATCH_PARENT (-1) height, or one at least as tall as the screen, is shrunk.
            // It becomes the screen height minus the anchor's top y, plus one pixel for
            // MATCH_PARENT; for example, 1920 − 300 + 1 = 1621.
            if (h == -1 || getScreenHeight(anchor.getContext()) <= h) {
                this.setHeight(getScreenHeight(anchor.getContext()) -
                        location[1] + (h == -1 ? 1 : 0));
            }

            // Gravity 0 is passed with the offsets.
            super.showAsDropDown(anchor, offsetX, offsetY, 0);
            super.update();
        } else {
            super.showAsDropDown(anchor, offsetX, offsetY);
            super.update();
        }
    }

}
