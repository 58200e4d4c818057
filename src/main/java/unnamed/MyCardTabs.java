/*
 * Supplies the two card tabs: posted at index 0 and replied at index 1. A new list is built on
 * every call.
 */
package unnamed;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;

import java.util.ArrayList;
import java.util.List;

public class MyCardTabs {

    public static List<Tab> getTabs(){
        List<Tab> mTabs = new ArrayList<>();
        Tab myPostedCard = new Tab(ResourceUtils.getString(R.string.my_posted_cards), 0, "public");
        mTabs.add(myPostedCard);
        Tab myRepliedCard = new Tab(ResourceUtils.getString(R.string.my_replied_cards), 1, "reply");
        mTabs.add(myRepliedCard);
        return mTabs;
    }

    public static String getReportTabName(int position) {
        // Each check rebuilds the list. Positions 0 and 1 return that tab's report_tab_name, and 2
        // or more return an empty string.
        if (getTabs() != null && getTabs().size() > position && getTabs().get(position) != null) {
            return getTabs().get(position).report_tab_name;
        } else {
            return "";
        }
    }
}
