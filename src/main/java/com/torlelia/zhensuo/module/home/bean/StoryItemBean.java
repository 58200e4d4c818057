/*
 * Holds one story: date, id, title, slide image, slide url and an expire flag.
 */
package com.torlelia.zhensuo.module.home.bean;

public class StoryItemBean {
    public String date;
    public String id;
    public String title;
    public String slide_img;
    public String slide_url;
    public boolean expire;
}
