/*
 * Radio button whose two constructors both call applyTypeface after super. That method maps the
 * first CustomerTextView attribute to a GlobalData font, using the CustomerCheckBox numbering: 1
 * is bold, 2 medium and 3 regular.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

public class CustomerRadioButton extends RadioButton {
    public CustomerRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(attrs);
    }

    /**
     * This must run after the superclass constructor because it uses getContext and setTypeface. A
     * null attribute set, a value of 0 or any unlisted value, or an unloaded font all leave the
     * default typeface.
     */
    private void applyTypeface(AttributeSet attrs) {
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

        if (font != null) {
            setTypeface(font);
        }
    }

    public CustomerRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTypeface(attrs);
    }
}
