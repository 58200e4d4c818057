/*
 * Card model for one post, with author, video and reply data held in small nested classes, plus
 * vote and favorite state. getUniqueId turns the int id into a string, getExposure returns the
 * exposure string as received, and every instance reports card type 35. The isBottomLine
 * constructor builds an instance that carries only that flag.
 */
package com.torlelia.zhensuo.module.personal.bean;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class PostCard extends CardBean {

    public int id;
    public String content;
    public List<String> images;
    public User user;
    public int reply_num;
    public int favor_num;
    public int vote_num;
    public Video video;
    public boolean is_favored;
    public boolean is_voted;
    public Reply reply;

    public String data_type;
    public String gm_url;
    public String exposure;
    public boolean isBottomLine;

    public PostCard() {}

    /**
     * Every other field keeps its default, so getUniqueId returns "0" for such an instance.
     */
    public PostCard(boolean isBottomLine) {
        this.isBottomLine = isBottomLine;
    }

    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    @Override
    public int getCardType() {
        return 35;
    }


    public static class User {
        public String portrait;
        public String name;
        public int id;
    }

    public static class Video {
        public String image;
        public String url;
    }

    public static class Reply {
        public String content;
        public int id;
    }

}
