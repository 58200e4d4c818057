/*
 * Refund screen data for one order: payment text, installment and coupon descriptions, plus
 * insurance and popup objects taken from the order module's beans.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import com.torlelia.zhensuo.module.order.bean.OderRefundPopup;
import com.torlelia.zhensuo.module.order.bean.OrderInsuranceInfo;

public class OrderRefundInfo {
    public String order_id;
    public int payment_type;//微信： 1 支付宝：0
    public String order_payment;
    public String installment_desc;
    public String coupon_name;
    public OrderInsuranceInfo insurance;
    public OderRefundPopup popup;
}
