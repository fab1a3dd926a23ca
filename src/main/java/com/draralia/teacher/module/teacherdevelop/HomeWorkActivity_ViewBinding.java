/*
 * Connects HomeWorkActivity to its layout for ButterKnife. The constructor looks up each view by
 * ID in the source view, casts it and stores it in the matching activity field, and it routes
 * clicks on tv_button to onViewClicked. unbind reverses this exactly once.
 */
package com.draralia.teacher.module.teacherdevelop;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class HomeWorkActivity_ViewBinding implements Unbinder {
    private HomeWorkActivity activity;

    private View clickView;

    @UiThread
    public HomeWorkActivity_ViewBinding(HomeWorkActivity activity) {
        // With only the activity given, lookups start from its window's decor view.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public HomeWorkActivity_ViewBinding(final HomeWorkActivity activity, View source) {
        this.activity = activity;

        // Each lookup throws, naming the field, if the ID is absent or the view has another type.
        // The layout must therefore contain every one of these views.
        activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        activity.tvLessonName = Utils.findRequiredViewAsType(source, R.id.tv_lesson_name, "field 'tvLessonName'", TextView.class);
        activity.tvLessonRequire = Utils.findRequiredViewAsType(source, R.id.tv_lesson_require, "field 'tvLessonRequire'", TextView.class);
        activity.tvRequire = Utils.findRequiredViewAsType(source, R.id.tv_require, "field 'tvRequire'", TextView.class);
        activity.etHomework = Utils.findRequiredViewAsType(source, R.id.et_homework, "field 'etHomework'", EditText.class);
        activity.rvAddPicture = Utils.findRequiredViewAsType(source, R.id.rv_add_picture, "field 'rvAddPicture'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.tv_button, "field 'tvButton' and method 'onViewClicked'");
        activity.tvButton = Utils.castView(view, R.id.tv_button, "field 'tvButton'", TextView.class);
        // Kept so that unbind can detach the listener.
        clickView = view;
        // The debouncing listener drops a repeat click that arrives before the previous click's
        // reset runs. This stops a fast double tap from submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                activity.onViewClicked(clicked);
            }
        });
        activity.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeWorkActivity activity = this.activity;
        // The field is nulled on the first call, so a second call reaches this check and throws.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.activity = null;

        activity.titleBar = null;
        activity.tvLessonName = null;
        activity.tvLessonRequire = null;
        activity.tvRequire = null;
        activity.etHomework = null;
        activity.rvAddPicture = null;
        activity.tvButton = null;
        activity.tvStatus = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
