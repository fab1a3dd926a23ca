/*
 * Binds StudentInforActivity's annotated fields to views found under a root view and forwards
 * clicks on the change-avatar button to the activity's onClick through a debouncing listener. The
 * constructor does all lookups at once and throws if a required view is missing. unbind reverses
 * it by nulling every field and detaching the click listener, and it may be called only once.
 */
package com.draralia.teacher.module.home.studentinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class StudentInforActivity_ViewBinding implements Unbinder {
    private StudentInforActivity target;

    private View changeUrlView;

    @UiThread
    public StudentInforActivity_ViewBinding(StudentInforActivity target) {
        // Uses the window's decor view as the search root, so every ID must be present in the
        // activity's inflated layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StudentInforActivity_ViewBinding(final StudentInforActivity target, View source) {
        this.target = target;
        target.tv_student_bir = Utils.findRequiredViewAsType(source, R.id.tv_student_bir, "field 'tv_student_bir'", TextView.class);
        target.tv_student_medical = Utils.findRequiredViewAsType(source, R.id.tv_student_medical, "field 'tv_student_medical'", TextView.class);
        target.tv_student_special = Utils.findRequiredViewAsType(source, R.id.tv_student_special, "field 'tv_student_special'", TextView.class);
        target.tv_student_alle = Utils.findRequiredViewAsType(source, R.id.tv_student_alle, "field 'tv_student_alle'", TextView.class);
        target.tv_student_emer = Utils.findRequiredViewAsType(source, R.id.tv_student_emer, "field 'tv_student_emer'", TextView.class);
        target.tv_student_number = Utils.findRequiredViewAsType(source, R.id.tv_student_number, "field 'tv_student_number'", TextView.class);
        target.rl_avatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rl_avatar'", RelativeLayout.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        // This view is both a field and a click target, so it is found first, then cast, and kept
        // in changeUrlView so that unbind can remove its listener.
        View view = Utils.findRequiredView(source, R.id.tv_change_url, "field 'tv_change_url' and method 'onClick'");
        target.tv_change_url = Utils.castView(view, R.id.tv_change_url, "field 'tv_change_url'", CustomerTextView.class);
        changeUrlView = view;
        // The debouncing listener drops taps that arrive in quick succession, so onClick is not
        // triggered twice by one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rv_contact_person = Utils.findRequiredViewAsType(source, R.id.rv_contact_person, "field 'rv_contact_person'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentInforActivity target = this.target;
        // A second unbind throws, because target was set to null on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tv_student_bir = null;
        target.tv_student_medical = null;
        target.tv_student_special = null;
        target.tv_student_alle = null;
        target.tv_student_emer = null;
        target.tv_student_number = null;
        target.rl_avatar = null;
        target.iv_avatar = null;
        target.tv_change_url = null;
        target.rv_contact_person = null;

        // Detaches the listener so the button no longer holds a reference to the activity after
        // unbinding.
        changeUrlView.setOnClickListener(null);
        changeUrlView = null;
    }
}
