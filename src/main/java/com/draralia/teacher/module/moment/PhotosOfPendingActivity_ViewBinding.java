/*
 * Binds the views and click handling of PhotosOfPendingActivity to its layout, and clears them
 * again on unbind. The back, approve, select-all and delete views each pass their clicks to
 * target.onClick through a DebouncingOnClickListener. Each is also kept in a field so unbind can
 * remove its listener.
 */
package com.draralia.teacher.module.moment;

import android.content.Context;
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
import com.draralia.teacher.view.textview.CustomerTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PhotosOfPendingActivity_ViewBinding implements Unbinder {
    private PhotosOfPendingActivity target;

    private View viewBack;
    private View viewApprove;
    private View viewRightFunc;
    private View viewDelete;

    @UiThread
    public PhotosOfPendingActivity_ViewBinding(PhotosOfPendingActivity target) {
        // Uses the window's decor view as the root, so look-ups search the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotosOfPendingActivity_ViewBinding(final PhotosOfPendingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws, naming the field in its message, when the id is missing
        // or the view has another type.
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b_back, "field 'imgBtnBack' and method 'onClick'");
        target.imgBtnBack = Utils.castView(view, R.id.b_back, "field 'imgBtnBack'", ImageButton.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_approve, "field 'imgBtnApprove' and method 'onClick'");
        target.imgBtnApprove = Utils.castView(view, R.id.ib_approve, "field 'imgBtnApprove'", CustomerTextView.class);
        viewApprove = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.ib_select_num = Utils.findRequiredViewAsType(source, R.id.ib_select_num, "field 'ib_select_num'", CustomerTextView.class);
        view = Utils.findRequiredView(source, R.id.tv_right_func, "field 'textRightFunc' and method 'onClick'");
        target.textRightFunc = Utils.castView(view, R.id.tv_right_func, "field 'textRightFunc'", TextView.class);
        viewRightFunc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        target.mPhotosRV = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mPhotosRV'", RecyclerView.class);
        // The delete image has no field in the activity; only its click is bound, and the view is
        // kept for unbind.
        view = Utils.findRequiredView(source, R.id.img_delete, "method 'onClick'");
        viewDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        Context context = source.getContext();
        Resources res = context.getResources();
        // dp2 is turned into whole pixels with getDimensionPixelSize.
        target.itemDecoration = res.getDimensionPixelSize(R.dimen.dp2);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotosOfPendingActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected along with the layout.
        target.mServiceTitle = null;
        target.imgBtnBack = null;
        target.imgBtnApprove = null;
        target.ib_select_num = null;
        target.textRightFunc = null;
        target.mPullToRefreshFrame = null;
        target.mPhotosRV = null;

        // Removing the listeners stops later clicks from reaching the unbound activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewApprove.setOnClickListener(null);
        viewApprove = null;
        viewRightFunc.setOnClickListener(null);
        viewRightFunc = null;
        viewDelete.setOnClickListener(null);
        viewDelete = null;
    }
}
