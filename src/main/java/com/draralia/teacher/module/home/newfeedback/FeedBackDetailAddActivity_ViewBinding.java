/*
 * Connects FeedBackDetailAddActivity to its layout. The constructor looks up five required views
 * by id, casts them into the activity's fields, and sends clicks on the picture picker and the
 * submit button to the activity's onClick through a debouncing listener. unbind undoes all of it.
 */
package com.draralia.teacher.module.home.newfeedback;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

public class FeedBackDetailAddActivity_ViewBinding implements Unbinder {
    private FeedBackDetailAddActivity target;
    private View imgSelectPicView;
    private View btnNextView;

    @UiThread
    public FeedBackDetailAddActivity_ViewBinding(FeedBackDetailAddActivity target) {
        // Searches from the window's decor view, so it finds the views only once the layout has
        // been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedBackDetailAddActivity_ViewBinding(final FeedBackDetailAddActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.atRelationship = Utils.findRequiredViewAsType(source, R.id.at_relationship, "field 'atRelationship'", AppCompatEditText.class);
        target.rvPictureList = Utils.findRequiredViewAsType(source, R.id.rv_picture_list, "field 'rvPictureList'", RecyclerView.class);
        // If no view has this id, findRequiredView throws, and the message names both the field
        // and the click method that need it.
        View view = Utils.findRequiredView(source, R.id.img_select_pic, "field 'imgSelectPic' and method 'onClick'");
        target.imgSelectPic = Utils.castView(view, R.id.img_select_pic, "field 'imgSelectPic'", ImageView.class);
        this.imgSelectPicView = view;
        // The debouncing listener ignores clicks that arrive right after one it has just passed
        // on, which keeps a quick double tap from running onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
        target.btnNext = Utils.castView(view2, R.id.btn_next, "field 'btnNext'", Button.class);
        this.btnNextView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }



    @Override
    @CallSuper
    public void unbind() {
        FeedBackDetailAddActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleBar = null;
        target.atRelationship = null;
        target.rvPictureList = null;
        target.imgSelectPic = null;
        target.btnNext = null;
        // The listeners are removed so the views no longer hold references back to the activity.
        this.imgSelectPicView.setOnClickListener(null);
        this.imgSelectPicView = null;
        this.btnNextView.setOnClickListener(null);
        this.btnNextView = null;
    }
}
