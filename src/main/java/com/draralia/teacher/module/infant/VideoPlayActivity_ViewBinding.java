/*
 * Connects VideoPlayActivity to its views. The constructor finds the share, save and close views
 * under a root view, stores the share view in ivShare, and routes clicks on all three to
 * onViewClicked. unbind undoes this and can run only once.
 */
package com.draralia.teacher.module.infant;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
    private VideoPlayActivity target;

    private View viewIvShare;
    private View viewIvSave;
    private View viewIvClose;

    @UiThread
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        // Uses the activity window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoPlayActivity_ViewBinding(final VideoPlayActivity target, View source) {
        this.target = target;

        View view;
        // Fails with this description, which names the field and method, if the view is absent
        // from the root.
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onViewClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        viewIvShare = view;
        // Drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
        viewIvSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoPlayActivity target = this.target;
        // A second call throws because target was cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivShare = null;

        // Clears the click listeners, so the views no longer hold the activity through them.
        viewIvShare.setOnClickListener(null);
        viewIvShare = null;
        viewIvSave.setOnClickListener(null);
        viewIvSave = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
