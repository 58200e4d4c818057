/*
 * Carries the parsed detail of a beauty card offer as plain public fields: seller and offer ids,
 * share data, online state, header pictures, tabs, two specification selectors, the card options,
 * the sold count and detail images. It has no behaviour of its own, and the nested BeautyCartBean
 * describes each card option.
 */
package com.torlelia.zhensuo.module.welfare.bean.beautycard;

import com.selledex.share.bean.ShareBean;
import com.torlelia.zhensuo.common.bean.IData;
import com.torlelia.zhensuo.module.welfare.bean.ServiceHeaderPic;
import com.torlelia.zhensuo.module.welfare.bean.WelfareDetailTab;

import java.util.List;

public class BeautyCardDetailBean implements IData {

    public String target_uid;
    public String welfare_id;
    public ShareBean share_data;
    public boolean is_online;
    public List<ServiceHeaderPic> header_pic;
    public List<WelfareDetailTab> tabs;
    /**
     * Both selectors use the same SpecificationBean tree type, so whether a node is a city or a
     * times choice follows only from which of these two lists holds it.
     */
    public List<SpecificationBean> specification_city_selector;
    public List<SpecificationBean> specification_times_selector;
    /**
     * Card options to choose from. Prices here are mixed: original_price and selledex_price are
     * ints, while single_price and bc_discount_total_payment are strings, so the strings need
     * parsing before any arithmetic.
     */
    public List<BeautyCartBean> beautycart_list;
    public int sell_amount;
    public String guarantee_gm_url;
    public List<String> spu_detail_images;

    public static class BeautyCartBean {
        public String name;
        public String sub_title;
        public String title;
        public String best_coupon_description;
        public int original_price;
        public int selledex_price;
        public boolean has_discount;
        public String single_price;
        public String bc_discount_total_payment;
        public String times_value;
        public int sku_id;
        public int spu_id;
        public String image_url;
        public boolean is_selected;
    }

}
