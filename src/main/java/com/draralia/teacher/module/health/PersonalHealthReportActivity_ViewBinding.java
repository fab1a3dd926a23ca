/*
 * Binds the four view fields of PersonalHealthReportActivity by looking up each view's id under a
 * root view. The root is either the activity's window decor view or a source view that the caller
 * passes in. unbind nulls those fields and the stored target, and a second call throws.
 */
package com.draralia.teacher.module.health;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class PersonalHealthReportActivity_ViewBinding implements Unbinder {
    private PersonalHealthReportActivity target;

    @UiThread
    public PersonalHealthReportActivity_ViewBinding(PersonalHealthReportActivity target) {
        // Uses the decor view as the search root, so the layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PersonalHealthReportActivity_ViewBinding(PersonalHealthReportActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the expected
        // class, so the layout must contain all four views.
        target.rv_health_data = Utils.findRequiredViewAsType(source, R.id.rv_health_data, "field 'rv_health_data'", RecyclerView.class);
        target.tv_student_name = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tv_student_name'", CustomerTextView.class);
        target.civ_student_avator = Utils.findRequiredViewAsType(source, R.id.civ_student_avator, "field 'civ_student_avator'", CircleImageView.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalHealthReportActivity target = this.target;
        // A second call to unbind throws instead of being silently ignored.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so any later unbind call hits the
        // check above.
        this.target = null;

        target.rv_health_data = null;
        target.tv_student_name = null;
        target.civ_student_avator = null;
        target.title_bar = null;
    }
}
