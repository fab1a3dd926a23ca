/*
 * Connects a photo and video preview activity to its layout. The constructor looks up each
 * required view under a root view and stores it in the activity's fields. It sends clicks on five
 * views (download, back, share, save, close) to the activity's single onClick(View), which must
 * tell them apart by id. It also reads one dimension resource into an int field. The binder keeps
 * the clicked views itself so unbind() can detach their listeners; unbind() may run only once, and
 * afterwards the activity's bound fields are null.
 */
package com.draralia.teacher.module.moment;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.draralia.teacher.R;

@SuppressWarnings("unchecked")
public class AbulmPhotoAndVideoPreviewActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind() sets this to null, and that is how a second
     * unbind() is detected.
     */
    private AbulmPhotoAndVideoPreviewActivity target;

    /**
     * Views that carry click listeners. They are held here because three of them (share, save,
     * close) have no field on the activity, and unbind() needs all five to remove the listeners.
     */
    private View viewTextDownload;
    private View viewPhotoBack;
    private View viewShare;
    private View viewSave;
    private View viewClose;

    @UiThread
    public AbulmPhotoAndVideoPreviewActivity_ViewBinding(AbulmPhotoAndVideoPreviewActivity target) {
        // Binds against the window's decor view, so lookups search the whole window. The
        // activity's content must already be set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AbulmPhotoAndVideoPreviewActivity_ViewBinding(final AbulmPhotoAndVideoPreviewActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException, naming the quoted field, if the id is
        // absent or the view has another type. A layout that drops one of these ids therefore
        // fails here at bind time, not later with a null field.
        target.photoTitle = Utils.findRequiredViewAsType(source, R.id.tv_photoTitle, "field 'photoTitle'", TextView.class);
        target.mPhotoDesc = Utils.findRequiredViewAsType(source, R.id.rl_img_desc, "field 'mPhotoDesc'", RelativeLayout.class);
        target.mActionBar = Utils.findRequiredViewAsType(source, R.id.rl_action_bar, "field 'mActionBar'", RelativeLayout.class);
        target.mPhotoTitle = Utils.findRequiredViewAsType(source, R.id.tv_img_title, "field 'mPhotoTitle'", TextView.class);
        target.mPhotoDate = Utils.findRequiredViewAsType(source, R.id.tv_img_date, "field 'mPhotoDate'", TextView.class);
        target.mPhotoComments = Utils.findRequiredViewAsType(source, R.id.tv_img_comments, "field 'mPhotoComments'", TextView.class);
        target.tv_comments_more = Utils.findRequiredViewAsType(source, R.id.tv_comments_more, "field 'tv_comments_more'", TextView.class);
        target.sv_img_comments = Utils.findRequiredViewAsType(source, R.id.sv_img_comments, "field 'sv_img_comments'", RelativeLayout.class);
        target.rl_img_title = Utils.findRequiredViewAsType(source, R.id.rl_img_title, "field 'rl_img_title'", RelativeLayout.class);
        target.photoShowGallery = Utils.findRequiredViewAsType(source, R.id.gvp_gallery, "field 'photoShowGallery'", ViewPager.class);
        // For a view that is both a field and a click target, the plain view is found first. It is
        // then cast for the field and also kept as a View so its listener can be removed later.
        view = Utils.findRequiredView(source, R.id.text_download, "field 'textDownload' and method 'onClick'");
        target.textDownload = Utils.castView(view, R.id.text_download, "field 'textDownload'", TextView.class);
        viewTextDownload = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_photoBack, "field 'iv_photoBack' and method 'onClick'");
        target.iv_photoBack = Utils.castView(view, R.id.iv_photoBack, "field 'iv_photoBack'", ImageView.class);
        viewPhotoBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rlPhotoMain = Utils.findRequiredViewAsType(source, R.id.rl_photo_main, "field 'rlPhotoMain'", RelativeLayout.class);
        // Share, save and close are bound only for clicks; the activity has no field for them.
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClick'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        Resources resources = source.getContext().getResources();
        // Converts the dp35 dimension to whole pixels for the current display.
        target.itemDecoration =resources.getDimensionPixelSize(R.dimen.dp35);
    }

    @Override
    @CallSuper
    public void unbind() {
        AbulmPhotoAndVideoPreviewActivity target = this.target;
        // target is cleared right after this check, so a repeat call finds null and throws instead
        // of touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected even if the activity object stays alive.
        target.photoTitle = null;
        target.mPhotoDesc = null;
        target.mActionBar = null;
        target.mPhotoTitle = null;
        target.mPhotoDate = null;
        target.mPhotoComments = null;
        target.tv_comments_more = null;
        target.sv_img_comments = null;
        target.rl_img_title = null;
        target.photoShowGallery = null;
        target.textDownload = null;
        target.iv_photoBack = null;
        target.rlPhotoMain = null;

        // Removing the listeners drops the views' references to the anonymous listeners, which
        // capture target.
        viewTextDownload.setOnClickListener(null);
        viewTextDownload = null;
        viewPhotoBack.setOnClickListener(null);
        viewPhotoBack = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
    }

}
