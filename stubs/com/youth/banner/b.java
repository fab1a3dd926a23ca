// Stand-in for Banner 1.x (com.youth.banner:banner:1.4.10): Transformer, the page animations. The app
// names it only in its obfuscated form (b, with a = Default), so the stand-in keeps those names.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class b {

    /** Default: pages slide without extra effect. */
    public static final Class<? extends ViewPager.PageTransformer> a = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
