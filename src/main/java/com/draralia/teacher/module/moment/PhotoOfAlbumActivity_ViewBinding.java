/*
 * Finds the views of PhotoOfAlbumActivity under a root view, stores them in the activity's fields,
 * and sends clicks on back, select-all, delete and edit to the activity's onClick through
 * debouncing listeners. The lookups rely on ButterKnife's Utils, which throws when a required view
 * is missing or has the wrong type. The dp2 dimension is also converted to pixels for the grid
 * spacing. unbind reverses all of this and can run only once.
 */
package com.draralia.teacher.module.moment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PhotoOfAlbumActivity_ViewBinding implements Unbinder {
    private PhotoOfAlbumActivity target;

    /**
     * The views that carry click listeners, kept so unbind can remove them; delete and edit have
     * no field on the activity.
     */
    private View backView, rightFuncView, deleteView, editView;

    @UiThread
    public PhotoOfAlbumActivity_ViewBinding(PhotoOfAlbumActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoOfAlbumActivity_ViewBinding(final PhotoOfAlbumActivity target, View source) {
        this.target = target;

        View view;
        target.mServiceTitle = Utils.findRequiredViewAsType(source,
                R.id.t_service, "field 'mServiceTitle'", TextView.class);
        // One lookup serves both the imgBtnBack field and the listener.
        view = Utils.findRequiredView(source,
                R.id.b_back, "field 'imgBtnBack' and method 'onClick'");
        target.imgBtnBack = Utils.castView(view,
                R.id.b_back, "field 'imgBtnBack'", ImageButton.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.tv_right_func, "field 'textRightFunc' and method 'onClick'");
        target.textRightFunc = Utils.castView(view,
                R.id.tv_right_func, "field 'textRightFunc'", TextView.class);
        rightFuncView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPhotosRV = Utils.findRequiredViewAsType(source,
                R.id.rv_photos, "field 'mPhotosRV'", RecyclerView.class);
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source,
                R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        view = Utils.findRequiredView(source,
                R.id.img_delete, "method 'onClick'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source,
                R.id.ib_edit, "method 'onClick'");
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // getDimensionPixelSize rounds the dimension to whole pixels, so itemDecoration is an
        // integer pixel spacing.
        Resources res = source.getContext().getResources();
        target.itemDecoration = res.getDimensionPixelSize(R.dimen.dp2);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoOfAlbumActivity target = this.target;
        // Guards against unbinding twice; target is cleared next, so later calls fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mServiceTitle = null;
        target.imgBtnBack = null;
        target.textRightFunc = null;
        target.mPhotosRV = null;
        target.mPullToRefreshFrame = null;

        // The listeners hold the final target, so detaching them lets the views stop referring to
        // the activity.
        backView.setOnClickListener(null);
        backView = null;
        rightFuncView.setOnClickListener(null);
        rightFuncView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
