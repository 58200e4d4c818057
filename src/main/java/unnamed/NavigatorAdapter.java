package unnamed;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

/**
 * The titles and indicator of a tab layout's navigator (the navigator adapter under the name the
 * tab adapters use).
 */
public abstract class NavigatorAdapter extends CommonNavigatorAdapter {
}
