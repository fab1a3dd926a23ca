/*
 * Binds the create-lesson screen's views into fields of a CreateOnlineLessonActivity and wires
 * five of them to the activity's onViewClicked handler. The two-argument constructor does every
 * lookup against a given root view. The one-argument form uses the activity window's decor view as
 * that root. Each lookup fails at once if its id is absent or the view has another type. unbind
 * reverses this work: it nulls every bound field on the activity and detaches the five listeners,
 * and it may run only once per binding.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class CreateOnlineLessonActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and that null is how a second
     * unbind is detected.
     */
    private CreateOnlineLessonActivity target;

    /**
     * These clickable views are kept only so unbind can detach their listeners later.
     */
    private View attendeeSelectView;
    private View picView;
    private View startTimeView;
    private View endTimeView;
    private View lessonDateView;

    @UiThread
    public CreateOnlineLessonActivity_ViewBinding(CreateOnlineLessonActivity target) {
        // Searches the whole window, so the activity's content view must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOnlineLessonActivity_ViewBinding(final CreateOnlineLessonActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or the view is not of
        // the named class. The quoted text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etLessonName = Utils.findRequiredViewAsType(source, R.id.et_lesson_name, "field 'etLessonName'", EditText.class);
        target.tvLessonAttendee = Utils.findRequiredViewAsType(source, R.id.tv_lesson_attendee, "field 'tvLessonAttendee'", TextView.class);
        // The message names both the field and the handler, so a missing view is reported against
        // both.
        view = Utils.findRequiredView(source, R.id.ll_attendee_select, "field 'llAttendeeSelect' and method 'onViewClicked'");
        target.llAttendeeSelect = Utils.castView(view, R.id.ll_attendee_select, "field 'llAttendeeSelect'", LinearLayout.class);
        attendeeSelectView = view;
        // The debouncing listener drops a repeat tap that comes before the first has been
        // dispatched, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The same handler serves all five clickable views and gets the clicked view, so
                // the id of v is what tells them apart.
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lesson_date, "field 'tvLessonDate' and method 'onViewClicked'");
        target.tvLessonDate = Utils.castView(view, R.id.tv_lesson_date, "field 'tvLessonDate'", TextView.class);
        lessonDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lesson_start_time, "field 'tvLessonStartTime' and method 'onViewClicked'");
        target.tvLessonStartTime = Utils.castView(view, R.id.tv_lesson_start_time, "field 'tvLessonStartTime'", TextView.class);
        startTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_lesson_end_time, "field 'tvLessonEndTime' and method 'onViewClicked'");
        target.tvLessonEndTime = Utils.castView(view, R.id.tv_lesson_end_time, "field 'tvLessonEndTime'", TextView.class);
        endTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The speaker field needs only a typed reference and gets no click handler.
        target.etLessonSpeaker = Utils.findRequiredViewAsType(source, R.id.et_lesson_speaker, "field 'etLessonSpeaker'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_select_pic, "field 'ivSelectPic' and method 'onViewClicked'");
        target.ivSelectPic = Utils.castView(view, R.id.iv_select_pic, "field 'ivSelectPic'", ImageView.class);
        picView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etLessonDescription = Utils.findRequiredViewAsType(source, R.id.et_lesson_description, "field 'etLessonDescription'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateOnlineLessonActivity target = this.target;
        // The target is copied to a local and the field is nulled first, so a second call throws
        // here instead of touching fields already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field so the activity keeps no references to its views after
        // unbinding.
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

        // Each anonymous listener captures the activity, so the listeners are removed to keep the
        // views from holding it.
        attendeeSelectView.setOnClickListener(null);
        attendeeSelectView = null;
        lessonDateView.setOnClickListener(null);
        lessonDateView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        picView.setOnClickListener(null);
        picView = null;
    }
}
