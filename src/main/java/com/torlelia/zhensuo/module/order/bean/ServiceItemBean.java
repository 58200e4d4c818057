/*
 * Describes one service line in a settlement preview, kept by @Keep so its fields survive code
 * shrinking; prices are strings while the coupon deductions are floats.
 */
package com.torlelia.zhensuo.module.order.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ServiceItemBean {

    public int service_item_id;
    public String item_key;
    public int times;
    public int number;
    public String selledex_price;
    public String default_price;
    public String pre_payment_price;
    public String name;
    public String options_desc;
    public boolean is_groupbuy;
    public String image;
    public String gm_url;
    public List<InsuranceBean> insurance;
    public float coupon_pre_deduction;
    public float coupon_final_deduction;
    public String id;
    public boolean is_times_card;
}
