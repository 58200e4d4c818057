package com.torlelia.zhensuo.module.msg.bean;

/**
 * One reply that someone wrote to the user's content, with the user's own text it answers.
 */
public class MsgAnswerItemBean {
    public String reply_user_name;
    public String reply_user_portrait;
    public String reply_content;
    public String reply_date;
    public String my_content;
    public String author_nick_name;
    public String doctor_id;
    public String url;
    public boolean is_new;
    public boolean is_deleted;
}
