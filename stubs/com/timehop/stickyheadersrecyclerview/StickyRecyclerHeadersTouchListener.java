// Stand-in for sticky-headers RecyclerView (com.timehop.stickyheadersrecyclerview:library:0.4.3):
// StickyRecyclerHeadersTouchListener. Added to the RecyclerView with addOnItemTouchListener, it reports
// taps on the drawn headers to the OnHeaderClickListener.
package com.timehop.stickyheadersrecyclerview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class StickyRecyclerHeadersTouchListener implements RecyclerView.OnItemTouchListener {

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId);
    }

    private final GestureDetector tapDetector;
    private OnHeaderClickListener onHeaderClickListener;

    public StickyRecyclerHeadersTouchListener(final RecyclerView recyclerView,
                                              final StickyRecyclerHeadersDecoration decoration) {
        tapDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int position = decoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position != -1 && onHeaderClickListener != null) {
                    View header = decoration.getHeaderView(recyclerView, position);
                    onHeaderClickListener.onHeaderClick(header, position, decoration.getHeaderId(position));
                    recyclerView.playSoundEffect(android.view.SoundEffectConstants.CLICK);
                    return true;
                }
                return false;
            }
        });
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.onHeaderClickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
        if (onHeaderClickListener == null) {
            return false;
        }
        return tapDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
