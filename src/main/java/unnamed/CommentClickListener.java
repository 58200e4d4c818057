package unnamed;

import android.view.View;

import com.torlelia.zhensuo.module.topic.bean.DiaryItem;
import com.torlelia.zhensuo.module.topic.bean.TopicItem;
import com.torlelia.zhensuo.module.topic.ui.adapter.DiaryListAdapter;
import com.torlelia.zhensuo.module.topic.ui.adapter.TopicCommonAdapter;

/**
 * A tap on a diary or topic card's comment count opens it where its comments are.
 */
public class CommentClickListener implements View.OnClickListener {
    private DiaryListAdapter adapter;
    private DiaryItem item;
    private TopicCommonAdapter topicAdapter;
    private TopicItem topic;
    private com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter featuredAdapter;
    private String diaryId;

    /** A mixed home row's comment count: opens the post (isTopicItem) or the diary. */
    public CommentClickListener(com.torlelia.zhensuo.module.home.ui.adapter.MixDataAdapter adapter, boolean isTopicItem, com.torlelia.zhensuo.module.home.bean.HomeMixBean item) {
        this.mixOpen = () -> {
            if (isTopicItem) {
                adapter.openTopicDetail(item);
            } else {
                adapter.openDiaryDetail(item);
            }
        };
    }

    private Runnable mixOpen;

    /** A featured diary card's comment count (the older home page): opens the diary. */
    public CommentClickListener(com.torlelia.zhensuo.module.home.ui.adapter.HomeFeaturedListAdapter adapter, String diaryId) {
        this.featuredAdapter = adapter;
        this.diaryId = diaryId;
    }

    public CommentClickListener(DiaryListAdapter adapter, DiaryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    /** A topic card's comment count: opens the topic at its comments. */
    public CommentClickListener(TopicCommonAdapter adapter, TopicItem topic) {
        this.topicAdapter = adapter;
        this.topic = topic;
    }

    @Override
    public void onClick(View v) {
        if (mixOpen != null) {
            mixOpen.run();
            return;
        }
        if (featuredAdapter != null) {
            featuredAdapter.openDiaryDetail(diaryId, v);
            return;
        }
        if (topicAdapter != null) {
            topicAdapter.openTopicDetail(topic);
            return;
        }
        adapter.openDiaryDetail(item);
    }
}
