package com.torlelia.zhensuo.module.search.bean;

/**
 * A question found by the older search, with the answer shown under it (empty answer_id and content when it has
 * none yet) and that answer's vote and comment counts.
 */
public class QuestionAnswerResult {
    public String question_id;
    public String answer_id;
    public String title;
    public String content;
    public int vote_num;
    public int comment_num;
}
