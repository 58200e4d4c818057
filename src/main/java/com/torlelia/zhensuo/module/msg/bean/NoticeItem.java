package com.torlelia.zhensuo.module.msg.bean;

/**
 * One notification: a push to everyone, or an "about me" entry (comments, answers, votes).
 */
public class NoticeItem {
    public int id;
    public int type;
    public String title;
    public String top_title;
    public String first_title;
    public String content;
    public String create_time;
    public String url;
    public String image;
    public String imgheader;
    public String pic;
    public int unread_count;
    public boolean is_view;
}
