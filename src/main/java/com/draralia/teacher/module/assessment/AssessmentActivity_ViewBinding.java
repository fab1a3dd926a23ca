/*
 * Looks up each of AssessmentActivity's views by id in a root view, stores them in the activity's
 * fields and sends btn_language clicks to the activity's onClick. Construct the binding only after
 * the activity's layout is set, and call unbind once when the screen goes away. unbind nulls the
 * fields and detaches the listener, and a second call throws. The btnLanguageView field lets
 * unbind still reach the button after target.btn_language has been nulled.
 */
package com.draralia.teacher.module.assessment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

/**
 * Binds the views of AssessmentActivity and sends the teacher's-words button to target.onClick.
 */
public class AssessmentActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private AssessmentActivity target;

    private View btnLanguageView;

    @UiThread
    public AssessmentActivity_ViewBinding(AssessmentActivity target) {
        // The window's decor view is the search root, so the layout must already be set; otherwise
        // every required lookup fails with an IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessmentActivity_ViewBinding(final AssessmentActivity target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.tv_theme_name = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tv_theme_name'", CustomerTextView.class);
        target.tv_assessment_time = Utils.findRequiredViewAsType(source, R.id.tv_assessment_time, "field 'tv_assessment_time'", CustomerTextView.class);
        target.tv_evaluated = Utils.findRequiredViewAsType(source, R.id.tv_evaluated, "field 'tv_evaluated'", CustomerTextView.class);
        target.rv_assessment_uncomplete = Utils.findRequiredViewAsType(source, R.id.rv_assessment_uncomplete, "field 'rv_assessment_uncomplete'", RecyclerView.class);
        target.tv_complete = Utils.findRequiredViewAsType(source, R.id.tv_complete, "field 'tv_complete'", CustomerTextView.class);
        target.rv_assessment_complete = Utils.findRequiredViewAsType(source, R.id.rv_assessment_complete, "field 'rv_assessment_complete'", RecyclerView.class);
        // If the id is absent, findRequiredView throws, and the description string names the field
        // and method in that error.
        View view = Utils.findRequiredView(source, R.id.btn_language, "field 'btn_language' and method 'onClick'");
        target.btn_language = Utils.castView(view, R.id.btn_language, "field 'btn_language'", CustomerButton.class);
        btnLanguageView = view;
        // The anonymous listener captures target, so the button keeps the activity reachable until
        // unbind removes it. DebouncingOnClickListener drops rapid repeat clicks before doClick
        // runs.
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
        AssessmentActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title_bar = null;
        target.tv_theme_name = null;
        target.tv_assessment_time = null;
        target.tv_evaluated = null;
        target.rv_assessment_uncomplete = null;
        target.tv_complete = null;
        target.rv_assessment_complete = null;
        target.btn_language = null;

        // Detaching the listener breaks the reference from the button back to the activity.
        btnLanguageView.setOnClickListener(null);
        btnLanguageView = null;
    }
}
