/*
 * Wires CreateOrEditAlbumActivity's fields to views found by id and routes clicks on the back
 * button, the right-hand action text and the share-with row to its onClick, which switches on the
 * clicked view's id. All three listeners are DebouncingOnClickListener instances. unbind nulls the
 * target's fields and removes the listeners, and it may run only once.
 */
package com.draralia.teacher.module.moment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

public class CreateOrEditAlbumActivity_ViewBinding implements Unbinder {
    private CreateOrEditAlbumActivity target;

    /**
     * The clickable views are kept so unbind can detach their listeners after the target reference
     * is cleared.
     */
    private View backButtonView;
    private View rightActionView;
    private View shareWithView;

    @UiThread
    public CreateOrEditAlbumActivity_ViewBinding(final CreateOrEditAlbumActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateOrEditAlbumActivity_ViewBinding(CreateOrEditAlbumActivity target, View source) {
        this.target = target;

        target.mTeacherRV = Utils.findRequiredViewAsType(source, R.id.rv_teachers, "field 'mTeacherRV'", RecyclerView.class);
        target.mNameET = Utils.findRequiredViewAsType(source, R.id.et_album_name, "field 'mNameET'", EditText.class);
        target.mDescET = Utils.findRequiredViewAsType(source, R.id.et_album_description, "field 'mDescET'", EditText.class);

        // b_back is both a field and a click source, so it is found once as a plain View, then
        // cast, stored and given a listener.
        View view = Utils.findRequiredView(source, R.id.b_back, "field 'imgBtnBack' and method 'onClick'");
        target.imgBtnBack = Utils.castView(view, R.id.b_back, "field 'imgBtnBack'", ImageButton.class);
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.tv_right_func, "field 'textRightAction' and method 'onClick'");
        target.textRightAction = Utils.castView(view, R.id.tv_right_func, "field 'textRightAction'", TextView.class);
        rightActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // rl_share_with has no field in the target; it is looked up only to attach its click
        // listener.
        view = Utils.findRequiredView(source, R.id.rl_share_with, "method 'onClick'");
        shareWithView = view;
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
        CreateOrEditAlbumActivity target = this.target;
        // Calling unbind twice throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTeacherRV = null;
        target.mNameET = null;
        target.mDescET = null;
        target.imgBtnBack = null;
        target.mServiceTitle = null;
        target.textRightAction = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // holding a reference to it.
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        rightActionView.setOnClickListener(null);
        rightActionView = null;
        shareWithView.setOnClickListener(null);
        shareWithView = null;
    }
}
