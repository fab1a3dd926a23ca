/*
 * Butter Knife-style binder for NewSurveyResultActivity that assigns its tab strip, pager and
 * title bar from views found by id. unbind nulls them again. The one-argument constructor searches
 * the window's decor view, so the layout must already be set.
 */
package com.draralia.teacher.module.survey.newsurvery;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;
import com.draralia.teacher.view.titlebar.CommonTitleBar;

public class NewSurveyResultActivity_ViewBinding implements Unbinder {
    private NewSurveyResultActivity target;

    @UiThread
    public NewSurveyResultActivity_ViewBinding(NewSurveyResultActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewSurveyResultActivity_ViewBinding(NewSurveyResultActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type. The quoted text
        // names the field in that error.
        target.tab_strip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tab_strip'", PagerSlidingTabStrip.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewSurveyResultActivity target = this.target;
        // Only the first unbind succeeds, because it clears target. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_strip = null;
        target.mViewPager = null;
        target.titleBar = null;
    }
}
