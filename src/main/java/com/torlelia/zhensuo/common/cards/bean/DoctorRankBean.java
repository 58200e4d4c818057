/*
 * Holds a ranking card with a type, a description, one sized image and a link, and reports a fixed
 * card type of 31 with an empty unique id. Its exposure string is read through a custom Gson
 * adapter and can be replaced with setExposure. parseExposure turns it into an Exposure object, or
 * into null when it is empty.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import unnamed.JsonUtils;

public class DoctorRankBean extends CardBean {
    public String type;
    public String describe;
    public ImagesBean images;
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public String gm_url;

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public Exposure parseExposure() {
        if (exposure == null || TextUtils.isEmpty(exposure)) {
            return null;
        } else {
            return JsonUtils.fromJson(this.exposure, Exposure.class);
        }
    }

    public static class ImagesBean {

        public int width;
        public int height;
        public String image_url;
    }

    @Override
    public int getCardType() {
        return 31;
    }

    @Override
    public String getUniqueId() {
        return "";
    }

    @Override
    public String getExposure() {
        // No empty-string fallback is applied here, so a null exposure is returned as null.
        return exposure;
    }
}
