/*
 * Configures the replied-topics tab by setting its page name, tab key, title and recommend source
 * before the superclass initializes, and supplies its empty-list message.
 */
package unnamed;

import com.torlelia.zhensuo.R;

public class MyRepliedTopicTab extends MyPostFragment {
    @Override
    public void initialize() {
        this.PAGE_NAME = "mytopic";
        this.tabKey = "ptab_my_reply";
        this.TAB_NAME = "我回复的";
        this.recommendSource = "54";
        super.initialize();
    }

    @Override
    public String getEmptyText() {
        return ResourceUtils.getString(R.string.my_replied_cards_empty_msg);
    }
}
