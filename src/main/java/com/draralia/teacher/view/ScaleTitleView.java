package com.draralia.teacher.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Scales the title between minScale and full size according to the percent passed in.
 */
public class ScaleTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;

    public ScaleTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(
            int leavingIndex, int enteringIndex, float leavePercent, boolean leftToRight) {  // 进入
        super.onEnter(leavingIndex, enteringIndex, leavePercent, leftToRight);
        // Grows from minScale at 0 to 1.0 at 1. With 0.75, halfway gives 0.875.
        setScaleX(minScale + (1.0f - minScale) * leavePercent);
        setScaleY(minScale + (1.0f - minScale) * leavePercent);
    }

    @Override
    public void onLeave(
            int leavingIndex, int enteringIndex, float leavePercent, boolean leftToRight) {  // 离开
        super.onLeave(leavingIndex, enteringIndex, leavePercent, leftToRight);
        // Mirror of the above: shrinks from 1.0 at 0 to minScale at 1.
        setScaleX(1.0f + (minScale - 1.0f) * leavePercent);
        setScaleY(1.0f + (minScale - 1.0f) * leavePercent);
    }

    public float getMinScale() {
        return minScale;
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }
}
