package com.torlelia.zhensuo.module.personal.bean;

/**
 * is_voted picks the vote icon and decides whether a tap sends vote or cancel_vote.
 */
public class PersonalAnswerBean {
    public String answer_id;//回答id
    public String question_id;//问题id
    public int comment_num;//评论数
    public int vote_num;//点赞数
    public String time;//回答时间
    public String title;//问题内容
    public String content;//回答内容
    public String user_id;//回答人id
    public String user_name;//回答人名称
    public String user_portrait;//回答人头像
    public String membership_level;//回答人会员等级
    public boolean is_voted;
}
