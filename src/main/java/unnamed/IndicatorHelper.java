package unnamed;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Moves tab indicators that have no ViewPager behind them: selecting an index selects that title
 * and puts the indicator under it.
 */
public class IndicatorHelper {
    private final MagicIndicator[] indicators;
    private int selectedIndex;

    public IndicatorHelper(MagicIndicator... indicators) {
        this.indicators = indicators;
    }

    public void handlePageSelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        for (MagicIndicator indicator : indicators) {
            indicator.onPageSelected(selectedIndex);
            indicator.onPageScrolled(selectedIndex, 0.0f, 0);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
