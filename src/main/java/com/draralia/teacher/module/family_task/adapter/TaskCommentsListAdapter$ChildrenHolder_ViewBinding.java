/*
 * Binds the two comment text views of a TaskCommentsListAdapter.ChildrenHolder by resource id and
 * releases them on unbind, which may run only once.
 */
package com.draralia.teacher.module.family_task.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class TaskCommentsListAdapter$ChildrenHolder_ViewBinding implements Unbinder {
    /**
     * The holder being bound; it is null after unbind.
     */
    private TaskCommentsListAdapter.ChildrenHolder target;

    @UiThread
    public TaskCommentsListAdapter$ChildrenHolder_ViewBinding(TaskCommentsListAdapter.ChildrenHolder target, View source) {
        this.target = target;

        // Throws if either id is missing from source or the view is not a TextView.
        target.tv_comments = Utils.findRequiredViewAsType(source, R.id.tv_comments, "field 'tv_comments'", TextView.class);
        target.tv_comment_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskCommentsListAdapter.ChildrenHolder target = this.target;
        // A repeated unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping both references releases the row's views.
        target.tv_comments = null;
        target.tv_comment_name = null;
    }
}
