/*
 * Plain data holder for one order's payment request, covering its identity, name, amount and how
 * it is paid, including the Huabei installment options; every field is public and unchecked.
 */
package com.torlelia.zhensuo.module.order.bean;

public class PaymentBean {
    public String order_id;                 // 订单编号
    public String order_name;               // 订单名称
    public String short_description;        // 订单描述
    public int payType;                     // 支付方式
    public String payment;                  // 支付费用(元)
    public int payment_type;                // 支付类型
    public int huabei_period;               // 花呗分期期数
    public int is_huabei;                   // 是否使用花呗

}
