/*
 * Binds the tab strip, pager and title bar of SurveyListActivity to their views by id, and clears
 * them again in unbind.
 */
package com.draralia.teacher.module.survey;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class SurveyListActivity_ViewBinding implements Unbinder {
    private SurveyListActivity target;

    @UiThread
    public SurveyListActivity_ViewBinding(SurveyListActivity target) {
        // Uses the window's decor view as the search root, so it must run after the activity's
        // content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SurveyListActivity_ViewBinding(SurveyListActivity target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is absent from source or the view is of
        // another type.
        target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SurveyListActivity target = this.target;
        // The first unbind clears target, so any later call throws here instead of repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_strip = null;
        target.mViewPager = null;
        target.titleBar = null;
    }
}
