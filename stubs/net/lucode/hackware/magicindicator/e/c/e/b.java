// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator):
// buildins.commonnavigator.titles.SimplePagerTitleView, a title in the normal or the selected colour.
// The app names it only in its obfuscated form (e.c.e.b), so the stand-in keeps that name.
package net.lucode.hackware.magicindicator.e.c.e;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class b extends AppCompatTextView implements IPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;

    public b(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    /** onEnter */
    @Override
    public void b(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /** onLeave */
    @Override
    public void d(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }
}
