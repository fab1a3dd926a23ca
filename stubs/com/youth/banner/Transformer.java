// Stand-in for Banner 1.x (com.youth.banner:banner:1.4.10): Transformer, the page animations.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Default is the only animation here, of the library's many.
 */
public class Transformer {

    /** Pages slide without extra effect. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
