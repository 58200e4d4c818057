package com.torlelia.zhensuo.module.order.bean;

import java.util.List;

/**
 * A settlement with its services, deductions and cancel reasons.
 */
public class SettlementDetailBean {
    public String id;
    public String status;
    public String phone;
    public int pay_countdown;
    public List<ServiceItemBean> services;
    public List<CancelReasonList> cancel_reason_list;
    public String cancel_reason_desc;
    public int point_deduction;
    public int platform_coupon_deduction;
    public int doctor_coupon_deduction;
    public String hospital_pay;
    public int insurance_total_price;
    public String insurance_desc;
    public String pre_payment_total_price;
    public String actual_pay;
}
