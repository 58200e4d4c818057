/*
 * Models the settlement preview for an order: the service lines, price totals, doctor and platform
 * coupons with their counts, points, discount flags and installment options. It is a pure field
 * holder; @Keep stops code shrinking from removing or renaming the fields, which matters if they
 * are filled by reflection such as Gson. Amounts use mixed types, some int and some String, so
 * check each field's type before doing arithmetic with it.
 */
package com.torlelia.zhensuo.module.order.bean;

import androidx.annotation.Keep;

import com.torlelia.zhensuo.module.personal.bean.Coupon;

import java.util.List;

@Keep
public class SettlementPreviewBean {
    public List<ServiceItemBean> services;
    public boolean is_support_renmai_payment;
    public String renmai_installment;
    public int pre_payment_total_price;
    public String selledex_price_total_price;
    public int coupon_count;
    public int hospital_coupon_pre_deduction;
    /**
     * An int rather than a boolean, though it reads as a flag; the same holds for
     * is_plt_final_discount.
     */
    public int is_hospital_supplement;
    public String payment_final_price;
    public String payment_final_price_total_price;
    public String coupon_final_price_deduction;
    public String coupon_pre_payment_deduction;
    public Coupon doctor_coupon;
    public int doctor_coupon_count;
    public Coupon platform_coupon;
    public int platform_coupon_count;
    public int platform_coupon_pre_deduction;

    public boolean not_best_doctor_coupon;
    public boolean not_best_platform_coupon;

    public boolean is_can_discount;
    public int plt_vip_discount;
    public int plt_final_discount;
    public int is_plt_final_discount;

    public GmPointsBean points;

    public String coupon_discount_desc;
    public String points_discount_desc;

    public int premium;

    public String doctor_choose_text;
    public String platform_choose_text;

    public String sum_doctor_choose_text;

    public String id;

    public boolean support_installment;
    public boolean is_phone_see_setting;
    public String get_final_gift_url;
    public String get_pre_gift_url;
    public String automatic_coupons;
    public boolean points_selected;
    public boolean support_insurance;
    public boolean show_fenxianggou_code;

    public boolean is_groupbuy;
    public String phone;
    public String installment_comment;
}
