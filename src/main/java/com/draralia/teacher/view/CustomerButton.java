/*
 * Button that reads the first attribute of the CustomerTextView styleable during construction and
 * sets the matching shared font from GlobalData.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

public class CustomerButton extends Button {
    public CustomerButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            int typeface = ta.getInt(0, 0);
            // Bold is the starting value, so a typeface value other than 0, 1 or 2 falls through
            // the switch and gets bold. A missing attribute reads as 0 and gives regular.
            Typeface font = GlobalData.boldFont;
            switch (typeface) {
                case 0:// 默认字体=常规
                    font = GlobalData.regularFont;
                    break;
                case 1:// BOLD
                    font = GlobalData.boldFont;
                    break;
                case 2:// 中等
                    font = GlobalData.mediumFont;
                    break;
            }
            ta.recycle();
            // A font that GlobalData has not loaded is null, and the button then keeps its
            // inherited typeface.
            if (font != null) {
                setTypeface(font);
            }
        }
    }
}
