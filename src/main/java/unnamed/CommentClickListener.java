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
        if (topicAdapter != null) {
            topicAdapter.openTopicDetail(topic);
            return;
        }
        adapter.openDiaryDetail(item);
    }
}
