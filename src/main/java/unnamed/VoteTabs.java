package unnamed;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the received likes and favourites page: position 0 "vote", position 1 "favor".
 */
public class VoteTabs {

    public static List<Tab> getTabs() {
        List<Tab> tabs = new ArrayList<>();
        tabs.add(new Tab(ResourceUtils.getString(R.string.msg_fabulous), 0, "vote"));
        tabs.add(new Tab(ResourceUtils.getString(R.string.msg_collection), 1, "favor"));
        return tabs;
    }

    /**
     * The report name of the tab at that position, or "" past the end.
     */
    public static String getTabName(int position) {
        List<Tab> tabs = getTabs();
        if (position >= 0 && position < tabs.size() && tabs.get(position) != null) {
            return tabs.get(position).report_tab_name;
        }
        return "";
    }
}
