/*
 * Binds MomentCountActivity's views by id onto its fields and sends clicks on the two arrows and
 * the date label to its click method; unbind undoes both. Views are searched under the given root,
 * so the activity's layout must already be in place. A binding may be cleared only once.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MomentCountActivity_ViewBinding implements Unbinder {
    /**
     * Needed by unbind to reset the activity's fields; null once cleared, which marks the binding
     * as used.
     */
    private MomentCountActivity target;
    /**
     * The three views that got click listeners, kept so unbind can remove them.
     */
    private View leftArrow;
    private View rightArrow;
    private View dateView;

    @UiThread
    public MomentCountActivity_ViewBinding(MomentCountActivity activity) {
        // Uses the window's decor view as the search root.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MomentCountActivity_ViewBinding(final MomentCountActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not of the named type.
        target.elvMomentCount = Utils.findRequiredViewAsType(source, R.id.elv_moment_count, "field 'elvMomentCount'", ExpandableListView.class);
        target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", PtrFrameLayout.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.img_right_icon = Utils.findRequiredViewAsType(source, R.id.img_right_icon, "field 'img_right_icon'", ImageView.class);

        View src = Utils.findRequiredView(source, R.id.img_select_left, "field 'img_select_left' and method 'click'");
        target.img_select_left = Utils.castView(src, R.id.img_select_left, "field 'img_select_left'", ImageView.class);
        this.leftArrow = src;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to click.
        src.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        src = Utils.findRequiredView(source, R.id.img_select_right, "field 'img_select_right' and method 'click'");
        target.img_select_right = Utils.castView(src, R.id.img_select_right, "field 'img_select_right'", ImageView.class);
        this.rightArrow = src;
        src.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });

        src = Utils.findRequiredView(source, R.id.tv_select_date, "field 'tv_select_date' and method 'click'");
        target.tv_select_date = Utils.castView(src, R.id.tv_select_date, "field 'tv_select_date'", TextView.class);
        this.dateView = src;
        src.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MomentCountActivity target = this.target;
        if (target == null) {
            // A second call to unbind ends here with an exception.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.elvMomentCount = null;
        target.ptrFrame = null;
        target.titleBar = null;
        target.img_right_icon = null;
        target.img_select_left = null;
        target.img_select_right = null;
        target.tv_select_date = null;

        // Removing the listeners drops their references to the activity.
        this.leftArrow.setOnClickListener(null);
        this.leftArrow = null;
        this.rightArrow.setOnClickListener(null);
        this.rightArrow = null;
        this.dateView.setOnClickListener(null);
        this.dateView = null;
    }
}
