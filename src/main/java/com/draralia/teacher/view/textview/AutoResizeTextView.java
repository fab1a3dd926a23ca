/*
 * Shrinks or grows the text so it fits inside the view's padded area. Each change of size, text,
 * caps, line limit, typeface or size bound calls resizeText, which measures the free space and
 * binary-searches for the largest pixel size the FitChecker accepts, then applies it to the
 * superclass in pixels. The checker reads the copied paint, availableWidth, maxLines and
 * line-spacing fields that resizeText and the setters keep current. Requested text sizes only move
 * the upper bound of that search.
 */
package com.draralia.teacher.view.textview;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.draralia.teacher.util.FontUtils;

/**
 * 自动调整字号的TextView
 */
public class AutoResizeTextView extends AppCompatTextView
{
    /**
     * Contract read by findLargestFittingSize: a negative result moves the search to larger sizes,
     * a positive one to smaller sizes, and zero stops the search at that size.
     */
    private interface FitChecker
    {
        /**
         * 检查控件是否能充分显示给定文本的边界。
         *
         * @return 小于0表示文本能在可用区域内显示，大于0表示显示不下。
         */
        int fits(int size, RectF availableSpace);
    }

    /**可用的文本显示区域*/
    private final RectF textBounds = new RectF();
    /**用于测量文本在字号变化时是否可以显示*/
    private final FitChecker sizeChecker;

    /**
     * Stays false until the constructor's last step, so resizeText calls made while the superclass
     * constructor applies text or attributes do nothing before sizeChecker and paint exist.
     */
    private boolean sizeToFit;
    /**
     * Upper bound of the search in pixels; it starts at the size the superclass applied, and the
     * setTextSize overrides change only this bound.
     */
    private float maxTextSize = getTextSize();
    /**
     * Lower bound: 12sp converted to pixels for the current density, then truncated to int before
     * searching.
     */
    private float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0f, getResources().getDisplayMetrics());
    /**
     * Line limit seen by the checker; -1 means no limit and 1 selects the single-line measurement.
     */
    private int maxLines;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * Copy of the view's paint that the checker resizes, so trial sizes don't alter the paint used
     * for drawing.
     */
    private TextPaint paint = new TextPaint(getPaint());
    /**
     * Width inside the compound padding, set by resizeText and used as the wrap width for
     * multi-line layouts.
     */
    private int availableWidth;
    private String typefaceString;
    private String textColorString;




    /**
     *  构造方法
     */
    public AutoResizeTextView(Context context)
    {
        this(context, null, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // The superclass has already read the spacing attributes; the checker builds its own
        // layouts and needs the same values.
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();

        // maxLines 未设置时默认为 -1
        if(maxLines == 0)
            maxLines = -1;

        sizeChecker = new FitChecker()
        {
            // Holds the measured text extent, separate from the outer textBounds, which holds the
            // available space.
            final RectF textBounds = new RectF();

            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public int fits(int size, RectF availableSpace)
            {
                StaticLayout layout;
                paint.setTextSize(size);
                // Measures the text as it is displayed, for example upper-cased when all caps is
                // on.
                TransformationMethod method = getTransformationMethod();
                String text = (method == null)
                        ? getText().toString()
                        : method.getTransformation(getText(), AutoResizeTextView.this).toString();

                boolean singleLine = getMaxLines() == 1;
                if(singleLine)
                {
                    // Single line: height is the font spacing and width is the unwrapped text
                    // width, so text wider than the space fails instead of wrapping.
                    textBounds.bottom = paint.getFontSpacing();
                    textBounds.right = paint.measureText(text);
                }
                else
                {
                    // Wraps at availableWidth with the view's spacing; includePad true adds font
                    // padding to the height.
                    layout = new StaticLayout(
                            text,
                            paint,
                            availableWidth,
                            Layout.Alignment.ALIGN_NORMAL,
                            lineSpacingMultiplier,
                            lineSpacingExtra,
                            true
                    );

                    // Return early if we have more lines
                    if(getMaxLines() != -1 && layout.getLineCount() > getMaxLines())
                        return 1;
                    // Height covers every line; width is the widest line, which can be less than
                    // availableWidth.
                    textBounds.bottom = layout.getHeight();
                    int maxWidth = -1;
                    for(int i=0; i<layout.getLineCount(); i++)
                    {
                        if(maxWidth < layout.getLineRight(i) - layout.getLineLeft(i))
                            maxWidth = (int) layout.getLineRight(i) - (int) layout.getLineLeft(i);
                    }
                    textBounds.right = maxWidth;
                }
                // Both rects start at the origin, so contains compares only width and height: text
                // of 300x80 fits a 320x100 space, while 330x80 does not.
                textBounds.offsetTo(0, 0);

                return availableSpace.contains(textBounds) ? -1 : 1;
            }
        };
        sizeToFit = true;
    }


    // 在大小改变时调整字号
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only a real change of size starts a search; resizeText reads the measured size itself.
        if(w != oldw || h != oldh)
            resizeText();
    }

    // 在文本改变时调整字号
    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        super.onTextChanged(text, start, before, after);
        resizeText();
    }

    // 大小写切换时调整文本
    @Override
    public void setAllCaps(boolean allCaps)
    {
        super.setAllCaps(allCaps);
        resizeText();
    }

    // 记录行间距，用于测量多行文本
    @Override
    public void setLineSpacing(float add, float multiplier)
    {
        // Stored for the checker; no resize runs here, so new spacing takes effect at the next
        // resize.
        super.setLineSpacing(add, multiplier);
        lineSpacingMultiplier = multiplier;
        lineSpacingExtra = add;
    }

    @Override
    public void setLines(int lines)
    {
        super.setLines(lines);
        // The line count becomes the checker's limit.
        maxLines = lines;
        resizeText();
    }

    @Override
    public void setMaxLines(int maxLines)
    {
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        resizeText();
    }

    /**
     * @return 返回的是最大行，而不是已设置的行，默认为-1
     */
    @Override
    public int getMaxLines()
    {
        return maxLines;
    }

    public float getMaxTextSize()
    {
        return maxTextSize;
    }

    public String getTextColorString()
    {
        return textColorString;
    }

    public String getTypefaceString() {
        return typefaceString;
    }

    /**
     * 设置控件想要显示的最小的字号
     *
     * @param minTextSize 最小字号.
     */
    public void setMinTextSize(float minTextSize)
    {
        this.minTextSize = minTextSize;
        resizeText();
    }

    // 设置为单行影响了 maxLines的值，应当适配它
    @Override
    public void setSingleLine()
    {
        super.setSingleLine();
        maxLines = 1;
        resizeText();
    }

    /**
     * 设置文本颜色字符串
     */
    public void setTextColorString(String textColorString) {
        this.textColorString = textColorString;
        // Color.parseColor throws IllegalArgumentException for an unrecognised string; the field
        // is already stored by then.
        super.setTextColor(Color.parseColor(textColorString));
    }

    /**
     * 覆写这个方法，使maxSize能适用
     */
    @Override
    public void setTextSize(float size)
    {
        // The value is stored as the pixel bound without unit conversion; super is not called, so
        // the displayed size comes from the search.
        this.maxTextSize = size;
        resizeText();
    }

    /**
     *
     * 覆写这个方法，使maxSize能适用
     */
    @Override
    public void setTextSize(int unit, float size)
    {
        Context c = getContext();
        Resources r;

        // Falls back to system resources when there is no context, so the conversion still has
        // display metrics.
        if(c == null)
            r = Resources.getSystem();
        else
            r = c.getResources();
        // For example, 20sp at density 2.0 gives a 40px bound.
        maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
        resizeText();
    }

    @Override
    public void setSingleLine(boolean singleLine)
    {
        super.setSingleLine(singleLine);
        if(singleLine)
            maxLines = 1;
        else
            maxLines = -1;
        resizeText();
    }

    @Override
    public void setTypeface(Typeface tf)
    {
        super.setTypeface(tf);
        resizeText();
    }

    /**
     * 设置字体样式
     */
    public void setTypeface(String typefaceString) {
        this.typefaceString = typefaceString;
        // Goes through the Typeface overload, which also resizes.
        setTypeface(FontUtils.getFontByPath(typefaceString));
    }

    /**
     * 重设文本大小以适应容器的可用空间
     * 在sizeToFit为true时才生效
     */
    private void resizeText()
    {
        int targetWidth;


        if(sizeToFit)
        {
            int startSize = (int) minTextSize;
            // Space inside the compound padding (padding plus drawables); before the first measure
            // both measured sizes are 0.
            int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
            availableWidth = targetWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            // A width of 0 or less means the view isn't measured yet; onSizeChanged calls back
            // once it is.
            if(targetWidth > 0)
            {
                // A fresh copy, so trial sizes use the current typeface and flags.
                paint = new TextPaint(getPaint());
                textBounds.right = targetWidth;
                textBounds.bottom = heightLimit;
                applyFittedSize(startSize);
            }
        }
    }

    /**
     * 为用户输入文本根据有限的可用空间找到适合的字体大小。
     *
     * @param startSize  可调整大小的最小字号
     * @return 适合的最大字号
     */
    private int findLargestFittingSize(int startSize, int maxSize, FitChecker checker, RectF maxTextBounds)
    {
        // bottom and top bound the untried sizes, and middle is returned once they cross. Trace
        // with start 12, max 20, and sizes up to 16 fitting: top is 19; 15 fits, so bottom becomes
        // 16; 17 fails, so top and middle become 16; 16 fits, so bottom becomes 17; the loop ends
        // and 16 is returned.
        int bottom = startSize; // 默认为最小字号
        int top = maxSize - 1;
        int middle = bottom;
        int sizeTest;

        while(bottom <= top)
        {
            // The unsigned shift halves the sum correctly even if it overflows int.
            sizeTest = (bottom + top) >>> 1;
            int result = checker.fits(sizeTest, maxTextBounds);
            if(result < 0)
            {
                middle = bottom;
                bottom = sizeTest + 1;
            }
            else if(result > 0)
            {
                top = sizeTest - 1;
                middle = top;
            }
            else
            {
                // sizeChecker returns only -1 or 1, so this exit serves only checkers that report
                // an exact fit.
                return sizeTest;
            }
        }
        return middle;
    }

    /**
     * 用 sizeChecker 找到合适的字号，并以像素为单位设置给 super
     */
    private void applyFittedSize(int startSize)
    {
        // maxTextSize is truncated to int, and the search tries sizes from startSize up to one
        // below that bound.
        int size = findLargestFittingSize(startSize, (int) maxTextSize, sizeChecker, textBounds);
        // Calls super in pixels, because the overrides would treat the value as a new bound
        // instead of applying it.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
