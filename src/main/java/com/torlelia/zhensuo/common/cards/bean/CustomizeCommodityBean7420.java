/*
 * Holds one customized commodity card that Gson fills. It is shaped much like CommodityBean7420,
 * but adds a title and operation tags and keeps service_id as a String. It reports card type 42,
 * the card_type under which DataConverter.convertIndexV9Features adds an item's
 * customize_commodity.
 */
package com.torlelia.zhensuo.common.cards.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.torlelia.zhensuo.module.welfare.bean.WelfareItemOperateTag;

import java.util.List;

public class CustomizeCommodityBean7420 extends CardBean {

    public String distance;
    public boolean has_video;
    public String activity_image_url;
    public String image_url;
    public String gm_url;
    public String service_id;
    public int is_cpt;
    public boolean is_hospital_new_user;
    public int service_item_id;
    public String comment_num_desc;
    public String sell_num_desc;
    public List<SalesInfoBean> sales_info;
    public PriceInfoBean price_info;
    public HospitalInfoBean hospital_info;
    public List<BcSkuInfo> bc_sku_infos;
    public String title;
    /**
     * Raw exposure text, which getExposure passes on unchanged. Gson reads this one field through
     * GMDeserializer.
     */
    @JsonAdapter(GMDeserializer.class)
    public String exposure;
    public String welfareSpecialCard;
    // 运营侧标签
    public List<WelfareItemOperateTag> operate_tag;


    @Override
    public int getCardType() {
        return 42;
    }

    @Override
    public String getUniqueId() {
        // Because service_id is a String here, a card without one gives a null unique id rather
        // than the "0" that CommodityBean7420 would give.
        return service_id;
    }

    @Override
    public String getExposure() {
        return exposure;
    }

    public static class SalesInfoBean {
        public int type;
        public String desc;
    }

    public static class PriceInfoBean {
        public boolean has_discount;
        public String activity_image_url;
        public String discount_total_payment_desc;
        public String total_payment_desc;
    }

    public static class HospitalInfoBean {
        public String name;
        public double lat;
        public String city_name;
        public double lng;
        public String id;
        public String city_id;
    }

    public static class BcSkuInfo {
        public int times;
        public int selledex_price;
    }
}
