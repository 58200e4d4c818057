/*
 * Carries one diary post card, with nested holders for its images, tags and user-level badges. It
 * reports a fixed card type of 29, a unique id built from id, and an exposure string that is never
 * null. Counts such as vote_num, view_num and reply_num are kept as strings, while user_id and id
 * are ints.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class DiaryPostsBean extends CardBean {

    public String title;
    public String content;
    public String vote_num;
    public String view_num;
    public int user_id;
    public String user_portrait;
    public String user_name;
    public int id;
    public List<ImagesBean> images;
    public UserLevelBean user_level;
    public boolean is_voted;
    public String exposure;
    public String describe;
    public String content_type;
    public String topic_type;
    public List<TagsBean> tags;
    public String item_name;
    public String reply_num;
    public String date;
    public String day_after_operation;
    public String operation_record;
    public String city_name;
    public boolean diary_match_starting;

    public static class UserLevelBean {
        public String membership_icon;
        public String constellation_icon;
        public String level_icon;
    }

    public static class TagsBean {
        public int tag_id;
        public String tag_type;
        public String name;
    }

    public static class ImagesBean {
        public String image_wide;
        public String image_half;
        public String image;
        public String image_thumb;
        public String desc;
    }

    @Override
    public int getCardType() {
        return 29;
    }

    @Override
    public String getUniqueId() {
        // Concatenation turns the int id into text, so 512 becomes "512", and the result is never
        // null.
        return id + "";
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(this.exposure) ? "" : this.exposure;
    }
}
