/*
 * Binds the title bar, tab strip and ViewPager fields of PhysicalTestReportActivity. It looks each
 * one up by id under either the activity's decor view or a source view the caller passes in.
 * unbind nulls those fields and throws if it has already been called.
 */
package com.draralia.teacher.module.health;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class PhysicalTestReportActivity_ViewBinding implements Unbinder {
    private PhysicalTestReportActivity target;

    @UiThread
    public PhysicalTestReportActivity_ViewBinding(PhysicalTestReportActivity target) {
        // The decor view is searched, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhysicalTestReportActivity_ViewBinding(PhysicalTestReportActivity target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or if the view is not a CommonTitleBar.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", CommonTitleBar.class);
        target.pts_barchat_select = Utils.findRequiredViewAsType(source, R.id.pts_barchat_select, "field 'pts_barchat_select'", PagerSlidingTabStrip.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PhysicalTestReportActivity target = this.target;
        // Once the target has been cleared, a repeated unbind call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.pts_barchat_select = null;
        target.viewPager = null;
    }
}
