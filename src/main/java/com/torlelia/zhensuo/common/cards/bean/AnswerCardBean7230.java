/*
 * Holds one answer card with nested image, user and tag data, reported as card type 9. Its int id
 * serves as both unique id and card id, and the raw exposure string can be parsed into an Exposure
 * object on demand.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

import unnamed.JsonUtils;

public class AnswerCardBean7230 extends CardBean {
    public int id;
    public String type;
    public String title;
    public String describe;
    public String content;
    public boolean is_voted;
    public int vote_num;
    public int reply_amount;
    public List<Tag> tags;

    public String answer_num;
    public String last_reply_time;
    public String gm_url;

    public int comment_num;

    /**
     * Gson reads this field through GMDeserializer rather than as a plain string.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    public UserBean user;

    // 正文图片列表
    public List<ImageAndVideoBean> image_list;
    public ImagesBean images;
    public ImageAndVideoBean video;

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    /**
     * Returns null for a null or empty string without parsing, and otherwise whatever
     * JsonUtils.fromJson gives for Exposure; the result is not kept, so each call parses again.
     */
    public Exposure parseExposure() {
        return (exposure != null && !TextUtils.isEmpty(exposure))?JsonUtils.fromJson(exposure, Exposure.class):null;
    }

    public static class ImagesBean {
        public String image_thumb;
        public String image_half;
        public String image_slimwidth;
        public String small_wide;
        public String image_wide;
        public int width;
        public int height;
        public String image_url;
        // 轮廓色
        public String outline_hex;
        // 中心色
        public String inner_hex;
        public String image_webp;
    }

    public static class UserBean {

        public int user_id;

        public String user_name;

        public int user_type;

        public UserLevelBean user_level;

        public String portrait;

        public String gm_url;

        public boolean is_following;

        public static class UserLevelBean {
            public String level_icon;
            // 会员标签
            public String membership_icon;
            // 星座标签
            public String constellation_icon;
        }
    }

    public static class Tag {
        public String id;
        public String name;
        public String gm_url;
    }

    @Override
    public String getUniqueId() {
        // An id left at 0 gives "0" rather than null, so items without an id all share that value.
        return String.valueOf(id);
    }

    @Override
    public String getCardId() {
        return String.valueOf(id);
    }

    @Override
    public int getCardType() {
        // ArticleCardBean reports the same type 9.
        return 9;
    }

    @Override
    public String getExposure() {
        // Unlike most card beans here, a null exposure is returned unchanged.
        return exposure;
    }
}
