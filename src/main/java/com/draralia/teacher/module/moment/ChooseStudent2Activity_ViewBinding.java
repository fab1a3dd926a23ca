/*
 * Binds ChooseStudent2Activity's pager and tab strip from a view tree and nulls both on unbind,
 * which may run only once.
 */
package com.draralia.teacher.module.moment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.NoScrollViewPager;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

public class ChooseStudent2Activity_ViewBinding implements Unbinder {
    private ChooseStudent2Activity target;

    @UiThread
    public ChooseStudent2Activity_ViewBinding(ChooseStudent2Activity target) {
        // Looks views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChooseStudent2Activity_ViewBinding(ChooseStudent2Activity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", PagerSlidingTabStrip.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseStudent2Activity target = this.target;
        // Unbinding twice throws, because the target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mTabs = null;
    }
}
