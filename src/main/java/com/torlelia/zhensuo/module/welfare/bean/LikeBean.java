/*
 * Holds a list of service cards and an integer offset. Each ServicesBean carries image, title,
 * sales and comment texts, hospital details, price texts, sku options and an exposure string,
 * which Gson reads through GMDeserializer. It reports card type 2 and builds its unique id from
 * the numeric service_id. parseExposure turns the exposure string into an Exposure object when one
 * is present. Nested types group the hospital, sales, sku, price and exposure fields.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import android.text.TextUtils;

import com.selledex.base.bean.CardBean;
import com.selledex.common.bean.Exposure;
import com.selledex.networking.core.rxjava.GMDeserializer;
import com.google.gson.annotations.JsonAdapter;

import java.util.List;

import unnamed.JsonUtils;

public class LikeBean {

    /**
     * Only stored and returned; nothing in this class changes it.
     */
    private int offset;
    /**
     * Stays null when the JSON has no services key, since nothing here gives it a default, so
     * check before iterating.
     */
    private List<ServicesBean> services;

    public int getOffset() {
        return offset;
    }

    public List<ServicesBean> getServices() {
        return services;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setServices(List<ServicesBean> services) {
        this.services = services;
    }

    /**
     * One service card. Fields are public and most also have getters and setters, so both paths
     * read the same values; bc_sku_infos has no accessors and is read directly.
     */
    public static class ServicesBean extends CardBean {

        /**
         * An int, so getUniqueId turns it into text; a missing value leaves Java's default 0.
         */
        public int service_id;
        public String image_url;
        public String gm_url;
        public String distance;
        public String title;
        public String sell_num_desc;
        public String comment_num_desc;
        public int is_cpt;
        /**
         * Nested hospital record; null when the JSON omits it.
         */
        public HospitalInfoBean hospital_info;
        public String activity_image_url;
        public int service_item_id;
        public boolean has_video;
        /**
         * Gson runs this string field through GMDeserializer rather than its default string
         * adapter; parseExposure later reads the result as JSON text.
         */
        @JsonAdapter(GMDeserializer.class)
        public String exposure;
        public List<SalesInfoBean> sales_info;
        /**
         * The element type is left open, so Gson fills it with its generic mapping of JSON values:
         * maps, lists, strings, booleans, and numbers as Double.
         */
        public List<?> operate_tag;

        /**
         * Sku options, each pairing a times count with an int price.
         */
        public List<BcSkuInfo> bc_sku_infos;

        public PriceInfoBean price_info;


        public int getService_id() {
            return service_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getGm_url() {
            return gm_url;
        }

        public String getDistance() {
            return distance;
        }

        public String getTitle() {
            return title;
        }

        public String getSell_num_desc() {
            return sell_num_desc;
        }

        public String getComment_num_desc() {
            return comment_num_desc;
        }

        public int getIs_cpt() {
            return is_cpt;
        }

        public HospitalInfoBean getHospital_info() {
            return hospital_info;
        }

        public List<SalesInfoBean> getSales_info() {
            return sales_info;
        }

        public String getActivity_image_url() {
            return activity_image_url;
        }

        public List<?> getOperate_tag() {
            return operate_tag;
        }

        public int getService_item_id() {
            return service_item_id;
        }

        public boolean isHas_video() {
            return has_video;
        }

        @Override
        public String getExposure() {
            return exposure;
        }

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setGm_url(String gm_url) {
            this.gm_url = gm_url;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setSell_num_desc(String sell_num_desc) {
            this.sell_num_desc = sell_num_desc;
        }

        public void setComment_num_desc(String comment_num_desc) {
            this.comment_num_desc = comment_num_desc;
        }

        public void setIs_cpt(int is_cpt) {
            this.is_cpt = is_cpt;
        }

        public void setHospital_info(HospitalInfoBean hospital_info) {
            this.hospital_info = hospital_info;
        }

        public void setActivity_image_url(String activity_image_url) {
            this.activity_image_url = activity_image_url;
        }

        public void setOperate_tag(List<?> operate_tag) {
            this.operate_tag = operate_tag;
        }

        public void setService_item_id(int service_item_id) {
            this.service_item_id = service_item_id;
        }

        public void setHas_video(boolean has_video) {
            this.has_video = has_video;
        }

        public void setSales_info(List<SalesInfoBean> sales_info) {
            this.sales_info = sales_info;
        }

        public PriceInfoBean getPrice_info() {
            return price_info;
        }

        public void setPrice_info(PriceInfoBean price_info) {
            this.price_info = price_info;
        }

        /**
         * Hospital of the service: ids and names as strings and coordinates as lat and lng
         * doubles, which default to 0.0 when missing.
         */
        public static class HospitalInfoBean {

            public String id;
            public String city_id;
            public String name;
            public String city_name;
            public double lat;
            public double lng;

            public String getId() {
                return id;
            }

            public String getCity_id() {
                return city_id;
            }

            public String getName() {
                return name;
            }

            public String getCity_name() {
                return city_name;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }


        }

        /**
         * One sales line holding only a desc text.
         */
        public static class SalesInfoBean {

            public String desc;

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }
        }

        /**
         * One sku option; both values are ints and default to 0 when the JSON leaves them out.
         */
        public static class BcSkuInfo {
            public int times;
            public int selledex_price;
        }

        /**
         * Returns the fixed card type 2 for every service card, where the other card beans in this
         * package return 0.
         */
        @Override
        public int getCardType() {
            return 2;
        }

        /**
         * 用户价格 广告等信息
         */
        public static class PriceInfoBean {

            /**
             * Price values arrive as ready-made display strings; has_discount is the only
             * non-string field and defaults to false.
             */
            public String total_payment_desc;
            public String original_payment_desc;
            public String discount_total_payment_desc;
            public String activity_image_url;
            public boolean has_discount;

            public String getTotal_payment_desc() {
                return total_payment_desc;
            }

            public String getOriginal_payment_desc() {
                return original_payment_desc;
            }

            public String getDiscount_total_payment_desc() {
                return discount_total_payment_desc;
            }

            public String getActivity_image_url() {
                return activity_image_url;
            }

            public boolean isHas_discount() {
                return has_discount;
            }

            public void setTotal_payment_desc(String total_payment_desc) {
                this.total_payment_desc = total_payment_desc;
            }

            public void setOriginal_payment_desc(String original_payment_desc) {
                this.original_payment_desc = original_payment_desc;
            }

            public void setDiscount_total_payment_desc(String discount_total_payment_desc) {
                this.discount_total_payment_desc = discount_total_payment_desc;
            }

            public void setActivity_image_url(String activity_image_url) {
                this.activity_image_url = activity_image_url;
            }

            public void setHas_discount(boolean has_discount) {
                this.has_discount = has_discount;
            }
        }

        /**
         * Decodes the exposure JSON into an Exposure through JsonUtils.fromJson, returning null
         * for a null or empty string. Each call parses again and nothing is stored, so keep the
         * result if it is needed more than once.
         */
        public Exposure parseExposure(){
            if(exposure != null && !TextUtils.isEmpty(exposure)){
                return JsonUtils.fromJson(this.exposure, Exposure.class);
            }
            return null;
        }


        /**
         * Typed holder for exposure fields such as card id and type, cpc flag and target name;
         * parseExposure returns the separate Exposure class, not this one.
         */
        public static class ExposureBean {

            public String card_content_type;
            public int card_id;
            public String card_type;
            public int is_cpc;
            public String special_id;
            public String target_name;
            public String transaction_type;

            public String getCard_content_type() {
                return card_content_type;
            }

            public int getCard_id() {
                return card_id;
            }

            public String getCard_type() {
                return card_type;
            }

            public int getIs_cpc() {
                return is_cpc;
            }

            public String getSpecial_id() {
                return special_id;
            }

            public String getTarget_name() {
                return target_name;
            }

            public String getTransaction_type() {
                return transaction_type;
            }

            public void setCard_content_type(String card_content_type) {
                this.card_content_type = card_content_type;
            }

            public void setCard_id(int card_id) {
                this.card_id = card_id;
            }

            public void setCard_type(String card_type) {
                this.card_type = card_type;
            }

            public void setIs_cpc(int is_cpc) {
                this.is_cpc = is_cpc;
            }

            public void setSpecial_id(String special_id) {
                this.special_id = special_id;
            }

            public void setTarget_name(String target_name) {
                this.target_name = target_name;
            }

            public void setTransaction_type(String transaction_type) {
                this.transaction_type = transaction_type;
            }
        }


        /**
         * Builds the id by string concatenation, e.g. service_id 1024 gives "1024"; a missing id
         * gives "0".
         */
        @Override
        public String getUniqueId() {
            return service_id+"";
        }
    }
}
