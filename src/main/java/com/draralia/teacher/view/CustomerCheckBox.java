/*
 * Check box that sets a shared GlobalData font chosen by the first CustomerTextView attribute,
 * numbered differently from CustomerButton: 1 is bold, 2 medium and 3 regular.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

public class CustomerCheckBox extends AppCompatCheckBox {
    public CustomerCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The font stays null for 0, which is also what a missing attribute reads as, and for any
        // unlisted value. Those cases keep the theme's typeface instead of forcing regular.
        Typeface font = null;
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            int typeface = ta.getInt(0, 0);
            switch (typeface) {
                case 1:// BOLD
                    font = GlobalData.boldFont;
                    break;
                case 2:// 中等
                    font = GlobalData.mediumFont;
                    break;
                case 3:// 默认字体=常规
                    font = GlobalData.regularFont;
                    break;
            }
            ta.recycle();
        }

        // This also covers a GlobalData font that is still null.
        if (font != null) {
            setTypeface(font);
        }
    }
}
