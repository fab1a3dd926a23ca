/*
 * Draws its text itself with a StaticLayout centred across the full view width, using the view's
 * text size, colour, typeface and shadow, instead of the base TextView drawing. Attributes from
 * the CustomerTextView styleable choose one of the shared fonts and an optional white glow.
 * onSizeChanged and each onDraw rebuild the layout from the current view state.
 */
package com.draralia.teacher.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.draralia.teacher.GlobalData;
import com.draralia.teacher.R;

/**
 * 用居中对齐、不含内嵌填充的 StaticLayout 绘制文本的 TextView
 */
public class CustomerCenterTextView extends AppCompatTextView
{
    private TextPaint textPaint;
    private StaticLayout layout;



    public CustomerCenterTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CustomerCenterTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        if(attrs != null)
        {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomerTextView);
            // Index 0 picks the font (0 regular, 1 bold, 2 medium; any other value keeps regular),
            // and index 1 turns on the shadow.
            int typeIndex = typedArray.getInt(0, 0);
            boolean isHaveShadow = typedArray.getBoolean(1, false);
            Typeface typeface = GlobalData.regularFont;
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
            if(isHaveShadow)
                setShadowLayer(5.0f, 0.0f, 0.0f, Color.WHITE);
            typedArray.recycle();
            setTypeface(typeface);
        }

    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draws only the prebuilt layout, not the base drawing. The layout is rebuilt on each draw
        // once the view has a width.
        if(getWidth() <= 0)
            return;
        buildLayout();
        layout.draw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // Builds the layout once the new width is known, although onDraw rebuilds it again before
        // drawing.
        buildLayout();
    }

    private void buildLayout()
    {
        // The text size, color, typeface and shadow are copied onto the paint. Text or color set
        // later is drawn on the next draw.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTypeface(getTypeface());
        textPaint.setShadowLayer(getShadowRadius(), getShadowDx(), getShadowDy(), getShadowColor());
        // includePad false leaves out the extra font padding above and below; the wrap width is
        // the whole view width, padding included.
        layout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, false);
    }
}
