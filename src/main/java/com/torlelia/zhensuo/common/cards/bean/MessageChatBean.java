/*
 * Holds a message chat card with one sized image, text and a link, and reports card type 48 with
 * its String id, unchanged, as the unique id. Its exposure goes through a custom Gson adapter and
 * is returned raw, so null stays null.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

public class MessageChatBean extends CardBean {
    public String id;
    public ImageBean image;
    public String content;
    public String gm_url;
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    @Override
    public String getExposure() {
        return exposure;
    }

    public static class ImageBean {
        public String image_url;
        public int width;
        public int height;
    }

    @Override
    public int getCardType() {
        return 48;
    }


    @Override
    public String getUniqueId() {
        return id;
    }
}
