/*
 * Looks up the leave-approval screen's page indicator, view pager and title bar in a view tree and
 * stores them in the activity's fields, and unbind sets those fields back to null. Binding must
 * happen after the activity's layout exists, and unbind may run only once per binding.
 */
package com.draralia.teacher.module.leave;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LeaveApproveActivity_ViewBinding implements Unbinder {
    private LeaveApproveActivity target;

    @UiThread
    public LeaveApproveActivity_ViewBinding(LeaveApproveActivity target) {
        // Searches the whole window's decor view, so the content layout must already be set or the
        // required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LeaveApproveActivity_ViewBinding(LeaveApproveActivity target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LeaveApproveActivity target = this.target;
        // A second unbind reaches this throw because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.mViewPager = null;
        target.title_bar = null;
    }
}
