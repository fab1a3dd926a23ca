package com.draralia.teacher.module.newmoment.adapter;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A ClickableSpan whose click does nothing and which adds no styling.
 */
class EmptyClickableSpan extends ClickableSpan {
    @Override
    public void onClick(View widget) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // keeps the text's own style (no link color or underline)
    }
}
