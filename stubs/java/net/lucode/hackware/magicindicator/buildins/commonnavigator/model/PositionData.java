// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// navigator of pager titles with an indicator under them, driven by the pager's scroll events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where a title sits in the navigator: its box, and the box of its content (the text). */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int width() { return mRight - mLeft; }
    public int height() { return mBottom - mTop; }
    public int contentWidth() { return mContentRight - mContentLeft; }
    public int contentHeight() { return mContentBottom - mContentTop; }
}
