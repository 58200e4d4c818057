package unnamed;

import com.torlelia.zhensuo.ui.TopicCreateActivity;

/** The older composer's reply to a topic (ApiClient.replyTopic): handled as a post is. */
public class TopicReplyCallback extends TopicPostCallback {
    public TopicReplyCallback(TopicCreateActivity activity) {
        super(activity);
    }
}
