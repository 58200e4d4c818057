/*
 * Defines the five tabs of the personal store page. Each tab has a localized title, its index and
 * a fixed report name.
 */
package unnamed;

import com.torlelia.zhensuo.R;
import com.torlelia.zhensuo.common.tab.Tab;

import java.util.ArrayList;
import java.util.List;

public class PersonalStoreTabs {
    /**
     * Builds a new list on every call.
     */
    public static List<Tab> getTabs() {
        List<Tab> mTabs = new ArrayList<>();
        mTabs.add(new Tab(ResourceUtils.getString(R.string.personal_store_welfare), 0, "美购"));
        mTabs.add(new Tab(ResourceUtils.getString(R.string.personal_store_diarybook), 1, "经验"));
        mTabs.add(new Tab(ResourceUtils.getString(R.string.personal_store_topic), 2, "经验贴"));
        mTabs.add(new Tab(ResourceUtils.getString(R.string.personal_store_post_card), 3, "帖子"));
        mTabs.add(new Tab(ResourceUtils.getString(R.string.answer_this_question), 4, "回答"));
        return mTabs;
    }

    /**
     * The size check, the null check and the lookup each build a fresh list, so one call creates
     * it up to three times. A position past the end, such as 5, returns an empty string.
     */
    public static String getReportTabName(int pos) {
        if (getTabs().size() > pos && getTabs().get(pos) != null) {
            return getTabs().get(pos).report_tab_name;
        }
        return "";
    }
}
