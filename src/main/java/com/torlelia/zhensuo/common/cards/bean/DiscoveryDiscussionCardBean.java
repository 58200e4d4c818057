/*
 * Holds a discussion card tied to a question and a zone, with its images in the nested Images
 * type. It reports card type 28, question_id as its unique id, and an exposure string that is
 * never null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;

import java.util.List;

public class DiscoveryDiscussionCardBean extends CardBean {

    public String exposure;

    public String question_id;
    public String zone_icon;
    public String title;
    public String desc;
    public String zone_name;
    public String zone_id;
    public List<Images> images;

    @Override
    public int getCardType() {
        return 28;
    }

    @Override
    public String getUniqueId() {
        // Passes question_id through unchanged, so it may be null.
        return question_id;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(this.exposure) ? "" : this.exposure;
    }

    public static class Images {

        public String image_wide;
        public String image_half;
        public String image;
        public String image_thumb;
        public String desc;
        public String small_wide;
    }
}
