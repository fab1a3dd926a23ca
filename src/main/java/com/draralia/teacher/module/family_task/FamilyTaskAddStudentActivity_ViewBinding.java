/*
 * Binds FamilyTaskAddStudentActivity's title bar, class label, select-all checkbox and student
 * list by id, and sends clicks on the checkbox to onViewClicked; unbind clears those fields and
 * the click listener.
 */
package com.draralia.teacher.module.family_task;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class FamilyTaskAddStudentActivity_ViewBinding implements Unbinder {
    private FamilyTaskAddStudentActivity target;

    private View checkAllView;

    @UiThread
    public FamilyTaskAddStudentActivity_ViewBinding(FamilyTaskAddStudentActivity target) {
        // Without an explicit root, views are searched for under the window's decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FamilyTaskAddStudentActivity_ViewBinding(final FamilyTaskAddStudentActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
        // The checkbox is looked up once and serves both as the field and as the click source; it
        // is also kept in checkAllView for unbind.
        view = Utils.findRequiredView(source, R.id.check_all, "field 'checkAll' and method 'onViewClicked'");
        target.checkAll = Utils.castView(view, R.id.check_all, "field 'checkAll'", CheckBox.class);
        checkAllView = view;
        // A CheckBox toggles itself before its click listener runs, which applyCheckAll relies on
        // when it reads the new state.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.rcStudent = Utils.findRequiredViewAsType(source, R.id.rc_student, "field 'rcStudent'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyTaskAddStudentActivity target = this.target;
        // A second call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.tvClass = null;
        target.checkAll = null;
        target.rcStudent = null;

        checkAllView.setOnClickListener(null);
        checkAllView = null;
    }
}
