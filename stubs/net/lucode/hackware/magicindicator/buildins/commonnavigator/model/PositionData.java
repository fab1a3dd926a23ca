// Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator): PositionData, where a title sits.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * This class lacks the library's content top and bottom and its other size helpers.
 */
public class PositionData {

    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;

    public int width() {
        return mRight - mLeft;
    }
}
