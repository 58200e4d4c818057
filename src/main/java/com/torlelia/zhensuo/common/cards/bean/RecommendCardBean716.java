/*
 * Holds a card with a string id, an exposure string and a list of TagsBean entries, each tag
 * carrying a link, an id, a name and a tag type. It reports card type 29 and uses the id directly
 * as its unique id. The exposure is available as text, "" when unset, and as an Exposure object
 * through parseExposure.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.JsonUtils;

public class RecommendCardBean716 extends CardBean{
    private String exposure;
    private String id;
    private List<TagsBean> tags;

    @Override
    public int getCardType() {
        // OtherWatchBean and RecommendCardBean7230 also return 29.
        return 29;
    }

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }


    public String getId() {
        return id;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    @Override
    public String getUniqueId() {
        // Returns id directly, so an unset id gives null here. OtherWatchBean instead wraps the
        // same kind of value in String.valueOf.
        return id;
    }

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public void setId(String id) {
        this.id = id;
    }

    public static class TagsBean {
        private String gm_url;
        /**
         * Gson's SerializedName mapping reads the JSON key "id" into idX.
         */
        @SerializedName("id")
        private String idX;
        private String name;
        private String tag_type;

        public String getGm_url() {
            return gm_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public String getIdX() {
            return idX;
        }

        public void setIdX(String idX) {
            this.idX = idX;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag_type() {
            return tag_type;
        }

        public void setTag_type(String tag_type) {
            this.tag_type = tag_type;
        }


    }

    public Exposure parseExposure() {
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        } else {
            return null;
        }
    }
}
