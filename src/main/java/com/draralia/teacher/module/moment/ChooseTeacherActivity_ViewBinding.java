/*
 * Wires ChooseTeacherActivity's list and title fields to views by id, and sends back-button clicks
 * to target.onClick through a debouncing listener. It also fills groupName from string resources.
 * unbind clears the view fields and the listener, and may be called only once.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class ChooseTeacherActivity_ViewBinding implements Unbinder {
    private ChooseTeacherActivity target;

    private View backView;

    @UiThread
    public ChooseTeacherActivity_ViewBinding(ChooseTeacherActivity target) {
        // The decor view is the lookup root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseTeacherActivity_ViewBinding(final ChooseTeacherActivity target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.elv_teacher, "field 'mListView'", ExpandableListView.class);
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The group name is loaded here at bind time, so it is ready before setupViews uses it.
        target.groupName = source.getContext().getResources().getString(R.string.group_name_all_teachers);
    }

    @CallSuper
    @Override
    public void unbind() {
        ChooseTeacherActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mServiceTitle = null;

        // groupName is not cleared here; only the view fields and the listener are.
        backView.setOnClickListener(null);
        backView = null;
    }
}
