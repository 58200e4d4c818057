package unnamed;

import com.alibaba.fastjson.JSON;
import com.torlelia.zhensuo.module.zone.bean.AddCommentBean;
import com.torlelia.zhensuo.module.zone.bean.CommentsBean;

/**
 * Posted on the EventBus after a reply is sent. position is the row of the reply list that was
 * answered, or "null" for a new top-level comment.
 */
public class ReplyEvent {
    public AddCommentBean data;
    public String position;

    public ReplyEvent(AddCommentBean data, String position) {
        this.data = data;
        this.position = position;
    }

    public ReplyEvent(CommentsBean commentData, String position) {
        this.data = new AddCommentBean();
        this.data.commentData = commentData;
        this.position = position;
    }

    /** commentJson is the comment as the server sent it, a JSON object. */
    public ReplyEvent(String commentJson, String position) {
        this(commentJson == null ? null : JSON.parseObject(commentJson, CommentsBean.class), position);
    }
}
