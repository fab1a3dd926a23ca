/*
 * Butter Knife binder that fills the activity's title bar, indicator and pager fields from the
 * layout and sets them back to null on unbind. The one-argument constructor searches the window's
 * decor view. findRequiredViewAsType fails when an id is absent or its view has another type.
 */
package com.draralia.teacher.module.message;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.draralia.teacher.R;
import com.draralia.teacher.view.TitleBar;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Binding view 类
 */
public class CommbookAddPersonActivity_ViewBinding implements Unbinder {

    private CommbookAddPersonActivity target;

    @UiThread
    public CommbookAddPersonActivity_ViewBinding(CommbookAddPersonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommbookAddPersonActivity_ViewBinding(CommbookAddPersonActivity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommbookAddPersonActivity target = this.target;
        // Because target is set to null on the first unbind, any second call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.magicIndicator = null;
        target.viewPager = null;
    }
}
