package unnamed;

/**
 * A reply to send from the comment composer: its text and images, the answer (or quality answer)
 * and reply it goes to, and the shape that picks the endpoint (see ReplyRequestHelper).
 */
public class CommentRequest {
    public String content;
    public String images;
    public String answerId;
    public String replyId;
    public ShapeType shapeType;
}
