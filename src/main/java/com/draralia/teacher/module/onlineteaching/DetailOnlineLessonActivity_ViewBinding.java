/*
 * Binds the lesson-detail screen's views into sixteen fields of a DetailOnlineLessonActivity. It
 * also routes taps on eight of them to the activity's single onViewClicked handler. The
 * two-argument constructor does every lookup against a root view, and the one-argument form uses
 * the window's decor view as that root. The clickable views are also kept in this object, because
 * the activity fields alone would not let unbind detach their listeners. unbind nulls all sixteen
 * fields, removes the eight listeners, and throws if it is called a second time.
 */
package com.draralia.teacher.module.onlineteaching;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class DetailOnlineLessonActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null after unbind, and that null is how a repeated
     * unbind is caught.
     */
    private DetailOnlineLessonActivity target;

    /**
     * These eight clickable views are kept only so unbind can remove their listeners.
     */
    private View attendeeSelectView;
    private View lessonDateView;
    private View startTimeView;
    private View endTimeView;
    private View picView;
    private View buttonView;
    private View buttonFinishView;
    private View helpView;

    @UiThread
    public DetailOnlineLessonActivity_ViewBinding(DetailOnlineLessonActivity target) {
        // Uses the whole window as the search root, so the content view must already be in place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailOnlineLessonActivity_ViewBinding(final DetailOnlineLessonActivity target, View source) {
        this.target = target;

        View view;
        // Every lookup throws if its id is missing or the view is not of the named class, so the
        // layout must contain all sixteen ids.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.etLessonName = Utils.findRequiredViewAsType(source, R.id.et_lesson_name, "field 'etLessonName'", EditText.class);
        target.tvLessonAttendee = Utils.findRequiredViewAsType(source, R.id.tv_lesson_attendee, "field 'tvLessonAttendee'", TextView.class);
        // The message names both the field and the handler, so a missing view is reported against
        // both.
        view = Utils.findRequiredView(source, R.id.ll_attendee_select, "field 'llAttendeeSelect' and method 'onViewClicked'");
        target.llAttendeeSelect = Utils.castView(view, R.id.ll_attendee_select, "field 'llAttendeeSelect'", LinearLayout.class);
        attendeeSelectView = view;
        // The debouncing listener ignores a repeat tap that comes before the first has been
        // handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All eight listeners call the same method with the tapped view, so the id of v is
                // the only thing that tells them apart.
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
        // The description is bound under two ids: an editable field and a separate display text
        // view read from et_lesson_description_show.
        target.tvLessonDescription = Utils.findRequiredViewAsType(source, R.id.et_lesson_description_show, "field 'tvLessonDescription'", TextView.class);
        // Both action buttons and the help row share onViewClicked with the form rows.
        view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
        target.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
        buttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The button container is only looked up and gets no listener.
        target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_btn, "field 'llButton'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_button_finish, "field 'tvButtonFinish' and method 'onViewClicked'");
        target.tvButtonFinish = Utils.castView(view, R.id.tv_button_finish, "field 'tvButtonFinish'", TextView.class);
        buttonFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'onViewClicked'");
        target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
        helpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The main layout is bound as a plain reference, with no click handling.
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailOnlineLessonActivity target = this.target;
        // The target is copied to a local and nulled before anything is cleared, so a second call
        // throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears all sixteen fields so the activity holds no view references once unbound.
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
        target.tvLessonDescription = null;
        target.tvButton = null;
        target.llButton = null;
        target.tvButtonFinish = null;
        target.rlHelp = null;
        target.rlMain = null;

        // Each listener captures the activity, so every listener is detached before its view field
        // is dropped.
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
        buttonView.setOnClickListener(null);
        buttonView = null;
        buttonFinishView.setOnClickListener(null);
        buttonFinishView = null;
        helpView.setOnClickListener(null);
        helpView = null;
    }
}
