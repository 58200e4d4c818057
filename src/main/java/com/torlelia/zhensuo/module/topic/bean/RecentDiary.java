package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;

/**
 * One of the user's recent diary books, offered when writing a new entry.
 * topics_num below 0 means the diary can't be opened.
 */
public class RecentDiary implements Serializable {
    public String id;
    public String title;
    public String image;
    public String tag;
    public int topics_num;
    public int like_num;
    public boolean is_selected;
}
