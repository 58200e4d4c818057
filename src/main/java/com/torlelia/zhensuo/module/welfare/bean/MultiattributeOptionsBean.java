/*
 * Carries one selectable option of a multi-attribute service: ids, images, prices, coupon and
 * installment text, and flags for single buy, flash sale, group buy and multi-buy. The class has
 * no logic, and all state sits in public fields set by whoever creates or deserializes it. An
 * option can nest another option of the same type in multibuy, and it lists BcSkuInfos rows for
 * per-SKU data. It is Serializable for Java serialization.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.io.Serializable;
import java.util.List;

public class MultiattributeOptionsBean implements Serializable{
    private static final long serialVersionUID = -5140721011320266584L;

    public boolean is_selected;
    /**
     * Separate from is_selected; nothing in this class links the two flags.
     */
    public boolean selected;
    public int id;
    public String price_id;
    public String service_id;
    public int service_item_id;
    public String name;
    public String image_url;
    public String active_icon_url;
    public boolean isExtend;
    public boolean isSelectedMultiBuy;
    public int multibuy_count;
    /**
     * Nests another option of this same type and stays null unless set.
     */
    public MultiattributeOptionsBean multibuy;
    public float horizontalMid;
    public String promotion_image;
    /*
     * 返回值中 is_multibuy：true 表示可以转化成多抢，false：还不满足转化条件，
     * */
    public boolean is_multibuy;
    public boolean is_overbuy;
    /*达到下一个多抢档位，还需要购买多少件,仅仅当 is_multibuy = false 时展示 */
    public int over_by_num;
    /*如果需要转多抢，达到下一个多抢档位对应的多抢单价,仅仅当 is_multibuy = false 时展示 */
    public int over_by_price;
    /*多抢单价,仅仅当 is_multibuy = true 时展示 */
    public String multibuy_unit_price;
    /*多抢最小购买数(前端可任意增加，但不小于这个数字),仅仅当 is_multibuy = true 时展示*/
    public int multibuy_nums;
    /**
     * Prices here are Strings, while use_coupon_price, over_by_price and the coupon deductions are
     * ints, so parse before doing arithmetic across them.
     */
    public String selledex_price;
    public String origin_selledex_price;
    public String  original_price;
    public String sku_description;//sku描述
    public int countdown; /*截团倒计时*/
    /**
     * A long value, while countdown above is an int.
     */
    public long time_millisecond; /*倒计时时间戳*/

    /**
     * 单买 start
     */
    public int buy_limit;
    public int user_buy_limit;
    public String background_image_url;
    /*可领券标志位*/
    public boolean can_use_coupon;
    /*抵扣券数额*/
    public int use_coupon_price;
    /*可优惠标志位*/
    public boolean can_discount;
    public boolean single_buy_can_discount;

    public String discount_price;
    public String single_buy_discount_price;
    /*优惠文案*/
    public String discount_description;
    /*节省的钱*/
    public String save_money;
    /*分期*/
    public String installment;
    public String installment_content;
    /*付金额*/
    public String pre_payment_price;
    /*抵扣券*/
    public int pre_coupon_deduction;
    public int last_coupon_deduction;
    public String title;
    //单买 end

    //秒杀
    public boolean is_seckill;
    public String remain_seckill_count;
    public String seckill_price;

    //团购
    public boolean is_groupbuy;
    public int groupbuy_nums;
    public String groupbuy_price;

    //多抢

    /*多抢支付金额*/
    public String multibuy_price;

    public int promotion_type;
    public int self_service_item_id;
    public String remnant_inventory;//剩余名额

    /* 是否支持新人价 */
    public int hospital_new_user_deduction_price = -1;

    /**
     * Per-SKU rows with their own prices, discount, installment and coupon fields.
     */
    public List<MultiattributeOptionsBean.BcSkuInfos> bc_sku_infos;
    /*三方链接*/
    public String group_settlement_url;
    public String single_settlement_url;
    /**
     * Static nested, so rows exist without an enclosing option instance.
     */
    public static class BcSkuInfos {
        public int index;
        public String attr_value;
        public String attr_name;
        /*优惠后价格*/
        public String selledex_price;
        public int times;
        public boolean can_discount;
        public boolean is_selected;
        public String discount_price;
        /*优惠文案*/
        public String discount_description;
        /*分期*/
        public String installment;
        public String installment_content;
        /*金额*/
        public String pre_payment_price;
        /*抵扣券*/
        public int pre_coupon_deduction;
        public int last_coupon_deduction;
        public String name;
        public String original_price;
        /*原价(分)*/
        public int single_price;
        public int service_item_id;
        /* 是否支持新人价 */
        public int hospital_new_user_deduction_price = -1;
    }
}
