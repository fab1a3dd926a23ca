/*
 * Connects FamilyChooseStudentActivity's annotated fields to views looked up by id under a root
 * view, and sends clicks on the send button and the back button to its onClick; unbind undoes
 * both.
 */
package com.draralia.teacher.module.family_task;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class FamilyChooseStudentActivity_ViewBinding implements Unbinder {
    private FamilyChooseStudentActivity target;

    private View backView;
    private View rightFuncView;

    @UiThread
    public FamilyChooseStudentActivity_ViewBinding(FamilyChooseStudentActivity target) {
        // Without an explicit root, views are searched for under the window's decor view, so the
        // activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FamilyChooseStudentActivity_ViewBinding(final FamilyChooseStudentActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails when the id is missing from the layout or the view has another type, so
        // layout changes must keep these ids and widget classes.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.lv_student, "field 'mListView'", ExpandableListView.class);
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'ibRightFun' and method 'onClick'");
        target.ibRightFun = Utils.castView(view, R.id.ib_right_func, "field 'ibRightFun'", ImageButton.class);
        rightFuncView = view;
        // The debouncing listener stops a quick burst of taps from running onClick more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.search_ll = Utils.findRequiredViewAsType(source, R.id.search_ll, "field 'search_ll'", LinearLayout.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
        // The back button has no field; it is kept only in backView so that unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FamilyChooseStudentActivity target = this.target;
        // A second call throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mServiceTitle = null;
        target.ibRightFun = null;
        target.search_ll = null;
        target.search_et = null;
        target.ic_clear = null;

        // Removing the listeners stops the views from keeping a reference to the activity.
        rightFuncView.setOnClickListener(null);
        rightFuncView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
