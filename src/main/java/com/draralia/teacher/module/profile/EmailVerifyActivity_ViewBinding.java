/*
 * Connects EmailVerifyActivity's five annotated fields to views in its layout and sends clicks on
 * the send button and the title bar's left button to its click method. The title button has a
 * listener but no field, so only its view is kept, for unbind. Every lookup is required and fails
 * during binding when an id is missing from the layout; unbind clears fields and listeners and may
 * run only once.
 */
package com.draralia.teacher.module.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class EmailVerifyActivity_ViewBinding implements Unbinder {
    private EmailVerifyActivity target;

    /**
     * Views that received listeners, held so unbind can detach them.
     */
    private View resetPasswordView;
    private View titleLeftView;

    @UiThread
    public EmailVerifyActivity_ViewBinding(EmailVerifyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailVerifyActivity_ViewBinding(final EmailVerifyActivity target, View source) {
        this.target = target;

        View view;
        target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
        target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
        resetPasswordView = view;
        // Debounced so a fast double tap on the send button reaches click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.text_find_password_username_email = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_email, "field 'text_find_password_username_email'", TextView.class);
        target.text_find_password_username_hint = Utils.findRequiredViewAsType(source, R.id.text_find_password_username_hint, "field 'text_find_password_username_hint'", TextView.class);
        target.text_find_tips = Utils.findRequiredViewAsType(source, R.id.text_find_tips, "field 'text_find_tips'", TextView.class);
        // Only the click method is bound here; the activity has no field for this button.
        view = Utils.findRequiredView(source, R.id.title_left_btn, "method 'click'");
        titleLeftView = view;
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
        EmailVerifyActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editUsername = null;
        target.btn_reset_password = null;
        target.text_find_password_username_email = null;
        target.text_find_password_username_hint = null;
        target.text_find_tips = null;

        // Detaching the listeners releases the activity that the anonymous listeners hold.
        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
