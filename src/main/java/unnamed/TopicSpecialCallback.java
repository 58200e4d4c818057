package unnamed;

import com.torlelia.zhensuo.module.topic.bean.TopicSpecial;
import com.torlelia.zhensuo.module.topic.bean.TopicSpecialDataItem;

/** What the older community home's specials (TopicSpecialAdapter) hand to their page: a special, or one of its items, tapped; a pull to load again. */
public interface TopicSpecialCallback {
    void onSpecialClick(TopicSpecial special);

    void onServiceItemClick(TopicSpecialDataItem item, int position, String requestSource);

    void onDoctorItemClick(TopicSpecialDataItem item, int position, String requestSource);

    void onTopicItemClick(TopicSpecialDataItem item, int position, String requestSource);

    void onDiaryItemClick(TopicSpecialDataItem item);

    void onRefresh();
}
