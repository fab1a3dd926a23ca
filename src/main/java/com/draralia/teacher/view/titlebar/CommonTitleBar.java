/*
 * Compound view that inflates a fixed layout into itself, looks up its three children by id and
 * sets them from the attributes ctbTitle, ctbRightText and ctbShowLeftBtn. Later calls to the
 * listener setters, hideRightBtn and setTitleTxt act on those same looked-up views, so the layout
 * must hold these three ids with the matching view types.
 */
package com.draralia.teacher.view.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.draralia.teacher.R;

/**
 * 通用标题栏: back button on the left, title in the middle, an optional text button on the right.
 * The right button shows only when the layout gives it a text (app:ctbRightText).
 */
public class CommonTitleBar extends RelativeLayout {

    private ImageView leftBtn;
    private TextView titleText;
    private TextView rightBtn;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before the findViewById calls; with this as root, the layout's
        // views become children of this RelativeLayout.
        inflate(context, R.layout.layout_common_title_bar, this);
        leftBtn = (ImageView) findViewById(R.id.ctb_left_btn);
        titleText = (TextView) findViewById(R.id.ctb_title);
        rightBtn = (TextView) findViewById(R.id.ctb_right_btn);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar, defStyleAttr, 0);
        CharSequence title = a.getText(R.styleable.CommonTitleBar_ctbTitle);
        CharSequence rightText = a.getText(R.styleable.CommonTitleBar_ctbRightText);
        // The left button is shown when the attribute is absent; the right button keeps whatever
        // visibility the inflated layout gives it unless a text is set.
        boolean showLeft = a.getBoolean(R.styleable.CommonTitleBar_ctbShowLeftBtn, true);
        a.recycle();

        // An empty or absent title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
            rightBtn.setVisibility(VISIBLE);
        }
        leftBtn.setVisibility(showLeft ? VISIBLE : GONE);
    }

    public void setLeftBtnOnClickListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    public void hideRightBtn() {
        rightBtn.setVisibility(GONE);
    }

    public void setTitleTxt(String title) {
        titleText.setText(title);
    }

    public void setTitleTxt(@StringRes int resId) {
        titleText.setText(resId);
    }
}
