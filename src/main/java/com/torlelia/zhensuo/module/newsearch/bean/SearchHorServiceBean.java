/*
 * A search-result service card with price, hospital, image, sales and tag details held in inner
 * classes. It reports card type 2 and no unique id. exposure is plain text with no adapter:
 * getExposure returns it as is, and parseExposure parses it only when asked.
 */
package com.torlelia.zhensuo.module.newsearch.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;

import java.util.List;

import unnamed.JsonUtils;

public class SearchHorServiceBean extends CardBean {

    public int doctor_type;

    public String doctor_hospital_name;
    public boolean has_video;
    public String distance;
    public PriceInfo price_info;
    public HospitalInfo hospital_info;
    public int service_item_id;
    public String content;
    public String comment_num_desc;
    public int id;
    public String image_url;
    public String title;
    public String sell_num_desc;
    public int service_id;
    public String gm_url;
    public ImageBean image;
    public int is_cpt;
    public String hidden_price;
    public String activity_image_url;
    public boolean is_price;
    public boolean is_hospital_new_user;
    public String show_price;
    public String exposure;
    public List<OperateTag> operate_tag;
    public List<SalesInfo> sales_info;
    public List<BcSkuInfo> bc_sku_infos;

    @Override
    public int getCardType() {
        return 2;
    }

    /**
     * Returns null for a null or empty exposure. Otherwise it parses the JSON text into an
     * Exposure through JsonUtils, on every call.
     */
    public Exposure parseExposure(){
        if (exposure == null || TextUtils.isEmpty(exposure))
            return null;
        return JsonUtils.fromJson(exposure, Exposure.class);
    }

    @Override
    public String getUniqueId() {
        return null;
    }

    /**
     * May return null, since the raw field is passed through without replacing null by an empty
     * string.
     */
    @Override
    public String getExposure() {
        return exposure;
    }

    /**
     * The nested holders here are inner classes, not static ones, so each instance is tied to an
     * enclosing SearchHorServiceBean.
     */
    public class PriceInfo {
        public String activity_desc;
        public String activity_image_url;
        public boolean has_discount;
        public String original_payment_desc;
        public String discount_total_payment_desc;
        public String total_payment_desc;



    }

    public class HospitalInfo {

        public String city_id;
        public String city_name;
        public String id;
        public String name;

    }

    public class BcSkuInfo{
        public int selledex_price;
        public int times;
    }

    public class ImageBean {
        public String image_url;
        public int width;
        public int height;

    }
    public class SalesInfo {

        public String desc;
        public int type;

    }

    public class OperateTag{
        public int id;
        public String name;
    }
}
