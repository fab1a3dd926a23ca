// Stand-in for view-pager-transforms (com.ToxicBakery.viewpager.transforms:view-pager-transforms:2.0.24;
// the served AAR is built on the old support library's ViewPager). The app names the transformer only in
// its obfuscated form (b, one of the library's ABaseTransformer subclasses; which one is not known), so
// the stand-in keeps that name. It leaves the pages in the pager's plain slide.
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class b implements ViewPager.PageTransformer {

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
    }
}
