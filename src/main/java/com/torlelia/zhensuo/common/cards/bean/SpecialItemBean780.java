/*
 * Holds one special card's data as a CardBean, with public fields for id, name, type, display,
 * link, image, description and content. Its ids are the int id as a string, and its card type is
 * fixed at 24. Exposure text is read by Gson through GMDeserializer, returned by getExposure with
 * null turned into "", and parsed into an Exposure on request.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import unnamed.JsonUtils;

/**
 * <p>
 * 活动 bean
 */
public class SpecialItemBean780 extends CardBean {

    /**
     * Public and partly wrapped by accessors; direct writes and setters change the same field, and
     * id 3 gives "3" for both ids.
     */
    public int id;
    public String name;
    public String type;
    public String display;
    public String gm_url;
    public ImagesBean images;
    public String describe;
    public String content;

    @Override
    public String getCardId() {
        return String.valueOf(id);
    }

    @Override
    public int getCardType() {
        return 24;
    }


    @Override
    public String getUniqueId() {
        return String.valueOf(id);
    }

    public String getGm_url() {
        return gm_url;
    }

    public int getId() {
        return id;
    }

    public ImagesBean getImages() {
        return images;
    }

    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    @Override
    public String getExposure() {
        return TextUtils.isEmpty(exposure) ? "" : exposure;
    }

    /**
     * Returns null for null or empty text; otherwise it parses the text afresh on each call.
     */
    public Exposure parseExposure() {
        if (exposure != null && !TextUtils.isEmpty(exposure)) {
            return JsonUtils.fromJson(exposure, Exposure.class);
        }
        return null;
    }

    public String pagePos;

    public void setExposure(String exposure) {
        this.exposure = exposure;
    }

    public void setGm_url(String gm_url) {
        this.gm_url = gm_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(ImagesBean images) {
        this.images = images;
    }

    /**
     * Public fields with matching accessors; width and height are 0 when missing.
     */
    public static class ImagesBean {
        public String image_url;
        public int width;
        public int height;

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }


    }
}
