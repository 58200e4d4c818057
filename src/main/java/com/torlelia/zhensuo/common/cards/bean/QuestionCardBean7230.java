/*
 * Holds a question card with one ImagesBean of image variants, a link, vote and answer counts, and
 * an exposure string. It reports card type 4 and turns the int id into text for both its unique id
 * and its card id. parseExposure turns the exposure text into an Exposure object.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import unnamed.JsonUtils;

public class QuestionCardBean7230 extends CardBean {

    public ImagesBean images;
    public String gm_url;
    /**
     * Gson reads this field through GMDeserializer instead of its default string handling.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;//埋点

    public int id;

    public String title;
    public String describe;
    public boolean is_voted;//	用户是否投过票

    public int vote_num;
    public int answer_num;//	问题的回答数量
    public String content;//	问题content
    public String type;

    @Override
    public int getCardType() {
        return 4;
    }

    @Override
    public String getExposure() {
        // Returned as stored, so an unset exposure gives null here rather than the "" that the
        // TextUtils-guarded cards return.
        return  exposure;
    }

    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    @Override
    public String getCardId() {
        return String.valueOf(id);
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

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public Exposure parseExposure() {
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        } else {
            return null;
        }
    }

}
