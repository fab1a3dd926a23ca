/*
 * Binds the answer container and title bar of AnswerDetailActivity to their views by id, and
 * clears them in unbind.
 */
package com.draralia.teacher.module.survey;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class AnswerDetailActivity_ViewBinding implements Unbinder {
    private AnswerDetailActivity target;

    @UiThread
    public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target) {
        // With no source given, views are looked up under the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AnswerDetailActivity_ViewBinding(AnswerDetailActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the id is missing or the view is of another type.
        target.llAnswerDetail = Utils.findRequiredViewAsType(source, R.id.ll_answer_detail, "field 'llAnswerDetail'", LinearLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AnswerDetailActivity target = this.target;
        // The first unbind clears target, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAnswerDetail = null;
        target.titleBar = null;
    }
}
