/*
 * Binds EmailVerifyOkActivity's edit field and button from its layout and routes clicks on that
 * button and on the title bar's left button to its click method. Every lookup is required, so a
 * layout without one of these ids fails during binding.
 */
package com.draralia.teacher.module.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class EmailVerifyOkActivity_ViewBinding implements Unbinder {
    private EmailVerifyOkActivity target;

    /**
     * Views that received listeners, kept for unbind; the title button has no field in the
     * activity.
     */
    private View resetPasswordView;
    private View titleLeftView;

    @UiThread
    public EmailVerifyOkActivity_ViewBinding(EmailVerifyOkActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EmailVerifyOkActivity_ViewBinding(final EmailVerifyOkActivity target, View source) {
        this.target = target;

        View view;
        target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_find_password_username, "field 'editUsername'", EditText.class);

        view = Utils.findRequiredView(source, R.id.btn_reset_password, "field 'btn_reset_password' and method 'click'");
        target.btn_reset_password = Utils.castView(view, R.id.btn_reset_password, "field 'btn_reset_password'", Button.class);
        resetPasswordView = view;
        // The debouncing listener filters rapid repeat taps before calling click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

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
        EmailVerifyOkActivity target = this.target;
        // Calling unbind a second time throws, since target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editUsername = null;
        target.btn_reset_password = null;

        // Listeners are removed so they no longer reference the activity.
        resetPasswordView.setOnClickListener(null);
        resetPasswordView = null;
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
