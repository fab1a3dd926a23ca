/*
 * Thin TextView subclass that adds no behavior; its two constructors pass the context, XML
 * attributes and optional default style straight to TextView.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class ImageTextView extends TextView {
    public ImageTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
