/*
 * Flat holder for one order's details: identifiers, payment and price text, status and limit
 * hints, a list of refund hints, redemption data, clinic contact fields and the buyer's own name,
 * phone and address, plus error and message fields alongside the data. Prices, points and dates
 * are kept as strings, so any arithmetic on them needs parsing first.
 */
package com.torlelia.zhensuo.module.welfare.bean;

import java.util.List;

public class Order {
    public int status_code;
    public String status;
    public String order_id;
    public String payment;
    public String payment_date;
    public String short_description;
    public String service_id;
    public String image;
    public String order_name;
    public String payment_str;
    public String postscript;
    public String total_price;
    public String status_hint;
    public String limit_hint;
    public List<String> refund_hint;
    public String expired_date;
    public String password;
    public String points;
    public String hospital;
    public String city;
    public String address;
    public String phone;
    public String doctor;
    public String user_name;
    public String user_phone;
    public String user_address;
    public boolean is_can_be_sold;
    public int error;
    public int payment_type;
    public String message;
}
