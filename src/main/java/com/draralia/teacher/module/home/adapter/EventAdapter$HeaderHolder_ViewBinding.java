/*
 * Wires the views of the attendance header row to the holder's fields and click handler, and can
 * later undo that wiring. The constructor finds each required view by id in the row, casts it into
 * the matching holder field, and gives the class name label and both arrow images a debouncing
 * listener that forwards to the holder's click method. The three clickable views are kept here so
 * that unbind can detach their listeners. unbind may run only once after construction; a second
 * call throws because the target has already been cleared.
 */
package com.draralia.teacher.module.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class EventAdapter$HeaderHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields are filled here; unbind sets it to null, which is how a repeated unbind
     * is detected.
     */
    private EventAdapter.HeaderHolder target;

    /**
     * Kept only so that unbind can remove the listener set on this view.
     */
    private View classNameView;

    private View imgLeftView;

    private View imgRightView;

    @UiThread
    public EventAdapter$HeaderHolder_ViewBinding(final EventAdapter.HeaderHolder target, View source) {
        this.target = target;

        View view;
        // The class name label is both a bound field and a click target, so it is looked up once
        // and used for both; if the id is missing, the lookup throws and the description given
        // here appears in the message.
        view = Utils.findRequiredView(source, R.id.tv_class_name, "field 'textClassName' and method 'click'");
        target.textClassName = Utils.castView(view, R.id.tv_class_name, "field 'textClassName'", CustomerTextView.class);
        classNameView = view;
        // Debouncing keeps a burst of rapid taps from each reaching the holder's click method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.textBoyAll = Utils.findRequiredViewAsType(source, R.id.tv_boy_all, "field 'textBoyAll'", CustomerTextView.class);
        target.textSignIn = Utils.findRequiredViewAsType(source, R.id.tv_sign_in, "field 'textSignIn'", CustomerTextView.class);
        target.textSignOut = Utils.findRequiredViewAsType(source, R.id.tv_sign_out, "field 'textSignOut'", CustomerTextView.class);
        target.textGirlAll = Utils.findRequiredViewAsType(source, R.id.tv_girl_all, "field 'textGirlAll'", CustomerTextView.class);
        target.textUsername = Utils.findRequiredViewAsType(source, R.id.text_username, "field 'textUsername'", TextView.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        // The left and right arrows are click targets only; no holder field refers to them.
        view = Utils.findRequiredView(source, R.id.img_left, "method 'click'");
        imgLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_right, "method 'click'");
        imgRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EventAdapter.HeaderHolder target = this.target;
        // Guards against a second unbind, when the target and the stored views are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else so that any later call trips the guard above.
        this.target = null;

        target.textClassName = null;
        target.textBoyAll = null;
        target.textSignIn = null;
        target.textSignOut = null;
        target.textGirlAll = null;
        target.textUsername = null;
        target.imgAvatar = null;

        // Removing the listeners drops the views' hold on the holder, which each anonymous
        // listener keeps through the captured target.
        classNameView.setOnClickListener(null);
        classNameView = null;
        imgLeftView.setOnClickListener(null);
        imgLeftView = null;
        imgRightView.setOnClickListener(null);
        imgRightView = null;
    }
}
