package com.torlelia.zhensuo.module.zone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the replies (first-level comments) of a post, diary entry or answer.
 * first_reply_count counts all first-level replies, not only this page.
 */
public class QuestionReplyBean implements Serializable {
    public int first_reply_count;
    public List<ReplyDataBean> reply_data;

    /**
     * A reply with its author, votes and first sub-comments. type "1" is an answer-style reply
     * that shows who asked (ask_info); quality_question_id is set on quality-question replies.
     */
    public static class ReplyDataBean implements Serializable {
        public int id;
        public int reply_id;
        public String type;
        public String quality_question_id;
        public String content;
        public String user_nickname;
        public String user_portrait;
        public UserBean user;
        public AskInfo ask_info;
        public List<ReplyImage> images;
        public List<CommentsBean> comments;
        public int reply_count;
        public int favor_amount;
        public int vote_cnt;
        public boolean is_voted;
        /** Local state: whether the sub-comments are expanded. */
        public boolean isCommentOpen;
    }

    /** The author of a reply and the page of their profile. */
    public static class UserBean implements Serializable {
        public String user_nickname;
        public String user_portrait;
        public String gm_url;
    }

    /** Who asked for this answer: a few portraits, a name and the number of askers. */
    public static class AskInfo implements Serializable {
        public List<String> user_portraits;
        public String username;
        public int ask_cnt;
    }

    /** An image of a reply. */
    public static class ReplyImage implements Serializable {
        public String url;
        public String image_half;
    }
}
