package unnamed;

/** Names of a topic's type (topic_type): "1" is a user's post, any other a diary entry. */
public class TopicTypeUtils {
    public static String getAlias(String topicType) {
        return "1".equals(topicType) ? "post" : "topic";
    }
}
