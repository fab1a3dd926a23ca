/*
 * Binds the activity's views by resource id into its package-visible fields and routes clicks on
 * the three tab containers to its onClick through debouncing listeners. The constructor has to run
 * after the activity's layout is set, because each lookup throws when a view is missing. unbind
 * reverses the work by clearing the fields and detaching the listeners, and it throws if called
 * twice.
 */
package com.draralia.teacher.module.moment3;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class MediaToUploadActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind and used as the marker that bindings are already cleared.
     */
    private MediaToUploadActivity activity;
    /**
     * The three tab views are kept so unbind can detach their click listeners.
     */
    private View cameraTabListenerView;
    private View recordTabListenerView;
    private View localTabListenerView;

    @UiThread
    public MediaToUploadActivity_ViewBinding(MediaToUploadActivity activity) {
        // Searches the whole window's decor view for the ids.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public MediaToUploadActivity_ViewBinding(final MediaToUploadActivity activity, View source) {
        this.activity = activity;
        // findRequiredViewAsType throws when the id is absent or the view is not of the given
        // class; the quoted description goes into that error's message.
        activity.mTabCameraIb = Utils.findRequiredViewAsType(source, R.id.ib_tab_camera, "field 'mTabCameraIb'", ImageButton.class);
        activity.mTabRecordIb = Utils.findRequiredViewAsType(source, R.id.ib_tab_record, "field 'mTabRecordIb'", ImageButton.class);
        activity.mTabLocalIb = Utils.findRequiredViewAsType(source, R.id.ib_tab_local, "field 'mTabLocalIb'", ImageButton.class);
        activity.tvLocal = Utils.findRequiredViewAsType(source, R.id.tv_local, "field 'tvLocal'", TextView.class);
        activity.tvCamera = Utils.findRequiredViewAsType(source, R.id.tv_camera, "field 'tvCamera'", TextView.class);
        activity.tvVideo = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tvVideo'", TextView.class);
        activity.rlFootBar = Utils.findRequiredViewAsType(source, R.id.rl_foot_bar, "field 'rlFootBar'", RelativeLayout.class);
        activity.rlFootPreview = Utils.findRequiredViewAsType(source, R.id.rl_foot_preview, "field 'rlFootPreview'", RelativeLayout.class);
        activity.llFinish = Utils.findRequiredViewAsType(source, R.id.ll_finish, "field 'llFinish'", LinearLayout.class);
        activity.tvPreview = Utils.findRequiredViewAsType(source, R.id.tv_preview, "field 'tvPreview'", TextView.class);
        activity.tvFinish = Utils.findRequiredViewAsType(source, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        activity.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
        activity.contentFrame = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'contentFrame'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ll_tab_camera, "method 'onClick'");
        cameraTabListenerView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // previous one, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        // The record and local tabs are wired the same way, and onClick tells the three apart by
        // view id.
        view = Utils.findRequiredView(source, R.id.ll_tab_record, "method 'onClick'");
        recordTabListenerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_tab_local, "method 'onClick'");
        localTabListenerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MediaToUploadActivity activity = this.activity;
        // A second unbind fails here, because the first one set activity to null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");

        this.activity = null;

        activity.mTabCameraIb = null;
        activity.mTabRecordIb = null;
        activity.mTabLocalIb = null;
        activity.tvLocal = null;
        activity.tvCamera = null;
        activity.tvVideo = null;
        activity.rlFootBar = null;
        activity.rlFootPreview = null;
        activity.llFinish = null;
        activity.tvPreview = null;
        activity.tvFinish = null;
        activity.tvNumber = null;
        activity.contentFrame = null;

        // Detaching the listeners stops tab clicks from reaching an activity whose view fields are
        // now null.
        cameraTabListenerView.setOnClickListener(null);
        cameraTabListenerView = null;
        recordTabListenerView.setOnClickListener(null);
        recordTabListenerView = null;
        localTabListenerView.setOnClickListener(null);
        localTabListenerView = null;
    }
}
