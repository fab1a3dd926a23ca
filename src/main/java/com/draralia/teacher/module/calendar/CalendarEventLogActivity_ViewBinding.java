/*
 * Connects CalendarEventLogActivity's annotated fields to the views in its layout and routes
 * clicks on the send button to the activity's onClick. The constructor looks up each view in the
 * source hierarchy, and each lookup is required, so a missing view or a wrong type fails the
 * binding. unbind clears those fields and the click listener, and it can succeed only once per
 * binding.
 */
package com.draralia.teacher.module.calendar;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.textview.CustomerTextView;

public class CalendarEventLogActivity_ViewBinding implements Unbinder {
    private CalendarEventLogActivity target;

    private View sendCenterLogView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be
     * set.
     */
    @UiThread
    public CalendarEventLogActivity_ViewBinding(CalendarEventLogActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalendarEventLogActivity_ViewBinding(final CalendarEventLogActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.iv_center_log_avatar = Utils.findRequiredViewAsType(source, R.id.iv_center_log_avatar, "field 'iv_center_log_avatar'", ImageView.class);
        target.tv_center_log_title = Utils.findRequiredViewAsType(source, R.id.tv_center_log_title, "field 'tv_center_log_title'", CustomerTextView.class);
        // The content field takes the view with id tv_center_log_date, matching the activity's
        // annotation.
        target.tv_center_log_content = Utils.findRequiredViewAsType(source, R.id.tv_center_log_date, "field 'tv_center_log_content'", CustomerTextView.class);
        target.rv_center_log = Utils.findRequiredViewAsType(source, R.id.rv_center_log, "field 'rv_center_log'", RecyclerView.class);

        // Kept in a field so that unbind can remove the listener set below.
        sendCenterLogView = Utils.findRequiredView(source, R.id.tv_send_center_log, "field 'tv_send_center_log' and method 'onClick'");
        target.tv_send_center_log = Utils.castView(sendCenterLogView, R.id.tv_send_center_log, "field 'tv_send_center_log'", CustomerTextView.class);
        // The debouncing listener filters out clicks that follow one another too quickly, so quick
        // repeated taps reach onClick once.
        sendCenterLogView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.et_center_log = Utils.findRequiredViewAsType(source, R.id.et_center_log, "field 'et_center_log'", EditText.class);
        target.rl_center_log_input = Utils.findRequiredViewAsType(source, R.id.rl_center_log_input, "field 'rl_center_log_input'", RelativeLayout.class);
        target.tv_center_log_time = Utils.findRequiredViewAsType(source, R.id.tv_center_log_time, "field 'tv_center_log_time'", CustomerTextView.class);
        target.calendar_ll_pdf = Utils.findRequiredViewAsType(source, R.id.calendar_ll_pdf, "field 'calendar_ll_pdf'", LinearLayout.class);
        target.calendar_log_pdf_name = Utils.findRequiredViewAsType(source, R.id.calendar_log_pdf_name, "field 'calendar_log_pdf_name'", CustomerTextView.class);
        target.calendar_log_pic_name = Utils.findRequiredViewAsType(source, R.id.calendar_log_pic_name, "field 'calendar_log_pic_name'", ImageView.class);
        target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    }

    /**
     * A second call throws because target is already null; otherwise the activity's view fields
     * are nulled and the send button's listener is removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        CalendarEventLogActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleBar = null;
        target.iv_center_log_avatar = null;
        target.tv_center_log_title = null;
        target.tv_center_log_content = null;
        target.rv_center_log = null;
        target.tv_send_center_log = null;
        target.et_center_log = null;
        target.rl_center_log_input = null;
        target.tv_center_log_time = null;
        target.calendar_ll_pdf = null;
        target.calendar_log_pdf_name = null;
        target.calendar_log_pic_name = null;
        target.tv_location = null;

        sendCenterLogView.setOnClickListener(null);
        sendCenterLogView = null;
    }
}
