/*
 * Binds the title bar and question container of SurveyDetailActivity to their views by id, and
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

public class SurveyDetailActivity_ViewBinding implements Unbinder {
    private SurveyDetailActivity target;

    @UiThread
    public SurveyDetailActivity_ViewBinding(SurveyDetailActivity target) {
        // Looks the views up under the window's decor view, so the content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SurveyDetailActivity_ViewBinding(SurveyDetailActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field if the id is missing or the view has another
        // type.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
        target.llQuestion = Utils.findRequiredViewAsType(source, R.id.ll_question, "field 'llQuestion'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SurveyDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The first unbind clears target, so any later call throws.
        this.target = null;

        target.titleBar = null;
        target.llQuestion = null;
    }
}
