/*
 * Binds the tab strip, the ViewPager and the title bar of HealthTestActivity to its fields by view
 * id. unbind sets them to null, and a second call throws IllegalStateException.
 */
package com.draralia.teacher.module.health;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;
import com.draralia.teacher.view.pageslidingtabstrip.PagerSlidingTabStrip;

public class HealthTestActivity_ViewBinding implements Unbinder {
    private HealthTestActivity target;

    @UiThread
    public HealthTestActivity_ViewBinding(HealthTestActivity target) {
        // Looks the views up under the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HealthTestActivity_ViewBinding(HealthTestActivity target, View source) {
        this.target = target;

        // Throws if an id is missing or the view has the wrong type. The quoted field name appears
        // in that message.
        target.tabStrip = Utils.findRequiredViewAsType(source, R.id.tab_strip, "field 'tabStrip'", PagerSlidingTabStrip.class);
        target.view_heathtest = Utils.findRequiredViewAsType(source, R.id.view_heathtest, "field 'view_heathtest'", ViewPager.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HealthTestActivity target = this.target;
        // target being null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabStrip = null;
        target.view_heathtest = null;
        target.titleBar = null;
    }
}
