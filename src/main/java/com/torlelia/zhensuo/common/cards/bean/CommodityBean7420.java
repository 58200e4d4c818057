/*
 * Holds one commodity card that Gson fills from a feed response, with nested price, sales,
 * hospital and sku data. It reports card type 43, the card_type under which
 * DataConverter.convertIndexV9Features adds an item's commodity. Its unique id comes from
 * service_id, and the exposure text it keeps can be parsed into an Exposure object on demand.
 */
package com.torlelia.zhensuo.common.cards.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

import unnamed.JsonUtils;

public class CommodityBean7420 extends CardBean {
    public String distance;
    public long id;
    public boolean has_video;
    public String activity_image_url;
    public String image_url;
    public String gm_url;
    public List<String> tags;
    public long service_id;
    public int is_cpt;
    public boolean is_hospital_new_user;
    public String index_feed_commodity_image;
    public long service_item_id;
    public String comment_num_desc;
    public Video video;
    public String sell_num_desc;
    public List<Sales_info> sales_info;
    public Price_info price_info;
    public User user;
    public String content;
    public String project_type_name;
    public Hospital_info hospital_info;
    public List<BcSkuInfo> bc_sku_infos;
    public List<String> images;
    /**
     * Kept as raw text, because Gson applies GMDeserializer to this field alone. getExposure
     * passes the text on unchanged, while parseExposure turns it into an object.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;

    public static class Video {

    }

    public static class Sales_info {
        public String desc;
        public int type;

    }

    public static class Price_info {
        public boolean has_discount;
        public String activity_image_url;
        public String discount_total_payment_desc;
        public String total_payment_desc;
        public String original_payment_desc;

    }

    public static class User {

    }

    public static class Hospital_info {
        public String name;
        public String city_id;
        public double lat;
        public String city_name;
        public double lng;
        public String city_district;

        public String id;

    }

    public static class BcSkuInfo {
        public int times;
        public int selledex_price;

    }

    @Override
    public int getCardType() {
        return 43;
    }

    @Override
    public String getUniqueId() {
        // service_id is a long, so a card whose JSON has no service_id keeps 0 and gives the id
        // "0".
        return String.valueOf(service_id);
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    public Exposure parseExposure() {
        // A null or empty string gives null without parsing. Any other text goes to
        // JsonUtils.fromJson to be read as Exposure JSON.
        if (exposure != null && !TextUtils.isEmpty(exposure)) return JsonUtils.fromJson(exposure, Exposure.class);
        else return null;
    }
}
