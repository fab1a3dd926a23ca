/*
 * Binds the fragment's views by id into its fields and sends clicks on the four text views to
 * LeaveRecordTeacherFragment.onClick. The constructor must run before the fragment reads any bound
 * field. unbind reverses the work by nulling those fields and detaching the click listeners, and
 * it may be called only once.
 */
package com.draralia.teacher.module.leave.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.irecyclerview.IRecyclerView;
import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class LeaveRecordTeacherFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    private LeaveRecordTeacherFragment target;

    /**
     * The four clickable views are kept so that unbind can remove their listeners.
     */
    private View dateView;
    private View classNameView;
    private View childNameView;
    private View monthView;

    @UiThread
    public LeaveRecordTeacherFragment_ViewBinding(final LeaveRecordTeacherFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent from source, and puts the description
        // string into the error message.
        view = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'onClick'");
        target.tv_select_date = Utils.castView(view, R.id.tv_select_date, "field 'tv_select_date'", CustomerTextView.class);
        dateView = view;
        // ButterKnife's debouncing listener ignores a click that arrives before the previous one
        // is handled, then forwards it to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_class_name, "field 'tv_class_name' and method 'onClick'");
        target.tv_class_name = Utils.castView(view, R.id.tv_class_name, "field 'tv_class_name'", CustomerTextView.class);
        classNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_child_name, "field 'tv_child_name' and method 'onClick'");
        target.tv_child_name = Utils.castView(view, R.id.tv_child_name, "field 'tv_child_name'", CustomerTextView.class);
        childNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views take no click handling, so they are bound by type only.
        target.recycler_apply = Utils.findRequiredViewAsType(source, R.id.recycler_apply, "field 'recycler_apply'", IRecyclerView.class);
        target.linear_select_child = Utils.findRequiredViewAsType(source, R.id.linear_select_child, "field 'linear_select_child'", LinearLayout.class);
        target.linear_select_month = Utils.findRequiredViewAsType(source, R.id.linear_select_month, "field 'linear_select_month'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_select_month, "field 'tv_select_month' and method 'onClick'");
        target.tv_select_month = Utils.castView(view, R.id.tv_select_month, "field 'tv_select_month'", CustomerTextView.class);
        monthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveRecordTeacherFragment target = this.target;
        // A second call throws, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_select_date = null;
        target.tv_class_name = null;
        target.tv_child_name = null;
        target.recycler_apply = null;
        target.linear_select_child = null;
        target.linear_select_month = null;
        target.tv_select_month = null;

        // Detaching the listeners drops the references that the anonymous click handlers hold to
        // the fragment.
        dateView.setOnClickListener(null);
        dateView = null;
        classNameView.setOnClickListener(null);
        classNameView = null;
        childNameView.setOnClickListener(null);
        childNameView = null;
        monthView.setOnClickListener(null);
        monthView = null;
    }
}
