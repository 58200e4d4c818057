/*
 * Carries a single order info string for an Alipay payment, held in a public field.
 */
package com.torlelia.zhensuo.module.order.bean;

public class AliPayBean {
    public String order_info;
}
