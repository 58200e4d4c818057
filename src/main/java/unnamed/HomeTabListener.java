package unnamed;

import com.torlelia.zhensuo.module.home.ui.helper.HomeRecyclerViewHelper;

/** The older home page's tab callbacks. */
public class HomeTabListener {
    /**
     * The home page that a tab of its feed is handed (HomeTabFragment780.setCallback); a feed tab
     * tells it how far its list scrolled.
     */
    public interface HomeTabCallback extends HomeRecyclerViewHelper.OnRecyclerViewScrollListener {
    }
}
