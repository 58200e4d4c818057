package com.torlelia.zhensuo.module.topic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The service (welfare) recommended on a diary, topic or answer detail page.
 * show_price_key picks the price shown: 0 normal, 1 seckill, 2 groupbuy, 3 multibuy.
 */
public class DetailsRecommendWelfareBean implements Serializable {
    public int service_id;
    public String name;
    public String service_name;
    public String short_description;
    public String hospital_name;
    public String city;
    public String img_header;
    public String imageHeader;
    public String double_eleven_image;
    public String gm_url;
    public String gm_url_tochat;
    public String message_url;
    public int price;
    public String default_price;
    public String selledex_price;
    public String seckill_price;
    public String groupbuy_price;
    public int multibuy_price;
    public boolean can_discount_new;
    public int discount_price_new;
    public int show_price_key;
    public boolean is_seckill;
    public boolean is_groupbuy;
    public int sell_amount;
    public ExposureBean exposure;
    public List<OperateTagBean> operate_tags;

    public int getService_id() {
        return service_id;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getImg_header() {
        return img_header;
    }

    public String getDefault_price() {
        return default_price;
    }

    public String getSelledex_price() {
        return selledex_price;
    }

    public String getSeckill_price() {
        return seckill_price;
    }

    public String getGroupbuy_price() {
        return groupbuy_price;
    }

    public boolean isIs_seckill() {
        return is_seckill;
    }

    public boolean isIs_groupbuy() {
        return is_groupbuy;
    }

    /** Exposure data of the card, reported when it is shown or tapped. */
    public static class ExposureBean implements Serializable {
        public int card_id;
        public String card_type;
        public String card_content_type;
        public String transaction_type;
        public int is_cpc;
    }

    /** A marketing label shown on the service card. */
    public static class OperateTagBean implements Serializable {
        public String name;
    }
}
