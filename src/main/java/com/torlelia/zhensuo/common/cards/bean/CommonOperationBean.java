/*
 * Holds one operation card that Gson fills with an id, an image and its size, a link and exposure
 * text. It reports card type 39, the card_type under which the v7, v8 and v9 home feed converters
 * add an item's data.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

public class CommonOperationBean extends CardBean {
    public String id;
    public ImageBean images;
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public String gm_url;

    public static class ImageBean{
        public int height;
        public int width;
        public String image_url;

    }
    @Override
    public int getCardType() {
        return 39;
    }

    @Override
    public String getUniqueId() {
        // The same id serves as both the unique id and the card id, so a card without an id gives
        // null for both.
        return id;
    }

    @Override
    public String getCardId() {
        return id;
    }

    @Override
    public String getExposure() {
        return exposure;
    }
}
