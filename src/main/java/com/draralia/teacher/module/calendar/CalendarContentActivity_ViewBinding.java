/*
 * Finds the seven views of CalendarContentActivity by id, stores them in its fields, and clears
 * them again on unbind. findRequiredViewAsType fails with an exception naming the field when a
 * view is absent or of another type, so the layout must contain every id listed here.
 */
package com.draralia.teacher.module.calendar;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarContentActivity_ViewBinding implements Unbinder {
    private CalendarContentActivity activity;

    @UiThread
    public CalendarContentActivity_ViewBinding(CalendarContentActivity activity) {
        // With no explicit root, the whole window's decor view is searched, so this must run after
        // the activity's content view is set.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public CalendarContentActivity_ViewBinding(CalendarContentActivity activity, View source) {
        this.activity = activity;

        activity.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'",
                CustomerTextView.class);
        activity.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'",
                CustomerTextView.class);
        activity.tv_calendar_title = Utils.findRequiredViewAsType(source, R.id.tv_calendar_title, "field 'tv_calendar_title'",
                CustomerTextView.class);
        activity.tv_calendar_content = Utils.findRequiredViewAsType(source, R.id.tv_calendar_content, "field 'tv_calendar_content'",
                CustomerTextView.class);
        activity.tv_calendar_tit = Utils.findRequiredViewAsType(source, R.id.tv_calendar_tit, "field 'tv_calendar_tit'",
                CustomerTextView.class);
        activity.tv_calendar_con = Utils.findRequiredViewAsType(source, R.id.tv_calendar_con, "field 'tv_calendar_con'",
                CustomerTextView.class);
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'",
                TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The stored activity doubles as the bound flag: it is nulled first, so a second unbind
        // throws instead of clearing the fields twice.
        CalendarContentActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        target.tv_start_time = null;
        target.tv_end_time = null;
        target.tv_calendar_title = null;
        target.tv_calendar_content = null;
        target.tv_calendar_tit = null;
        target.tv_calendar_con = null;
        target.titleBar = null;
    }
}
