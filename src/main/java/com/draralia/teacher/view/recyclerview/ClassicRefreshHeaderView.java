/*
 * Pull-to-refresh header that drives a status text, an arrow, a success image and a progress bar
 * through the RefreshTrigger callbacks. onStart() stores the pull threshold, and onMove() compares
 * each pull position against it, rotating the arrow up or down once per crossing as tracked by
 * arrowRotated. onRefresh() swaps the arrow for the progress bar, onComplete() shows the success
 * image, and onReset() hides the images and progress bar for the next pull.
 */
package com.draralia.teacher.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.irecyclerview.RefreshTrigger;
import com.draralia.teacher.R;

public class ClassicRefreshHeaderView extends RelativeLayout implements RefreshTrigger {

    private TextView statusText;
    private ImageView arrowImage;
    private ImageView successImage;
    private ProgressBar progressBar;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    /**
     * Threshold from onStart(); onMove() treats any position above it as past the trigger point
     * and any position at or below it as short of it.
     */
    private int refreshHeight;
    /**
     * True after rotateUpAnimation has played. It is reset only in onReset() and onComplete(), so the
     * next pull starts with the arrow unrotated.
     */
    private boolean arrowRotated = false;

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById lookups below must come after
        // this call.
        inflate(context, R.layout.layout_irecyclerview_classic_refresh_header_view, this);
        statusText = (TextView) findViewById(R.id.tvRefresh);
        arrowImage = (ImageView) findViewById(R.id.ivArrow);
        successImage = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        // Both animations are loaded once and reused for every crossing of the threshold.
        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onReset() {
        arrowRotated = false;
        successImage.setVisibility(View.GONE);
        // Drops any rotation left on the arrow so it matches arrowRotated being false.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Does nothing when isComplete is true. refreshHeight stays 0 until onStart() runs, so before that
     * any positive currentPos counts as past the threshold.
     */
    @Override
    public void onMove(boolean isComplete, boolean automatic, int currentPos) {
        if (!isComplete) {
            arrowImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            successImage.setVisibility(View.GONE);
            // Example with refreshHeight 120: a position of 150 rotates the arrow up once; pulling
            // back to 120 or less rotates it down once; further moves on the same side start no
            // new animation.
            if (currentPos <= refreshHeight) {
                if (arrowRotated) {
                    // Clearing first makes the new rotation replace one that is still running
                    // instead of being queued behind it.
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateDownAnimation);
                    arrowRotated = false;
                }
                statusText.setText(getResources().getString(R.string.refresh));
            } else {
                statusText.setText(getResources().getString(R.string.refresh_complete));
                if (!arrowRotated) {
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(rotateUpAnimation);
                    arrowRotated = true;
                }
            }
        }
    }

    /**
     * Stores the threshold that onMove() compares against. The other two arguments are ignored.
     */
    @Override
    public void onStart(boolean automatic, int refreshHeight1, int headerViewHeight) {
        this.refreshHeight = refreshHeight1;
        // Runs on every start, so the progress bar is switched out of indeterminate mode each time
        // a pull begins.
        progressBar.setIndeterminate(false);
    }

    @Override
    public void onComplete() {
        // Resetting here means the first threshold crossing of the next pull plays the rotate-up
        // animation again.
        arrowRotated = false;
        successImage.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        statusText.setText(getResources().getString(R.string.refreshing_complete));
    }

    @Override
    public void onRefresh() {
        // Leaves arrowRotated as it is; only onComplete() and onReset() clear it.
        successImage.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(getResources().getString(R.string.refreshing));
    }
}
