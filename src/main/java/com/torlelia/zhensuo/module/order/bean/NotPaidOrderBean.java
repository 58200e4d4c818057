/*
 * One unpaid order line: name, image, options, quantity and prepayment text. It also has flags and
 * details for group buy, insurance and times-card use.
 */
package com.torlelia.zhensuo.module.order.bean;

public class NotPaidOrderBean {
    public boolean is_groupbuy;
    public boolean is_insurance;
    public String image;
    public String pre_payment_price;
    public String name;
    public String options_desc;
    public int number;
    public String insurance_name;
    public int insurance_price;
    public int times;
    public boolean is_times_card;
}
