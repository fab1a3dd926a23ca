/*
 * Connects the views of the assessment content screen to fields on AssessmentContentActivity and
 * routes taps on the save button and the record hint to its onClick. The constructor looks up
 * every view by id under a root view and casts it to the field's type. Two of the views also get
 * click listeners. unbind reverses all of this: it clears the fields, detaches both listeners and
 * drops the activity reference.
 */
package com.draralia.teacher.module.assessment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.VoiceLevelView;

public class AssessmentContentActivity_ViewBinding implements Unbinder {
    private AssessmentContentActivity target;

    /**
     * Holds the save button view so unbind can remove its click listener after the activity field
     * has been cleared.
     */
    private View viewSaveChange;

    private View viewRecordHint;

    @UiThread
    public AssessmentContentActivity_ViewBinding(AssessmentContentActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AssessmentContentActivity_ViewBinding(final AssessmentContentActivity target,
                                                 View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredView throws if the id is absent; the description string only
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.btn_save_change, "field 'btn_save_change' and method 'onClick'");
        target.btn_save_change = Utils.castView(view, R.id.btn_save_change, "field 'btn_save_change'", CustomerButton.class);
        viewSaveChange = view;
        // The debouncing listener ignores a click that arrives before the previous one has been
        // released, so a quick double tap calls target.onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rv_assessment = Utils.findRequiredViewAsType(source, R.id.rv_assessment, "field 'rv_assessment'", RecyclerView.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
        target.edt_speak = Utils.findRequiredViewAsType(source, R.id.edt_speak, "field 'edt_speak'", EditText.class);
        target.iv_speech = Utils.findRequiredViewAsType(source, R.id.iv_speech, "field 'iv_speech'", ImageView.class);
        target.layout_edit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layout_edit'", RelativeLayout.class);
        // The record hint is bound the same way as the save button; both taps end in the same
        // target.onClick, which receives the tapped view.
        view = Utils.findRequiredView(source, R.id.rl_record_hint, "field 'rlRecordHint' and method 'onClick'");
        target.rlRecordHint = Utils.castView(view, R.id.rl_record_hint, "field 'rlRecordHint'", RelativeLayout.class);
        viewRecordHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.vlvRecord = Utils.findRequiredViewAsType(source, R.id.vlv_record, "field 'vlvRecord'", VoiceLevelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssessmentContentActivity target = this.target;
        // A second call throws, because the first call has already set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.btn_save_change = null;
        target.rv_assessment = null;
        target.title_bar = null;
        target.edt_speak = null;
        target.iv_speech = null;
        target.layout_edit = null;
        target.rlRecordHint = null;
        target.vlvRecord = null;

        // Removing the listeners means the views no longer reach the activity through the
        // anonymous listeners, which capture target.
        viewSaveChange.setOnClickListener(null);
        viewSaveChange = null;
        viewRecordHint.setOnClickListener(null);
        viewRecordHint = null;
    }
}
