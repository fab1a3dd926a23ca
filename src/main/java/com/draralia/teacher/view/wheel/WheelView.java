/*
 * Draws a vertical column of adapter texts whose whole scroll state is currentItem plus a pixel
 * offset. Drags call scrollBy directly; a fast release starts a Scroller fling that computeScroll
 * replays as deltas into scrollBy, ending in settle, which snaps to a whole item. onDraw places
 * rows from that state, and onMeasure sizes the view from the adapter's widest text, the label and
 * the row height. setAdapter resets the position, so setCurrentItem must follow it.
 */
package com.draralia.teacher.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

/**
 * Vertical picker wheel: five rows, the middle one is the current item (drawn over the "current
 * value" background, followed by the label). Drag or fling to turn it; it settles on the nearest
 * item. Cyclic wheels wrap around.
 */
public class WheelView extends View {
    /**
     * onDraw also draws one row beyond each end, so rows sliding in are not cut off.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private boolean cyclic;
    private String label;
    private int currentItem;
    private int valueTextColor = Color.BLACK;
    private final int itemTextColor = 0xFF999999;
    private Drawable currentValueBg;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    // Scroll offset in pixels, added to currentItem * itemHeight
    private float offset;
    /**
     * Y of the previous touch event, so each ACTION_MOVE scrolls by only the distance moved since
     * the last one.
     */
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        scroller = new Scroller(context);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Every new adapter starts at the first item.
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Text drawn after the current value, e.g. "h" or "℃".
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(int px) {
        paint.setTextSize(px);
        requestLayout();
        invalidate();
    }

    public void setValueTextColor(int color) {
        valueTextColor = color;
        invalidate();
    }

    /**
     * Interpolator of the fling that turns the wheel.
     */
    public void setInterpolator(Interpolator interpolator) {
        scroller = new Scroller(getContext(), interpolator);
    }

    /**
     * Drawable resource behind the current item.
     */
    public void setCurrentValueBG(int resId) {
        currentValueBg = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = count();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // The double modulo keeps negative indexes in range: with 24 items, -1 becomes 23 and
            // 25 becomes 1.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Stops any running fling, so computeScroll does not carry the wheel away from the item
        // just set.
        scroller.forceFinished(true);
        currentItem = index;
        offset = 0;
        invalidate();
    }

    /**
     * Text of the current item; null without items.
     */
    public String getCurrentItemValue() {
        return adapter == null ? null : adapter.getItem(currentItem);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int itemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The row height is 1.8 times the font's full top-to-bottom extent, rounded up, so it
        // changes with setTextSize.
        return (int) Math.ceil((fm.bottom - fm.top) * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLen = adapter == null ? 2 : Math.max(1, adapter.getMaximumLength());
        int labelLen = label == null ? 0 : label.length();
        // The width allows for the widest item, the label and two spare characters, each as wide
        // as "0": for "00" with the label "h" that is five digit widths.
        int desiredW = (int) (paint.measureText("0") * (maxLen + labelLen + 2)) + getPaddingLeft() + getPaddingRight();
        int desiredH = itemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(desiredW, widthMeasureSpec), resolveSize(desiredH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        int h = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        if (currentValueBg != null) {
            currentValueBg.setBounds(0, (int) (centerY - h / 2f), getWidth(), (int) (centerY + h / 2f));
            currentValueBg.draw(canvas);
        }
        if (count == 0) {
            return;
        }
        // Whole items the offset has passed, and the remaining fraction
        int shift = (int) Math.floor(offset / h);
        // rest always lies in [0, h) because floor is used: offset -30 with h 60 gives shift -1
        // and rest 30, so the current item is drawn 30 px below the center.
        float rest = offset - shift * h;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2f;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + shift + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // A non-cyclic wheel leaves blank rows beyond its first and last item.
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * h - rest;
            // Only a row within half a row height of the center gets the value color and the
            // label, so at most one row does.
            boolean current = Math.abs(y - centerY) < h / 2f;
            paint.setColor(current ? valueTextColor : itemTextColor);
            if (current && label != null) {
                text = text + label;
            }
            canvas.drawText(text, centerX, y + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive dy, which advances to later items.
                scrollBy(lastY - event.getY());
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Units of 1000 give pixels per second, which is what the 300 threshold below is
                // compared against.
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > 300) {
                    // The fling runs in its own coordinate starting at 0, negated so that its
                    // direction matches scrollBy, and is bounded to one full turn of the wheel
                    // either way; computeScroll turns its positions into deltas.
                    scroller.fling(0, 0, 0, -velocity, 0, 0, -count() * itemHeight(), count() * itemHeight());
                    lastScrollerY = 0;
                    postInvalidateOnAnimation();
                } else {
                    settle();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private int lastScrollerY;

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    // Moves by dy pixels; whole items move currentItem, the rest stays in offset
    private void scrollBy(float dy) {
        int count = count();
        int h = itemHeight();
        offset += dy;
        // The cast truncates toward zero: offset 130 with h 60 moves two items and leaves 10,
        // while offset -70 moves one item back and leaves -10.
        int items = (int) (offset / h);
        if (items != 0) {
            int target = currentItem + items;
            if (cyclic) {
                currentItem = ((target % count) + count) % count;
                offset -= items * h;
            } else {
                int clamped = Math.max(0, Math.min(count - 1, target));
                // Only the items actually moved are taken out of offset, so a drag past an end
                // stops there: at item 0 with offset -70, clamped stays 0 and the offset is zeroed
                // below.
                offset -= (clamped - currentItem) * h;
                currentItem = clamped;
                // No rubber band past the ends
                if ((currentItem == 0 && offset < 0) || (currentItem == count - 1 && offset > 0)) {
                    offset = 0;
                }
            }
        }
        invalidate();
    }

    // Snaps to the nearest item
    private void settle() {
        int h = itemHeight();
        // Past half a row, scrollBy completes the move into the neighbouring item; otherwise the
        // offset is dropped. Offset 40 with h 60 adds 20 and lands one item on.
        if (Math.abs(offset) > h / 2f) {
            scrollBy(offset > 0 ? h - offset : -h - offset);
        }
        offset = 0;
        invalidate();
    }
}
