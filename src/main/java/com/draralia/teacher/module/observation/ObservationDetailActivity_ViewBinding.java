/*
 * Binds the observation detail activity's views with ButterKnife: the constructor finds each
 * required view under a root view, stores it in the activity's field, and routes taps on three
 * views to the activity's onClick. Every listed ID must exist in the layout with the expected
 * type, or construction throws before any field is usable. unbind reverses the work by clearing
 * the fields and listeners, and may run only once per binding.
 */
package com.draralia.teacher.module.observation;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.imageview.CircleImageView;
import com.draralia.teacher.view.textview.CustomerTextView;

public class ObservationDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private ObservationDetailActivity target;

    /**
     * The views that got click listeners are kept here so unbind can still remove those listeners
     * after the activity's fields are cleared.
     */
    private View openCloseView;
    private View addReviewView;
    private View backView;

    /**
     * Searches the window's decor view, so the activity's content view must already be set or the
     * lookups below fail.
     */
    @UiThread
    public ObservationDetailActivity_ViewBinding(ObservationDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ObservationDetailActivity_ViewBinding(final ObservationDetailActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException naming the field when the ID is
        // absent or the view has another type, so a layout change surfaces here at once.
        target.imgActivityListItemAvatar = Utils.findRequiredViewAsType(source, R.id.img_activity_list_item_avatar, "field 'imgActivityListItemAvatar'", CircleImageView.class);
        target.textActivityListItemType = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_type, "field 'textActivityListItemType'", CustomerTextView.class);
        target.textActivityListItemDate = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_date, "field 'textActivityListItemDate'", CustomerTextView.class);
        target.text_activity_list_item_by = Utils.findRequiredViewAsType(source, R.id.text_activity_list_item_by, "field 'text_activity_list_item_by'", CustomerTextView.class);
        target.textSharedStatus = Utils.findRequiredViewAsType(source, R.id.text_shared_status, "field 'textSharedStatus'", CustomerTextView.class);
        target.tvThemeName = Utils.findRequiredViewAsType(source, R.id.tv_theme_name, "field 'tvThemeName'", CustomerTextView.class);
        target.textDesc = Utils.findRequiredViewAsType(source, R.id.text_desc, "field 'textDesc'", LinearLayout.class);
        target.rv_pic = Utils.findRequiredViewAsType(source, R.id.rv_pic, "field 'rv_pic'", RecyclerView.class);
        target.rvAbility = Utils.findRequiredViewAsType(source, R.id.rv_ability, "field 'rvAbility'", RecyclerView.class);
        target.tvSuport = Utils.findRequiredViewAsType(source, R.id.tv_suport, "field 'tvSuport'", TextView.class);
        target.tvPSuport = Utils.findRequiredViewAsType(source, R.id.tv_p_suport, "field 'tvPSuport'", TextView.class);
        target.tvTBack = Utils.findRequiredViewAsType(source, R.id.tv_t_back, "field 'tvTBack'", TextView.class);
        target.rvStudent = Utils.findRequiredViewAsType(source, R.id.rv_student, "field 'rvStudent'", RecyclerView.class);
        target.tvStudentOpen = Utils.findRequiredViewAsType(source, R.id.tv_student_open, "field 'tvStudentOpen'", TextView.class);
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        target.look_location = Utils.findRequiredViewAsType(source, R.id.look_location, "field 'look_location'", TextView.class);
        // The toggle is both a field and a click target, so it is found once, cast for the field,
        // and the plain view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tv_open_close, "field 'tv_open_close' and method 'onClick'");
        target.tv_open_close = Utils.castView(view, R.id.tv_open_close, "field 'tv_open_close'", TextView.class);
        openCloseView = view;
        // The debouncing listener drops further clicks until the current one is handled, so a
        // quick double tap calls onClick once; all three listeners pass the tapped view to the
        // same target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.parent_back = Utils.findRequiredViewAsType(source, R.id.parent_back, "field 'parent_back'", RecyclerView.class);
        target.mEditIB = Utils.findRequiredViewAsType(source, R.id.ib_right_func, "field 'mEditIB'", ImageButton.class);
        target.observation_approval = Utils.findRequiredViewAsType(source, R.id.observation_approval, "field 'observation_approval'", TextView.class);
        view = Utils.findRequiredView(source, R.id.add_review, "field 'add_review' and method 'onClick'");
        target.add_review = Utils.castView(view, R.id.add_review, "field 'add_review'", TextView.class);
        addReviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back button is bound only for clicks, so no activity field holds it and only
        // backView does.
        view = Utils.findRequiredView(source, R.id.b_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        // Reads the dp3 dimension resource as whole pixels for the current screen density, from
        // the source view's context.
        target.itemDecoration = source.getContext().getResources().getDimensionPixelSize(R.dimen.dp3);
    }

    @CallSuper
    @Override
    public void unbind() {
        ObservationDetailActivity target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgActivityListItemAvatar = null;
        target.textActivityListItemType = null;
        target.textActivityListItemDate = null;
        target.text_activity_list_item_by = null;
        target.textSharedStatus = null;
        target.tvThemeName = null;
        target.textDesc = null;
        target.rv_pic = null;
        target.rvAbility = null;
        target.tvSuport = null;
        target.tvPSuport = null;
        target.tvTBack = null;
        target.rvStudent = null;
        target.tvStudentOpen = null;
        target.mServiceTitle = null;
        target.look_location = null;
        target.tv_open_close = null;
        target.parent_back = null;
        target.mEditIB = null;
        target.observation_approval = null;
        target.add_review = null;

        // The anonymous listeners capture the activity, so removing them stops the saved views
        // from keeping it reachable.
        openCloseView.setOnClickListener(null);
        openCloseView = null;
        addReviewView.setOnClickListener(null);
        addReviewView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
