package com.torlelia.zhensuo.module.welfare.bean;

public class OrderRefundInfo {
    public String order_id;
    /**
     * These values match the constants in PaymentTypeItem.
     */
    public int payment_type;//微信： 1 支付宝：0
    public String order_payment;
}
