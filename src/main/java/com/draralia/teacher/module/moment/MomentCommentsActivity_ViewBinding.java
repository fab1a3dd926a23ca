/*
 * Fills MomentCommentsActivity's view and dimension fields from a view tree, wires its click
 * handling, and undoes both on unbind. The constructor looks up each required view by id;
 * ButterKnife's Utils fails with a message naming the field when a view is missing or of the wrong
 * type. The back, send and edit views are routed to the activity's single onClick through
 * debouncing listeners and are kept here so unbind can detach them. unbind may run once: it drops
 * the target first, so a second call throws, then nulls every bound field.
 */
package com.draralia.teacher.module.moment;

import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.textview.CustomerTextView;

public class MomentCommentsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It becomes null on unbind, which is how a repeated unbind is
     * detected.
     */
    private MomentCommentsActivity target;

    /**
     * The three clickable views are kept only so that unbind can remove their listeners.
     */
    private View backView;

    private View sendCommentView;

    private View editView;

    @UiThread
    public MomentCommentsActivity_ViewBinding(MomentCommentsActivity target) {
        // Uses the window's decor view as the root, so any id in the activity's layout can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MomentCommentsActivity_ViewBinding(final MomentCommentsActivity target, View source) {
        this.target = target;

        View view;
        target.mServiceTitle = Utils.findRequiredViewAsType(source, R.id.t_service, "field 'mServiceTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.b_back, "field 'imgBtnBack' and method 'onClick'");
        target.imgBtnBack = Utils.castView(view, R.id.b_back, "field 'imgBtnBack'", ImageButton.class);
        backView = view;
        // The debouncing listener guards against rapid repeat clicks before passing the view to
        // onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCommentsRv = Utils.findRequiredViewAsType(source, R.id.rv_comments, "field 'mCommentsRv'", RecyclerView.class);
        target.mPhotoThumbRv = Utils.findRequiredViewAsType(source, R.id.rv_thumbs, "field 'mPhotoThumbRv'", RecyclerView.class);
        target.mCommentsEt = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'mCommentsEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_send_comment, "field 'mSendCommentsTv' and method 'onClick'");
        target.mSendCommentsTv = Utils.castView(view, R.id.tv_send_comment, "field 'mSendCommentsTv'", TextView.class);
        sendCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_moment_title, "field 'mTitleView'", TextView.class);
        target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_moment_date, "field 'mTimeView'", TextView.class);
        target.mCommentCountTV = Utils.findRequiredViewAsType(source, R.id.tv_moment_comment_count, "field 'mCommentCountTV'", TextView.class);
        target.mPhotoCountTV = Utils.findRequiredViewAsType(source, R.id.tv_moment_photo_count, "field 'mPhotoCountTV'", TextView.class);
        target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.iv_moment_avatar, "field 'mAvatarIV'", ImageView.class);
        target.mInputRl = Utils.findRequiredViewAsType(source, R.id.rl_comment_input, "field 'mInputRl'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ib_right_func, "field 'mEditIB' and method 'onClick'");
        target.mEditIB = Utils.castView(view, R.id.ib_right_func, "field 'mEditIB'", ImageButton.class);
        editView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_right_func = Utils.findRequiredViewAsType(source, R.id.tv_right_func, "field 'tv_right_func'", CustomerTextView.class);
        target.tv_title_content = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tv_title_content'", CustomerTextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.stu_des, "field 'rvList'", RecyclerView.class);
        target.tv_children_tagged = Utils.findRequiredViewAsType(source, R.id.tv_children_tagged, "field 'tv_children_tagged'", CustomerTextView.class);

        // Dimensions are read as whole pixel sizes, matching the int fields marked @BindDimen.
        final Resources res = source.getContext().getResources();
        target.itemDecoration = res.getDimensionPixelSize(R.dimen.dp3);
        target.thumbnailHeight = res.getDimensionPixelSize(R.dimen.dp130);
    }

    @Override
    @CallSuper
    public void unbind() {
        final MomentCommentsActivity target = this.target;
        // A second unbind reaches this point with a null target and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields are nulled, so the guard above treats the
        // bindings as gone from here on.
        this.target = null;

        target.mServiceTitle = null;
        target.imgBtnBack = null;
        target.mCommentsRv = null;
        target.mPhotoThumbRv = null;
        target.mCommentsEt = null;
        target.mSendCommentsTv = null;
        target.mTitleView = null;
        target.mTimeView = null;
        target.mCommentCountTV = null;
        target.mPhotoCountTV = null;
        target.mAvatarIV = null;
        target.mInputRl = null;
        target.mEditIB = null;
        target.tv_right_func = null;
        target.tv_title_content = null;
        target.rvList = null;
        target.tv_children_tagged = null;

        // Detaching the listeners stops these views from calling back into the unbound activity.
        backView.setOnClickListener(null);
        backView = null;
        sendCommentView.setOnClickListener(null);
        sendCommentView = null;
        editView.setOnClickListener(null);
        editView = null;
    }
}
