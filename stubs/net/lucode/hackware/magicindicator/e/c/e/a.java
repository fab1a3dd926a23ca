// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator):
// buildins.commonnavigator.titles.ColorTransitionPagerTitleView, a title whose colour moves between the
// normal and the selected one as its page enters or leaves. The app names it only in its obfuscated form
// (e.c.e.a, with b = onEnter and d = onLeave), so the stand-in keeps those names.
package net.lucode.hackware.magicindicator.e.c.e;

import android.animation.ArgbEvaluator;
import android.content.Context;

public class a extends b {

    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public a(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    /** onEnter */
    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(enterPercent, mNormalColor, mSelectedColor));
    }

    /** onLeave */
    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(leavePercent, mSelectedColor, mNormalColor));
    }
}
