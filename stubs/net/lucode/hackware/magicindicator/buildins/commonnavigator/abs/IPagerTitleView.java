// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator): IPagerTitleView, one title.
// onEnter and onLeave are overridden by the app only under their obfuscated names b and d, so the
// stand-in keeps those names.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** onEnter */
    void b(int index, int totalCount, float enterPercent, boolean leftToRight);

    /** onLeave */
    void d(int index, int totalCount, float leavePercent, boolean leftToRight);
}
