/*
 * Holds a recommendation card with a description, one ImagesBean of image variants, a string id, a
 * type, and TagsBean entries. Each tag is itself a CardBean subclass with its own exposure. The
 * card reports type 29 and returns id for both its unique id and its card id, and parseExposure
 * turns its exposure text into an Exposure object.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

import unnamed.JsonUtils;

public class RecommendCardBean7230 extends CardBean {

    public String describe;
    public ImagesBean images;
    public String id;
    public List<TagsBean> tags;

    /**
     * Gson reads this field through GMDeserializer instead of its default string handling.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public String type;

    @Override
    public int getCardType() {
        return 29;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }


    @Override
    public String getUniqueId() {
        return id;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }


    public static class ImagesBean {
        public String outline_hex;
        public String inner_hex;
        public int width;
        public int height;
        public String small_wide;
        public String image_url;
        public String image_wide;
        public String image_slimwidth;
        public String image_half;
        public String image_webp;
        public String image_thumb;
    }

    /**
     * Each tag is a CardBean of its own, with card type 0, an exposure string returned as stored
     * (which may be null), and a null unique id.
     */
    public static class TagsBean extends CardBean{
        public String exposure;
        public String name;
        public String gm_url;

        public String image_url;

        /**
         * A plain holder for tag exposure values; position_sec is its only numeric field.
         */
        public static class TagExposure {
            public String card_id;
            public String card_type;
            public String card_name;
            public String card_content_type;
            public String in_page_pos;
            public String transaction_type;
            public int position_sec;
        }


        @Override
        public int getCardType() {
            return 0;
        }

        @Override
        public String getExposure() {
            return exposure;
        }

        @Override
        public String getUniqueId() {
            return null;
        }
    }


    @Override
    public String getCardId() {
        // Returns the same value as getUniqueId, so both return null when id is unset.
        return id;
    }

    public Exposure parseExposure() {
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        } else {
            return null;
        }
    }


}
