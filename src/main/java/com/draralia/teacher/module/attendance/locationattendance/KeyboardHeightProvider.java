/*
 * Detects the soft keyboard by watching the activity window's visible display frame on every
 * global layout pass of the decor view, and reports large height changes to a listener. The first
 * pass only records a baseline height. Later passes compare against that baseline: a drop of more
 * than 200 pixels is reported as the keyboard shown, and a rise of more than 200 as hidden. The
 * baseline is then updated. attach builds a provider and sets its listener in one call.
 */
package com.draralia.teacher.module.attendance.locationattendance;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.FragmentActivity;

/**
 * 用于给activity提供键盘高度的类
 */
public class KeyboardHeightProvider {
    private View decorView;
    private KeyboardHeightListener listener;

    public static void attach(FragmentActivity activity, KeyboardHeightListener listener) {
        new KeyboardHeightProvider(activity).setListener(listener);
    }

    private void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    public KeyboardHeightProvider(FragmentActivity activity) {

        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取当前View的绘制区域
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = rect.height();
                System.out.println("" + height);
                // Zero means no baseline has been recorded yet, so the first layout pass never
                // fires a callback.
                if (previousHeight == 0) {
                    previousHeight = height;
                    return;
                }

                if (previousHeight == height) {
                    return;
                }

                // For example, 1800 before and 1000 now gives onKeyboardShown(800). Changes of 200
                // or less leave previousHeight untouched, so later passes still compare against
                // the older baseline.
                if ((previousHeight - height) > 200) {
                    if (listener != null) {
                        listener.onKeyboardShown(previousHeight - height);
                    }
                    previousHeight = height;
                    return;
                }

                if ((height - previousHeight) > 200) {
                    if (listener != null) {
                        listener.onKeyboardHidden(height - previousHeight);
                    }

                    previousHeight = height;
                }

            }
        });
    }

    /**
     * Shared between the layout callbacks. It stays zero until the first pass.
     */
    int previousHeight;

    public interface KeyboardHeightListener {
        void onKeyboardHidden(int height);
        void onKeyboardShown(int height);
    }
}
