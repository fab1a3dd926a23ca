/*
 * Applies one of the shared fonts chosen by index 0 of the CustomerTextView styleable: 0 regular,
 * 1 bold, 2 medium, and bold for any other value. Without attributes, or when the chosen font is
 * null, the inherited typeface stays.
 */
package com.draralia.teacher.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

/**
 * 自定义字体样式的TextView
 * 读取标签中定义的字体样式，获取到Typeface并设置
 */
public class CustomerTextView extends AppCompatTextView
{
    public CustomerTextView(Context context)
    {
        this(context, null);
    }

    public CustomerTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if(attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            // The attribute defaults to 0, so an unset style gets the regular font rather than the
            // bold initial value.
            int typeIndex = typedArray.getInt(0, 0);
            Typeface typeface = GlobalData.boldFont;
            switch(typeIndex)
            {
                case 0:
                    typeface = GlobalData.regularFont;
                    break;
                case 1:
                    typeface = GlobalData.boldFont;
                    break;
                case 2:
                    typeface = GlobalData.mediumFont;
                    break;
            }
            typedArray.recycle();
            // A null shared font leaves the inherited typeface in place.
            if(typeface != null)
            {
                setTypeface(typeface);
            }
        }
    }
}
