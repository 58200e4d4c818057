// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves: a
// navigator of pager titles with an indicator under them, driven by the pager's scroll events.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
