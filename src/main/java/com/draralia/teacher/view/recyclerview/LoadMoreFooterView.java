/*
 * Footer for a paged list that shows its loading, error or end child view, or none of them,
 * according to a Status value. setStatus() stores the value and updateViewVisibility() makes at
 * most one child visible, and the constructor starts in GONE. A tap on the error view is passed to
 * the registered OnRetryListener, and canLoadMore() tells the list whether a new load may begin.
 */
package com.draralia.teacher.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.draralia.teacher.R;

public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    /**
     * Optional; a tap on the error view does nothing while this is null.
     */
    private OnRetryListener retryListener;

    private Status status;

    private View loadingView;

    private View errorView;

    private View theEndView;

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_irecyclerview_load_more_footer_view, this, true);
        this.loadingView = findViewById(R.id.loadingView);
        this.errorView = findViewById(R.id.errorView);
        this.theEndView = findViewById(R.id.theEndView);

        errorView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });

        // Starting in GONE means status is non-null and all three children are hidden before any
        // caller sets a state.
        setStatus(Status.GONE);

    }

    private void updateViewVisibility() {
        // Each case sets all three children, so the result does not depend on the previous state.
        switch (status) {
            case GONE:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case LOADING:
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.GONE);
                break;
            case ERROR:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.VISIBLE);
                theEndView.setVisibility(View.GONE);
                break;
            case THE_END:
                loadingView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                theEndView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public boolean canLoadMore() {
        // True for GONE and ERROR; false while LOADING and after THE_END.
        return status == Status.GONE || status == Status.ERROR;
    }

    public Status getStatus() {
        return status;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }


    public void setStatus(Status status) {
        this.status = status;
        updateViewVisibility();
    }

    /**
     * The listener gets the footer itself, so a handler can switch it straight back to LOADING.
     */
    public static interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }
}
