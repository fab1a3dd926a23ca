/*
 * Binds UploadPhotoPreviewActivity's fields and its three clickable views from the layout, and
 * releases them in unbind. Each lookup is by id under source and fails with the quoted description
 * if the view is missing or of another type. The delete icon both fills the imgDelete field and
 * receives a click listener, while the back and done views are only wired for clicks. All three
 * forward to the activity's onClick through debouncing listeners, which drop rapid repeat taps.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.HorizontalListView;

public class UploadPhotoPreviewActivity_ViewBinding implements Unbinder {
    private UploadPhotoPreviewActivity target;

    /**
     * These three views are held only so unbind can detach their click listeners.
     */
    private View deleteView;

    private View backView;

    private View doneView;

    @UiThread
    public UploadPhotoPreviewActivity_ViewBinding(UploadPhotoPreviewActivity target) {
        // Roots the lookups at the decor view, so the content layout must be in place first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadPhotoPreviewActivity_ViewBinding(final UploadPhotoPreviewActivity target, View source) {
        this.target = target;

        View view;
        target.mListView = Utils.findRequiredViewAsType(source, R.id.horizon_listview, "field 'mListView'", HorizontalListView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
        // A single lookup serves both the field and the handler, and castView then checks that the
        // view is an ImageView.
        view = Utils.findRequiredView(source, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
        target.imgDelete = Utils.castView(view, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.iv_photoBack, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ib_done, "method 'onClick'");
        doneView = view;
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
        // Clears target first so a repeat call throws. It then nulls the fields and detaches all
        // three listeners, so the views no longer call into the activity.
        UploadPhotoPreviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mTitleTv = null;
        target.imgDelete = null;
        target.photoShowGallery = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        backView.setOnClickListener(null);
        backView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
