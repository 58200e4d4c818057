package com.torlelia.zhensuo.module.zone.catelist.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * A post (tractate) in a feed: text, cover (header_show), author, tags and votes.
 * data_type tells which kind of post it is.
 */
public class Topic implements Serializable {
    public String tractate_id;
    public String data_type;
    public String content;
    public String gm_url;
    public boolean is_voted;
    public int vote_amount;
    public HeaderShow header_show;
    public User user;
    public List<Tag> tags;
    public String exposure;

    /** The post's cover: an image, or a video with its cover, and the size to show it at. */
    public static class HeaderShow implements Serializable {
        public String image_url;
        public String video_url;
        public String video_cover_url;
        public String width;
        public String height;
    }

    /** The post's author. */
    public static class User implements Serializable {
        public String user_name;
        public String portrait;
    }

    /** A tag of the post. */
    public static class Tag implements Serializable {
        public String id;
        public String name;
    }
}
