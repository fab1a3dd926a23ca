/*
 * A title bar with a left icon or text, a title, a right icon or text and a drop icon, all
 * inflated from one layout. The constructor reads XML attributes to set the title, the captions,
 * the right icon, the caption size and the left back icon. After that, the public setters change
 * one part at a time. Most of them show a view and wire its click listener when given a positive
 * resource id and a non-null listener, and hide the view otherwise. Later calls overwrite earlier
 * ones on the same view.
 */
package com.draralia.teacher.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.draralia.teacher.R;

public class TitleBar extends RelativeLayout {

    /**
     * Package-visible references filled once in the constructor; setImgRightIcon can later point
     * rightIcon at another view.
     */
    ImageView leftIcon, rightIcon, dropIcon;

    TextView titleText, leftText, rightText;

    RelativeLayout titleContainer;

    LinearLayout middleContainer;

    /**
     * No constructor takes only a Context, so the bar can only be built with an AttributeSet.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_title_bar, this);
        leftIcon = (ImageView) findViewById(R.id.img_left_icon);
        rightIcon = (ImageView) findViewById(R.id.img_right_icon);
        leftText = (TextView) findViewById(R.id.text_left_action);
        rightText = (TextView) findViewById(R.id.text_right_action);
        dropIcon = (ImageView) findViewById(R.id.iv_action_drop);

        titleText = (TextView) findViewById(R.id.text_title);
        titleContainer = (RelativeLayout) findViewById(R.id.title_bar_content);
        middleContainer = (LinearLayout) findViewById(R.id.linear_middle);

        // The reads below take attributes by their position in the TitleBar styleable array, so
        // each number depends on the order in which the attributes are declared.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TitleBar, defStyleAttr, 0);

        CharSequence title = typedArray.getString(6);
        CharSequence leftCaption = typedArray.getString(3);
        CharSequence rightCaption = typedArray.getString(5);

        // Defaults to 0, and the later > 0 tests treat that as no icon, since valid resource ids
        // are positive.
        int leftIconId = typedArray.getResourceId(2, 0);
        int rightIconId = typedArray.getResourceId(4, 0);

        // Falls back to 12 pixels and is applied below as a pixel size.
        float textSize = typedArray.getDimensionPixelSize(0, 12);

        // Without a title attribute, the layout's own text stays.
        if (!TextUtils.isEmpty(title))
            titleText.setText(title);


        if (!TextUtils.isEmpty(leftCaption)) {
            leftText.setVisibility(VISIBLE);
            leftText.setText(leftCaption);
        }

        if (!TextUtils.isEmpty(rightCaption)) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(rightCaption);
        }

        // Only the right icon is applied here; the left icon id waits for the back-icon step
        // below.
        if (rightIconId > 0) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(rightIconId);
        }


        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        // Defaults to true, so unless the attribute is false the back icon is shown, and
        // setLeftBackIcon then hides leftText even if a left caption was just set.
        boolean showLeftIcon = typedArray.getBoolean(1, true);
        if (showLeftIcon) {
            // Falls back to ic_action_back when no left icon attribute is given.
            setLeftBackIcon(showLeftIcon, leftIconId > 0 ? leftIconId : R.drawable.ic_action_back);
        }

        // Recycled only after the last read, since a recycled TypedArray must not be read.
        typedArray.recycle();
    }



    /**
     * 设置左上角返回按钮
     */
    public void setLeftBackIcon(boolean leftIconShow, int leftIconSrc) {
        // Needs both a true flag and a positive id; otherwise the icon is hidden and leftText is
        // left as it is.
        if (leftIconShow && leftIconSrc > 0) {
            leftIcon.setVisibility(VISIBLE);
            leftText.setVisibility(GONE);
            leftIcon.setImageResource(leftIconSrc);
            leftIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Finishes the host only when the view's context is an Activity; with any
                    // other context the click does nothing.
                    Context context = getContext();
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });
        } else {
            leftIcon.setVisibility(GONE);
        }
    }


    /**
     * 设置左上角按钮
     */
    public void setLeftIcon(@DrawableRes int res, @NonNull OnClickListener listener) {
        // The null check still matters, because @NonNull is not enforced at run time; a null
        // listener hides the icon.
        if (res > 0 && listener != null) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageResource(res);
            leftIcon.setOnClickListener(listener);
        } else {
            leftIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置左上角文字按钮显示与事件
     */
    public void setLeftText(@StringRes int title, @NonNull OnClickListener listener) {
        if (title > 0 && listener != null) {
            leftText.setVisibility(VISIBLE);
            // 16 is in sp, the default unit, and replaces the pixel size taken from the
            // attributes.
            leftText.setTextSize(16f);
            // Hides the icon so that text and icon do not both show on the left; setLeftTextRes
            // leaves the icon alone.
            leftIcon.setVisibility(GONE);
            leftText.setText(title);
            leftText.setOnClickListener(listener);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    /**
     * 设置左上角文字按钮显示与事件
     */
    public void setLeftTextRes(@StringRes int resId, @NonNull OnClickListener listener) {
        if (resId > 0 && listener != null) {
            leftText.setText(getResources().getString(resId));
            leftText.setTextSize(16f);
            leftText.setVisibility(VISIBLE);
            leftText.setOnClickListener(listener);
        } else {
            leftText.setVisibility(GONE);
        }
    }

    /**
     * 设置右上角小图标点击事件
     */
    public void setRightIcon(@DrawableRes int res, @NonNull OnClickListener listener) {
        if (res > 0 && listener != null) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(res);
            rightIcon.setOnClickListener(listener);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置右上角小图标点击事件
     */
    public void setRightIconTransparent(@DrawableRes int res, @NonNull OnClickListener listener) {
        if (res > 0 && listener != null) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setImageResource(res);
            // Replaces any background with transparent, so only the image shows.
            rightIcon.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            rightIcon.setOnClickListener(listener);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }
    /**
     * 设置右上角小图标大小和点击事件
     */
    public void setRightIconSized(@DrawableRes int res, @NonNull OnClickListener listener){
        if (res > 0 && listener != null) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setOnClickListener(listener);
            // The drawable is set as background, not as the image, so it stretches to the 20dp box
            // set next.
            rightIcon.setBackgroundResource(res);
            ViewGroup.LayoutParams layoutParams =  rightIcon.getLayoutParams();
            // Assumes the icon carries RelativeLayout params; any other params type throws
            // ClassCastException here.
            LayoutParams rightParams = (LayoutParams) layoutParams;
            // Converts 20dp to pixels for the current screen, for example 40 px at density 2.
            rightParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
            rightParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,getResources().getDisplayMetrics());
            rightIcon.setLayoutParams(rightParams);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    public ImageView getImgLeftIcon() {
        return leftIcon;
    }

    public ImageView getImgRightIcon() {
        return rightIcon;
    }

    public TextView getRightTextView() {
        return rightText;
    }

    /**
     * 设置右上角文字按钮显示与事件
     */
    public void setRightText(@StringRes int title, @NonNull OnClickListener listener) {
        if (title > 0 && listener != null) {
            rightText.setVisibility(VISIBLE);
            rightText.setText(getResources().getString(title));
            rightText.setTextSize(16f);
            rightText.setOnClickListener(listener);
        } else {
            rightText.setVisibility(GONE);
        }
    }

    public void setActionSize(int size) {
        // size is taken in sp.
        rightText.setTextSize(size);
    }

    public void setImgRightIcon(ImageView imgRightIcon) {
        // Only the field changes; the icon in the layout stays in place, and later right-icon
        // setters act on the view passed here.
        rightIcon = imgRightIcon;
    }

    public void setLeftAction(OnClickListener onClickListener) {
        // Leaves visibility unchanged.
        leftIcon.setOnClickListener(onClickListener);
    }

    public void setLeftIconClick(@NonNull OnClickListener listener) {
        // Null hides the icon but keeps its previous listener.
        if (listener == null)
            leftIcon.setVisibility(GONE);
        else {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setOnClickListener(listener);
        }
    }

    public void setRightDrawable(@NonNull OnClickListener listener) {
        // Null hides the drop icon but leaves any earlier listener on the middle area.
        if (listener == null) {
            dropIcon.setVisibility(GONE);
            return;
        }
        dropIcon.setVisibility(VISIBLE);
        // Clicks are taken by the whole middle area, not only by the drop icon.
        middleContainer.setOnClickListener(listener);
    }

    public void setRightEnable(boolean isClick) {
        rightText.setEnabled(isClick);
    }

    public void setRightIconAction(OnClickListener onClickListener) {
        rightIcon.setOnClickListener(onClickListener);
    }

    public void setRightTextAction(OnClickListener onClickListener) {
        rightText.setOnClickListener(onClickListener);
    }

    public void setRightTextBack(Drawable colorInt) {
        rightText.setBackground(colorInt);

    }

    public void setRightTextColor(@ColorInt int colorInt) {
        rightText.setTextColor(colorInt);
    }
    /**
     * 给rightText设置  图标
     */
    public void setRightTextIcon(int resId){
        // Non-positive ids are ignored, and any current icon stays.
        if (resId>0){
            Drawable drawable= getResources().getDrawable(resId);
            // Bounds must be set by hand because setCompoundDrawables uses them as given; the
            // drawable's minimum size is used.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() ,drawable.getMinimumHeight());
            // 13 pixels between icon and text.
            rightText.setCompoundDrawablePadding(13);
            // Only the left slot gets the drawable; the other slots are set to null.
            rightText.setCompoundDrawables(drawable,null,null,null);
        }
    }

    /**
     * 仅设置rightText显示
     */
    public void setRightTextString(@StringRes int res) {
        // Shows the view and sets its text but keeps whatever listener it already has.
        rightText.setVisibility(VISIBLE);
        rightText.setText(getResources().getString(res));
        rightText.setTextSize(16f);
    }

    /**
     * 仅设置rightText显示
     */
    public void setRightTextString(String res) {
        rightText.setVisibility(VISIBLE);
        rightText.setTextSize(16f);
        rightText.setText(res);
    }

    public void setTitle(@StringRes int res) {
        titleText.setText(res);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setTitleBackground(@ColorInt int res) {
        // Colors the inner content container, not the bar view itself.
        titleContainer.setBackgroundColor(res);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(String color) {
        // parseColor accepts forms such as "#333333" or "#AA333333"; a string it cannot parse
        // throws IllegalArgumentException.
        int res = Color.parseColor(color);
        titleText.setTextColor(res);
    }
}
