/*
 * Connects AlbumsActivity to its layout. It fills five view fields, sends clicks on the delete and
 * edit buttons to the activity's onClick(View), and stores the dp2 dimension in pixels as
 * itemWidth. The two clickable views have no activity field, so the binder keeps them to remove
 * their listeners in unbind(), which may run only once.
 */
package com.draralia.teacher.module.moment;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.CloudTPhotoTitleBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

@SuppressWarnings("unchecked")
public class AlbumsActivity_ViewBinding implements Unbinder {
    private AlbumsActivity target;
    private View viewImgDelete;
    private View viewIbEdit;

    @UiThread
    public AlbumsActivity_ViewBinding(AlbumsActivity target) {
        // Searches the whole window from the decor view, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlbumsActivity_ViewBinding(final AlbumsActivity target, View source) {
        this.target = target;

        View view;
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CloudTPhotoTitleBar.class);
        target.mAlbumRV = Utils.findRequiredViewAsType(source, R.id.rv_albums, "field 'mAlbumRV'", RecyclerView.class);
        target.mPullToRefreshFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'mPullToRefreshFrame'", PtrFrameLayout.class);
        target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
        target.ic_clear = Utils.findRequiredViewAsType(source, R.id.ic_clear, "field 'ic_clear'", ImageView.class);
        // A missing required id throws at bind time, naming the field or method in the message.
        view = Utils.findRequiredView(source, R.id.img_delete, "method 'onClick'");
        viewImgDelete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_edit, "method 'onClick'");
        viewIbEdit = view;
        // Both buttons go to one onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Resources resources = source.getContext().getResources();
        // Pixel size that AlbumsActivity uses as the grid item spacing.
        target.itemWidth = resources.getDimensionPixelSize(R.dimen.dp2);

    }

    @Override
    @CallSuper
    public void unbind() {
        AlbumsActivity target = this.target;
        // target doubles as the bound flag, so a second unbind() throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.mAlbumRV = null;
        target.mPullToRefreshFrame = null;
        target.search_et = null;
        target.ic_clear = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture target.
        viewImgDelete.setOnClickListener(null);
        viewImgDelete = null;
        viewIbEdit.setOnClickListener(null);
        viewIbEdit = null;
    }
}
