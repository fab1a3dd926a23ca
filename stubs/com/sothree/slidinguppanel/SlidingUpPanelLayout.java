// Stand-in for sliding-up-panel (com.sothree.slidinguppanel:library:3.4.0; the served AAR is built on the
// old support library). The first child is the main content, the second the panel: collapsed it shows its
// top 68dp at the bottom, expanded it covers the content, hidden it is gone.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingUpPanelLayout extends FrameLayout {

    public enum PanelState {
        EXPANDED,
        COLLAPSED,
        ANCHORED,
        HIDDEN,
        DRAGGING
    }

    private PanelState panelState = PanelState.COLLAPSED;
    private final int panelHeight;
    private int coveredFadeColor = 0x99000000;
    private boolean touchEnabled = true;
    private float downY;
    private boolean downOnPanel;

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The panel height is always 68dp here and the attributes are not read; the library takes
        // it from umanoPanelHeight in the layout, with 68dp only as the default.
        panelHeight = (int) (68 * context.getResources().getDisplayMetrics().density);
    }

    public void setPanelState(PanelState state) {
        // A null or DRAGGING state is silently ignored here, while the library throws
        // IllegalArgumentException for both.
        if (state == null || state == PanelState.DRAGGING) {
            return;
        }
        panelState = state;
        // The panel jumps straight to its new place here; once laid out, the library slides it
        // there with an animation.
        placePanel();
    }

    public void setCoveredFadeColor(int color) {
        coveredFadeColor = color;
        placePanel();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private void placePanel() {
        View panel = getPanel();
        if (panel == null) {
            return;
        }
        panel.setVisibility(panelState == PanelState.HIDDEN ? View.GONE : View.VISIBLE);
        float offset = 0;
        if (panelState == PanelState.COLLAPSED) {
            offset = Math.max(0, panel.getHeight() - panelHeight);
        } else if (panelState == PanelState.ANCHORED) {
            offset = panel.getHeight() / 2f;
        }
        panel.setTranslationY(offset);
        View content = getChildAt(0);
        if (content != null) {
            boolean covered = panelState == PanelState.EXPANDED || panelState == PanelState.ANCHORED;
            android.graphics.drawable.Drawable shade = content.getForeground();
            // a new foreground asks for a layout, which comes back here: set it only when it changes
            if (covered != (shade != null) || covered && ((android.graphics.drawable.ColorDrawable) shade).getColor() != coveredFadeColor) {
                content.setForeground(covered ? new android.graphics.drawable.ColorDrawable(coveredFadeColor) : null);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = getPanel();
        if (panel != null) {
            int h = panel.getMeasuredHeight();
            panel.layout(panel.getLeft(), bottom - top - h, panel.getRight(), bottom - top);
        }
        placePanel();
    }

    /** A drag that starts on the panel expands or collapses it. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View panel = getPanel();
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            downOnPanel = panel != null && panel.getVisibility() == View.VISIBLE
                    && ev.getY() >= panel.getTop() + panel.getTranslationY();
        } else if (touchEnabled && downOnPanel && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            float slop = panelHeight / 2f;
            if (dy < -slop && panelState == PanelState.COLLAPSED) {
                setPanelState(PanelState.EXPANDED);
            } else if (dy > slop && panelState == PanelState.EXPANDED) {
                setPanelState(PanelState.COLLAPSED);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
