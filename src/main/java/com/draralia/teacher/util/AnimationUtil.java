/*
 * Slides views in and out with 500 ms translate animations whose offsets are measured in the
 * view's own size, and switches visibility between VISIBLE and GONE to match. Each hide or show
 * helper first checks the current visibility, so a call that would not change it starts no
 * animation. The horizontal pair goes through animate, while the vertical pair builds its
 * animation inline.
 */
package com.draralia.teacher.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil
{
    public static void hideSlideDown(View view)
    {
        if(view.getVisibility() == View.VISIBLE)
        {
            // Y runs from 0 to 1 of the view's own height, so the view slides down by exactly its
            // height.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateAnimation.setDuration(500);
            view.startAnimation(translateAnimation);
            view.setVisibility(View.GONE);
        }
    }

    public static void showSlideUp(View view)
    {
        if(view.getVisibility() == View.GONE)
        {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(500);
            view.startAnimation(translateAnimation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The four offsets are fractions of the view's own width and height; for example, from=1, to=0
     * slides in from one view-width to the right.
     */
    public static void animate(View view, float from, float to, float fromY, float toY)
    {
        TranslateAnimation translateAnimation =
                new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, from,
                        Animation.RELATIVE_TO_SELF, to,
                        Animation.RELATIVE_TO_SELF, fromY,
                        Animation.RELATIVE_TO_SELF, toY);
        translateAnimation.setDuration(500);
        view.startAnimation(translateAnimation);
    }

    public static void hideSlideRight(View view)
    {
        if(view.getVisibility() == View.VISIBLE)
        {
            // X goes from 0 to 1 view-width, so the view slides out to the right.
            animate(view, 0, 1, 0, 0);
            view.setVisibility(View.GONE);
        }
    }

    public static void showSlideLeft(View view)
    {
        if(view.getVisibility() == View.GONE)
        {
            animate(view, 1, 0, 0, 0);
            view.setVisibility(View.VISIBLE);
        }
    }
}
