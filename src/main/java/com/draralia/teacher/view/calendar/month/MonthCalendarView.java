/*
 * Custom View that draws a seven-column month grid directly on the canvas. The height is split
 * into seven equal rows: the first holds weekday names and the other six hold the weeks. State is
 * the shown year and month, the selected day and a set of hinted days. The gesture detector turns
 * taps into selectDay and horizontal flings into scrollMonth, and both drop the hints when the
 * month changes. Taps and the public show and jump methods notify the click listener. Swipes
 * notify only the month scrolled listener.
 */
package com.draralia.teacher.view.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.draralia.teacher.R;
import com.draralia.teacher.view.calendar.OnCalendarClickListener;
import com.draralia.teacher.view.calendar.OnCalendarMonthScrolledListener;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month grid (weeks start on Sunday) with weekday names on top. The selected day is circled,
 * today is drawn in the theme colour and days with hints get a dot. Tapping a day selects it;
 * swiping sideways turns the month. Months are 0-based as in Calendar.
 */
public class MonthCalendarView extends View {

    /**
     * month is 0-based. selectedDay is kept between 1 and the month's length by selectDay and
     * scrollMonth.
     */
    private int year;
    private int month;
    private int selectedDay;
    /**
     * Holds day numbers only, not tied to a month, so it is cleared whenever the shown month
     * changes.
     */
    private final Set<Integer> hints = new HashSet<>();

    private OnCalendarClickListener clickListener;
    private OnCalendarMonthScrolledListener scrollListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Colours the selection circle, the hint dots and today's number.
     */
    private final int themeColor;
    private final float density;
    private final String[] weekdays;
    private final GestureDetector gestureDetector;

    public MonthCalendarView(Context context) {
        this(context, null);
    }

    public MonthCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // density converts dp to pixels for the desired height and the hint dot radius. Text size
        // uses scaledDensity, so it follows the user's font scale.
        density = getResources().getDisplayMetrics().density;
        themeColor = ContextCompat.getColor(context, R.color.base_color);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        selectedPaint.setColor(themeColor);
        hintPaint.setColor(themeColor);
        // getShortWeekdays is indexed by Calendar constants and leaves index 0 unused.
        // Calendar.SUNDAY + i for i from 0 to 6 gives Sunday through Saturday in the default
        // locale.
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        weekdays = new String[7];
        for (int i = 0; i < 7; i++) {
            weekdays[i] = shortWeekdays[Calendar.SUNDAY + i];
        }
        // Opens on the current month with today selected. No listener hears this, since none can
        // be set yet.
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH);
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // dayAt returns -1 for the weekday row and for blank cells before the 1st or after
                // the last day, so those taps do nothing.
                int day = dayAt(e.getX(), e.getY());
                if (day > 0) {
                    selectDay(year, month, day);
                    // Runs the standard click handling, so an OnClickListener set on the view and
                    // accessibility events still fire on a day tap.
                    performClick();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the detector missed the down event. Flings that are more
                // vertical than horizontal are not handled here.
                if (e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                // A leftward fling (negative velocityX) shows the next month, and a rightward one
                // shows the previous month.
                scrollMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        clickListener = listener;
    }

    public void setOnCalendarMonthScrolledListener(OnCalendarMonthScrolledListener listener) {
        scrollListener = listener;
    }

    /**
     * Shows the month before the one shown, selecting the day (or its last day); the caller
     * passes that month. The click listener hears the new date.
     */
    public void showPreviousMonth(int year, int month, int day) {
        selectDay(year, month, day);
    }

    /**
     * Like showPreviousMonth, the caller supplies the target month and no month arithmetic is done
     * here. selectDay clamps the day and clears hints if the month differs.
     */
    public void showNextMonth(int year, int month, int day) {
        selectDay(year, month, day);
    }

    /**
     * Shows the month and selects the day; currentMonth and currentYear are the ones shown
     * before. The click listener hears the new date.
     */
    public void jumpToDate(int year, int month, int day, int currentMonth, int currentYear) {
        selectDay(year, month, day);
    }

    /**
     * The day is not range-checked. A number past the month's end is stored but never drawn,
     * because onDraw only looks up days 1 to the month's length.
     */
    public void addTaskHint(int day) {
        hints.add(day);
        invalidate();
    }

    /**
     * Days that are not in the set are ignored.
     */
    public void removeTaskHints(List<Integer> days) {
        hints.removeAll(days);
        invalidate();
    }

    /**
     * month is 0-based, so daysIn(y, 1) is February's length, 28 or 29.
     */
    private int daysIn(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // clear resets every field, so only the year, the month and day 1 define the date being
        // measured.
        cal.clear();
        cal.set(year, month, 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // Column (0 = Sunday) of the month's first day
    private int firstColumn() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7). A month starting on a Wednesday gives
        // 4 - 1 = column 3.
        return cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private void selectDay(int year, int month, int day) {
        // Compared before the fields are overwritten, while the old month is still known.
        boolean monthChanged = year != this.year || month != this.month;
        this.year = year;
        this.month = month;
        // Clamped to the month. Day 31 in a 30-day month selects the 30th, and 0 or a negative day
        // selects the 1st.
        this.selectedDay = Math.max(1, Math.min(day, daysIn(year, month)));
        // Hints belong to the month they were added for, so they are dropped on any month change.
        if (monthChanged) {
            hints.clear();
        }
        invalidate();
        // Fires for taps and for every programmatic change, even when the date is unchanged.
        if (clickListener != null) {
            clickListener.onClickDate(this.year, this.month, selectedDay);
        }
    }

    /**
     * delta is +1 or -1. Calendar.add carries into the year, so month 11 plus one gives month 0 of
     * the next year.
     */
    private void scrollMonth(int delta) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        cal.add(Calendar.MONTH, delta);
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        // Keeps the selected day number, shortened if needed: the 31st moving into a 30-day month
        // becomes the 30th. No lower bound is needed, because selectedDay is already at least 1.
        selectedDay = Math.min(selectedDay, daysIn(year, month));
        hints.clear();
        invalidate();
        // Only the scroll listener is told. The click listener does not hear changes made by a
        // swipe.
        if (scrollListener != null) {
            scrollListener.onMonthScrolled(year, month, selectedDay);
        }
    }

    private float rowHeight() {
        // One header row plus six week rows, which fits any month. A 31-day month starting in
        // column 6 has its last day at index 36, in week row 5, the sixth.
        return getHeight() / 7f;
    }

    private int dayAt(float x, float y) {
        // Subtracting 1 skips the header row. For example, with the 1st in column 3, a tap in week
        // row 1, column 2 gives 1*7 + 2 - 3 + 1 = day 7.
        int row = (int) (y / rowHeight()) - 1;
        int col = (int) (x / (getWidth() / 7f));
        // Rows below the last week are not tested here. They give a day past the month's length,
        // which the range check below turns into -1.
        if (row < 0 || col < 0 || col > 6) {
            return -1;
        }
        int day = row * 7 + col - firstColumn() + 1;
        return day >= 1 && day <= daysIn(year, month) ? day : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for 40 dp per row over seven rows, 280 dp in all, unless the parent's height spec
        // forces another size. The width always takes the full spec size.
        int desired = (int) (7 * 40 * density);
        setMeasuredDimension(width, resolveSize(desired, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = rowHeight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent positive, so half their sum moves the baseline until the
        // text is vertically centred on the given y.
        float textOffset = -(fm.ascent + fm.descent) / 2f;
        textPaint.setColor(0xFF999999);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(weekdays[i], cellW * (i + 0.5f), cellH / 2f + textOffset, textPaint);
        }
        Calendar today = Calendar.getInstance();
        // Today's colour is used only when the shown month is the current real month.
        boolean thisMonth = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
        int first = firstColumn();
        int days = daysIn(year, month);
        float radius = Math.min(cellW, cellH) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // index counts cells from the first cell of the grid. With the 1st in column 3, day 10
            // has index 12, so it lands in column 5 and week row 1, centred 2.5 rows down.
            int index = first + day - 1;
            float cx = cellW * (index % 7 + 0.5f);
            float cy = cellH * (index / 7 + 1.5f);
            // Selection wins over today, so a selected today is drawn white on the circle, not in
            // the theme colour.
            if (day == selectedDay) {
                canvas.drawCircle(cx, cy, radius, selectedPaint);
                textPaint.setColor(0xFFFFFFFF);
            } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                textPaint.setColor(themeColor);
            } else {
                textPaint.setColor(0xFF333333);
            }
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, textPaint);
            if (hints.contains(day)) {
                // Draws the dot below the number but inside the selection circle, with a radius of
                // 2.5 dp.
                canvas.drawCircle(cx, cy + radius * 0.75f, 2.5f * density, hintPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent gets an event only when the detector did not handle it. Day taps
        // reach performClick through onSingleTapUp instead.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
