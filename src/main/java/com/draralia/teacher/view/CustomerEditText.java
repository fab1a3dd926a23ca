/*
 * Edit text that reads the first CustomerTextView attribute during construction and sets the
 * matching GlobalData font, with the same mapping as CustomerButton: 0 is regular, 1 bold and 2
 * medium.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

public class CustomerEditText extends AppCompatEditText {
    public CustomerEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            int typeface = ta.getInt(0, 0);
            // Bold is the fallback for values outside 0 to 2. A missing attribute gives regular,
            // because getInt then returns its default of 0.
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
            // A null font means GlobalData has not loaded it, and the view keeps its inherited
            // typeface.
            if (font != null) {
                setTypeface(font);
            }
        }
    }
}
