/*
 * Holds one page of welfare home service cards with a paging offset, each a ServicesBean carrying
 * title, price, hospital, sales, tag and SKU details. Small nested classes split the price,
 * hospital, sales and SKU data into their own records.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;

import java.util.List;

import unnamed.JsonUtils;

/**
 * 福利首页 实体类
 */

public class WelfareHomeBean {

    public String offset;
    public List<WelfareHomeBean.ServicesBean> result;

    public static class ServicesBean extends CardBean {

        public String title;
        public String sell_num_desc;
        public String comment_num_desc;
        public WelfareHomeBean.ServicesBean.PriceInfoBean price_info;
        public WelfareHomeBean.ServicesBean.HospitalInfoBean hospital_info;
        public String distance;
        public String image_url;
        public String gm_url;
        public String welfareSpecialCard;
        public int is_cpt;
        /**
         * Stored as a parsed Exposure object, unlike sibling cards that keep a raw string;
         * getExposure serializes it back.
         */
        public Exposure exposure;
        public boolean has_video;

        public List<WelfareItemOperateTag> operate_tag;
        public List<WelfareHomeBean.ServicesBean.SalesInfoBean> sales_info;

        public List<WelfareHomeBean.ServicesBean.BcSkuInfo> bc_sku_infos;
        /*活动图*/
        public String activity_image_url;
        /**
         * A boolean here, while other beans use an int new-user price that defaults to -1.
         */
        public boolean is_hospital_new_user; //是否是新用户
        public String service_id;
        public int service_item_id;

        @Override
        public int getCardType() {
            // Fixed at 0 for every instance.
            return 0;
        }
        public static class BcSkuInfo {
            /**
             * times : 3
             * selledex_price : 550
             */

            public int times;
            public int selledex_price;
        }

        public static class SalesInfoBean {
            /**
             * desc : 全款1875元
             * type : 1
             */

            public String desc;
            public int type;
        }

        public static class HospitalInfoBean {

            public String city_name;
            public String name;
            public double lng;
            public double lat;
            public String city_id;
            public String id;
        }

        public static class PriceInfoBean {

            public String activity_image_url;
            public String total_payment_desc;
            public String discount_total_payment_desc;
            public boolean has_discount;
        }

        @Override
        public String getUniqueId() {
            // Returns service_id, so the identity is null when the response lacks it.
            return service_id;
        }

        @Override
        public String getExposure() {
            // Serializes the Exposure back to JSON with JsonUtils on each call, and returns an
            // empty string rather than null when no exposure was set.
            return exposure!=null? JsonUtils.toJson(exposure) : "";
        }
    }
}
