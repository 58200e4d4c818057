/*
 * Order summary for goods: the list of CommodityService lines, totals, a coupon and purchase
 * limits.
 */
package com.torlelia.zhensuo.module.order.bean;

import com.torlelia.zhensuo.module.personal.bean.Coupon;

import java.util.List;

/**
 * desc   : 商品订单
 */
public class CommodityOrder {
    public List<CommodityService> services;
    public String payment_total_fee;
    public String tel_phone;
    public Coupon coupon;
    public String payment_total_price;//小计
    /**
     * The one float amount here, while totals such as payment_total_fee stay as strings.
     */
    public float deduction_price;
    public String deduction_price_desc; //抵用券描述
    public String bctraceid;
    public int gain_coupon_id;
    public int user_buy_lower_limit;//用户限购
    public int user_buy_upper_limit;//用户限购
    public boolean is_doctor_see;//是否顾问见
    public String bc_coupon_choose_text;
    public int bc_coupon_choose_type;
    public int bc_coupon_count;
    public int is_bc_coupon_use_default;
}
