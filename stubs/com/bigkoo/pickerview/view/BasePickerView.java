// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView:4.1.9): BasePickerView. The picker
// is shown over the activity's content, at its bottom, on a dimmed background; a tap on the background
// dismisses it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.contrarywind.view.WheelView;

public class BasePickerView {

    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected LinearLayout contentContainer;
    protected View clickView;
    private FrameLayout rootView;
    private OnDismissListener onDismissListener;
    private boolean showing;

    public BasePickerView(PickerOptions pickerOptions) {
        this.mPickerOptions = pickerOptions;
        this.context = pickerOptions.context;
        initViews();
    }

    private void initViews() {
        rootView = new FrameLayout(context);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setBackgroundColor(0x60000000);
        rootView.setClickable(true);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPickerOptions.cancelable) {
                    dismiss();
                }
            }
        });
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setBackgroundColor(Color.WHITE);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Puts the caller's layout (setLayoutRes) into the picker and hands it to its CustomListener, or,
     * without one, a top bar with cancel and submit buttons; returns the view that holds the wheels.
     */
    protected ViewGroup inflateContent(String wheelsIdName) {
        if (mPickerOptions.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(mPickerOptions.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (mPickerOptions.customListener != null) {
                mPickerOptions.customListener.customLayout(custom);
            }
            View wheels = findByName(custom, wheelsIdName);
            if (wheels instanceof ViewGroup) {
                return (ViewGroup) wheels;
            }
        } else {
            LinearLayout topBar = new LinearLayout(context);
            topBar.setBackgroundColor(mPickerOptions.bgColorTitle);
            Button cancel = new Button(context);
            cancel.setText(android.R.string.cancel);
            cancel.setTextColor(mPickerOptions.textColorCancel);
            cancel.setTag("cancel");
            Button submit = new Button(context);
            submit.setText(android.R.string.ok);
            submit.setTextColor(mPickerOptions.textColorConfirm);
            submit.setTag("submit");
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("submit".equals(v.getTag())) {
                        clickView = v;
                        returnData();
                    }
                    dismiss();
                }
            };
            cancel.setOnClickListener(listener);
            submit.setOnClickListener(listener);
            topBar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            topBar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            contentContainer.addView(topBar);
        }
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        contentContainer.addView(wheels, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheels;
    }

    /** The wheel with the given id name inside wheels, or a new one added to wheels. */
    protected WheelView findWheel(ViewGroup wheels, String idName) {
        View view = findByName(wheels, idName);
        WheelView wheel;
        if (view instanceof WheelView) {
            wheel = (WheelView) view;
        } else {
            wheel = new WheelView(context);
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheel.setTextSize(mPickerOptions.textSizeContent);
        wheel.setTextColorCenter(mPickerOptions.textColorCenter);
        wheel.setTextColorOut(mPickerOptions.textColorOut);
        wheel.setDividerColor(mPickerOptions.dividerColor);
        return wheel;
    }

    /** Hides the view with the given id name, if the custom layout has one. */
    protected void hideByName(String idName) {
        View view = findByName(contentContainer, idName);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    private View findByName(View parent, String idName) {
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        return id == 0 ? null : parent.findViewById(id);
    }

    /** Hands the picked value to the listener; the subclasses know what it is. */
    protected void returnData() {
    }

    public void show() {
        if (showing) {
            return;
        }
        // isDialog is ignored: the picker always goes into the activity's content view, whereas
        // the library shows it in a Dialog when isDialog is true; it also appears at once, without
        // the library's slide-in animation.
        ViewGroup decorView = ((Activity) context).getWindow().getDecorView()
                .findViewById(android.R.id.content);
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        decorView.addView(rootView);
        showing = true;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        // The view is removed at once, with none of the exit animation the library plays before
        // removing it.
        showing = false;
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        if (onDismissListener != null) {
            onDismissListener.onDismiss(this);
        }
    }

    public BasePickerView setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }
}
