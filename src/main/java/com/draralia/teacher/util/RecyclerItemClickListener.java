/*
 * Watches every touch that reaches a RecyclerView, finds the row under it and feeds the event to a
 * gesture detector that answers true only when a single tap is released. On that event the row
 * view and its adapter position go to the listener. Interception is always declined, so the
 * RecyclerView and its rows still get every event.
 */
package com.draralia.teacher.util;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps on a RecyclerView's rows with the row's adapter position. Touches between rows
 * are ignored; scrolling and the rows' own clickable children keep working.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private final OnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True only here, so the detector reports the finger-up of a tap and not downs,
                // scrolls or long presses.
                return true;
            }
        });
    }

    public RecyclerItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
        this(recyclerView.getContext(), listener);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Events that fall between rows never reach the detector, because the && stops before it.
        if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
            int position = rv.getChildAdapterPosition(child);
            // NO_POSITION comes back for a row whose adapter data has changed but not yet been
            // laid out, and such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(child, position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
