// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// navigator of pager titles with an indicator under them, driven by the pager's scroll events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
