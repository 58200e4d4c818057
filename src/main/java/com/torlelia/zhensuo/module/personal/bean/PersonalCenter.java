package com.torlelia.zhensuo.module.personal.bean;

import java.util.List;

/**
 * The "Me" tab's summary (api/user/personal_center): the user's profile and counts, order and
 * coupon badges, the module grid, a floating activity and the customer-service group.
 */
public class PersonalCenter {
    public User user;
    public OrderInfo order_info;
    public HeaderInfo header_info;
    public CouponRedPoint coupon_red_point;
    public PersonalIcon icon;
    public Activity activity;
    public FeedbackCsGroup feedback_cs_group;
    public String personal_face_report;

    public static class User {
        public String nick_name;
        public String portrait;
        public String gm_url;
        public int fans_count;
        public String fans_num;
        public int following_count;
        public int growth_value;
        public String growth_value_detail_url;
        public String favorite_count;
        public int favor_answer_unread_count;
        public int my_answer_unread_count;
        public String tractate_count;
        public String diary_count;
        public String topic_count;
        public UserLevel user_level;
    }

    public static class UserLevel {
        public String level_icon;
        public String membership_icon;
        public String constellation_icon;
    }

    public static class OrderInfo {
        public int paid;
        public int refund;
        public int unpaid;
        public int used;
    }

    public static class HeaderInfo {
        public String cart;
    }

    public static class CouponRedPoint {
        public int fresh;
        public int stale;
    }

    public static class PersonalIcon {
        public List<PersonalModuleBean> data;
    }

    public static class Activity {
        public String image;
        public String url;
    }

    public static class FeedbackCsGroup {
        public String url;
    }
}
