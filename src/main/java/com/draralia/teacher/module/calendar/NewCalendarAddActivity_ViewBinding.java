/*
 * Binds the activity's views and click handlers. The constructor looks up each required view by
 * id, casts it to its field type and assigns it to the activity. It also sets a debouncing
 * listener on eight views that forwards every click to the activity's onClick. It keeps its own
 * references to those eight views so unbind can detach their listeners after it has nulled the
 * activity's fields. A second call to unbind throws.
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

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CustomerButton;
import com.draralia.teacher.view.textview.CustomerTextView;

public class NewCalendarAddActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a null value marks the binding as released.
     */
    private NewCalendarAddActivity target;

    /**
     * Held apart from the activity fields so listeners can still be removed after unbind clears
     * those fields.
     */
    private View relativeStartTimeView;
    private View relativeDateTypeView;
    private View llImageView;
    private View llPdfView;
    private View btDelView;
    private View btPdfDelView;
    private View btnLeaveAddView;
    private View imgLeftIconView;

    @UiThread
    public NewCalendarAddActivity_ViewBinding(NewCalendarAddActivity target) {
        // Uses the window's decor view as the root, so ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup goes through the findRequired helpers. A missing id or a wrong view type
     * therefore fails here, with the quoted field description in the message, rather than later as
     * a null view.
     */
    @UiThread
    public NewCalendarAddActivity_ViewBinding(final NewCalendarAddActivity target, View source) {
        this.target = target;

        View view;
        // The field names in the quoted strings appear only in error messages; assignment goes
        // directly to the activity's package-visible fields.
        target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.relative_start_time, "field 'relativeStartTime' and method 'onClick'");
        target.relativeStartTime = Utils.castView(view, R.id.relative_start_time, "field 'relativeStartTime'", RelativeLayout.class);
        relativeStartTimeView = view;
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // released. A fast double tap on submit therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvDateChoose = Utils.findRequiredViewAsType(source, R.id.tv_date_choose, "field 'tvDateChoose'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.relative_date_type, "field 'relativeDateType' and method 'onClick'");
        target.relativeDateType = Utils.castView(view, R.id.relative_date_type, "field 'relativeDateType'", RelativeLayout.class);
        relativeDateTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.editLeaveReaseon = Utils.findRequiredViewAsType(source, R.id.edit_leave_reaseon, "field 'editLeaveReaseon'", EditText.class);
        target.linearOtherInfo = Utils.findRequiredViewAsType(source, R.id.linear_other_info, "field 'linearOtherInfo'", LinearLayout.class);
        target.ivAddLeavePhoto = Utils.findRequiredViewAsType(source, R.id.iv_add_leave_photo, "field 'ivAddLeavePhoto'", TextView.class);
        target.imgSelectPdf = Utils.findRequiredViewAsType(source, R.id.img_select_pdf, "field 'imgSelectPdf'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_image, "field 'll_image' and method 'onClick'");
        target.ll_image = Utils.castView(view, R.id.ll_image, "field 'll_image'", LinearLayout.class);
        llImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_pdf, "field 'll_pdf' and method 'onClick'");
        target.ll_pdf = Utils.castView(view, R.id.ll_pdf, "field 'll_pdf'", LinearLayout.class);
        llPdfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivAddPic = Utils.findRequiredViewAsType(source, R.id.iv_add_pic, "field 'ivAddPic'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.bt_del, "field 'btDel' and method 'onClick'");
        target.btDel = Utils.castView(view, R.id.bt_del, "field 'btDel'", CustomerButton.class);
        btDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.relativeAddPic = Utils.findRequiredViewAsType(source, R.id.relative_add_pic, "field 'relativeAddPic'", RelativeLayout.class);
        target.calendarLogPdfName = Utils.findRequiredViewAsType(source, R.id.calendar_log_pdf_name, "field 'calendarLogPdfName'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.bt_pdf_del, "field 'btPdfDel' and method 'onClick'");
        target.btPdfDel = Utils.castView(view, R.id.bt_pdf_del, "field 'btPdfDel'", CustomerButton.class);
        btPdfDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.calendarLlPdf = Utils.findRequiredViewAsType(source, R.id.calendar_ll_pdf, "field 'calendarLlPdf'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_leave_add, "field 'btn_leave_add' and method 'onClick'");
        target.btn_leave_add = Utils.castView(view, R.id.btn_leave_add, "field 'btn_leave_add'", CustomerButton.class);
        btnLeaveAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.relativeBottomSubmit = Utils.findRequiredViewAsType(source, R.id.relative_bottom_submit, "field 'relativeBottomSubmit'", RelativeLayout.class);
        // The back icon has no field in the activity; only its click is bound, so this reference
        // is the only handle for detaching it.
        view = Utils.findRequiredView(source, R.id.img_left_icon, "method 'onClick'");
        imgLeftIconView = view;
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
        NewCalendarAddActivity target = this.target;
        // target is nulled right after this check, so a repeated unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from keeping the view tree reachable through them.
        target.tv_start_time = null;
        target.relativeStartTime = null;
        target.tvDateChoose = null;
        target.relativeDateType = null;
        target.editLeaveReaseon = null;
        target.linearOtherInfo = null;
        target.ivAddLeavePhoto = null;
        target.imgSelectPdf = null;
        target.ll_image = null;
        target.ll_pdf = null;
        target.ivAddPic = null;
        target.btDel = null;
        target.relativeAddPic = null;
        target.calendarLogPdfName = null;
        target.btPdfDel = null;
        target.calendarLlPdf = null;
        target.btn_leave_add = null;
        target.relativeBottomSubmit = null;

        // Listeners are removed through the stored views, because the activity's own fields were
        // cleared just above.
        relativeStartTimeView.setOnClickListener(null);
        relativeStartTimeView = null;
        relativeDateTypeView.setOnClickListener(null);
        relativeDateTypeView = null;
        llImageView.setOnClickListener(null);
        llImageView = null;
        llPdfView.setOnClickListener(null);
        llPdfView = null;
        btDelView.setOnClickListener(null);
        btDelView = null;
        btPdfDelView.setOnClickListener(null);
        btPdfDelView = null;
        btnLeaveAddView.setOnClickListener(null);
        btnLeaveAddView = null;
        imgLeftIconView.setOnClickListener(null);
        imgLeftIconView = null;
    }
}
