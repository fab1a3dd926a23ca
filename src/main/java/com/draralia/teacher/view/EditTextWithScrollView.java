/*
 * Lets a multi-line edit text scroll its own content inside a scrolling parent, and hands the
 * gesture to the parent once the content reaches its top or bottom. onMeasure recomputes the
 * scroll range and whether scrolling is possible. While scrolling is possible, onTouchEvent asks
 * the parent not to intercept. onScrollChanged marks an edge when the scroll position reaches 0 or
 * the range, and dispatchTouchEvent then cancels the rest of that gesture for this view. A new
 * down event clears the mark.
 */
package com.draralia.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 实现多行文本内部滚动的EditText
 */
public class EditTextWithScrollView extends AppCompatEditText {
    // Y轴滚动的范围
    private int scrollRange;
    // 内容可滚动的flag
    private boolean canScroll;
    // 文本框有无滚动到边缘
    private boolean reachedEdge = false;

    public EditTextWithScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
    }

    /* 计算Y轴滚动范围，并判断文本内容是否可以滚动 */
    private boolean computeCanScroll() {
        // 文本高度超过TextView可见区域需要将TextView的滚动功能开启
        int contentHeight = getScrollY();
        // This needs a text layout, so it only runs from onMeasure after super.onMeasure.
        // scrollRange is the layout height minus the height inside the compound padding; for
        // example, 600 px of text in a 400 px box gives 200.
        int availableHeight = getLayout().getHeight();
        int visibleHeight = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        scrollRange = availableHeight - visibleHeight;
        if (scrollRange == 0) {
            return false;
        } else {
            // With a range of 200, a scroll position above 0 or below 199 counts as scrollable.
            return contentHeight > 0 || contentHeight < scrollRange - 1;
        }
    }

    /**
     * 在文本到边缘时，让父类不处理该事件，让父元素处理该事件，实现嵌套效果。
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            reachedEdge = false;
        }
        if (reachedEdge) {
            // Turning each later event of the gesture into a cancel stops this view's own
            // scrolling, so the parent, which may now intercept, takes over.
            event.setAction(MotionEvent.ACTION_CANCEL); // 取消事件
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 需要该函数配合dispatchTouchEvent来实现碰到上下边缘，交给父类处理Scroll事件
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        canScroll = computeCanScroll();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        // Reaching either end releases the parent, including a scroll back to 0.
        if (vert == scrollRange || vert == 0) {
            getParent().requestDisallowInterceptTouchEvent(false); //允许父元素拦截事件
            reachedEdge = true;
        }
    }

    /**
     * 在碰到上下边缘时，让父元素拦截处理该事件
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean detectResult = super.onTouchEvent(event);
        if (canScroll) {
            if (!reachedEdge) {
                // 可滚动，但是仍然没有到达边缘，那么父元素不拦截，
                // 底层元素（允许拦截的）来处理该事件
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        } else {
            // 不可滚动，父元素拦截，父元素来处理该事件，调用onTouchEvent
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return detectResult;
    }
}
