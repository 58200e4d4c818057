package com.torlelia.zhensuo.module.msg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Extra content of a chat message: a shared diary, or a coupon.
 */
public class ChatDetailExtra implements Serializable {
    public DiaryInfo diary_info;
    public CouponInfo coupon_info;

    public static class DiaryInfo implements Serializable {
        public String title;
        public String url;
        public List<DiaryImage> images;
        public List<ChatDetailDiaryTag> tags_new_era;
    }

    /**
     * A picture of a shared diary; desc labels it (before, after).
     */
    public static class DiaryImage implements Serializable {
        public String image_half;
        public String desc;
    }

    public static class CouponInfo implements Serializable {
        public String coupon_name;
        public String coupon_value;
        public String coupon_threshold_desc;
    }
}
