/*
 * Plain data holder for one managed order's detail, where every field, prices and dates included,
 * is kept as a String.
 */
package com.torlelia.zhensuo.module.order.bean;

public class ManageOrderDetail {

    public String order_id;
    public String order_name;
    public String description;
    public String selledex_price;
    public String hospital_payment;
    public String pre_payment_price;
    public String order_use_time;
    public String payment_date;
}
