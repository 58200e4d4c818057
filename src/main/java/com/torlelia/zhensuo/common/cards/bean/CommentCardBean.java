/*
 * Holds one comment card as public fields, with nested types for a related service item, a user
 * and an author. It reports card type 31, takes diary_id as its unique id, and returns exposure as
 * "" when it is null or empty.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.torlelia.zhensuo.common.bean.UserLevel;
import com.torlelia.zhensuo.module.home.bean.HomeDiaryServiceBean;
import com.torlelia.zhensuo.module.msg.bean.ChatDetailDiaryTag;
import com.torlelia.zhensuo.module.topic.bean.CommonTag;
import com.torlelia.zhensuo.module.topic.bean.TopicImage;

import java.util.List;

public class CommentCardBean extends CardBean {
    public String user_nickname;
    public String url;
    public String content;
    public String user_id;
    public UserLevel user_level;

    public int type;
    public String city_name;
    public int reply_num;
    public String business_type;
    public boolean is_top;
    public boolean is_voted;
    public int vote_num;

    /**
     * Two tag lists with different element types are kept side by side.
     */
    public List<CommonTag> tags;
    public List<ChatDetailDiaryTag> tags_new_era;
    public List<TopicImage> images;
    public int view_num;
    public String user_portrait;
    public int dairy_mark_tag;
    public String city;
    public String diary_id;
    public String describe;
    /**
     * These two lists hold plain strings rather than TopicImage objects like images does.
     */
    public List<String> post_image_list;
    public List<String> pre_image_list;
    public String video_url;
    public String exposure;
    public String consume_service;
    public String ordering;
    public String video_pic;
    public String sell_point;
    public String latest_topic_id;
    public String banner_id;
    public boolean show_footer;
    public Author author;
    public RelationServiceSkuBean relation_service_sku;
    public HomeDiaryServiceBean service;
    public String ad_label;//广告标签
    public boolean diary_match_starting;
    public User user;

    @Override
    public int getCardType() {
        return 31;
    }

    @Override
    public String getUniqueId() {
        // A missing diary_id gives a null unique id.
        return diary_id;
    }

    @Override
    public String getExposure() {
        // Null and empty both come back as "".
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    /**
     * service_id and service_item_id are ints, so absent values read as 0.
     */
    public static class RelationServiceSkuBean {

        public int service_id;
        public int service_item_id;
        public String service_item_name;

    }


    /**
     * User and Author both carry user_id and user_name, but name the picture field differently:
     * portrait here, user_portrait in Author.
     */
    public static class User {
        public String portrait;
        public int user_id;
        public String user_name;
        public int vote_num_gained;
        public int topic_num_posted;
        public String city;
        public String membership_level;//用户会员等级
    }

    public static class Author {
        public int user_id;
        public String user_portrait;
        public String user_name;
        public int user_type;
    }

}
