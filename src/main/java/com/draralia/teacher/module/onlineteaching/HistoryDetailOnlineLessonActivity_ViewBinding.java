/*
 * Looks up the ten views of the history-detail screen and stores them in the activity's fields.
 * None of them gets a click listener, because the screen only displays data. Lookups use the
 * activity window's decor view unless a root view is given. unbind clears the same ten fields and
 * can run only once.
 */
package com.draralia.teacher.module.onlineteaching;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class HistoryDetailOnlineLessonActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. It is set to null by unbind to mark the binding as
     * cleared.
     */
    private HistoryDetailOnlineLessonActivity target;

    @UiThread
    public HistoryDetailOnlineLessonActivity_ViewBinding(HistoryDetailOnlineLessonActivity target) {
        // Searches the whole window, so the activity's content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HistoryDetailOnlineLessonActivity_ViewBinding(HistoryDetailOnlineLessonActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or of another type. et_lesson_description is
        // typed as TextView to match the activity's field.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etLessonName = Utils.findRequiredViewAsType(source, R.id.et_lesson_name, "field 'etLessonName'", EditText.class);
        target.tvLessonAttendee = Utils.findRequiredViewAsType(source, R.id.tv_lesson_attendee, "field 'tvLessonAttendee'", TextView.class);
        target.llAttendeeSelect = Utils.findRequiredViewAsType(source, R.id.ll_attendee_select, "field 'llAttendeeSelect'", LinearLayout.class);
        target.tvLessonDate = Utils.findRequiredViewAsType(source, R.id.tv_lesson_date, "field 'tvLessonDate'", TextView.class);
        target.tvLessonStartTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_start_time, "field 'tvLessonStartTime'", TextView.class);
        target.tvLessonEndTime = Utils.findRequiredViewAsType(source, R.id.tv_lesson_end_time, "field 'tvLessonEndTime'", TextView.class);
        target.etLessonSpeaker = Utils.findRequiredViewAsType(source, R.id.et_lesson_speaker, "field 'etLessonSpeaker'", EditText.class);
        target.ivSelectPic = Utils.findRequiredViewAsType(source, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
        target.etLessonDescription = Utils.findRequiredViewAsType(source, R.id.et_lesson_description, "field 'etLessonDescription'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HistoryDetailOnlineLessonActivity target = this.target;
        // The target is copied and nulled first, so a repeated unbind throws here instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With no listeners to detach, clearing the ten fields is all that unbinding needs.
        target.titleBar = null;
        target.etLessonName = null;
        target.tvLessonAttendee = null;
        target.llAttendeeSelect = null;
        target.tvLessonDate = null;
        target.tvLessonStartTime = null;
        target.tvLessonEndTime = null;
        target.etLessonSpeaker = null;
        target.ivSelectPic = null;
        target.etLessonDescription = null;
    }
}
