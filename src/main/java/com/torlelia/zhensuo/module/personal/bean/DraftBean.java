package com.torlelia.zhensuo.module.personal.bean;

/** A saved diary draft (api/draft/list/v2). */
public class DraftBean {
    public int id;
    public String diary_id;
    public int is_online;
    public String title;
    public String content;
    public String image;
    public String update_time;
}
